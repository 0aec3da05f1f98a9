package com.ralvanix.dpwork.base;

import me.yokeyword.fragmentation.ISupportFragment;

/**
 * A screen that DpWorkCore can load as its root: a Fragment that takes the back key while on top.
 */
public interface IBaseScreen extends ISupportFragment {
}

/*
 * Stand-in for the Fragmentation library (me.yokeyword.fragmentation), which no registry serves:
 * only what this app calls, written for it.
 */
package me.yokeyword.fragmentation;

/**
 * A screen that SupportActivity can load and that gets the back key while it is on top.
 */
public interface ISupportFragment {

    /**
     * Returns true when the screen has handled the back key.
     */
    boolean onBackPressedSupport();
}

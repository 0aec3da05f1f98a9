/*
 * Stand-in for ViewAnimator (com.github.florent37.viewanimator), which no registry serves: only
 * what this app calls.
 */
package com.github.florent37.viewanimator;

public class AnimationListener {

    /**
     * Called when an animation has stopped.
     */
    public interface Stop {
        void onStop();
    }
}

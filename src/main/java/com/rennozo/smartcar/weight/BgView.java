/*
 * An ImageView that, once start() is called, scrolls its content left by one view width every 20
 * seconds and then repeats. Each frame draws the image twice, side by side, so the scrolled-off
 * part is always filled. Detaching from the window cancels the animator and clears it.
 */
package com.rennozo.smartcar.weight;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

/**
 * Moving background: once started, its image scrolls to the left without end, a second copy
 * following the first.
 */
public class BgView extends ImageView {

    private ValueAnimator animator;

    public BgView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void start() {
        // Calling start() again while the animator exists does nothing, so repeated calls never
        // stack animators.
        if (animator != null) {
            return;
        }
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(20000);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        // For example, at fraction 0.5 and width 1080, scrollX is 540. As the fraction nears 1,
        // the view shows the second copy, which looks the same as scroll 0, so the restart does
        // not jump.
        animator.addUpdateListener(a -> scrollTo((int) (a.getAnimatedFraction() * getWidth()), 0));
        animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (animator != null) {
            animator.cancel();
            // Clearing the field lets start() build a fresh animator after the view is attached
            // again.
            animator = null;
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The second pass is drawn one width to the right, so it fills the space uncovered by the
        // leftward scroll.
        canvas.translate(getWidth(), 0);
        super.onDraw(canvas);
    }
}

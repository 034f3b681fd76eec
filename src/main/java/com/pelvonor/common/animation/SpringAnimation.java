/*
 * Each child is scaled by a ViewPropertyAnimator from a pivot at its left or top edge, and its
 * start delay grows by 40 ms per index, so the children unfold in order. Each child's running
 * animation is cancelled and its scale reset first, so a repeated call starts over from the
 * beginning.
 */
package com.pelvonor.common.animation;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;

/**
 * Springs the children of a layout open (SHOW, scaling from 0 with a slight overshoot) or shut
 * (HIDE) along one axis, the first child first.
 */
public class SpringAnimation {

    private static final long DURATION = 300;
    private static final long STAGGER = 40;

    public static void startAnimations(ViewGroup layout, ZoomAnimation.Direction direction, ZoomAnimation.ShapeOritention oritention) {
        boolean show = direction == ZoomAnimation.Direction.SHOW;
        boolean vertical = oritention == ZoomAnimation.ShapeOritention.VERTICAL;
        for (int i = 0; i < layout.getChildCount(); i++) {
            View child = layout.getChildAt(i);
            child.animate().cancel();
            if (vertical) {
                child.setPivotY(0);
                child.setScaleY(show ? 0 : 1);
                child.animate().scaleY(show ? 1 : 0);
            } else {
                child.setPivotX(0);
                child.setScaleX(show ? 0 : 1);
                child.animate().scaleX(show ? 1 : 0);
            }
            // Hiding uses overshoot tension 0, so there is no bounce. For example, the fourth
            // child (index 3) starts 120 ms late and ends at 420 ms.
            child.animate().setDuration(DURATION).setStartDelay(i * STAGGER)
                    .setInterpolator(new OvershootInterpolator(show ? 1.5f : 0f)).start();
        }
    }
}

/*
 * Posts short view animations that shrink a view to 80% around the center of a reference view and
 * then lift it upward. Both helpers run on the reference view's message queue, so its measured
 * size is available.
 */
package com.fenmetix.supersdk.util;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

public class AnimationUtil {

    /**
     * 用来给截屏视图添加一个缩小的动画
     * @param whatBigger 控制截屏动画跟父容器大小一致
     * @param animView 动画作用的视图
     */
    public static void setScreenShotZoomAnimation(final View whatBigger, final View animView) {
        // Posting defers the work until after layout, when getWidth and getHeight no longer return
        // zero.
        whatBigger.post(new Runnable() {
            @Override
            public void run() {
                animView.setPivotX(whatBigger.getWidth() / 2f);
                animView.setPivotY(whatBigger.getHeight() / 2f);
                ObjectAnimator animX = ObjectAnimator.ofFloat(animView, "scaleX", 1f, 0.8f);
                animX.setDuration(300);
                ObjectAnimator animY = ObjectAnimator.ofFloat(animView, "scaleY", 1f, 0.8f);
                animY.setDuration(300);
                ObjectAnimator gotoY = ObjectAnimator.ofFloat(animView, "translationY", 0f, -50);
                gotoY.setDuration(20);
                AnimatorSet animatorSet = new AnimatorSet();
                // Both scales run together for 300 ms; after that, the 20 ms shift of 50 pixels
                // upward starts.
                animatorSet.play(animX).with(animY).before(gotoY);
                animatorSet.start();
            }
        });
    }

    public static void setShareZoomAnimation(final View whatBigger, final View animView, final Animator.AnimatorListener listener) {
        whatBigger.post(new Runnable() {
            @Override
            public void run() {
                animView.setPivotX(whatBigger.getWidth() / 2f);
                animView.setPivotY(whatBigger.getHeight() / 2f);
                ObjectAnimator animX = ObjectAnimator.ofFloat(animView, "scaleX", 1f, 0.8f);
                animX.setDuration(300);
                ObjectAnimator gotoY = ObjectAnimator.ofFloat(animView, "translationY", 0f, -60);
                gotoY.setDuration(20);
                AnimatorSet animatorSet = new AnimatorSet();
                // Only the width shrinks here. The listener is attached to the whole set, so its
                // end callback comes after the 60-pixel lift.
                animatorSet.play(animX).before(gotoY);
                animatorSet.addListener(listener);
                animatorSet.start();
            }
        });
    }
}

/*
 * Sets the view it holds to GONE when the animation finishes, so the view disappears and frees its
 * space; its start and repeat callbacks are empty.
 */
package com.ixrovel.utils;

import android.view.View;
import android.view.animation.Animation;

class MusicModuleUtills$2 implements Animation.AnimationListener {
    public final View hiddenView;


     public MusicModuleUtills$2(View hiddenView) {
        this.hiddenView = hiddenView;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        hiddenView.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}

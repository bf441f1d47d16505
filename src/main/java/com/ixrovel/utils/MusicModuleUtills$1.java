/*
 * Animation listener that sets the held view to GONE once the animation ends, so it no longer
 * takes layout space; its start and repeat callbacks do nothing.
 */
package com.ixrovel.utils;

import android.view.View;
import android.view.animation.Animation;

class MusicModuleUtills$1 implements Animation.AnimationListener {
    public final View hiddenView;

    public MusicModuleUtills$1(View hiddenView) {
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

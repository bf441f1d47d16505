/*
 * Loads the fade_in animation resource for an activity, returning a newly inflated Animation on
 * each call.
 */
package com.ixrovel.utils;

import android.app.Activity;
import android.view.animation.Animation;

import com.ixrovel.themelib.R;

public class AnimationUtils {
    public static Animation fadeIn(Activity activity) {
        return android.view.animation.AnimationUtils.loadAnimation(activity, R.anim.fade_in);
    }
}

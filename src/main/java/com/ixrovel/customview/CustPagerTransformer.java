/*
 * Scales and shifts each ViewPager page according to how far its center lies from the pager's
 * center, so side pages shrink and slide toward the middle.
 */
package com.ixrovel.customview;

import android.content.Context;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class CustPagerTransformer implements ViewPager.PageTransformer {

    public int translationPx;
    public ViewPager viewPager;

    public CustPagerTransformer(Context context) {
        // A fixed 180dp distance in pixels; at density 2 it is 360.
        translationPx = dpToPx(context, 180);
    }

    public final int dpToPx(Context context, float dp){
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncation rounds to the nearest pixel: 180 × 2.625 = 472.5, then 473.
        return (int) (dp * density + 0.5f);
    }

    @Override
    public void transformPage(View view, float position) {
        if(viewPager ==null){
            // The page's parent is cached on the first call and assumed to be the ViewPager; a
            // different parent would fail this cast.
            viewPager = (ViewPager) view.getParent();
        }

        // Page center minus pager center, in pixels, with the pager's scroll subtracted so the
        // result follows swiping.
        int viewLeft = ((view.getLeft()-viewPager.getScrollX()) + view.getMeasuredWidth()/2)-(viewPager.getMeasuredWidth()/2);

        // For example, with a pager 1000 px wide and a page offset of 1000 px, proportion is 0.25,
        // the scale is 0.75, and translation is −360 × 0.25 = −90 px.
        float proportion =(viewLeft * .25f) / viewPager.getMeasuredWidth();

        float scaleFactor = 1 - Math.abs(proportion);

        // Offsets of four pager widths or more would give a scale of zero or less, so such pages
        // keep their last transform.
        if(scaleFactor > 0){
            view.setScaleX(scaleFactor);
            view.setScaleY(scaleFactor);
            view.setTranslationX(-translationPx * (proportion));
        }
    }
}

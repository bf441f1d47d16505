/*
 * Declares an interface adding nothing to ViewPager.OnPageChangeListener, so implementers provide
 * only those page-change callbacks.
 */
package com.ixrovel.music.view;

import androidx.viewpager.widget.ViewPager;

public interface PageIndicator extends ViewPager.OnPageChangeListener {

}

/*
 * Callback receiving an observed view's new and old scroll offsets, plus a touch flag.
 */
package com.velvodor.player.view;

public interface CustomViewListener {

    void onScrollChanged(ObservableView watchedView, final int l, final int t, final int oldl, final int oldt,Boolean userTouchAction);

}

/*
 * Adapts a platform click listener to a shared Listener: each instance carries a fixed view index
 * and forwards every click with it, so one Listener can tell many views apart.
 */
package com.velvodor.player.generated.callback;

public final class OnClickListener implements android.view.View.OnClickListener {
    public final Listener mListener;
    public final int mViewIndex;

    public OnClickListener(Listener listener, int viewIndex) {
        mListener = listener;
        mViewIndex = viewIndex;
    }

    @Override
    public void onClick(android.view.View view) {
        mListener._internalCallbackOnClick(mViewIndex, view);
    }
    public interface Listener {
        void _internalCallbackOnClick(int viewIndex, android.view.View view);
    }
}

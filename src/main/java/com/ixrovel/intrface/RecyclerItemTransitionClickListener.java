/*
 * Click callback that passes a position and an ImageView for a transition.
 */
package com.ixrovel.intrface;

import android.widget.ImageView;

public interface RecyclerItemTransitionClickListener
{
    public void onItemTransitionClick(int position, ImageView imageView);
}

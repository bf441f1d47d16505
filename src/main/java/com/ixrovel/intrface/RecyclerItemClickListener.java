/*
 * Callback for a click on a list item at a given position.
 */
package com.ixrovel.intrface;

public interface RecyclerItemClickListener {
    public void onItemClickListener(int position);
}

/*
 * Callback that passes only the position of a clicked item.
 */
package com.ixrovel.themelib;

public interface ItemClickListener {
    public void onItemClickListener(int position);
}

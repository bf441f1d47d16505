/*
 * Callback to refresh cursor data and handle a menu item click by id and position.
 */
package com.ixrovel.intrface;

public interface RecyclerItemMenuListener {
    public void refreshCursorData();
    public void onMenuItemClickListener(long id, int position);
}

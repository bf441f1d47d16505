/*
 * Callback that reports the position of an item being deleted.
 */
package com.ixrovel.themelib.com.rocks.intrface;

public interface DeleteItemListener {

    void deletingItem(int position);
}

/*
 * Callback for a click on an item, giving its id and list position.
 */
package com.ixrovel.intrface;

public interface CarmodeItemClickListener {
    public void onCarmodeItemClick(Long id, int position);
}

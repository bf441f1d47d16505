/*
 * Hooks a view holder implements to react when it is picked up and released.
 */
package com.ixrovel.helper;

public interface ItemTouchHelperViewHolder {

	void onItemSelect();

	void onItemClear();
}

/*
 * Callback reporting an item moving from one position to another.
 */
package com.ixrovel;

public interface ItemTouchInvokeListener {
    public void itemMoving(int position,int to);
}

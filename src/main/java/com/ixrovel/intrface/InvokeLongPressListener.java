/*
 * Callback that asks for a long-press action at a list position.
 */
package com.ixrovel.intrface;

public interface InvokeLongPressListener {
	void longpress(int position);
}

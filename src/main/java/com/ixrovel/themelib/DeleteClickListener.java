/*
 * A single no-argument callback, onDeleteClicked, for implementers to act on.
 */
package com.ixrovel.themelib;

public interface DeleteClickListener {

    void onDeleteClicked();
}

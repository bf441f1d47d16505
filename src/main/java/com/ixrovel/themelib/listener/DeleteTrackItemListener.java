/*
 * Callback reporting that a track item was deleted successfully.
 */
package com.ixrovel.themelib.listener;

public interface DeleteTrackItemListener {
    void  onDeletedSuccessFully();
}

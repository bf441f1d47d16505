/*
 * Callbacks for a list of VideoFileInfo items: selection with list and position, removal and
 * rename.
 */
package com.ixrovel.themelib.video;

import java.util.List;

public interface OnListFragmentInteractionListener {
    void onListFragmentInteraction(List<VideoFileInfo> fileInfos, int position);

    void onRemoveItemFromVideoList();

    void onRenameItemFromVideoList();
}

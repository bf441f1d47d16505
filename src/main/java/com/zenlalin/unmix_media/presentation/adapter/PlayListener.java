package com.zenlalin.unmix_media.presentation.adapter;

import java.util.ArrayList;

/**
 * Callback that hands over a list of items; the raw ArrayList carries no element type.
 */
public interface PlayListener {
    void updatePlaylist(ArrayList items);
}

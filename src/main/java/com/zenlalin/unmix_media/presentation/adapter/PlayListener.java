package com.zenlalin.unmix_media.presentation.adapter;

import com.zenlalin.unmix_media.domain.model.PlayList;
import java.util.ArrayList;

/**
 * Callback that hands over the separated stems with their play states.
 */
public interface PlayListener {
    void updatePlaylist(ArrayList<PlayList> items);
}

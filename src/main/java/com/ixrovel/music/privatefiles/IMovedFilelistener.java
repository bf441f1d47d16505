package com.ixrovel.music.privatefiles;

import java.util.ArrayList;

/**
 * Told when videos have been moved into or out of the private folder, with the list positions of
 * the moved videos.
 */
public interface IMovedFilelistener {
    void onMovedFileSuccessfully(ArrayList<Integer> deletedPosition);
}

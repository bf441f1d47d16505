package com.ixrovel.music.listener;

import java.util.List;

/**
 * Receives loaded items as a raw List; implementers cast the elements themselves.
 */
public interface IDataLoaderListener {

    // Called when the data load process completes.

    void onDataLoaded(List list);

}

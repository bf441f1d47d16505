package com.ixrovel.music.adapter;

import java.util.List;

public interface OnBannerListChangedListener {

    /**
     * Receives the list of banner image URLs after that list changes.
     */
    void onBannerListChanged(List<String> imagesUrlList);
}

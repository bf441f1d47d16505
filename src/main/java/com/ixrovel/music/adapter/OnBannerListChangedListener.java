package com.ixrovel.music.adapter;

import com.ixrovel.themelib.model.GameHomeBannerDataForList;

import java.util.List;

public interface OnBannerListChangedListener {

    /**
     * Receives the banners that are left after that list changes.
     */
    void onBannerListChanged(List<GameHomeBannerDataForList> banners);
}

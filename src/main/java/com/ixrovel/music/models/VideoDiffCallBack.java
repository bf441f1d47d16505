/*
 * Tells RecyclerView's DiffUtil how two lists of VideoFileInfo entries differ, so an adapter can
 * update only the changed rows. Both lists are held as raw lists and cast back to VideoFileInfo on
 * each lookup.
 */
package com.ixrovel.music.models;

import androidx.recyclerview.widget.DiffUtil;

import com.ixrovel.themelib.video.VideoFileInfo;

import java.util.List;

public class VideoDiffCallBack extends DiffUtil.Callback {

    public final List oldList;

    public final List newList;

    public VideoDiffCallBack(List<VideoFileInfo> oldList, List<VideoFileInfo> newList) {
        this.oldList =oldList;
        this.newList =newList;
    }

    @Override
    public int getOldListSize() {
        return oldList.size();
    }

    @Override
    public int getNewListSize() {
        return newList.size();
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {

        VideoFileInfo info1 = (VideoFileInfo)  oldList.get(oldItemPosition);
        VideoFileInfo info2 = (VideoFileInfo) newList.get(newItemPosition);

        // Two entries count as the same item when their hash codes match.
        return info1.hashCode() == info2.hashCode();
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {

        VideoFileInfo info1 = (VideoFileInfo)  oldList.get(oldItemPosition);
        VideoFileInfo info2 = (VideoFileInfo) newList.get(newItemPosition);

        // Contents match when both entries hold equal file_path strings; a null old path would
        // throw NullPointerException here.
        return info1.file_path.equals(info2.file_path);
    }

}

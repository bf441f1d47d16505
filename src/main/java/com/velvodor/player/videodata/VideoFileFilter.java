/*
 * Compares names case-sensitively, so it relies on the list holding both cases: "a.mkv" and
 * "a.MKV" pass, "a.Mkv" fails.
 */
package com.velvodor.player.videodata;

import com.velvodor.player.model.ConstantFileFilters;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Accepts file names ending in "." plus one of ConstantFileFilters.VIDEO_EXTENSIONS.
 */
public class VideoFileFilter implements FilenameFilter {
    @Override
    public boolean accept(File parent, String name) {
        for (String extension : ConstantFileFilters.VIDEO_EXTENSIONS) {
            if (name.endsWith("." + extension)) {
                return true;
            }
        }
        return false;
    }
}

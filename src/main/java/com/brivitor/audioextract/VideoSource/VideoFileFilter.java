/*
 * Accepts a file name that ends in a dot plus any entry of RootHelper.videoExtensions. The match
 * is case-sensitive: with "mp4" listed, "a.mp4" passes and "a.MP4" fails.
 */
package com.brivitor.audioextract.VideoSource;

import java.io.File;
import java.io.FilenameFilter;

public class VideoFileFilter implements FilenameFilter {
    public final String[] extensions = RootHelper.videoExtensions;

    @Override
    public boolean accept(File parent, String name) {
        for (int i = 0; i < this.extensions.length; i++) {
            if (name.endsWith("." + this.extensions[i])) {
                return true;
            }
        }
        return false;
    }
}

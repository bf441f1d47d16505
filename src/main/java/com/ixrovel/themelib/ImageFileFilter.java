/*
 * Accepts a file name if it ends with a dot followed by one of Constants.imageacceptedExtensions;
 * the match is case-sensitive and the directory is ignored.
 */
package com.ixrovel.themelib;

import java.io.File;
import java.io.FilenameFilter;

public class ImageFileFilter implements FilenameFilter {
    private final String[] acceptedExtensions = Constants.imageacceptedExtensions;

    public boolean accept(File dir, String name) {
        for (int i = 0; i < acceptedExtensions.length;i++)
            if (name.endsWith("." + acceptedExtensions[i]))
                return true;
        return false;
    }
}

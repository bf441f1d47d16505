/*
 * Keeps one process-wide list in a single-constant enum, so any code can store and read it through
 * these static methods.
 */
package com.ixrovel.themelib;

import java.util.ArrayList;

public enum AdLoadedDataHolder {

    INSTANCE;
    private ArrayList mObjectList;

    public static ArrayList getData() {
        return INSTANCE.mObjectList;
    }


    public static boolean hasData() {
        // A null list and an empty list both count as having no data.
        return INSTANCE.mObjectList!=null && INSTANCE.mObjectList.size()>0;
    }

    public static void setData(ArrayList data) {
        INSTANCE.mObjectList = data;
    }

}

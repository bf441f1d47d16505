/*
 * Enum singleton with no state; getAllInstances returns a fresh one-element array.
 */
package com.velvodor.player.helper;

public enum VideoListDataHolder {
    INSTANCE;


    public static VideoListDataHolder[] getAllInstances() {
        return new VideoListDataHolder[]{INSTANCE};
    }

}

/*
 * Lists five item kinds. getAll builds a new array holding every constant in declaration order,
 * the same order that values() gives.
 */
package com.velvodor.player.services;

public enum ItemType {
    YOUTUBE_MEDIA_NONE,
    YOUTUBE_MEDIA_TYPE_VIDEO,
    YOUTUBE_MEDIA_TYPE_PLAYLIST,
    MEDIA_PLAYING_SLEEP,
    MEDIA_PLAYING_FM;

    /**
     * Each call returns a new array, so a caller can change its copy without affecting any other
     * caller.
     */
    public static ItemType[] getAll(){
       return new ItemType[]{
                YOUTUBE_MEDIA_NONE,
                YOUTUBE_MEDIA_TYPE_VIDEO,
                YOUTUBE_MEDIA_TYPE_PLAYLIST,
                MEDIA_PLAYING_SLEEP,
                MEDIA_PLAYING_FM
        };
    }
}

/*
 * Shared cursor projection arrays and column-name strings; every field is public static and
 * non-final, so a caller that reassigns or edits one changes it for all users.
 */
package com.ixrovel.utils;

import com.ixrovel.music.MusicUtils;

public class ConstantStrings implements MusicUtils.Defs
{
    public static String[] idNameColumns = new String[]{"_id", "name"};

    public static String[] songColumns = new String[]{"_id", "title", "_data", "album", "album_id", "artist", "artist_id", "duration"};

    /**
     * Unlike songColumns it has no album_id but adds play_order, audio_id and is_music.
     */
    public static String[] songColumnsExtended = new String[]{"_id", "title", "_data", "album","artist", "artist_id", "duration","play_order","audio_id", "is_music"};

    public static String albumIdColumn = "album_id";

    public static String artistIdColumn = "artist_id";

    public static String artistNameColumn = "artist_name";

    public static String artistNameAlias = "artist_name";

    public static String albumArtColumn = "album_art";

    public static String genreIdColumn = "genere_id";

    public static String genreNameColumn = "genere_name";




}

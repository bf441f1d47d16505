/*
 * Reads playlists from two stores and moves data between them. getPlaylists builds the display
 * list from the app's stored playlist names and their row counts in the migrated database,
 * optionally preceded by fixed special entries. importPlaylistSongs copies MediaStore playlists
 * and their members into that database, using the cursors from getPlaylistsCursor and
 * getPlaylistMembersCursor. migratePlaylistsToNewDb moves rows from the older playlist database
 * into the migrated one.
 */
package com.ixrovel.music.playlist;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import com.ixrovel.activity.PlaylistNameDataholder;
import com.ixrovel.music.MusicUtils;
import com.ixrovel.themelib.MediaPlaylist.MediaPlaylistDao;
import com.ixrovel.themelib.MediaPlaylist.MediaPlaylistDbModel;
import com.ixrovel.themelib.MediaPlaylist.MediaStorePlaylistDatabase;
import com.ixrovel.themelib.MediaPlaylistMigratedDb.MediaPlaylistDaoMigrated;
import com.ixrovel.themelib.MediaPlaylistMigratedDb.MediaPlaylistDbModelMigrated;
import com.ixrovel.themelib.MediaPlaylistMigratedDb.MediaStorePlaylistDatabaseMigrated;

import java.util.ArrayList;
import java.util.List;

import query.QueryProjection;
import query.QuerySelection;

public class PlaylistLoader {


    /**
     * Queries the members of one MediaStore playlist on external storage, in the default member
     * order. A non-empty filter is URI-encoded and appended as a "filter" query parameter; a null
     * or empty filter adds nothing. The caller owns the returned cursor, which may be null, and
     * must close it.
     */
    public static Cursor getPlaylistMembersCursor(long playlistId,String filter, Context context) {
        Uri uri = MediaStore.Audio.Playlists.Members.getContentUri("external", playlistId);
        if (!TextUtils.isEmpty(filter))
            uri = uri.buildUpon().appendQueryParameter("filter", Uri.encode(filter)).build();
        return context.getContentResolver().query(uri, QueryProjection.playlistMemberProjection, QuerySelection.titleNotEmpty, null,MediaStore.Audio.Playlists.Members.DEFAULT_SORT_ORDER);
    }

    /**
     * Id and name pair collected from the MediaStore cursor before any members are read.
     */
    public static class PlaylistDetail{
        public long id;

        public String name;

        public PlaylistDetail(long id, String name) {
            this.id = id;
            this.name = name;
        }

        public long getId() {
            return id;
        }
    }

    /**
     * Special entries come first when requested. Each stored name then becomes a Playlist with id
     * 0, a thumbnail path and a song count. The name list is also published to
     * PlaylistNameDataholder, or an empty list when there are none. An exception inside the try
     * ends the loop and returns the entries gathered so far.
     */
    public static List getPlaylists(Context context, boolean withSpecialPlaylist) {
        List<Playlist> result = new ArrayList<>();
        if (withSpecialPlaylist) {
            List<Playlist> specialPlaylists = getSpecialPlaylists(context);
            result.addAll(specialPlaylists);
        }

        List<String> playlistNames = MusicUtils.getPlaylistNames(context);
        try {
            if (playlistNames != null && !playlistNames.isEmpty()) {

                PlaylistNameDataholder.setPlaylistNames((ArrayList<String>) playlistNames);

                for (int i = 0; i < playlistNames.size(); i++) {

                    String songname = playlistNames.get(i);
                    // the favourites playlist is listed among the special playlists
                    if (songname != null && !songname.equalsIgnoreCase("00_com.ixrovel.music.favorite.playlist_98_97")) {
                        String path = MusicUtils.getPlaylistImagePath(context, songname);
                        // For example, a stored count of 5 gives songCount 4, while a count of 0
                        // stays 0.
                        int mediaList = MediaStorePlaylistDatabaseMigrated.getInstance(context).getPlaylistData().getPlaylistCount(songname);
                        // each playlist keeps one placeholder row holding only its name
                        if(mediaList > 0) {
                            result.add(new Playlist(0, songname, mediaList - 1, path));
                        }else {
                            result.add(new Playlist(0, songname, mediaList, path));
                        }
                    }
                }

            } else {
                PlaylistNameDataholder.setPlaylistNames(new ArrayList<String>());
            }
        } catch (Exception e) {

        }

        return result;
    }

    /**
     * Copies each MediaStore playlist into the migrated database, one batch per playlist.
     * Playlists are read sorted by name and deduplicated by name, so when two share a name only
     * the first id's members are copied. Returns true when the copy finishes, including when
     * MediaStore has no playlists, and false only if an exception is thrown. The outer cursor is
     * closed in every case.
     */
    public static boolean importPlaylistSongs(Context context) {

        Cursor playlistsCursor = null;
        try {

            playlistsCursor = getPlaylistsCursor(context);
            ArrayList<PlaylistDetail> playlistDetails = new ArrayList<>();
            ArrayList<String> savedPlaylist = new ArrayList<>();

            if (playlistsCursor != null && playlistsCursor.getCount() > 0 && playlistsCursor.moveToFirst()) {
                do {

                    long id = playlistsCursor.getLong(0);
                    String name = playlistsCursor.getString(1);

                    if(!savedPlaylist.contains(name)) {
                        playlistDetails.add(new PlaylistDetail(id, name));
                        savedPlaylist.add(name);
                    }


                } while (playlistsCursor.moveToNext());

            }

            if(playlistDetails.size() > 0) {
                for (int i = 0; i < playlistDetails.size(); i++) {

                    ArrayList<MediaPlaylistDbModelMigrated> mediaPlaylistDbModels = new ArrayList<>();
                    long id =  playlistDetails.get(i).getId();
                    String name = playlistDetails.get(i).name;
                    // The first row of each batch carries only the name, matching the placeholder
                    // row that getPlaylists subtracts from its count.
                    mediaPlaylistDbModels.add(new MediaPlaylistDbModelMigrated(0, 0, "", "", "", name));
                    Cursor cursor = getPlaylistMembersCursor(id,null,context);

                    while (cursor != null && cursor.moveToNext()) {
                        String title = cursor.getString(cursor
                                .getColumnIndexOrThrow(MediaStore.Audio.Media.TITLE));

                        String artistName = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ARTIST));
                        // A missing artist, or MediaStore's "<unknown>" marker, is stored as
                        // "unknown".
                        if(artistName == null || artistName.equals("<unknown>")){
                            artistName = "unknown";
                        }
                        long songId = cursor.getLong(cursor
                                .getColumnIndexOrThrow(MediaStore.Audio.Playlists.Members.AUDIO_ID));
                        long _album_id = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ALBUM_ID));
                        String videoPath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA));

                        mediaPlaylistDbModels.add(new MediaPlaylistDbModelMigrated(songId,_album_id, artistName, title, videoPath, name));
                    }
                    if (cursor != null) {
                        cursor.close();
                    }
                    if (mediaPlaylistDbModels.size() > 0) {
                         MusicUtils.addSongsToPlaylistDb(context, mediaPlaylistDbModels);
                    }
                }
                return true;
            }else {
               return playlistDetails.size() == 0;
            }

        }catch (Exception e){
            Log.d("exception", e.toString());
            return false;
        } finally {
            if (playlistsCursor != null) {
                playlistsCursor.close();
            }
        }

    }

    /**
     * Fixed entries shown ahead of user playlists: Create Playlist (-4), Favourite Songs (-5), and
     * Recently Played and My Top Tracks with ids from PlaylistUtils.PlaylistType. Only the
     * favourites entry gets a real count, read from the migrated database under the favourites
     * name; the other three use -1.
     */
    public static ArrayList getSpecialPlaylists(Context context) {
        ArrayList result = new ArrayList();
        result.add(new Playlist(-4, "Create Playlist", -1));
        int playlistCount = MediaStorePlaylistDatabaseMigrated.getInstance(context).getPlaylistData().getPlaylistCount("00_com.ixrovel.music.favorite.playlist_98_97");
        result.add(new Playlist(-5, "Favourite Songs", playlistCount));
        result.add(new Playlist(PlaylistUtils.PlaylistType.RecentlyPlayed.id, "Recently Played", -1));
        result.add(new Playlist(PlaylistUtils.PlaylistType.TopTracks.id, "My Top Tracks", -1));
        return result;
    }

    public static final Cursor getPlaylistsCursor(Context context) {

        // Only the _id and name columns are queried, sorted by name, which is why
        // importPlaylistSongs reads them by index 0 and 1.
        return context.getContentResolver().query(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, new String[]{"_id", "name"}, null, null, "name");

    }

    /**
     * Copies every row of the old playlist database into the migrated one, field by field, then
     * empties the old table. The insert runs before the delete, so if the insert throws, the old
     * rows are kept and false is returned. True means both steps finished.
     */
    public static boolean migratePlaylistsToNewDb(Context context) {

        try {
            MediaPlaylistDao daoMain =  MediaStorePlaylistDatabase.getInstance(context).getPlaylistData();
            MediaPlaylistDaoMigrated daoMigrated = MediaStorePlaylistDatabaseMigrated.getInstance(context).getPlaylistData();
            List<MediaPlaylistDbModel> oldRows= daoMain.getAllPlaylistList();
            Log.d("checking_the_playlist",""+oldRows);
            ArrayList<MediaPlaylistDbModelMigrated> list = new ArrayList<>();

            for(MediaPlaylistDbModel oldRow : oldRows){

                MediaPlaylistDbModelMigrated newRow = new MediaPlaylistDbModelMigrated();
                newRow.setPlaylistName(oldRow.getPlaylistName());
                newRow.trackName = oldRow.trackName;
                newRow.albumId = oldRow.albumId;
                newRow.setSongId(oldRow.getSongId());
                newRow.setArtistName(oldRow.getArtistName());
                newRow.setPath(oldRow.getPath());

                Log.d("checking_the_playlist","one by one adding"+newRow);
                list.add(newRow);

                Log.d("checking_the_playlist","one by one adding"+list);

            }
            daoMigrated.insertList(list);
            daoMain.deleteAllPlaylist();
            return true;
        }
        catch (Exception e){
            return false;
        }
    }


}

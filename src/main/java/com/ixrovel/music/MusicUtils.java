package com.ixrovel.music;

import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.ServiceConnection;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.provider.MediaStore;
import android.provider.Settings;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import com.ixrovel.intrface.PlayStatusListener;
import com.ixrovel.themelib.AppThemePrefrences;
import com.ixrovel.themelib.MediaPlaylistMigratedDb.MediaPlaylistDaoMigrated;
import com.ixrovel.themelib.MediaPlaylistMigratedDb.MediaPlaylistDbModelMigrated;
import com.ixrovel.themelib.MediaPlaylistMigratedDb.MediaStorePlaylistDatabaseMigrated;
import com.ixrovel.themelib.dbstorage.MusicSongsList;
import com.ixrovel.themelib.video.VideoFileInfo;
import com.velvodor.player.activity.PlayerBaseApplication;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Random;

/**
 * Static helpers of the music part: binding to the playback service (held in {@link #service}),
 * starting and queueing songs, MediaStore queries, ringtone and time formatting, and the shared
 * audio-effect settings MusicEqualizer applies.
 */
public class MusicUtils {

    /** The bound playback service, or null while no screen is bound. */
    public static MediaPlaybackServiceMusic service = null;

    /** The home screen's scroll-up button, shared with the lists that show and hide it. */
    public static ImageView fabUp;
    /** Overlay image of the music tabs (shown over the pager when there is nothing to list). */
    public static ImageView overlayImageView;
    /** The mini player bar of the host screen, hidden by screens that show their own controls. */
    public static android.view.View miniPlayerView;

    /** Shadow under the home toolbar; list screens show it once their list is scrolled. */
    public static android.view.View scrollShadowView;

    /** 0 = equalizer on (effects applied), anything else = off. */
    public static int equalizerState = 0;
    /** Preset index, 101 = the user's custom band values. */
    public static int equalizerPreset = 0;
    public static int bassBoostStrength = 0;
    public static int virtualizerStrength = 0;

    /** Album art base: append an album id with ContentUris.withAppendedId. */
    public static final Uri albumArtUri = Uri.parse("content://media/external/audio/albumart");

    /** Broadcast after a song was added to or removed from the favourites. */
    public static final String ACTION_FAVOURITE_CHANGED = "com.ixrovel.music.favourite_changed";
    /** Broadcast after a playlist was created, renamed, deleted or its songs changed. */
    public static final String PLAYLIST_CHANGED_ACTION = "com.ixrovel.music.playlist_changed";

    /** Marks the classes that share the music part's string constants (ConstantStrings and the lists). */
    public interface Defs {
    }

    /** Told when songs were added to or removed from a playlist, so the playlist lists reload. */
    public interface UpdatePlaylistListener {
        void onPlaylistUpdated();
    }

    /** Preference (seconds) below which songs are left out of the lists. */
    public static final String SKIP_FILE_TIME_KEY = "MUSIC_SKIP_FILE_TIME";
    public static final int MIN_SKIP_FILE_TIME = 30;

    private static final String[] SONG_COLUMNS = new String[]{
            MediaStore.Audio.Media._ID, MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.ALBUM,
            MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.ALBUM_ID,
            MediaStore.Audio.Media.ARTIST_ID, MediaStore.Audio.Media.DURATION};

    private static final HashMap<Context, ServiceBinder> connectionMap = new HashMap<>();

    /** What bindToService hands back; give it to unbindFromService. */
    public static class ServiceToken {
        ContextWrapper mWrappedContext;

        ServiceToken(ContextWrapper context) {
            mWrappedContext = context;
        }
    }

    /** Keeps {@link #service} in step with the connection, then tells the caller's callback. */
    private static class ServiceBinder implements ServiceConnection {
        final ServiceConnection callback;

        ServiceBinder(ServiceConnection callback) {
            this.callback = callback;
        }

        @Override
        public void onServiceConnected(ComponentName className, IBinder binder) {
            if (binder instanceof MediaPlaybackServiceMusic.MyBinder) {
                service = ((MediaPlaybackServiceMusic.MyBinder) binder).getService();
            }
            if (callback != null) callback.onServiceConnected(className, binder);
        }

        @Override
        public void onServiceDisconnected(ComponentName className) {
            if (callback != null) callback.onServiceDisconnected(className);
            service = null;
        }
    }

    public static ServiceToken bindToService(Context context, ServiceConnection callback) {
        return bindToService(context, callback, false);
    }

    /**
     * Starts the playback service (so it outlives the screen) and binds to it. With onlyIfRunning
     * the service is only bound, not started. Returns null when the bind failed.
     */
    public static ServiceToken bindToService(Context context, ServiceConnection callback, boolean onlyIfRunning) {
        if (context == null) return null;
        Activity realActivity = context instanceof Activity ? ((Activity) context).getParent() : null;
        if (realActivity == null && context instanceof Activity) realActivity = (Activity) context;
        Context base = realActivity != null ? realActivity : context;
        ContextWrapper cw = new ContextWrapper(base);
        Intent intent = new Intent(cw, MediaPlaybackServiceMusic.class);
        if (!onlyIfRunning) cw.startService(intent);
        ServiceBinder sb = new ServiceBinder(callback);
        if (cw.bindService(intent, sb, 0)) {
            connectionMap.put(cw, sb);
            return new ServiceToken(cw);
        }
        return null;
    }

    public static void unbindFromService(ServiceToken token) {
        if (token == null) return;
        ContextWrapper cw = token.mWrappedContext;
        ServiceBinder sb = connectionMap.remove(cw);
        if (sb == null) return;
        cw.unbindService(sb);
        if (connectionMap.isEmpty()) {
            // Nobody is bound any more: the service keeps playing but is no longer reachable here.
            service = null;
        }
    }

    /** Broadcasts the playing track again, so screens and widgets that just bound show it. */
    public static void updateNowPlaying() {
        if (service != null) {
            service.notifyChange(MediaPlaybackServiceMusic.META_CHANGED);
        }
    }

    /** A new list is about to be played: the offer to resume the previous queue no longer holds. */
    public static void resetPlaybackState() {
        if (service != null) service.showResumeSheet = Boolean.FALSE;
    }

    // ---- playing -------------------------------------------------------------------------

    public static ServiceToken playAll(Context context, List<?> list, int position) {
        return playAll(context, list, position, false);
    }

    /**
     * Plays list from position (negative = from the first song, or a random one when shuffling).
     * When no service is bound yet, binds one and plays once connected; the token of that binding
     * is returned (null when the service was already there).
     */
    public static ServiceToken playAll(Context context, List<?> list, int position, boolean shuffle) {
        final List<MusicSongsList> songs = toSongs(context, list);
        if (songs.isEmpty()) {
            if (context != null) Toast.makeText(context, R.string.emptyplaylist, Toast.LENGTH_SHORT).show();
            return null;
        }
        int start = position;
        if (start < 0 || start >= songs.size()) start = shuffle ? new Random().nextInt(songs.size()) : 0;
        final int from = start;
        if (service != null) {
            service.setShuffleMode(shuffle ? MediaPlaybackServiceMusic.SHUFFLE_NORMAL : MediaPlaybackServiceMusic.SHUFFLE_NONE);
            service.open(songs, from);
            return null;
        }
        return bindToService(context, new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                service.setShuffleMode(shuffle ? MediaPlaybackServiceMusic.SHUFFLE_NORMAL : MediaPlaybackServiceMusic.SHUFFLE_NONE);
                service.open(songs, from);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        });
    }

    /**
     * playAll that tells the screen once the list is playing (screens open the full player from
     * onPlayAllSongsSuccessfully()).
     */
    public static ServiceToken playAll(Context context, List<?> list, int position, boolean shuffle,
                                       final PlayStatusListener listener) {
        if (service != null) {
            ServiceToken token = playAll(context, list, position, shuffle);
            if (listener != null && service.getQueueLength() > 0) listener.onPlayAllSongsSuccessfully();
            return token;
        }
        final List<MusicSongsList> songs = toSongs(context, list);
        if (songs.isEmpty()) return playAll(context, songs, position, shuffle);
        return bindToService(context, new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                playAll(context, songs, position, shuffle);
                if (listener != null) listener.onPlayAllSongsSuccessfully();
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        });
    }

    /** Plays the songs with these MediaStore ids, from the first. */
    public static ServiceToken playSongIds(Context context, long[] ids) {
        List<Long> list = new ArrayList<>();
        if (ids != null) for (long id : ids) list.add(id);
        return playAll(context, list, 0);
    }

    /**
     * Plays one row of the suggestions screen (type 1 last added, 2 top tracks, 3 recently played,
     * 4 now playing). A tapped song (songClicked) plays from position; the row's play button
     * starts at a random song when the row's shuffle switch (rowShuffle) is on. The listener
     * hears when the list plays.
     */
    public static ServiceToken playSongList(Context context, List<?> list, int position, PlayStatusListener listener,
                                            Boolean rowShuffle, int type, Boolean songClicked) {
        boolean shuffle = Boolean.TRUE.equals(rowShuffle);
        int start = (shuffle && !Boolean.TRUE.equals(songClicked)) ? -1 : position;
        return playAll(context, list, start, shuffle, listener);
    }

    /** Shuffles list and plays it from its first song. */
    public static ServiceToken shuffleAll(Context context, List<?> list, int position) {
        List<Object> shuffled = new ArrayList<>(list == null ? Collections.emptyList() : list);
        Collections.shuffle(shuffled, new Random());
        return playAll(context, shuffled, 0, true);
    }

    /** Appends list to the queue (or plays it when nothing is queued). */
    public static void addToQueue(Context context, List<?> list) {
        enqueue(context, list, false);
    }

    /** Puts list right after the playing song. */
    public static void playNext(Context context, List<?> list) {
        enqueue(context, list, true);
    }

    private static void enqueue(Context context, List<?> list, boolean next) {
        List<MusicSongsList> songs = toSongs(context, list);
        if (songs.isEmpty()) return;
        if (service == null) {
            playAllAndRelease(context, songs);
            return;
        }
        service.enqueue(songs, next);
        if (context != null) {
            String msg = context.getResources().getQuantityString(R.plurals.NNNtrackstoqueue, songs.size(), songs.size());
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        }
    }

    /** Plays list from its first song; a binding made only for this is let go once playing. */
    private static void playAllAndRelease(final Context context, final List<?> list) {
        if (service != null || toSongs(context, list).isEmpty()) {
            playAll(context, list, 0);
            return;
        }
        final ServiceToken[] token = new ServiceToken[1];
        token[0] = bindToService(context, new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                playAll(context, list, 0);
                unbindFromService(token[0]);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        });
    }

    public static void clearQueue() {
        if (service != null) service.clearQueue();
    }

    /** Shuffles the queue in place, keeping the playing song first. */
    public static void shuffleQueue(Context context, List<?> nowPlaying, int position) {
        if (service != null) service.shuffleQueue();
    }

    /** The now-playing queue is gone (service stopped): tell the user there is nothing to show. */
    public static void handleMissingQueue(Activity activity) {
        if (activity != null) Toast.makeText(activity, R.string.emptyplaylist, Toast.LENGTH_SHORT).show();
    }

    /** Plays the sound of videos through the music service. */
    public static ServiceToken playVideosAsMusic(Activity activity, List<VideoFileInfo> videos) {
        List<MusicSongsList> songs = new ArrayList<>();
        for (VideoFileInfo v : videos) {
            if (v == null || v.file_path == null) continue;
            songs.add(new MusicSongsList(v.row_ID, null, null, v.file_name, v.file_path, null, null, null,
                    v.lastPlayedDuration == null ? null : v.lastPlayedDuration.intValue()));
        }
        return playAll(activity, songs, 0, false);
    }

    /** Turns the song items the screens hold (models or MediaStore ids) into queue items. */
    static List<MusicSongsList> toSongs(Context context, List<?> list) {
        List<MusicSongsList> songs = new ArrayList<>();
        if (list == null) return songs;
        for (Object o : list) {
            if (o instanceof MusicSongsList) {
                songs.add((MusicSongsList) o);
            } else if (o instanceof MediaPlaylistDbModelMigrated) {
                MediaPlaylistDbModelMigrated row = (MediaPlaylistDbModelMigrated) o;
                songs.add(new MusicSongsList(row.songId, row.artistName, null, row.trackName, row.path, row.albumId,
                        null, ContentUris.withAppendedId(albumArtUri, row.albumId), null));
            } else if (o instanceof Number && context != null) {
                MusicSongsList s = getSongFromId(context, ((Number) o).longValue());
                if (s != null) songs.add(s);
            }
        }
        return songs;
    }

    // ---- playlists (the app's own playlist table) -----------------------------------------

    /** Name of the favourites playlist in the playlist table. */
    public static final String FAVOURITE_PLAYLIST_NAME = "00_com.ixrovel.music.favorite.playlist_98_97";

    private static MediaPlaylistDaoMigrated playlists(Context context) {
        return MediaStorePlaylistDatabaseMigrated.getInstance(context).getPlaylistData();
    }

    /** Names of all playlists (favourites included). */
    public static List<String> getPlaylistNames(Context context) {
        List<String> names = context == null ? null : playlists(context).getPlaylistList();
        return names == null ? new ArrayList<>() : names;
    }

    /**
     * Adds songs (playlist rows, queue items or MediaStore ids) to the playlist named name, after
     * its last song; songs already in it are left out. Returns how many were added.
     */
    public static int addToPlaylist(Context context, String name, List<?> songs) {
        if (context == null || name == null || songs == null) return 0;
        MediaPlaylistDaoMigrated dao = playlists(context);
        int order = dao.getPlaylistCount(name);
        ArrayList<MediaPlaylistDbModelMigrated> rows = new ArrayList<>();
        for (Object o : songs) {
            MediaPlaylistDbModelMigrated row = toPlaylistRow(context, o, name);
            if (row == null || dao.containsFilePathAndPlaylist(name, row.songId)) continue;
            boolean repeated = false;
            for (MediaPlaylistDbModelMigrated r : rows) repeated |= r.songId == row.songId;
            if (repeated) continue;
            row.setOrder(order++);
            rows.add(row);
        }
        if (!rows.isEmpty()) dao.insertList(rows);
        context.sendBroadcast(new Intent(FAVOURITE_PLAYLIST_NAME.equals(name) ? ACTION_FAVOURITE_CHANGED : PLAYLIST_CHANGED_ACTION));
        return rows.size();
    }

    public static int addToPlaylist(Context context, String name, List<?> songs, UpdatePlaylistListener listener) {
        int added = addToPlaylist(context, name, songs);
        if (listener != null) listener.onPlaylistUpdated();
        return added;
    }

    /** Adds one playlist row (its playlistName says where); a row with song id 0 just creates the playlist. */
    public static int addToPlaylist(Context context, MediaPlaylistDbModelMigrated row) {
        return addToPlaylist(context, row, false);
    }

    public static int addToPlaylist(Context context, MediaPlaylistDbModelMigrated row, boolean showToast) {
        if (context == null || row == null) return 0;
        int added;
        if (row.songId == 0) {
            playlists(context).insert(row);
            context.sendBroadcast(new Intent(PLAYLIST_CHANGED_ACTION));
            added = 0;
        } else {
            added = addToPlaylist(context, row.playlistName, Collections.singletonList(row));
        }
        if (showToast) {
            String msg = context.getResources().getQuantityString(R.plurals.NNNtrackstoplaylist, added, added);
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        }
        return added;
    }

    /** The favourites, in the order they were added. */
    public static List<MediaPlaylistDbModelMigrated> getFavoriteSongs(Context context) {
        List<MediaPlaylistDbModelMigrated> rows = context == null ? null : playlists(context).getFavoritelist();
        return rows == null ? new ArrayList<>() : rows;
    }

    /** The picture the user gave the playlist, or null. */
    public static String getPlaylistImagePath(Context context, String name) {
        return context == null || name == null ? null : playlists(context).getPlaylistImage(name);
    }

    public static int addToFavorites(Context context, List<?> songs) {
        return addToPlaylist(context, FAVOURITE_PLAYLIST_NAME, songs);
    }

    public static void removeFromFavourites(Context context, long songId) {
        if (context == null) return;
        playlists(context).removeSongFromPlaylist(FAVOURITE_PLAYLIST_NAME, songId);
        if (service != null && service.playingFavourites && service.getAudioId() == songId) service.shouldRefreshFavourite = true;
        context.sendBroadcast(new Intent(ACTION_FAVOURITE_CHANGED));
    }

    /** Adds the row's song to the favourites, or takes it out when it is already there. */
    public static void toggleFavourite(Context context, MediaPlaylistDbModelMigrated row, boolean showToast) {
        if (context == null || row == null) return;
        if (playlists(context).containsFilePathAndPlaylist(FAVOURITE_PLAYLIST_NAME, row.songId)) {
            removeFromFavourites(context, row.songId);
        } else {
            MediaPlaylistDbModelMigrated favourite = new MediaPlaylistDbModelMigrated(row);
            favourite.playlistName = FAVOURITE_PLAYLIST_NAME;
            addToPlaylist(context, favourite, showToast);
        }
    }

    // ---- MediaStore playlists --------------------------------------------------------------

    /** Songs of the MediaStore playlist playlistId, in play order. */
    private static List<MusicSongsList> getSongListForPlaylist(Context context, long playlistId) {
        List<MusicSongsList> songs = new ArrayList<>();
        Cursor c = query(context, MediaStore.Audio.Playlists.Members.getContentUri("external", playlistId),
                new String[]{MediaStore.Audio.Playlists.Members.AUDIO_ID}, null, null,
                MediaStore.Audio.Playlists.Members.PLAY_ORDER);
        if (c == null) return songs;
        try {
            while (c.moveToNext()) {
                MusicSongsList song = getSongFromId(context, c.getLong(0));
                if (song != null) songs.add(song);
            }
        } finally {
            c.close();
        }
        return songs;
    }

    /** Plays the MediaStore playlist playlistId from its first song. */
    public static ServiceToken playPlaylistById(Context context, long playlistId) {
        return playAll(context, getSongListForPlaylist(context, playlistId), 0);
    }

    /** Takes these songs out of the MediaStore playlist playlistId; returns how many rows went. */
    public static int removeSongsFromPlaylist(Context context, long playlistId, long[] audioIds) {
        if (context == null || audioIds == null || audioIds.length == 0) return 0;
        StringBuilder where = new StringBuilder(MediaStore.Audio.Playlists.Members.AUDIO_ID + " IN (");
        String[] args = new String[audioIds.length];
        for (int i = 0; i < audioIds.length; i++) {
            where.append(i == 0 ? "?" : ",?");
            args[i] = String.valueOf(audioIds[i]);
        }
        where.append(")");
        try {
            int removed = context.getContentResolver().delete(
                    MediaStore.Audio.Playlists.Members.getContentUri("external", playlistId), where.toString(), args);
            context.sendBroadcast(new Intent(PLAYLIST_CHANGED_ACTION));
            return removed;
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /** Takes one song out of the MediaStore playlist playlistId; returns how many rows went. */
    public static int removeSongFromPlaylist(Context context, long playlistId, int audioId) {
        return removeSongsFromPlaylist(context, playlistId, new long[]{audioId});
    }

    /** Stores rows read from the old MediaStore playlists as they are (playlist migration). */
    public static void addSongsToPlaylistDb(Context context, ArrayList<MediaPlaylistDbModelMigrated> rows) {
        if (context == null || rows == null || rows.isEmpty()) return;
        playlists(context).insertList(rows);
    }

    private static MediaPlaylistDbModelMigrated toPlaylistRow(Context context, Object o, String name) {
        if (o instanceof MediaPlaylistDbModelMigrated) {
            MediaPlaylistDbModelMigrated row = new MediaPlaylistDbModelMigrated((MediaPlaylistDbModelMigrated) o);
            row.id = 0;
            row.playlistName = name;
            return row;
        }
        MusicSongsList song = o instanceof MusicSongsList ? (MusicSongsList) o
                : o instanceof Number ? getSongFromId(context, ((Number) o).longValue()) : null;
        if (song == null || song.getId() == null) return null;
        return new MediaPlaylistDbModelMigrated(song.getId(), song.getAlbumId() == null ? 0 : song.getAlbumId(),
                song.getArtist(), song.getTitle(), song.getFilePath(), name);
    }

    // ---- MediaStore ----------------------------------------------------------------------

    /** ContentResolver query that answers null instead of throwing (missing permission, bad uri). */
    public static Cursor query(Context context, Uri uri, String[] projection, String selection,
                               String[] selectionArgs, String sortOrder) {
        try {
            ContentResolver resolver = context.getContentResolver();
            if (resolver == null) return null;
            return resolver.query(uri, projection, selection, selectionArgs, sortOrder);
        } catch (UnsupportedOperationException | SecurityException ex) {
            return null;
        }
    }

    /** One song row by MediaStore id, or null. */
    public static MusicSongsList getSongFromId(Context context, long id) {
        Cursor c = query(context, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, SONG_COLUMNS,
                MediaStore.Audio.Media._ID + "=?", new String[]{String.valueOf(id)}, null);
        if (c == null) return null;
        try {
            return c.moveToFirst() ? songFromCursor(c) : null;
        } finally {
            c.close();
        }
    }

    static MusicSongsList songFromCursor(Cursor c) {
        long albumId = c.getLong(c.getColumnIndexOrThrow(MediaStore.Audio.Media.ALBUM_ID));
        return new MusicSongsList(
                c.getLong(c.getColumnIndexOrThrow(MediaStore.Audio.Media._ID)),
                c.getString(c.getColumnIndexOrThrow(MediaStore.Audio.Media.ARTIST)),
                c.getString(c.getColumnIndexOrThrow(MediaStore.Audio.Media.ALBUM)),
                c.getString(c.getColumnIndexOrThrow(MediaStore.Audio.Media.TITLE)),
                c.getString(c.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA)),
                albumId,
                c.getLong(c.getColumnIndexOrThrow(MediaStore.Audio.Media.ARTIST_ID)),
                ContentUris.withAppendedId(albumArtUri, albumId),
                (int) c.getLong(c.getColumnIndexOrThrow(MediaStore.Audio.Media.DURATION)));
    }

    /** Queue items of every row of a song cursor (it must hold the song columns); the cursor is not closed. */
    public static List<MusicSongsList> getSongListForCursor(Cursor cursor) {
        List<MusicSongsList> songs = new ArrayList<>();
        if (cursor == null || !cursor.moveToFirst()) return songs;
        do {
            songs.add(songFromCursor(cursor));
        } while (cursor.moveToNext());
        return songs;
    }

    /** Songs of one album, in track order. */
    public static List<MusicSongsList> getSongListForAlbum(Context context, long albumId) {
        return songsWhere(context, MediaStore.Audio.Media.ALBUM_ID + "=? AND " + MediaStore.Audio.Media.IS_MUSIC + "=1",
                albumId, MediaStore.Audio.Media.TRACK);
    }

    /** Songs of one artist, by album then track. */
    public static List<MusicSongsList> getSongListForArtist(Context context, long artistId) {
        return songsWhere(context, MediaStore.Audio.Media.ARTIST_ID + "=? AND " + MediaStore.Audio.Media.IS_MUSIC + "=1",
                artistId, MediaStore.Audio.Media.ALBUM + ", " + MediaStore.Audio.Media.TRACK);
    }

    /** Songs stored directly in the folder folderPath (not in its subfolders), by title. */
    public static List<Object> getSongListForFolder(Context context, String folderPath) {
        List<Object> songs = new ArrayList<>();
        if (folderPath == null) return songs;
        Cursor c = query(context, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, SONG_COLUMNS,
                MediaStore.Audio.Media.DATA + " LIKE ?", new String[]{folderPath + "/%"}, MediaStore.Audio.Media.TITLE);
        if (c == null) return songs;
        try {
            for (MusicSongsList song : getSongListForCursor(c)) {
                File parent = song.getFilePath() == null ? null : new File(song.getFilePath()).getParentFile();
                if (parent != null && parent.getPath().equals(folderPath)) songs.add(song);
            }
        } finally {
            c.close();
        }
        return songs;
    }

    /** Folder songs: 1 plays them now, 2 plays them after the current song. */
    public static void playFolderSongs(Context context, String folderPath, int mode) {
        List<Object> songs = getSongListForFolder(context, folderPath);
        if (mode == 2) {
            playNext(context, songs);
        } else {
            playAllAndRelease(context, songs);
        }
    }

    public static void shuffleFolderSongs(Context context, String folderPath) {
        shuffleAll(context, getSongListForFolder(context, folderPath), 0);
    }

    /** Android 11+: asks the user to delete the songs of the folder folderPath. */
    public static void requestDeleteTracks(Context context, String folderPath) {
        List<Object> songs = getSongListForFolder(context, folderPath);
        long[] ids = new long[songs.size()];
        for (int i = 0; i < ids.length; i++) ids[i] = ((MusicSongsList) songs.get(i)).getId();
        requestDeleteTracks(context, ids);
    }

    private static List<MusicSongsList> songsWhere(Context context, String where, long id, String order) {
        Cursor c = query(context, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, SONG_COLUMNS, where,
                new String[]{String.valueOf(id)}, order);
        if (c == null) return new ArrayList<>();
        try {
            return getSongListForCursor(c);
        } finally {
            c.close();
        }
    }

    /** Request code of the system "delete these files" dialog (Android 11+). */
    public static final int DELETE_REQUEST_CODE = 89;

    /**
     * Android 11+: asks the user (system dialog) to delete the songs; the screen hears the answer
     * in onActivityResult with DELETE_REQUEST_CODE.
     */
    public static void requestDeleteTracks(Context context, long[] ids) {
        if (!(context instanceof Activity) || ids == null || ids.length == 0 || !isAtLeastR()) return;
        List<Uri> uris = new ArrayList<>();
        for (long id : ids) uris.add(ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, id));
        try {
            android.app.PendingIntent pi = MediaStore.createDeleteRequest(context.getContentResolver(), uris);
            ((Activity) context).startIntentSenderForResult(pi.getIntentSender(), DELETE_REQUEST_CODE, null, 0, 0, 0);
        } catch (Exception e) {
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Deletes the songs: out of the play queue, the playlists, MediaStore and storage. Returns how
     * many MediaStore rows went.
     */
    public static int deleteTracks(Context context, long[] ids) {
        if (context == null || ids == null) return 0;
        int deleted = 0;
        MediaPlaylistDaoMigrated dao = playlists(context);
        for (long id : ids) {
            MusicSongsList song = getSongFromId(context, id);
            try {
                deleted += context.getContentResolver().delete(
                        ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, id), null, null);
            } catch (SecurityException e) {
                continue;
            }
            if (service != null) {
                List<MusicSongsList> queue = service.getQueue();
                for (int i = queue.size() - 1; i >= 0; i--) {
                    Long qid = queue.get(i).getId();
                    if (qid != null && qid == id) service.removeTracks(i, i);
                }
            }
            dao.removeSongFromPlaylistUsingPath(id);
            if (song != null && song.getFilePath() != null) new File(song.getFilePath()).delete();
        }
        context.sendBroadcast(new Intent(PLAYLIST_CHANGED_ACTION));
        return deleted;
    }

    /** Opens the system screen where the user lets the app change system settings (ringtone). */
    public static void requestWriteSettings(Context context) {
        if (context == null) return;
        Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS, Uri.parse("package:" + context.getPackageName()));
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (Exception ignored) {
        }
    }

    /** Sets the song as the phone ringtone; needs the "modify system settings" grant. */
    public static boolean setRingtone(Context context, long id) {
        if (context == null) return false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.System.canWrite(context)) {
            requestWriteSettings(context);
            return false;
        }
        Uri uri = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, id);
        try {
            RingtoneManager.setActualDefaultRingtoneUri(context, RingtoneManager.TYPE_RINGTONE, uri);
        } catch (Exception e) {
            return false;
        }
        MusicSongsList song = getSongFromId(context, id);
        String title = song != null && song.getTitle() != null ? song.getTitle() : "";
        Toast.makeText(context, context.getString(R.string.ringtone_set, title), Toast.LENGTH_SHORT).show();
        return true;
    }

    // ---- settings and platform -----------------------------------------------------------

    /** Android 11+: files of other apps are changed through MediaStore requests (scoped storage). */
    public static boolean isAtLeastR() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.R;
    }

    /**
     * The MP3 converter writes to the public Music folder when apps may no longer create folders at
     * the storage root (Android 10+).
     */
    public static boolean usePublicMusicDirectory() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }

    /** Android 11+ no longer reads the legacy MediaStore playlists, so they are not loaded for migration. */
    public static boolean shouldSkipPlaylistMigrationLoad() {
        return isAtLeastR();
    }

    /** Short files are skipped (threshold set), so genre lists leave out the nameless "<unknown>" genre. */
    public static boolean isFilterSelectionEnabled() {
        Context context = PlayerBaseApplication.getInstance();
        return context == null || AppThemePrefrences.GetIntSharedPreference(context, SKIP_FILE_TIME_KEY, MIN_SKIP_FILE_TIME) > 0;
    }

    /** Lets the user choose the length (seconds) below which songs are left out of the lists. */
    public static void showSkipMusicFileSetting(final FragmentActivity activity) {
        if (activity == null || activity.isFinishing()) return;
        final int[] seconds = new int[]{30, 45, 60, 90, 120};
        int current = Math.max(MIN_SKIP_FILE_TIME, AppThemePrefrences.GetIntSharedPreference(activity, SKIP_FILE_TIME_KEY, MIN_SKIP_FILE_TIME));
        String[] labels = new String[seconds.length];
        int checked = 0;
        for (int i = 0; i < seconds.length; i++) {
            labels[i] = seconds[i] + " " + activity.getString(R.string.seconds);
            if (seconds[i] == current) checked = i;
        }
        new AlertDialog.Builder(activity)
                .setTitle(R.string.skip_text)
                .setSingleChoiceItems(labels, checked, (dialog, which) -> {
                    AppThemePrefrences.SetIntSharedPreference(activity, SKIP_FILE_TIME_KEY, seconds[which]);
                    dialog.dismiss();
                })
                .show();
    }

    /** h:mm:ss or m:ss for secs seconds. */
    public static String makeTimeString(Context context, long secs) {
        if (secs < 0) secs = 0;
        long h = secs / 3600, m = (secs / 60) % 60, s = secs % 60;
        return h > 0 ? String.format(Locale.US, "%d:%02d:%02d", h, m, s)
                : String.format(Locale.US, "%d:%02d", m, s);
    }
}

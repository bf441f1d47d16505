// Stand-in for the device's MediaStore provider (authority "media"): serves files, audio, video, images, albums, artists, genres and playlists rows computed from the real files under a folder it is given, from an in-memory SQLite database, so any selection, projection and sort order the app writes works as on a device.
package devicestub;

import android.app.PendingIntent;
import android.content.ClipData;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.UriMatcher;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.util.Log;

import org.jaudiotagger.audio.AudioFile;
import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.tag.FieldKey;
import org.jaudiotagger.tag.Tag;
import org.jaudiotagger.tag.images.Artwork;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.zip.CRC32;

public class MediaProvider extends ContentProvider {
    private static final String TAG = "devicestub.Media";

    /** Columns of the one "files" table every media row lives in (the MediaStore columns the app names, and their keys). */
    private static final String[] FILE_COLUMNS = {"_data", "_display_name", "title", "title_key", "_size",
            "date_added", "date_modified", "datetaken", "mime_type", "media_type", "parent", "bucket_id",
            "bucket_display_name", "relative_path", "volume_name", "is_pending", "width", "height", "resolution",
            "duration", "bookmark", "artist", "artist_id", "artist_key", "album", "album_id", "album_key", "genre",
            "genre_id", "genre_key", "year", "is_music", "is_podcast"};
    private static final Set<String> TEXT_COLUMNS = new HashSet<>(Arrays.asList("_data", "_display_name", "title",
            "title_key", "mime_type", "bucket_display_name", "relative_path", "volume_name", "resolution", "artist",
            "artist_key", "album", "album_key", "genre", "genre_key"));
    private static final Map<String, String> MIME = new HashMap<>();

    static {
        for (String pair : ("mp3=audio/mpeg m4a=audio/mp4 aac=audio/aac wav=audio/x-wav ogg=audio/ogg opus=audio/ogg"
                + " flac=audio/flac amr=audio/amr wma=audio/x-ms-wma mid=audio/midi mka=audio/x-matroska mp4=video/mp4"
                + " m4v=video/mp4 3gp=video/3gpp mkv=video/x-matroska webm=video/webm avi=video/avi mov=video/quicktime"
                + " flv=video/x-flv wmv=video/x-ms-wmv ts=video/mp2ts mpg=video/mpeg jpg=image/jpeg jpeg=image/jpeg"
                + " png=image/png gif=image/gif webp=image/webp bmp=image/bmp").split(" ")) {
            MIME.put(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
        }
    }

    private static final int FILES = 1, FILE_ID = 2, AUDIO = 3, AUDIO_ID = 4, AUDIO_ART = 5, VIDEO = 6,
            VIDEO_ID = 7, IMAGES = 8, IMAGE_ID = 9, ALBUMS = 10, ALBUM_ID = 11, ALBUM_ART = 12, ARTISTS = 13,
            ARTIST_ID = 14, GENRES = 15, GENRE_ID = 16, GENRE_MEMBERS = 17, PLAYLISTS = 18, PLAYLIST_ID = 19,
            PLAYLIST_MEMBERS = 20, PLAYLIST_MEMBER_ID = 21;
    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        String[] paths = {"*/file", "*/file/#", "*/audio/media", "*/audio/media/#", "*/audio/media/#/albumart",
                "*/video/media", "*/video/media/#", "*/images/media", "*/images/media/#", "*/audio/albums",
                "*/audio/albums/#", "*/audio/albumart/#", "*/audio/artists", "*/audio/artists/#",
                "*/audio/genres", "*/audio/genres/#", "*/audio/genres/#/members", "*/audio/playlists",
                "*/audio/playlists/#", "*/audio/playlists/#/members", "*/audio/playlists/#/members/#"};
        for (int i = 0; i < paths.length; i++) {
            MATCHER.addURI(MediaStore.AUTHORITY, paths[i], i + 1);
        }
    }

    private File root;
    private File artDir;
    private SQLiteDatabase db;

    /**
     * Creates the provider over the media files under folder and attaches it to context (this runs
     * onCreate and the first scan). The host still has to route authority "media" to it: under
     * Robolectric, ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, provider).
     */
    public static MediaProvider install(Context context, File folder) {
        MediaProvider provider = new MediaProvider();
        provider.root = folder.getAbsoluteFile();
        ProviderInfo info = new ProviderInfo();
        info.authority = MediaStore.AUTHORITY;
        info.name = MediaProvider.class.getName();
        info.packageName = context.getPackageName();
        info.applicationInfo = context.getApplicationInfo();
        info.exported = true;
        provider.attachInfo(context, info);
        return provider;
    }

    @Override
    public boolean onCreate() {
        Logger.getLogger("org.jaudiotagger").setLevel(Level.OFF);
        artDir = new File(getContext().getCacheDir(), "devicestub-albumart");
        db = SQLiteDatabase.create(null);
        StringBuilder sql = new StringBuilder("CREATE TABLE files (_id INTEGER PRIMARY KEY");
        StringBuilder audioColumns = new StringBuilder();
        for (String column : FILE_COLUMNS) {
            sql.append(", ").append(column).append(TEXT_COLUMNS.contains(column) ? " TEXT" : " INTEGER");
            audioColumns.append(", a.").append(column);
        }
        db.execSQL(sql.append(", UNIQUE(_data))").toString());
        db.execSQL("CREATE TABLE album_art (album_id INTEGER PRIMARY KEY, _data TEXT)");
        db.execSQL("CREATE TABLE playlists (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, _data TEXT,"
                + " date_added INTEGER, date_modified INTEGER)");
        db.execSQL("CREATE TABLE playlist_members (_id INTEGER PRIMARY KEY AUTOINCREMENT, playlist_id INTEGER,"
                + " audio_id INTEGER, play_order INTEGER)");
        db.execSQL("CREATE VIEW audio AS SELECT *, _id AS audio_id FROM files WHERE media_type=2");
        db.execSQL("CREATE VIEW video AS SELECT * FROM files WHERE media_type=3");
        db.execSQL("CREATE VIEW images AS SELECT * FROM files WHERE media_type=1");
        db.execSQL("CREATE VIEW albums AS SELECT album_id AS _id, album_id, album, album_key, MAX(artist) AS artist,"
                + " CAST(MAX(artist_id) AS INTEGER) AS artist_id, MAX(artist_key) AS artist_key, COUNT(*) AS numsongs,"
                + " COUNT(*) AS numsongs_by_artist, MIN(year) AS minyear, MAX(year) AS maxyear,"
                + " (SELECT _data FROM album_art WHERE album_art.album_id = audio.album_id) AS album_art"
                + " FROM audio GROUP BY album_id");
        db.execSQL("CREATE VIEW artists AS SELECT artist_id AS _id, artist_id, artist, artist_key,"
                + " COUNT(DISTINCT album_id) AS number_of_albums, COUNT(*) AS number_of_tracks FROM audio GROUP BY artist_id");
        db.execSQL("CREATE VIEW genres AS SELECT genre_id AS _id, genre AS name, genre_key FROM audio"
                + " WHERE genre IS NOT NULL AND genre != '' GROUP BY genre_id");
        db.execSQL("CREATE VIEW playlist_audio AS SELECT m._id AS _id, m.audio_id, m.playlist_id, m.play_order"
                + audioColumns + " FROM playlist_members m JOIN files a ON a._id = m.audio_id");
        sync();
        return true;
    }

    // ---- scanning ----

    /** Brings the rows in line with the disk: new or changed files under the folder are (re)read, rows of vanished files go. */
    private synchronized void sync() {
        Map<String, long[]> known = new HashMap<>();
        Map<String, String> mimes = new HashMap<>();
        try (Cursor c = db.rawQuery("SELECT _data, _size, date_modified, mime_type FROM files", null)) {
            while (c.moveToNext()) {
                known.put(c.getString(0), new long[]{c.getLong(1), c.getLong(2)});
                mimes.put(c.getString(0), c.getString(3));
            }
        }
        List<File> found = new ArrayList<>();
        walk(root, found);
        db.beginTransaction();
        try {
            for (File file : found) {
                long[] row = known.remove(file.getAbsolutePath());
                if (row == null || row[0] != file.length() || row[1] != file.lastModified() / 1000) {
                    upsert(scan(file, mimes.get(file.getAbsolutePath())));
                }
            }
            for (String path : known.keySet()) {
                if (!new File(path).exists()) {
                    db.delete("files", "_data=?", new String[]{path});
                }
            }
            db.delete("playlist_members", "audio_id NOT IN (SELECT _id FROM files)", null);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    private static void walk(File dir, List<File> out) {
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        Arrays.sort(children);
        for (File child : children) {
            if (child.isDirectory()) {
                walk(child, out);
            } else if (child.isFile()) {
                out.add(child);
            }
        }
    }

    /** Inserts the row, or updates the scanned columns of the row with the same _data (keeping its _id, bookmark, favourite). */
    private void upsert(ContentValues values) {
        String path = values.getAsString("_data");
        if (db.update("files", values, "_data=?", new String[]{path}) == 0) {
            long id = stableId(path);
            while (DatabaseUtils.longForQuery(db, "SELECT COUNT(*) FROM files WHERE _id=?",
                    new String[]{String.valueOf(id)}) > 0) {
                id = id % Integer.MAX_VALUE + 1;
            }
            values.put("_id", id);
            db.insertOrThrow("files", null, values);
        }
    }

    /**
     * The row MediaStore would hold for this file: names, sizes, dates, folder, type and, for audio
     * and video, the tags. The type comes from the extension, else from the mime type the row had.
     */
    private ContentValues scan(File file, String knownMime) {
        String path = file.getAbsolutePath();
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        String ext = dot > 0 ? name.substring(dot + 1).toLowerCase(Locale.ROOT) : "";
        File parent = file.getParentFile();
        String folderName = parent != null ? parent.getName() : "";
        String parentPath = parent != null ? parent.getAbsolutePath() : "/";
        String mime = MIME.containsKey(ext) ? MIME.get(ext) : knownMime;
        int mediaType = mime == null ? 0 : mime.startsWith("audio/") ? 2 : mime.startsWith("video/") ? 3
                : mime.startsWith("image/") ? 1 : 0;
        for (File dir = parent; mediaType != 0 && dir != null; dir = dir.getParentFile()) {
            if (new File(dir, ".nomedia").exists()) {
                mediaType = 0;
            }
            if (dir.equals(root)) {
                break;
            }
        }
        String relativePath = relativeDir(parentPath);

        ContentValues v = new ContentValues();
        v.put("_data", path);
        v.put("_display_name", name);
        v.put("_size", file.length());
        // date_added is taken from the file's modification time here, while MediaStore sets it to
        // the time the row was added.
        v.put("date_added", file.lastModified() / 1000);
        v.put("date_modified", file.lastModified() / 1000);
        v.put("datetaken", file.lastModified());
        v.put("mime_type", mime);
        v.put("media_type", mediaType);
        v.put("parent", stableId(parentPath));
        v.put("bucket_id", parentPath.toLowerCase(Locale.ROOT).hashCode());
        v.put("bucket_display_name", folderName);
        v.put("relative_path", relativePath);
        v.put("volume_name", MediaStore.VOLUME_EXTERNAL_PRIMARY);
        v.put("is_pending", 0);

        String title = dot > 0 ? name.substring(0, dot) : name;
        String artist = null, album = null, genre = null;
        Integer year = null, width = null, height = null;
        long duration = 0;
        if (mediaType == 2 || mediaType == 3) {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(path);
                duration = parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION), 0);
                title = orElse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE), title);
                artist = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST);
                album = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ALBUM);
                genre = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_GENRE);
                width = parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH), null);
                height = parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT), null);
            } catch (RuntimeException e) {
                Log.d(TAG, "no retriever metadata for " + path);
            } finally {
                try {
                    retriever.release();
                } catch (IOException | RuntimeException ignored) {
                    // nothing to free
                }
            }
            try {
                AudioFile audio = mediaType == 2 ? AudioFileIO.read(file) : AudioFileIO.readAs(file, "m4a");
                if (duration == 0 && audio.getAudioHeader() != null) {
                    duration = Math.round(audio.getAudioHeader().getPreciseTrackLength() * 1000);
                }
                Tag tag = audio.getTag();
                if (tag != null && mediaType == 2) {
                    title = orElse(tag.getFirst(FieldKey.TITLE), title);
                    artist = orElse(tag.getFirst(FieldKey.ARTIST), artist);
                    album = orElse(tag.getFirst(FieldKey.ALBUM), album);
                    genre = orElse(tag.getFirst(FieldKey.GENRE), genre);
                    String date = tag.getFirst(FieldKey.YEAR);
                    year = parseInt(date.length() >= 4 ? date.substring(0, 4) : null, null);
                    saveArt(tag.getFirstArtwork(), stableId("album:" + orElse(album, folderName).toLowerCase(Locale.ROOT)));
                }
            } catch (Exception | LinkageError e) {
                Log.d(TAG, "no tags read from " + path + ": " + e);
            }
            if (mediaType == 3 && duration == 0) {
                long[] header = readMovieHeader(file);
                if (header != null) {
                    duration = header[0];
                    width = width != null || header[1] == 0 ? width : Integer.valueOf((int) header[1]);
                    height = height != null || header[2] == 0 ? height : Integer.valueOf((int) header[2]);
                }
            }
            v.put("duration", duration);
            v.put("artist", orElse(artist, MediaStore.UNKNOWN_STRING));
            v.put("album", orElse(album, folderName));
            v.put("genre", genre);
            v.put("year", year);
            v.put("width", width);
            v.put("height", height);
            v.put("resolution", width != null && height != null ? width + "\u00d7" + height : null);
        }
        // Audio in a Podcasts folder is a podcast; audio in the other special folders is not music.
        String dirs = "/" + relativePath.toLowerCase(Locale.ROOT);
        boolean podcast = dirs.contains("/podcasts/");
        boolean special = podcast || dirs.matches(".*/(ringtones|alarms|notifications|recordings|audiobooks)/.*");
        v.put("is_music", mediaType == 2 && !special ? 1 : 0);
        v.put("is_podcast", mediaType == 2 && podcast ? 1 : 0);
        v.put("title", title);
        return deriveKeys(v);
    }

    /** The _key and _id columns MediaStore derives from title, artist, album and genre. */
    private static ContentValues deriveKeys(ContentValues v) {
        for (String column : new String[]{"title", "artist", "album", "genre"}) {
            String value = v.getAsString(column);
            if (value != null) {
                // The keys are only the lower-cased text in this stub, unlike MediaStore, whose
                // keys come from MediaStore.Audio.keyFor collation keys.
                v.put(column + "_key", value.toLowerCase(Locale.ROOT));
                if (!column.equals("title")) {
                    v.put(column + "_id", stableId(column + ":" + value.toLowerCase(Locale.ROOT)));
                }
            }
        }
        return v;
    }

    /** The directory relative to external storage (or to the folder when outside it), ending in "/". */
    private String relativeDir(String dirPath) {
        for (File base : new File[]{Environment.getExternalStorageDirectory(), root}) {
            String basePath = base.getAbsolutePath();
            if (dirPath.equals(basePath)) {
                return "";
            }
            if (dirPath.startsWith(basePath + "/")) {
                return dirPath.substring(basePath.length() + 1) + "/";
            }
        }
        return new File(dirPath).getName() + "/";
    }

    private void saveArt(Artwork artwork, long albumId) throws IOException {
        if (artwork == null || artwork.getBinaryData() == null || DatabaseUtils.longForQuery(db,
                "SELECT COUNT(*) FROM album_art WHERE album_id=?", new String[]{String.valueOf(albumId)}) > 0) {
            return;
        }
        artDir.mkdirs();
        File out = new File(artDir, albumId + ".img");
        try (OutputStream stream = new FileOutputStream(out)) {
            stream.write(artwork.getBinaryData());
        }
        ContentValues art = new ContentValues();
        art.put("album_id", albumId);
        art.put("_data", out.getAbsolutePath());
        db.insert("album_art", null, art);
    }

    /** A positive int-sized id that stays the same for the same text across runs. */
    private static long stableId(String text) {
        CRC32 crc = new CRC32();
        crc.update(text.getBytes(java.nio.charset.StandardCharsets.UTF_8));
        long id = crc.getValue() & 0x7fffffffL;
        return id == 0 ? 1 : id;
    }

    /**
     * Duration (ms) from the MP4/QuickTime movie header, and the picture size from the header of
     * the track whose handler is 'vide'; null when the file has no readable 'moov' box.
     */
    static long[] readMovieHeader(File file) {
        try {
            java.nio.ByteBuffer b = readMoov(file);
            if (b != null) {
                long[] result = new long[3];
                readBoxes(b, 0, b.capacity(), result);
                return result;
            }
        } catch (IOException | RuntimeException e) {
            Log.d(TAG, "no movie header in " + file + ": " + e);
        }
        return null;
    }

    /** The body of the file's MP4/QuickTime 'moov' box; null when it has none that can be read. */
    public static java.nio.ByteBuffer readMoov(File file) throws IOException {
        try (java.io.RandomAccessFile in = new java.io.RandomAccessFile(file, "r")) {
            long pos = 0;
            while (pos + 8 <= in.length()) {
                in.seek(pos);
                long size = in.readInt() & 0xffffffffL;
                int type = in.readInt();
                int header = 8;
                if (size == 1) {
                    size = in.readLong();
                    header = 16;
                } else if (size == 0) {
                    size = in.length() - pos;
                }
                if (size < header) {
                    return null;
                }
                if (type == 0x6d6f6f76 && size < (64 << 20)) { // moov
                    byte[] moov = new byte[(int) size - header];
                    in.readFully(moov);
                    return java.nio.ByteBuffer.wrap(moov);
                }
                pos += size;
            }
        }
        return null;
    }

    /** Walks the boxes in [from, to): mvhd gives the duration, a video trak's tkhd the size. */
    private static boolean readBoxes(java.nio.ByteBuffer b, int from, int to, long[] result) {
        boolean video = false;
        int[] size = null;
        for (int at = from; at + 8 <= to; ) {
            int length = b.getInt(at);
            int type = b.getInt(at + 4);
            if (length < 8 || at + length > to) {
                break;
            }
            int body = at + 8;
            if (type == 0x6d766864) { // mvhd
                boolean v1 = b.get(body) == 1;
                long scale = (b.getInt(body + (v1 ? 20 : 12)) & 0xffffffffL);
                long units = v1 ? b.getLong(body + 24) : b.getInt(body + 16) & 0xffffffffL;
                result[0] = scale == 0 ? 0 : units * 1000 / scale;
            } else if (type == 0x746b6864) { // tkhd: width and height are the last two 16.16 values
                size = new int[] {b.getInt(at + length - 8) >>> 16, b.getInt(at + length - 4) >>> 16};
            } else if (type == 0x68646c72) { // hdlr
                video |= b.getInt(body + 8) == 0x76696465; // 'vide'
            } else if (type == 0x7472616b || type == 0x6d646961) { // trak, mdia
                video |= readBoxes(b, body, at + length, result);
            }
            at += length;
        }
        if (video && size != null && result[1] == 0) {
            result[1] = size[0];
            result[2] = size[1];
        }
        return video;
    }

    private static String orElse(String value, String fallback) {
        return value == null || value.trim().isEmpty() ? fallback : value.trim();
    }

    private static Integer parseInt(String value, Integer fallback) {
        try {
            return value == null ? fallback : Integer.valueOf(value.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    // ---- ContentProvider ----

    /**
     * The table or view a URI reads, with the row filter its path implies (id, media type, playlist, genre, filter
     * parameter); the filter's values go to args, ahead of the caller's selection arguments.
     */
    private SQLiteQueryBuilder builder(Uri uri, int match, List<String> args) {
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        List<String> where = new ArrayList<>();
        List<String> segments = uri.getPathSegments();
        String filterColumns = "title,artist,album";
        switch (match) {
            case FILES: case FILE_ID: qb.setTables("files"); break;
            case AUDIO: case AUDIO_ID: qb.setTables("audio"); break;
            case VIDEO: case VIDEO_ID: qb.setTables("video"); break;
            case IMAGES: case IMAGE_ID: qb.setTables("images"); break;
            case ALBUMS: case ALBUM_ID: qb.setTables("albums"); filterColumns = "album,artist"; break;
            case ARTISTS: case ARTIST_ID: qb.setTables("artists"); filterColumns = "artist"; break;
            case GENRES: case GENRE_ID: qb.setTables("genres"); filterColumns = "name"; break;
            case GENRE_MEMBERS:
                qb.setTables("audio");
                where.add("genre_id=?");
                args.add(String.valueOf(Long.parseLong(segments.get(3))));
                break;
            case PLAYLISTS: case PLAYLIST_ID: qb.setTables("playlists"); filterColumns = "name"; break;
            case PLAYLIST_MEMBERS: case PLAYLIST_MEMBER_ID:
                qb.setTables("playlist_audio");
                where.add("playlist_id=?");
                args.add(String.valueOf(Long.parseLong(segments.get(3))));
                break;
            default:
                throw new IllegalArgumentException("Unknown media URI " + uri);
        }
        if (match == FILE_ID || match == AUDIO_ID || match == VIDEO_ID || match == IMAGE_ID || match == ALBUM_ID
                || match == ARTIST_ID || match == GENRE_ID || match == PLAYLIST_ID || match == PLAYLIST_MEMBER_ID) {
            where.add("_id=?");
            args.add(String.valueOf(ContentUris.parseId(uri)));
        }
        // Any volume other than external or external_primary matches no rows here (the appended
        // "0" clause is always false), while MediaStore also serves the internal volume.
        if (!MediaStore.VOLUME_EXTERNAL.equals(segments.get(0))
                && !MediaStore.VOLUME_EXTERNAL_PRIMARY.equals(segments.get(0))) {
            where.add("0");
        }
        String filter = uri.getQueryParameter("filter");
        if (filter != null && !filter.trim().isEmpty()) {
            String like = "%" + Uri.decode(filter).trim() + "%";
            StringBuilder any = new StringBuilder("(");
            for (String column : filterColumns.split(",")) {
                any.append(any.length() > 1 ? " OR " : "").append(column).append(" LIKE ?");
                args.add(like);
            }
            where.add(any.append(")").toString());
        }
        if (!where.isEmpty()) {
            qb.appendWhere(String.join(" AND ", where));
        }
        return qb;
    }

    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                                     String sortOrder) {
        int match = MATCHER.match(uri);
        // Every query first rescans the whole folder, so files added, changed or removed on disk
        // show up at once, unlike MediaStore, which only sees such changes after the media scanner
        // has run.
        sync();
        Cursor cursor = select(uri, match, projection, selection, selectionArgs, sortOrder);
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        cursor.getCount(); // fills the window while the rows cannot change
        return cursor;
    }

    @Override
    public synchronized Uri insert(Uri uri, ContentValues values) {
        int match = MATCHER.match(uri);
        ContentValues v = values == null ? new ContentValues() : new ContentValues(values);
        long id;
        if (match == PLAYLISTS) {
            long now = System.currentTimeMillis() / 1000;
            if (!v.containsKey("date_added")) v.put("date_added", now);
            v.put("date_modified", now);
            id = db.insert("playlists", null, v);
        } else if (match == PLAYLIST_MEMBERS) {
            long playlistId = Long.parseLong(uri.getPathSegments().get(3));
            v.put("playlist_id", playlistId);
            if (!v.containsKey("play_order")) {
                v.put("play_order", DatabaseUtils.longForQuery(db, "SELECT IFNULL(MAX(play_order), -1) + 1"
                        + " FROM playlist_members WHERE playlist_id=?", new String[]{String.valueOf(playlistId)}));
            }
            id = db.insert("playlist_members", null, v);
        } else if (match == FILES || match == AUDIO || match == VIDEO || match == IMAGES) {
            File file = fileFor(v, match == AUDIO ? Environment.DIRECTORY_MUSIC : match == VIDEO
                    ? Environment.DIRECTORY_MOVIES : match == IMAGES ? Environment.DIRECTORY_PICTURES : Environment.DIRECTORY_DOWNLOADS);
            try {
                file.getParentFile().mkdirs();
                file.createNewFile();
            } catch (IOException e) {
                Log.w(TAG, "cannot create " + file, e);
                return null;
            }
            ContentValues row = scan(file, v.getAsString("mime_type"));
            if (match != FILES) {
                row.put("media_type", match == AUDIO ? 2 : match == VIDEO ? 3 : 1);
            }
            row.putAll(fileColumns(v));
            upsert(deriveKeys(row));
            id = DatabaseUtils.longForQuery(db, "SELECT _id FROM files WHERE _data=?",
                    new String[]{file.getAbsolutePath()});
        } else {
            throw new UnsupportedOperationException("insert into " + uri);
        }
        if (id < 0) {
            return null;
        }
        getContext().getContentResolver().notifyChange(uri, null);
        return ContentUris.withAppendedId(uri, id);
    }

    /** The values that name columns of the files table, _data left out (a row keeps its file). */
    private static ContentValues fileColumns(ContentValues values) {
        ContentValues v = new ContentValues();
        for (String key : values.keySet()) {
            if (Arrays.asList(FILE_COLUMNS).contains(key) && !key.equals("_data")) {
                v.put(key, values.getAsString(key));
            }
        }
        return v;
    }

    /** The file an insert names: its _data, or RELATIVE_PATH (else defaultDir) + DISPLAY_NAME under external storage. */
    private static File fileFor(ContentValues v, String defaultDir) {
        String data = v.getAsString("_data");
        if (data != null) {
            return new File(data);
        }
        String dir = v.containsKey("relative_path") ? v.getAsString("relative_path") : defaultDir;
        String name = v.containsKey("_display_name") ? v.getAsString("_display_name") : "media_" + System.currentTimeMillis();
        return new File(new File(Environment.getExternalStorageDirectory(), dir), name);
    }

    @Override
    public synchronized int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int match = MATCHER.match(uri);
        if (values == null || values.size() == 0) {
            return 0;
        }
        int count = 0;
        if (match == PLAYLISTS || match == PLAYLIST_ID || match == PLAYLIST_MEMBERS || match == PLAYLIST_MEMBER_ID) {
            String table = match == PLAYLISTS || match == PLAYLIST_ID ? "playlists" : "playlist_members";
            for (long id : ids(uri, match, selection, selectionArgs)) {
                count += db.update(table, values, "_id=?", new String[]{String.valueOf(id)});
            }
        } else {
            sync();
            ContentValues v = deriveKeys(fileColumns(values));
            if (v.size() == 0) {
                return 0;
            }
            for (long id : ids(uri, match, selection, selectionArgs)) {
                count += db.update("files", v, "_id=?", new String[]{String.valueOf(id)});
            }
        }
        if (count > 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return count;
    }

    /** Deletes the rows and, as MediaStore does, the files behind media rows. */
    @Override
    public synchronized int delete(Uri uri, String selection, String[] selectionArgs) {
        int match = MATCHER.match(uri);
        int count = 0;
        if (match == PLAYLISTS || match == PLAYLIST_ID) {
            for (long id : ids(uri, match, selection, selectionArgs)) {
                count += db.delete("playlists", "_id=?", new String[]{String.valueOf(id)});
                db.delete("playlist_members", "playlist_id=?", new String[]{String.valueOf(id)});
            }
        } else if (match == PLAYLIST_MEMBERS || match == PLAYLIST_MEMBER_ID) {
            for (long id : ids(uri, match, selection, selectionArgs)) {
                count += db.delete("playlist_members", "_id=?", new String[]{String.valueOf(id)});
            }
        } else if (match == FILES || match == FILE_ID || match == AUDIO || match == AUDIO_ID || match == VIDEO
                || match == VIDEO_ID || match == IMAGES || match == IMAGE_ID) {
            sync();
            for (long id : ids(uri, match, selection, selectionArgs)) {
                String path = DatabaseUtils.stringForQuery(db, "SELECT _data FROM files WHERE _id=?",
                        new String[]{String.valueOf(id)});
                if (path != null && new File(path).exists() && !new File(path).delete()) {
                    Log.w(TAG, "could not delete " + path);
                }
                count += db.delete("files", "_id=?", new String[]{String.valueOf(id)});
                db.delete("playlist_members", "audio_id=?", new String[]{String.valueOf(id)});
            }
        } else {
            throw new UnsupportedOperationException("delete from " + uri);
        }
        if (count > 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return count;
    }

    private List<Long> ids(Uri uri, int match, String selection, String[] selectionArgs) {
        List<Long> ids = new ArrayList<>();
        try (Cursor c = select(uri, match, new String[]{"_id"}, selection, selectionArgs, null)) {
            while (c.moveToNext()) {
                ids.add(c.getLong(0));
            }
        }
        return ids;
    }

    /** The URI's rows that also match the caller's selection. */
    private Cursor select(Uri uri, int match, String[] projection, String selection, String[] selectionArgs,
                          String sortOrder) {
        List<String> args = new ArrayList<>();
        SQLiteQueryBuilder qb = builder(uri, match, args);
        if (selectionArgs != null) args.addAll(Arrays.asList(selectionArgs));
        return qb.query(db, projection, selection, args.toArray(new String[0]), null, null, sortOrder);
    }

    @Override
    public synchronized String getType(Uri uri) {
        int match = MATCHER.match(uri);
        if (match == AUDIO_ID || match == VIDEO_ID || match == IMAGE_ID || match == FILE_ID) {
            return DatabaseUtils.stringForQuery(db, "SELECT (SELECT mime_type FROM files WHERE _id=?)",
                    new String[]{String.valueOf(ContentUris.parseId(uri))});
        }
        // Collection, album, artist, genre and playlist URIs give null here, unlike MediaStore,
        // which returns their MIME types, such as the directory type of MediaStore.Audio.Media.
        return null;
    }

    /** Opens a media item's own file, or the album art of an album (audio/albumart/#) or a track (audio/media/#/albumart). */
    @Override
    public synchronized ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        int match = MATCHER.match(uri);
        sync();
        String path;
        if (match == ALBUM_ART || match == AUDIO_ART) {
            String albumId = match == ALBUM_ART ? uri.getLastPathSegment() : DatabaseUtils.stringForQuery(db,
                    "SELECT IFNULL((SELECT album_id FROM files WHERE _id=?), 0)", new String[]{uri.getPathSegments().get(3)});
            path = DatabaseUtils.stringForQuery(db, "SELECT IFNULL((SELECT _data FROM album_art WHERE album_id=?), '')",
                    new String[]{albumId});
        } else if (match == FILE_ID || match == AUDIO_ID || match == VIDEO_ID || match == IMAGE_ID) {
            path = DatabaseUtils.stringForQuery(db, "SELECT IFNULL((SELECT _data FROM files WHERE _id=?), '')",
                    new String[]{String.valueOf(ContentUris.parseId(uri))});
        } else {
            throw new FileNotFoundException("No file for " + uri);
        }
        if (path.isEmpty()) {
            throw new FileNotFoundException("No file for " + uri);
        }
        return ParcelFileDescriptor.open(new File(path), ParcelFileDescriptor.parseMode(mode));
    }

    /**
     * MediaStore.createDeleteRequest and createWriteRequest come here. The stand-in user always
     * agrees: a delete request deletes now, a write request needs nothing. The PendingIntent
     * returned is only for the caller's startIntentSenderForResult.
     */
    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        ClipData clip = extras == null ? null : extras.getParcelable(MediaStore.EXTRA_CLIP_DATA, ClipData.class);
        if (clip == null) {
            return super.call(method, arg, extras);
        }
        List<Uri> uris = new ArrayList<>();
        for (int i = 0; i < clip.getItemCount(); i++) {
            uris.add(clip.getItemAt(i).getUri());
        }
        switch (method) {
            case MediaStore.CREATE_DELETE_REQUEST_CALL:
                for (Uri uri : uris) {
                    // The items are deleted as soon as the request is made. In MediaStore, the
                    // returned PendingIntent shows the user a confirmation, and the items are
                    // deleted only if the user accepts.
                    delete(uri, null, null);
                }
                break;
            case MediaStore.CREATE_WRITE_REQUEST_CALL:
                // No write access is granted or changed here, while MediaStore grants write access
                // to the items only after the user agrees.
                break;
            default:
                return super.call(method, arg, extras);
        }
        Intent intent = new Intent("devicestub.media.REQUEST").setPackage(getContext().getPackageName());
        Bundle result = new Bundle();
        result.putParcelable(MediaStore.EXTRA_RESULT, PendingIntent.getActivity(getContext(), method.hashCode(),
                intent, PendingIntent.FLAG_IMMUTABLE));
        return result;
    }
}

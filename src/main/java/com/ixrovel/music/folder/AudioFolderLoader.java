/*
 * Builds a list of FolderItem entries off the main thread, one per folder holding audio files in
 * MediaStore's external files table. From Android 10 (API 29) on, queryFolders fetches every audio
 * row with a positive size and groups the rows in memory by bucket ID, counting them. On older
 * releases the provider groups the rows by parent folder and returns a count for each group. The
 * loader caches the last delivered list in lastResult and reloads when that cache is empty or the
 * content has changed, keeping a ForceLoadContentObserver on the audio collection URI from start
 * until reset or abandon.
 */
package com.ixrovel.music.folder;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.util.Log;
import android.util.SparseArray;

import androidx.loader.content.AsyncTaskLoader;
import androidx.loader.content.Loader;

import java.io.File;
import java.util.ArrayList;

public class AudioFolderLoader extends AsyncTaskLoader<ArrayList<FolderItem>> {

    /**
     * Last list handed out by deliverResult; onStartLoading redelivers it, onReset clears it, and
     * null forces a fresh load.
     */
    public ArrayList lastResult;
    public boolean useBucketGrouping = false;

    /**
     * Used before Android 10 with groupSelection; queryFolders reads _id, _data and the count()
     * column, which is the number of audio rows grouped under one parent.
     */
    public String[] groupProjection = {" Distinct _id, COUNT(_data) AS totalFiles", MediaStore.Files.FileColumns.MEDIA_TYPE, "_id", MediaStore.Files.FileColumns.PARENT, MediaStore.Video.Media.DATA, MediaStore.Video.Media.DISPLAY_NAME,
            "count()"};
    /**
     * Used from Android 10 on; BUCKET_ID keys the in-memory grouping, and each item's _id and
     * _data come from the first row of its bucket in sort order.
     */
    public String[] bucketProjection = {MediaStore.Video.Media.BUCKET_ID, MediaStore.Files.FileColumns.MEDIA_TYPE, "_id", MediaStore.Files.FileColumns.PARENT, MediaStore.Video.Media.DATA};

    // One row per parent folder; the closing parenthesis ends the selection and opens the GROUP BY clause.
    public String groupSelection = MediaStore.Files.FileColumns.MEDIA_TYPE +
            " = " +
            MediaStore.Files.FileColumns.MEDIA_TYPE_AUDIO +
            ") GROUP BY (" + MediaStore.Files.FileColumns.PARENT;

    /**
     * There is no GROUP BY here, so each matching file comes back as its own row and is counted in
     * queryFolders.
     */
    public String bucketSelection =
            MediaStore.Files.FileColumns.MEDIA_TYPE +
            " = " +
            MediaStore.Files.FileColumns.MEDIA_TYPE_AUDIO +
            " AND " + MediaStore.Audio.Media.SIZE + ">0";

    public String sortOrder = MediaStore.MediaColumns.DISPLAY_NAME + " ASC";

    public boolean observerRegistered = false;
    /**
     * When started it forces a reload on changes to the audio collection, otherwise it flags the
     * change for takeContentChanged; observerRegistered keeps it from being registered twice.
     */
    public final Loader.ForceLoadContentObserver contentObserver = new Loader.ForceLoadContentObserver();

    public AudioFolderLoader(Context context) {
        super(context);


        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.Q){
            useBucketGrouping = true;
        }

    }

    private void registerObserver() {
        if (!observerRegistered) {
            getContext().getContentResolver().registerContentObserver(
                    MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, false, contentObserver);
            observerRegistered = true;
        }
    }

    private void unregisterObserver() {
        if (observerRegistered) {
            observerRegistered = false;
            getContext().getContentResolver().unregisterContentObserver(contentObserver);
        }
    }

    @Override
    public void deliverResult(ArrayList data) {
        // Results that finish after a reset are dropped; results that arrive while stopped are
        // neither cached nor delivered.
        if (isReset()) {

            return;
        }

        if (isStarted()) {

            lastResult = data;
            super.deliverResult(data);
        }
    }

    @Override
    public ArrayList loadInBackground() {

        return queryExternalFolders();
    }

    /**
     * A failing query or a null cursor yields an empty list rather than an exception.
     */
    public final ArrayList queryFolders(final Uri externalUri) {
        final ArrayList buckets = new ArrayList<FolderItem>();
        Cursor cursor = null;
        try {
            if (useBucketGrouping) {
                cursor = getContext().getContentResolver().query(externalUri, bucketProjection, bucketSelection, null, sortOrder);
            } else {
                cursor = getContext().getContentResolver().query(externalUri, groupProjection, groupSelection, null, sortOrder);
            }

        } catch (Exception e) {
            return buckets;
        }

        if (cursor == null) {
            return buckets;
        }

        SparseArray<FolderItem> mSparseAudioArray = new SparseArray<FolderItem>();
        try {
            // These lookups sit outside the per-row try, so a missing _id or _data column throws
            // out of queryFolders after the finally block closes the cursor.
            int idIndex = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns._ID);
            int nameIndex = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA);
            if (cursor.moveToFirst()) {
                do {
                    // A row that fails, such as a path with no parent directory, is logged and
                    // skipped. For /storage/emulated/0/Music/a.mp3 the item gets fileName Music
                    // and directoryPath /storage/emulated/0/Music.
                    try {
                        FolderItem info;
                        if (useBucketGrouping) {

                            int bucketId = cursor.getInt(cursor.getColumnIndex(MediaStore.Video.Media.BUCKET_ID));
                            // The first row of a bucket creates its item with count 1 and later
                            // rows only increment it, so three files in one folder give totalCount
                            // 3 and keep the first file's id and path.
                            if (mSparseAudioArray.get(bucketId) == null) {
                                info = new FolderItem();
                                info.mediaId = cursor.getString(idIndex);
                                info.dataPath = cursor.getString(nameIndex);
                                File f = new File(cursor.getString(nameIndex));
                                info.fileName = f.getParentFile().getName();
                                info.directoryPath = f.getParentFile().getPath();

                                info.totalCount = 1;

                                mSparseAudioArray.append(bucketId, info);
                            } else {
                                info = mSparseAudioArray.get(bucketId);
                                info.totalCount = info.totalCount + 1;
                            }

                        } else {
                            info = new FolderItem();
                            info.mediaId = cursor.getString(idIndex);
                            info.dataPath = cursor.getString(nameIndex);
                            File f = new File(cursor.getString(nameIndex));
                            info.fileName = f.getParentFile().getName();
                            info.directoryPath = f.getParentFile().getPath();
                            // The provider has already grouped rows by parent here, so each row is
                            // one folder.
                            info.totalCount = cursor.getInt(cursor.getColumnIndexOrThrow("count()"));

                            buckets.add(info);
                        }
                    } catch (Exception q) {
                        Log.d("Error in Audio folder", q.toString());
                    }
                }
                while (cursor.moveToNext());
            }
        } finally {
            cursor.close();
        }
        // SparseArray iterates in ascending key order, so in this mode the list is ordered by
        // bucket ID, not by the display-name sort of the query.
        if (useBucketGrouping && mSparseAudioArray.size() > 0) {
            for (int index = 0; index < mSparseAudioArray.size(); index++) {
                buckets.add((FolderItem) mSparseAudioArray.valueAt(index));
            }
        }

        return buckets;
    }

    public final ArrayList queryExternalFolders() {
        return queryFolders(MediaStore.Files.getContentUri("external"));
    }

    @Override
    public void onAbandon() {
        super.onAbandon();
        unregisterObserver();
    }

    @Override
    public void onReset() {
        super.onReset();
        onStopLoading();

        lastResult = null;
        unregisterObserver();
    }

    @Override
    public void onStartLoading() {

        // On a later start with a cached list and no content change, the cache is delivered and no
        // query runs; if a change was flagged, the cache is delivered and a reload is forced as
        // well.
        if (lastResult != null) {
            deliverResult(lastResult);
        }

        if (takeContentChanged() || lastResult == null) {
            forceLoad();
        }

        registerObserver();
    }

    @Override
    public void onStopLoading() {
        cancelLoad();
    }
}

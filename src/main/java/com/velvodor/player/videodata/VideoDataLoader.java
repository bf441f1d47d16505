/*
 * Loads a list of VideoFileInfo for the device's videos on a background thread, either from
 * MediaStore or by walking folders with RootHelper, and caches the last list delivered.
 * loadInBackground reads the "LASTOPENTIME" preference into lastOpenTime. queryVideos then picks a
 * source from selectionArgs, a remote-config flag and folderPath, and tags files created after
 * that time as "New". onStartLoading replays the cache, reloads when needed and registers a
 * content observer that forces reloads when MediaStore changes; onReset and onAbandon unregister
 * it.
 */
package com.velvodor.player.videodata;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import androidx.loader.content.AsyncTaskLoader;

import com.velvodor.player.model.FileSpecUtils;
import com.velvodor.player.model.RootHelper;
import com.ixrovel.themelib.AppThemePrefrences;
import com.ixrovel.themelib.ExternalStorage;
import com.ixrovel.themelib.RemotConfigUtils;
import com.ixrovel.themelib.ui.Crashlytics;
import com.ixrovel.themelib.video.VideoFileInfo;

import java.io.File;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

public class VideoDataLoader extends AsyncTaskLoader<List<VideoFileInfo>> {

    /**
     * queryVideos looks up every column it reads with getColumnIndexOrThrow, so each of those
     * names must appear here or the lookup throws.
     */
    public static final String[] PROJECTION = new String[]{
            MediaStore.Video.Media._ID,
            MediaStore.Video.Media.DISPLAY_NAME,
            MediaStore.Video.Media.DATA,
            MediaStore.Video.Media.DATE_TAKEN,
            MediaStore.Video.Media.DURATION,
            MediaStore.Video.Media.BOOKMARK,
            MediaStore.Video.Media.SIZE,
            MediaStore.Video.Media.RESOLUTION
    };

    /** The selection args for the where clause */
    public String[] selectionArgs;

    /**
     * When false, registerObserver and unregisterObserver do nothing, so media changes never
     * trigger a reload. The folder-path constructor leaves it true.
     */
    public boolean observeContent = true;

    /**
     * Keeps the observer from being registered twice across repeated starts.
     */
    public boolean observerRegistered = false;

    /**
     * Calls onContentChanged, which forces a load while the loader is started and otherwise
     * records the change for takeContentChanged.
     */
    public final ForceLoadContentObserver contentObserver = new ForceLoadContentObserver();
    /**
     * Last list accepted by deliverResult. onStartLoading replays it and onReset clears it.
     */
    public List cachedVideos;

    /**
     * Matches one bucket id, given as the single element of selectionArgs.
     */
    public final String bucketIdSelection = MediaStore.Video.Media.BUCKET_ID + "=?";
    public final String bucketNameSelection = MediaStore.Video.Media.BUCKET_DISPLAY_NAME + "=?";
    /**
     * Reference time in milliseconds. Rows created after it get the "New" tag.
     */
    public Long lastOpenTime;

    /** The folder path whose videos are listed directly from the file system */
    public String folderPath = "";



    public VideoDataLoader(Context context,String[] selectionArgs, boolean observeContent) {
        super(context);
        this.selectionArgs = selectionArgs;
        this.observeContent = observeContent;
    }

    public VideoDataLoader(Context context,String[] selectionArgs, String folderPath) {
        super(context);
        this.selectionArgs = selectionArgs;
        this.folderPath = folderPath;
    }

    /**
     * A result that arrives after reset or while stopped is dropped, neither cached nor delivered.
     * Otherwise it is cached so a later start can replay it.
     */
    @Override
    public void deliverResult(List<VideoFileInfo> data) {
        if (!isReset()) {
            if (isStarted()) {
                cachedVideos = data;
                super.deliverResult(data);
            }
        }
    }

    @Override
    public List<VideoFileInfo> loadInBackground()
    {
        lastOpenTime = AppThemePrefrences.GetLongSharedPreference(getContext().getApplicationContext(),"LASTOPENTIME");
        Log.d("DATE","DATE B4 -  "+lastOpenTime);
        return queryAllVideos();
    }

    /**
     * With selectionArgs, it queries MediaStore for one bucket. The exception is when the remote
     * flag enables folder fetch and folderPath is set: then a non-empty RootHelper listing of that
     * folder is returned instead. Without selectionArgs and with the flag off, it queries all
     * videos and falls back to walking primary storage if the cursor is null or empty. With the
     * flag on, it walks primary storage plus the volume from ExternalStorage. Any path that
     * reaches the cursor is converted row by row.
     */
    public List queryVideos(Uri contentUri, String[] projection, String timeAddedColumnName, String orderId, String orderName, String orderDate, String orderMime)
    {
        final List<VideoFileInfo> result = new LinkedList<>();
        Cursor videosCursor = null;
        if(selectionArgs!=null) {

            if(!RemotConfigUtils.getEnableFetchVideoViaFolder(getContext()))
            {
                videosCursor = getContext().getContentResolver().query(
                        contentUri, projection, bucketIdSelection, selectionArgs, orderId + " DESC");
            }
            else
            {
                if(!TextUtils.isEmpty(folderPath))
                {
                    List videos = RootHelper.getVideoFiles(getContext(),folderPath);
                    // An empty listing is treated like null, so an empty folder still falls back
                    // to MediaStore.
                    if(videos!=null && !(videos.size()==0))
                    {
                        return videos;
                    }
                    else
                    {
                        videosCursor = getContext().getContentResolver().query(
                                contentUri, projection, bucketIdSelection, selectionArgs, orderId + " DESC");
                    }


                } else {
                    videosCursor = getContext().getContentResolver().query(
                            contentUri, projection, bucketIdSelection, selectionArgs, orderId + " DESC");
                }
            }

        }
        else
        {
            // fetching all videos
            if(!RemotConfigUtils.getEnableFetchVideoViaFolder(getContext()))
            {
                videosCursor = getContext().getContentResolver().query(
                        contentUri, projection,null, null,orderId+ " DESC");
                if (videosCursor == null || videosCursor.getCount() == 0) {

                    File file = Environment.getExternalStorageDirectory();
                    List videos = RootHelper.getVideoFilesRecursiveSimple(getContext(),file.getPath(),1,true,true,false);
                    // If the walk returns null, execution continues with the null or empty cursor,
                    // and the method returns an empty list.
                    if (videos != null) {
                        Crashlytics.logException(new Throwable("Trying with file traverse " + videos.size()));
                        // This return skips the finally block below, so the cursor is closed here
                        // instead.
                        if (videosCursor != null) {
                            videosCursor.close();
                        }
                        return videos;
                    }
                }
            }
            else
            {
                File file = Environment.getExternalStorageDirectory();
                List videos = RootHelper.getVideoFilesRecursiveSimple(getContext(),file.getPath(),1,true,true,false);
                String extrnalData = ExternalStorage.getExtrnalData(getContext());

                List videosExtra = new LinkedList();
                if(!TextUtils.isEmpty(extrnalData))
                {

                    List secondVolumeVideos = RootHelper.getVideoFilesRecursiveSimple(getContext(),extrnalData,1,true,true,false);
                    if(secondVolumeVideos !=null)
                    {

                        videosExtra.addAll(secondVolumeVideos);
                    }

                }

                // Primary-storage files come first and second-volume files are appended; for
                // example, 3 primary and 2 secondary files give a list of 5. If both are empty,
                // videosCursor is still null and an empty list is returned.
                if (videos !=null && videos.size()>0)
                {
                    if(videosExtra.size()>0) {
                        videos.addAll(videosExtra);
                    }

                    return videos;

                } else if(videosExtra.size()>0)
                {
                    return videosExtra;
                }

            }

        }

        if (videosCursor == null) {
            return result;
        }
        try {
            // Indexes are resolved once before the loop. A missing column throws out of the
            // method, and the finally block still closes the cursor.
            int idColumnIndex = videosCursor.getColumnIndexOrThrow(orderId);
            int nameColumnIndex = videosCursor.getColumnIndexOrThrow(orderName);
            int dataColumnIndex = videosCursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA);
            int dateColumnIndex = videosCursor.getColumnIndexOrThrow(orderDate);
            int durationColumnIndex = videosCursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION);
            int bookmarkColumnIndex = videosCursor.getColumnIndexOrThrow(MediaStore.Video.Media.BOOKMARK);
            int sizeColumnIndex = videosCursor.getColumnIndexOrThrow(MediaStore.Video.Media.SIZE);

            while (videosCursor.moveToNext()) {

                // A failure on one row is logged and that row skipped, so the remaining rows still
                // load.
                try {


                long eDate = videosCursor.getLong(dateColumnIndex);
                long eLength = videosCursor.getLong(sizeColumnIndex);

                // Rows that report a size of 0 or less are skipped before any object is built.
                if (eLength > 0)
                {
                    long newtime = videosCursor.getLong(durationColumnIndex);

                    VideoFileInfo video = new VideoFileInfo();
                    video.row_ID = videosCursor.getLong(idColumnIndex);
                    video.file_name = videosCursor.getString(nameColumnIndex);
                    video.file_path = videosCursor.getString(dataColumnIndex);

                    Date mDate = new Date(eDate);

                    video.createdTime = mDate.getTime();

                    Log.d("DATE","DATE  -  "+mDate.getTime());
                    // Both values are in milliseconds; for example, a video taken at 2000 with
                    // lastOpenTime 1500 is tagged "New", while one taken at 1500 is not.
                    if (video.createdTime > lastOpenTime)
                        video.newTag = "New";
                    video.lastPlayedDuration = videosCursor.getLong(bookmarkColumnIndex);
                    video.isDirectory = false;
                    video.setFindDuplicate(false);

                    if (!(video.file_path == null || video.file_path.equals("")))
                    {
                        video.setFileInfo(FileSpecUtils.getFileInfo(eLength, newtime, 1));
                    }

                    // Checks the real file as well: a missing or empty file has length 0 and is
                    // dropped even when MediaStore reports a size. A null path throws here, and
                    // the catch below skips that row.
                    File file = new File(video.file_path);
                    if (file.length()>0) {
                        video.increment();
                        result.add(video);
                    }
                }
                } catch (Exception e) {
                    Crashlytics.logException(new Throwable("Filed in file info",e));
                }
                }

        } finally {
            // Closes the cursor on every path that reads it, including when a column lookup
            // throws.
            videosCursor.close();
        }

        return result;
    }


    /**
     * Queries all videos on external storage.
     */
    public List queryAllVideos()
    {

        // The results come back in descending _ID order, with DATE_TAKEN as the date column and
        // DISPLAY_NAME as the name.
        return queryVideos(
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI, PROJECTION, MediaStore.Video.Media.DATE_TAKEN, MediaStore.Video.Media._ID, MediaStore.Video.Media.DISPLAY_NAME, MediaStore.Video.Media.DATE_TAKEN,MediaStore.Video.Media.MIME_TYPE);
    }


    /**
     * Watches both the image and video external URIs, without descendants, so a change to either
     * one forces a reload.
     */
    public final void registerObserver() {
        if (!observerRegistered && observeContent) {
            ContentResolver resolver = getContext().getContentResolver();
            resolver.registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    false, contentObserver);
            resolver.registerContentObserver(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                    false, contentObserver);
            observerRegistered = true;
        }
    }

    public final void unregisterObserver() {
        if (observerRegistered && observeContent) {
            // The flag is cleared first so that a later start registers the observer again.
            observerRegistered = false;
            getContext().getContentResolver().unregisterContentObserver(contentObserver);
        }
    }

    @Override
    public void onAbandon() {
        super.onAbandon();
        unregisterObserver();
    }

    @Override
    public void onReset() {
        super.onReset();

        // Cancels any load in flight before the cache is dropped.
        onStopLoading();

        cachedVideos = null;
        unregisterObserver();
    }

    @Override
    public void onStartLoading() {

        // The cached list is delivered at once, so the caller has data while any reload runs.
        if (cachedVideos != null) {
            deliverResult(cachedVideos);
        }

        // takeContentChanged also clears the pending flag, so a change seen while stopped causes
        // one reload on the next start.
        if (takeContentChanged() || cachedVideos == null) {
            forceLoad();
        }

        // Called on every start; observerRegistered keeps it to one registration.
        registerObserver();
    }

    @Override
    public void onStopLoading() {
        cancelLoad();
    }
}

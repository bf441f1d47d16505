/*
 * Loads the video list for one folder or for the whole device on a background thread, sorts it by
 * the user's saved order and passes it to a VideoListRepoCallBack on the main thread. A remote
 * config flag picks between MediaStore cursor queries and RootHelper file scans. When fetching
 * everything, the result also takes in a statuses folder, SD card videos and, if hidden files are
 * shown, no-media videos. The constructor turns a non-empty folder filter into selectionArgs,
 * which queryVideosFromMediaStore uses as a bucket id. Only in fetch-all mode does lastOpenTime
 * get set, and it decides which cursor entries are tagged "New".
 */
package com.ixrovel.music.asynctask;

import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Environment;
import android.provider.BaseColumns;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import com.velvodor.player.helper.ExoPlayerBookmarkDataHolder;
import com.velvodor.player.model.FileSpecUtils;
import com.velvodor.player.model.RootHelper;
import com.ixrovel.music.R;
import com.ixrovel.utils.CustomComparator;
import com.ixrovel.utils.FileNameComparator;
import com.ixrovel.music.utils.FirebaseAnalyticsUtils;
import com.ixrovel.themelib.AppThemePrefrences;
import com.ixrovel.themelib.ExternalStorage;
import com.ixrovel.themelib.RemotConfigUtils;
import com.ixrovel.themelib.ui.Crashlytics;
import com.ixrovel.themelib.video.VideoFileInfo;
import com.ixrovel.utils.FileDurationComparator;
import com.ixrovel.utils.FileSizeComparator;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class FetchVideoFileAsyncTask extends AsyncTask<Void, Void, List<VideoFileInfo>> {
    public String folderPath, folderFilter;
    /**
     * Returned when doInBackground throws, so the callback gets an empty list rather than null.
     */
    public List fallbackList = new LinkedList();
    public Context context;
    public boolean fetchAll;

    public boolean recursive;
    public VideoListRepoCallBack callback;
    /**
     * Stays 0 unless fetchAll is set. With 0, queryVideosFromMediaStore tags nothing as new.
     */
    public long lastOpenTime = 0;

    public FetchVideoFileAsyncTask(Context context, String folderFil, String folderPath, boolean fetchAll, boolean recursive, VideoListRepoCallBack callback) {
        this.folderPath = folderPath;
        this.fetchAll = fetchAll;
        this.recursive = recursive;
        this.context = context;
        this.folderFilter = folderFil;
        this.callback = callback;
        // A non-empty filter becomes the single bucket-id argument of the MediaStore selection.
        // With an empty or null filter, selectionArgs stays null and folder mode uses the file
        // scan.
        if (!TextUtils.isEmpty(folderFilter)) {
            selectionArgs = new String[]{
                    folderFilter
            };
        }
    }

    @Override
    public List doInBackground(Void... voids) {
        try {
            List filesInFolderList = new LinkedList();
            // A remote config flag chooses MediaStore queries over walking the file system.
            boolean isCursorMode = RemotConfigUtils.getCusrsorModeEnableValue(context.getApplicationContext());
            // Defaults to false, which means hidden files are not shown.
            boolean hiddenFileEnable = AppThemePrefrences.GetBooleanSharedPreference(context, "show_hiddenfiles", false);

            if (fetchAll) {
                // A stored time after which files count as new. It is read here so both cursor and
                // scan paths can tag recent files.
                lastOpenTime = AppThemePrefrences.GetLongSharedPreference(context, "LASTOPENTIME");
                if(isCursorMode) {
                    //GetMore Items From Cursor
                    List videoList = queryVideosFromMediaStore();
                    // The statuses folder is scanned directly only when hidden files are off. When
                    // they are on, the no-media scan below may cover hidden folders.
                    if (!hiddenFileEnable) {
                        String tempStatusPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/WhatsApp/Media/.Statuses";
                        List statusVideos = RootHelper.getVideoFilesWithMetadata(context, tempStatusPath, R.array.video, true, false, recursive);
                        if (null != statusVideos && statusVideos.size() > 0) {
                            filesInFolderList.addAll(statusVideos);
                        }
                    }
                    // Cursor results are added after any status videos. Their order does not
                    // matter, because sortVideos reorders the whole list.
                    filesInFolderList.addAll(videoList);
                } else {
                    // Scan mode walks folderPath and passes lastOpenTime so the helper can mark
                    // new files.
                    filesInFolderList.addAll(RootHelper.getVideoFilesRecursive(context, folderPath, R.array.video, true, false, recursive, lastOpenTime));
                    if (!hiddenFileEnable) {
                        String tempStatusPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/WhatsApp/Media/.Statuses";
                        List statusVideos = RootHelper.getVideoFilesWithMetadata(context, tempStatusPath, R.array.video, true, false, recursive);
                        if (null != statusVideos && statusVideos.size() > 0) {
                            filesInFolderList.addAll(statusVideos);
                        }
                    }
                    // Get SD Card Data
                    String sdPath = ExternalStorage.getExtrnalData(context);
                    // An empty SD card path means no removable storage was found. An analytics
                    // event is logged only when that card holds at least one video.
                    if(!TextUtils.isEmpty(sdPath)) {
                        final List sdFiles = RootHelper.getVideoFilesRecursive(context, sdPath, R.array.video, true, false, recursive, lastOpenTime);
                        if (sdFiles != null && sdFiles.size() > 0) {
                            filesInFolderList.addAll(sdFiles);
                            FirebaseAnalyticsUtils.logClickEvent(context, "SD_CARD_DATA", "SD_CARD_DATA_TRUE");
                        }
                    }
                }

                // Runs after either fetch-all path. A failure here is logged and the videos
                // already collected are kept.
                if (hiddenFileEnable) {
                    try {
                        ArrayList list = RootHelper.getNoMediaVideoFiles(context);
                        if (null != list) {
                            filesInFolderList.addAll(list);
                        }
                    } catch (Exception e) {
                        Crashlytics.logException(new Throwable("Issue in fetching hidden file", e));
                    }
                }
            } else {
                // The bucket query is used only when a folder filter was given and cursor mode is
                // on.
                if (selectionArgs != null && selectionArgs.length >0 && isCursorMode) {
                    List vidoeFilesFromMediaStore = queryVideosFromMediaStore();
                    // An empty or null cursor result falls back to scanning folderPath, so a
                    // folder that MediaStore has not indexed still lists its files.
                    if(vidoeFilesFromMediaStore == null || vidoeFilesFromMediaStore.size() == 0) {
                        vidoeFilesFromMediaStore = RootHelper.getVideoFilesWithMetadata(context, folderPath, R.array.video, true, false, recursive);
                    }
                    filesInFolderList.addAll(vidoeFilesFromMediaStore);
                } else {
                    filesInFolderList.addAll(RootHelper.getVideoFilesWithMetadata(context, folderPath, R.array.video, true, false, recursive));
                }
            }

            // Sorting happens here on the background thread, so the callback receives a list that
            // is already ordered.
            sortVideos(filesInFolderList);
            return filesInFolderList;
        } catch (Exception e) {
            e.printStackTrace();
            return fallbackList;
        }
    }

    @Override
    public void onPostExecute(List videoFiles) {
        super.onPostExecute(videoFiles);
        if(callback != null) {
            callback.onVideoListDataFetched(videoFiles);
        }
    }

    /**
     * Reads MediaStore video rows into VideoFileInfo objects. The whole table is read in fetch-all
     * mode, and one bucket is read when selectionArgs is set.
     */
    public List queryVideosFromMediaStore() {
            List arrayList = new LinkedList();
            Cursor videoCursor;
            final String _ID = BaseColumns._ID;
            final String TITLE = MediaStore.Video.Media.DISPLAY_NAME;
            final String SIZE = MediaStore.Video.Media.SIZE;
            final String DATA = MediaStore.Video.Media.DATA;
            final String DATE_MODIFIED = MediaStore.Video.Media.DATE_MODIFIED;
            final String DURATION = MediaStore.Video.Media.DURATION;
            final String BOOKMARK = MediaStore.Video.Media.BOOKMARK;
            final String RESOLUTION = MediaStore.Video.Media.RESOLUTION;
            final String BUCKET_ID = MediaStore.Video.Media.BUCKET_ID;
            String[] projection = new String[]{_ID, TITLE, DATA, DATE_MODIFIED, DURATION,BOOKMARK,SIZE,RESOLUTION};
            // _ID descending means the most recently inserted rows come first, before sortVideos
            // reorders them.
            String sortVideo = BaseColumns._ID + " DESC";

            // All videos, or only those of the selected folder
            if (fetchAll) {
                videoCursor = context.getApplicationContext().getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, null, null, sortVideo);
            } else {
                // Folder mode without selectionArgs runs the same unfiltered query as fetch-all.
                final String selection = BUCKET_ID + "=?";
                if (selectionArgs != null) {
                    videoCursor = context.getApplicationContext().getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, selection, selectionArgs, sortVideo);
                } else {
                    videoCursor = context.getApplicationContext().getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, null, null, sortVideo);
                }
            }

            try {
                // Getting the column data
                int idColumn = videoCursor.getColumnIndexOrThrow(_ID);
                int titleColumn = videoCursor.getColumnIndexOrThrow(TITLE);
                int pathColumn = videoCursor.getColumnIndexOrThrow(DATA);
                int modifiedColumn = videoCursor.getColumnIndexOrThrow(DATE_MODIFIED);
                int durationColumn = videoCursor.getColumnIndexOrThrow(DURATION);
                // The index is not kept, but getColumnIndexOrThrow still throws if the column is
                // missing.
                videoCursor.getColumnIndexOrThrow(BOOKMARK);
                int sizeClm = videoCursor.getColumnIndexOrThrow(SIZE);
                while (videoCursor.moveToNext()) {
                    // Each row has its own try, so one bad row is logged and skipped while the
                    // rest are still read.
                    try {
                        // DATE_MODIFIED is in seconds and Date needs milliseconds; for example,
                        // 1500 becomes 1,500,000.
                        long date = videoCursor.getLong(modifiedColumn) * 1000L;
                        long size = videoCursor.getLong(sizeClm);
                        // Rows reporting zero or negative size are dropped before any object is
                        // built.
                        if (size > 0) {
                            VideoFileInfo videoFile = new VideoFileInfo();
                            videoFile.row_ID = videoCursor.getLong(idColumn);
                            videoFile.file_name = videoCursor.getString(titleColumn);
                            videoFile.file_path = videoCursor.getString(pathColumn);
                            Date  dateCreated = new Date(date);
                            videoFile.createdTime = dateCreated.getTime();
                            Log.d("DATE","DATE  -  "+dateCreated.getTime());
                            // A file is tagged "New" only when a last-open time exists and the
                            // file's modified time is later than it.
                            if (lastOpenTime > 0) {
                                if (videoFile.createdTime > lastOpenTime) {
                                    videoFile.newTag = "New";
                                }
                            }
                            // Bookmarks are keyed by display name, so the last played position is
                            // looked up by file name.
                            HashMap<String, Long> bookmarks = ExoPlayerBookmarkDataHolder.getBookmarks();
                            if (null != bookmarks) {
                                videoFile.lastPlayedDuration = bookmarks.get(videoFile.file_name);
                            }
                            videoFile.isDirectory = false;
                            videoFile.setFindDuplicate(false);
                            videoFile.recentTag = RootHelper.getRelativeDateLabel(videoFile.getCreatedTime(),context);
                            // Size and duration are formatted only for rows with a path.
                            if(videoFile.file_path != null && !videoFile.file_path.equals("")) {
                                com.velvodor.player.model.BaseFile.FileInfo sizeFinal = FileSpecUtils.formatFileInfo(size, videoCursor.getLong(durationColumn), 1);
                                videoFile.setFileInfo(sizeFinal);
                            }
                            // Rows are kept only if the file still has a non-zero length on disk.
                            // A null path throws in the File constructor, and the row's catch then
                            // skips it.
                            if (new File(videoFile.file_path).length() > 0) {
                                videoFile.increment();
                                arrayList.add(videoFile);
                            }
                        }
                    } catch (Exception ex) {
                        Crashlytics.logException(new Throwable("Filed in file info", ex));
                    }
                }
            } finally {
                // The cursor is closed in finally, so it is released even when a column lookup
                // throws.
                videoCursor.close();
            }
            return arrayList;
    }

    /**
     * Field initializers run before the constructor body, so this null does not overwrite the
     * value the constructor assigns.
     */
    public String[] selectionArgs = null;

    /**
     * Sorts in place using the VIDEO_SORT_BY preference. Each comparator pair gives one ascending
     * and one reversed order, by the default comparator, name, size or duration.
     */
    public final void sortVideos(List filesInFolderList) {
        try {
            int sortValue = AppThemePrefrences.GetIntSharedPreference(context.getApplicationContext(), "VIDEO_SORT_BY");

            // Stored values above 7 fall back to 0; negative values reach the default case, which
            // uses the same comparator.
            if (sortValue > 7) {
                sortValue = 0;
            }

            switch (sortValue) {
                case 0:
                    Collections.sort(filesInFolderList, new CustomComparator());
                    break;

                case 1:
                    Collections.sort(filesInFolderList, new CustomComparator());
                    Collections.reverse(filesInFolderList);
                    break;

                case 2:
                    // The name sort has its own catch, so a comparator failure here is logged to
                    // Crashlytics. Exceptions from the other cases are swallowed silently by the
                    // outer catch.
                    try{
                        Collections.sort(filesInFolderList, new FileNameComparator());
                    } catch (Exception ex) {
                        Crashlytics.logException(new Throwable("Illegal in file name sort filter", ex));
                    }
                    break;

                case 3:
                    Collections.sort(filesInFolderList, new FileNameComparator());
                    Collections.reverse(filesInFolderList);
                    break;

                case 4:
                    Collections.sort(filesInFolderList, new FileSizeComparator());
                    break;
                case 5:
                    Collections.sort(filesInFolderList, new FileSizeComparator());
                    Collections.reverse(filesInFolderList);
                    break;
                case 6:
                    Collections.sort(filesInFolderList, new FileDurationComparator());
                    break;
                case 7:
                    // Here the reversed order comes from the comparator's constructor flag instead
                    // of Collections.reverse.
                    Collections.sort(filesInFolderList, new FileDurationComparator(true));
                    break;
                default:
                    Collections.sort(filesInFolderList, new CustomComparator());
                    break;
            }
        } catch (Exception ex) {
        }
    }
}

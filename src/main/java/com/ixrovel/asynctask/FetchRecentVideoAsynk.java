/*
 * Builds one list of video entries in the background from two sources: a MediaStore query over
 * external videos, newest row ID first, and a scan of a fixed statuses folder under external
 * storage. doInBackground first loads the LASTOPENTIME preference into lastOpenTime, which both
 * gathering methods read to tag entries as new. Calling either method before that step leaves
 * every newTag unset. Folder entries are added before MediaStore entries, and the combined list is
 * then sorted with CustomComparator. The result is never null: a source that fails or is empty
 * just adds nothing.
 */
package com.ixrovel.asynctask;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import com.velvodor.player.model.FileSpecUtils;
import com.velvodor.player.model.RootHelper;
import com.velvodor.player.videodata.VideoFileFilter;
import com.ixrovel.themelib.AppThemePrefrences;
import com.ixrovel.themelib.R;
import com.ixrovel.themelib.ui.Crashlytics;
import com.ixrovel.themelib.video.VideoFileInfo;
import com.ixrovel.utils.CustomComparator;
import com.ixrovel.utils.DialogUtills;

import java.io.File;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

public class FetchRecentVideoAsynk extends AsyncTask<Void, Void, List<VideoFileInfo>> {

    public Context context;
    /**
     * Compared with each entry's createdTime. While it is 0 or negative, no entry gets the New
     * tag.
     */
    public long lastOpenTime = 0;
    public FetchRecentVideoAsynk(Context context)
    {
        this.context=context;
    }
    @Override
    public List<VideoFileInfo> doInBackground(Void... voids) {
        lastOpenTime = AppThemePrefrences.GetLongSharedPreference(context, "LASTOPENTIME");
        List<VideoFileInfo> allVideos=new LinkedList<>();
        List<VideoFileInfo> recentList = getRecentVideos();
        String path =Environment.getExternalStorageDirectory().getAbsolutePath()+ "/WhatsApp/Media/.Statuses";
        List<VideoFileInfo> statusList= getFilesFromDirectory(context,path, R.array.video);

        if(statusList!=null&&statusList.size()>0)
        {
            allVideos.addAll(statusList);
        }
        // getRecentVideos returns null when the resolver gives no cursor, so its list is checked
        // before merging.
        if(recentList!=null&&recentList.size()>0)
        {
            allVideos.addAll(recentList);
        }
        if(allVideos.size()>0)
        {
            Collections.sort(allVideos, new CustomComparator());
        }

        return allVideos;
    }
    /**
     * Lists rootPath through VideoFileFilter and turns each accepted file into a VideoFileInfo,
     * skipping null entries, dot-named files and hidden files. kind is passed unchanged to
     * FileSpecUtils.getFileInfo along with the file length and a zero duration. A missing folder
     * gives an empty list, and any exception returns the entries gathered so far, so the result is
     * never null.
     */
    public final List<VideoFileInfo> getFilesFromDirectory(Context context,String rootPath,int kind)
    {


        File currentFolder = new File(rootPath);

        List<VideoFileInfo> commonFIleList= new LinkedList<>();
        try {

        if (currentFolder.exists()) {
            File[] currentFiles = currentFolder.listFiles(new VideoFileFilter());

            // listFiles returns null when the path is not a readable directory.
            if (currentFiles == null) {
                return commonFIleList;
            }

            for (File commonFile:currentFiles)
            {

                if(commonFile==null)
                    continue;

                if(commonFile.getName().startsWith("."))
                        continue;

                VideoFileInfo videoFileInfo=new VideoFileInfo();

                videoFileInfo.file_name=commonFile.getName();
                videoFileInfo.file_path=commonFile.getPath();
                // lastModified is milliseconds since the epoch, or 0 when it cannot be read, and
                // it serves as the creation time here.
                videoFileInfo.createdTime = commonFile.lastModified();
                videoFileInfo.isDirectory=commonFile.isDirectory();
                videoFileInfo.recentTag = RootHelper.getRelativeDateLabel(videoFileInfo.getCreatedTime(), context);

                // Only strictly later times count. With lastOpenTime 1000, a file stamped 1500 is
                // tagged New, and one stamped 1000 is not.
                if(lastOpenTime > 0 && videoFileInfo.createdTime > lastOpenTime){
                    videoFileInfo.newTag = "New";
                }

                Log.d("file_TimeSta","commonFile.createdTime-"+videoFileInfo.createdTime);
                videoFileInfo.setFileInfo(FileSpecUtils.getFileInfo(commonFile.length(), 0L, kind));
                videoFileInfo.increment();

                if(!commonFile.isHidden())
                {
                    commonFIleList.add(videoFileInfo);
                }

            }

        }

        }  catch (Exception e) {
            // Any failure ends the scan, but the entries already added are still returned.
            e.printStackTrace();
            Log.d("Exception",e.toString());

            Crashlytics.logException(e);

        }


        return commonFIleList;
    }

    /**
     * Each column is later found by name with getColumnIndexOrThrow, so the order here doesn't
     * matter. A column the provider lacks throws into the outer catch of getRecentVideos, which
     * then returns an empty list.
     */
    public final String[] projection = new String[] {
            MediaStore.Video.VideoColumns._ID,
            MediaStore.Video.VideoColumns.DISPLAY_NAME,
            MediaStore.Video.VideoColumns.DATA,
            MediaStore.Video.VideoColumns.DATE_TAKEN,
            MediaStore.Video.VideoColumns.DURATION,
            MediaStore.Video.VideoColumns.BOOKMARK,
            MediaStore.Video.VideoColumns.SIZE,
            MediaStore.Video.VideoColumns.RESOLUTION,
    };

    /**
     * Keeps rows with a positive SIZE whose file on disk is non-empty. Returns null when the query
     * gives no cursor.
     */
    public List<VideoFileInfo> getRecentVideos() {

        List<VideoFileInfo> videoFileInfoList = new LinkedList<>();

        Cursor cursor = null;
        try {
            Uri externalUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;

            ContentResolver mediaResolver = context.getApplicationContext().getContentResolver();

            cursor = mediaResolver.query(externalUri, projection, null, null,
                    MediaStore.Video.Media._ID + " DESC");

            if (cursor == null) {
                Crashlytics.logException(new Throwable("Fetch recent failed"));
               return null;
            } else {

                boolean hasRows = cursor.moveToFirst();

                int mIdCol = cursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns._ID);
                int mNameCol = cursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.DISPLAY_NAME);
                int mVideodata = cursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.DATA);
                int mCreatedColumn = cursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.DATE_TAKEN);
                int mDurationVideo = cursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.DURATION);

                int mLastCurrentDur = cursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.BOOKMARK);
                int mSizeCol =cursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.SIZE);

                // Without this guard, the do-while would read from an empty cursor that is still
                // before its first row.
                if (hasRows)
                do
                {
                    // a failing row is reported and skipped, the rest are still read
                    try {

                    long createdTime = cursor.getLong(mCreatedColumn);

                    long fileSize = cursor.getLong(mSizeCol);

                        // Inside a do-while, continue jumps to moveToNext. A row with SIZE 0 or
                        // less is dropped, and the next row is still read.
                        if(fileSize<=0)
                        {
                            continue;
                        }

                    VideoFileInfo videoFileInfo = new VideoFileInfo();

                    videoFileInfo.row_ID = cursor.getLong(mIdCol);

                    videoFileInfo.file_name=cursor.getString(mNameCol);
                    videoFileInfo.file_path=cursor.getString(mVideodata);
                    // Wrapping the value in a Date and calling getTime returns the same DATE_TAKEN
                    // value unchanged.
                    videoFileInfo.createdTime = new Date(createdTime).getTime();
                    videoFileInfo.lastPlayedDuration = cursor.getLong(mLastCurrentDur);
                    videoFileInfo.isDirectory = false;

                    if(lastOpenTime > 0 && videoFileInfo.createdTime > lastOpenTime){
                        videoFileInfo.newTag = "New";
                    }
                    videoFileInfo.setFindDuplicate(false);
                    videoFileInfo.recentTag = DialogUtills.getRelativeDateLabel(videoFileInfo.getCreatedTime(), context);

                    if (videoFileInfo.file_path!=null&&!videoFileInfo.file_path.equals("")) {
                        videoFileInfo.setFileInfo(FileSpecUtils.getFileInfo(fileSize, cursor.getLong(mDurationVideo), 1));
                    }

                    // File.length returns 0 for a missing or empty file, so such rows are left
                    // out. A null DATA path makes new File throw, and the row catch reports it and
                    // skips that row.
                    if(new File(videoFileInfo.file_path).length()>0)
                    {
                        videoFileInfo.increment();
                        videoFileInfoList.add(videoFileInfo);
                    }

                    } catch (Exception e) {
                        Crashlytics.logException(new Throwable("Filed in file info", e));
                    }

                } while (cursor.moveToNext());

                // The finally block also checks isClosed, so the cursor is not closed twice.
                if (cursor!=null&&!cursor.isClosed())
                    cursor.close();

            }
        } catch (Exception e) {
            // a failing query or cursor returns what has been collected so far
        } finally {
            if (cursor!=null&&!cursor.isClosed())
                cursor.close();
        }

        return videoFileInfoList;
    }
}

/*
 * Static helpers that build lists of video files and video folders from the file system and from
 * MediaStore queries. Scanners walk folders with File.listFiles, keep names accepted by
 * isVideoFile or VideoFileFilter, skip names starting with a dot, and fill one VideoFileInfo per
 * file with its name, path, modification time and a size-based spec from FileSpecUtils. Each entry
 * gets increment() once before it is returned, and findDuplicates later uses that count to group
 * entries by hashCode. The recursive variants skip any path containing "/Android/data" and folders
 * whose name starts with "com.". "New" tags come from comparing modification times with the
 * "LASTOPENTIME" preference or with a value the caller passes in.
 */
package com.velvodor.player.model;

import android.content.Context;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.provider.MediaStore;
import android.text.format.DateFormat;
import android.util.Log;

import com.velvodor.player.videodata.VideoFileFilter;
import com.ixrovel.themelib.AppThemePrefrences;
import com.ixrovel.themelib.R;
import com.ixrovel.themelib.ui.Crashlytics;
import com.ixrovel.themelib.video.VideoFileInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class RootHelper {


    /**
     * Checks only the name, so a directory whose name ends in a listed extension also matches. The
     * endsWith test is case-sensitive: "clip.mp4" matches when "mp4" is listed, but "clip.MP4"
     * matches only if "MP4" is listed too.
     */
    public static boolean isVideoFile(File file) {

        for (int i = 0; i < ConstantFileFilters.VIDEO_EXTENSIONS.length; i++) {
            if (file.getName().endsWith("." + ConstantFileFilters.VIDEO_EXTENSIONS[i])) {
                return true;
            }
        }
        return false;
    }

    /**
     * Compares calendar fields in the default time zone, not a 24-hour window, so 23:59 on the
     * previous day already counts as Yesterday. Any exception, such as a missing resource, yields
     * an empty string instead of a label.
     */
    public static String getRelativeDateLabel(long timestamp, Context context) {
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(timestamp);
            Calendar currentDate = Calendar.getInstance();

            if (currentDate.get(Calendar.DAY_OF_MONTH) == calendar.get(Calendar.DAY_OF_MONTH) &&
                    currentDate.get(Calendar.MONTH) == calendar.get(Calendar.MONTH) &&
                    currentDate.get(Calendar.YEAR) == calendar.get(Calendar.YEAR)) {
                return context.getResources().getString(R.string.label_Today);
            }
            // Compare against the previous calendar day so month and year boundaries are handled
            Calendar yesterday = Calendar.getInstance();
            // Moving back one day with Calendar.add rolls the month and year, so the first of a
            // month correctly sees the last day of the previous month as yesterday.
            yesterday.add(Calendar.DAY_OF_MONTH, -1);
            if (yesterday.get(Calendar.DAY_OF_MONTH) == calendar.get(Calendar.DAY_OF_MONTH) &&
                    yesterday.get(Calendar.MONTH) == calendar.get(Calendar.MONTH) &&
                    yesterday.get(Calendar.YEAR) == calendar.get(Calendar.YEAR)) {
                return context.getResources().getString(R.string.label_Yesterday);
            }
            // The year appears only when it differs from the current year. Day and month names
            // follow the default locale.
            return currentDate.get(Calendar.YEAR) == calendar.get(Calendar.YEAR) ? DateFormat.format("EEEE, dd MMM", calendar).toString() : DateFormat.format("EEEE, dd MMM yyyy", calendar).toString();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Groups entries by hashCode, so any two entries whose hashes are equal are treated as
     * duplicates. The first entry seen for a hash stays in the map and is incremented once for
     * every later match; later entries are dropped. For input A, B, A2 where A2 has A's hash, A is
     * incremented and the result is [A] if its count is then above one. The LinkedHashMap keeps
     * first-seen order in the output, and an empty input gives an empty list.
     */
    public static List findDuplicates(List videoFileInfos) {
        Map firstByHash = new LinkedHashMap();
        List duplicates = new LinkedList();
        Iterator videoFileInfoIterator = videoFileInfos.iterator();
        while (videoFileInfoIterator.hasNext()) {
            VideoFileInfo videoFileInfo = (VideoFileInfo) videoFileInfoIterator.next();
            if (firstByHash.containsKey(videoFileInfo.hashCode())) {
                ((VideoFileInfo) firstByHash.get(videoFileInfo.hashCode())).increment();
            } else {
                firstByHash.put(videoFileInfo.hashCode(), videoFileInfo);
            }
        }
        Iterator hashIterator = firstByHash.keySet().iterator();
        while (hashIterator.hasNext()) {
            // Keys were autoboxed from the int hashCode, so the cast back to Integer always
            // succeeds.
            int key = (Integer) hashIterator.next();
            if (((VideoFileInfo) firstByHash.get(key)).getCount() > 1) {
                duplicates.add(firstByHash.get(key));
            }
        }
        return duplicates;
    }

    /**
     * For every MediaStore row whose title contains ".nomedia", lists the video files in that
     * row's parent folder. Folders marked this way are normally left out of the media index, so
     * direct listing is the only way to find their videos.
     */
    public static ArrayList getNoMediaVideoFiles(Context mContext) {
        ArrayList noMediaList = new ArrayList();
        // media_type 0 selects MediaStore rows that are not classified as media. The LIKE argument
        // has wildcards on both sides, so ".nomedia" may appear anywhere in the title.
        String selection = "media_type=0" + " AND " + "title" + " LIKE ?";
        String[] args = new String[]{"%.nomedia%"};
        Cursor cursor = mContext.getContentResolver().query(MediaStore.Files.getContentUri("external"), new String[]{"_data"}, selection, args, null);
        while (cursor != null && cursor.moveToNext()) {
            String filePath = cursor.getString(cursor.getColumnIndex("_data"));
            if (filePath != null) {
                File f = new File(filePath);
                if (f.exists()) {
                    File parentFolder = f.getParentFile();
                    if (parentFolder.isDirectory()) {
                        File[] mediaFiles = parentFolder.listFiles(new VideoFileFilter());
                        if (mediaFiles != null && mediaFiles.length > 0) {
                            for (File singleFile : mediaFiles) {
                                VideoFileInfo videoFileInfo;
                                // Zero-length files are left out.
                                if (singleFile.exists() && singleFile.length() > 0) {
                                    videoFileInfo = new VideoFileInfo();
                                    videoFileInfo.file_name = singleFile.getName();
                                    videoFileInfo.file_path = singleFile.getPath();
                                    videoFileInfo.createdTime = singleFile.lastModified();
                                    videoFileInfo.isDirectory = singleFile.isDirectory();
                                    // The date label is computed here, unlike getVideoFiles, which
                                    // leaves recentTag unset.
                                    videoFileInfo.recentTag = getRelativeDateLabel(videoFileInfo.getCreatedTime(), mContext);
                                    videoFileInfo.setFindDuplicate(false);
                                    videoFileInfo.setFileInfo(FileSpecUtils.createFileSpec(singleFile, 0));
                                    videoFileInfo.increment();
                                    noMediaList.add(videoFileInfo);
                                }
                            }
                        }
                    }
                }
            }
        }
        if (cursor != null)
            cursor.close();
        return noMediaList;
    }

    /**
     * Runs the same ".nomedia" query as getNoMediaVideoFiles, but emits one VideoFolderinfo per
     * matching row whose parent folder has at least one filtered file.
     */
    public static ArrayList getNoMediaVideoFolders(Context mContext) {
        ArrayList folderList = new ArrayList();
        String selection = "media_type=0" + " AND " + "title" + " LIKE ?";
        String[] args = new String[]{"%.nomedia%"};
        Cursor cursor = mContext.getContentResolver().query(MediaStore.Files.getContentUri("external"), new String[]{"_data"}, selection, args, null);
        while (cursor != null && cursor.moveToNext()) {
            String filePath = cursor.getString(cursor.getColumnIndex("_data"));
            if (filePath != null) {
                File f = new File(filePath);
                if (f.exists()) {
                    File parentFolder = f.getParentFile();
                    if (parentFolder.isDirectory()) {
                        File[] mediaFiles = parentFolder.listFiles(new VideoFileFilter());
                        if (mediaFiles != null && mediaFiles.length > 0) {
                            VideoFolderinfo videoFolderinfo = new VideoFolderinfo();
                            // The count is stored as a decimal string, such as "3" for three
                            // files.
                            videoFolderinfo.fileCount = mediaFiles.length + "";
                            videoFolderinfo.folderPath = parentFolder.getAbsolutePath();
                            // File.length() on a directory gives the size of the directory entry,
                            // not the total size of its contents.
                            videoFolderinfo.fileSize = parentFolder.length();
                            videoFolderinfo.folderName = parentFolder.getName();
                            videoFolderinfo.lastModified = parentFolder.lastModified();
                            folderList.add(videoFolderinfo);
                        }
                    }
                }
            }
        }
        if (cursor != null)
            cursor.close();
        return folderList;
    }

    /**
     * Finds the video's MediaStore _id by exact absolute path. It returns 0 when there is no row,
     * when the cursor is null, or when any exception occurs, so 0 means "not indexed".
     */
    public static long getMediaId(Context context, File file) {
        try {
            String[] projection = new String[]{"_id"};
            String selection = "_data=? ";
            String[] selectionArgs = new String[]{file.getAbsolutePath()};
            Cursor cursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, selection, selectionArgs, null);
            try {
                if (cursor != null && cursor.moveToFirst()) {
                    long mediaId = cursor.getInt(cursor.getColumnIndex("_id"));
                    return mediaId;
                }
            } finally {
                // The finally block closes the cursor on both the found and not-found paths.
                if (cursor != null)
                    cursor.close();
            }
        } catch (Exception e) {
        }
        return 0;
    }

    /**
     * Lists only the direct children of path. It does not set recentTag or row_ID and always
     * excludes files that isHidden reports.
     */
    public static List getVideoFiles(Context context, String path) {

        File file = new File(path);
        List<VideoFileInfo> video_files = new LinkedList<VideoFileInfo>();
        long lastOpenTime = AppThemePrefrences.GetLongSharedPreference(context.getApplicationContext(), "LASTOPENTIME");
        try {
            if (file.exists()) {

                File[] files = file.listFiles(new VideoFileFilter());


                // A null listing (I/O error or not a directory) and an empty listing both return
                // the empty list.
                if (files == null || files.length == 0)
                    return video_files;

                for (File videoFile : files) {

                    if (videoFile == null || videoFile.getName().startsWith("."))
                        continue;
                    VideoFileInfo commonFile = new VideoFileInfo();
                    commonFile.file_name = videoFile.getName();
                    commonFile.file_path = videoFile.getPath();
                    commonFile.createdTime = videoFile.lastModified();
                    commonFile.isDirectory = videoFile.isDirectory();
                    // There is no lastOpenTime > 0 guard here, so with a stored value of 0 every
                    // file with a positive modification time is tagged "New".
                    if (commonFile.createdTime > lastOpenTime)
                        commonFile.newTag = "New";
                    commonFile.setFindDuplicate(false);
                    // Reading the three arguments as in getVideoFilesWithMetadata, this is the
                    // file size with duration 0 and weight 1.
                    commonFile.setFileInfo(FileSpecUtils.createFileSpec(videoFile.length(), 0, 1));
                    commonFile.increment();
                    if (!videoFile.isHidden())
                        video_files.add(commonFile);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();

            Log.d("Exception", e.toString());
            Crashlytics.logException(e);
        }


        return video_files;
    }

    /**
     * Returns null for a null or blank path, so callers must check for it. Recursive calls always
     * pass a non-blank child path and get a list back. There is no depth limit.
     */
    public static List getVideoFilesRecursive(
            Context context,
            String path,
            int check,
            boolean recursive,
            boolean showHiddenFiles,
            boolean findDuplicate,
            long lastOpenTime) {

        if (path == null || "".equals(path.trim())) {
            return null;
        }

        File file = new File(path);
        List<VideoFileInfo> video_files = new LinkedList<VideoFileInfo>();
        try {
            if (file.exists()) {

                // listFiles is called twice, here and in the loop header, so the loop works on a
                // second listing of the folder.
                if (file.listFiles() == null)
                    return video_files;

                for (File commonFile : file.listFiles()) {

                    // Only visible directories are descended, and only when recursive is true. Any
                    // other entry falls through to the video-name check below.
                    if (commonFile != null && commonFile.exists() && commonFile.isDirectory() && !commonFile.isHidden() && recursive) {

                        // lastIndexOf finds "/Android/data" anywhere in the absolute path, so
                        // every folder below it is skipped as well.
                        if (commonFile.getAbsolutePath().lastIndexOf("/Android/data") != -1 || commonFile.getName().startsWith("com."))
                            continue;
                        try {
                            String tPath = commonFile.getPath();
                            try {
                                // A StackOverflowError from a very deep tree is swallowed here,
                                // which drops that subtree's results while the scan goes on with
                                // the next entry.
                                video_files.addAll(getVideoFilesRecursive(context, tPath, check, recursive, showHiddenFiles, findDuplicate, lastOpenTime));
                            } catch (StackOverflowError ste) {
                            }
                        } catch (StackOverflowError ste) {
                            continue;
                        }
                    } else if (commonFile != null && !commonFile.getName().startsWith(".")) {
                        if (isVideoFile(commonFile)) {

                            VideoFileInfo videoFile = new VideoFileInfo();
                            videoFile.file_name = commonFile.getName();
                            videoFile.file_path = commonFile.getPath();
                            videoFile.createdTime = commonFile.lastModified();
                            videoFile.isDirectory = commonFile.isDirectory();
                            videoFile.recentTag = getRelativeDateLabel(videoFile.getCreatedTime(), context);
                            // This runs one MediaStore query per file, which is the main cost of
                            // the scan.
                            videoFile.row_ID = getMediaId(context, commonFile);

                            Log.d("file_TimeFile", "commonFile.createdTime-" + videoFile.createdTime + "lastOpenTime - " + lastOpenTime);
                            // A lastOpenTime of 0 or less turns off "New" tagging.
                            if (lastOpenTime > 0 && videoFile.createdTime > lastOpenTime)
                                videoFile.newTag = "New";

                            // findDuplicate picks the File-based spec; otherwise the spec is built
                            // from the size with duration 0 and check as the third argument.
                            videoFile.setFindDuplicate(findDuplicate);
                            if (findDuplicate)
                                videoFile.setFileInfo(FileSpecUtils.createFileSpec(commonFile, check));
                            else
                                videoFile.setFileInfo(FileSpecUtils.createFileSpec(commonFile.length(), 0, check));

                            videoFile.increment();
                            // Names starting with a dot were already excluded above, so
                            // showHiddenFiles only matters for files that isHidden reports as
                            // hidden for another reason.
                            if (!commonFile.isHidden() || showHiddenFiles)
                                video_files.add(videoFile);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();

            Crashlytics.logException(e);
        }
        return video_files;
    }

    /**
     * Lists the direct children of path and reads each file's duration with
     * MediaMetadataRetriever. That makes it slower than getVideoFiles, but its specs carry real
     * durations.
     */
    public static List getVideoFilesWithMetadata(
            Context context,
            String path,
            int fileWeight,
            boolean includeSubFolder,
            boolean showHiddenFiles,
            boolean findDuplicate) {

        File file = new File(path);
        List<VideoFileInfo> video_files = new LinkedList<VideoFileInfo>();
        long lastOpenTime = AppThemePrefrences.GetLongSharedPreference(context.getApplicationContext(), "LASTOPENTIME");
        try {
            if (file.exists()) {

                File[] files = file.listFiles(new VideoFileFilter());

                if (files == null || files.length == 0)
                    return video_files;

                for (File videoFile : files) {

                    if (videoFile == null || videoFile.getName().startsWith("."))
                        continue;
                    VideoFileInfo commonFile = new VideoFileInfo();
                    commonFile.file_name = videoFile.getName();
                    commonFile.file_path = videoFile.getPath();
                    commonFile.createdTime = videoFile.lastModified();
                    commonFile.isDirectory = videoFile.isDirectory();
                    commonFile.recentTag = getRelativeDateLabel(commonFile.getCreatedTime(), context);
                    commonFile.row_ID = getMediaId(context, videoFile);

                    Log.d("file_TimeSta", "commonFile.createdTime-" + commonFile.createdTime + "lastOpenTime - " + lastOpenTime);
                    if (lastOpenTime > 0 && commonFile.createdTime > lastOpenTime)
                        commonFile.newTag = "New";

                    // The duration stays "0" if the retriever fails, and it becomes null if the
                    // key is absent. The next step maps null to 0 milliseconds.
                    String duration = "0";
                    MediaMetadataRetriever mmr = null;
                    try {
                        mmr = new MediaMetadataRetriever();
                        mmr.setDataSource(commonFile.file_path);
                        duration = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                    } catch (Exception e) {
                    } finally {
                        if (mmr != null) {
                            try {
                                mmr.release();
                            } catch (Exception e) {
                            }
                        }
                    }

                    commonFile.setFindDuplicate(findDuplicate);
                    // METADATA_KEY_DURATION is a string of milliseconds, parsed here into a long.
                    commonFile.setFileInfo(FileSpecUtils.createFileSpec(videoFile.length(), duration == null ? 0 : Long.parseLong(duration), fileWeight));
                    commonFile.increment();
                    if (!videoFile.isHidden() || showHiddenFiles)
                        video_files.add(commonFile);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();

            Log.d("Exception", e.toString());
            Crashlytics.logException(e);
        }
        return video_files;

    }


    /**
     * Returns plain paths instead of VideoFileInfo objects. Unlike the other scanners, a null path
     * gives an empty list rather than null.
     */
    public static List getVideoFilePaths(String path, boolean showHiddenFiles) {
        List<String> videoFilePaths = new LinkedList<String>();
        if (path == null)
            return videoFilePaths;

        File file = new File(path);
        try {
            if (file.exists()) {
                File[] files = file.listFiles();

                if (files == null || files.length == 0)
                    return videoFilePaths;

                for (File videoFile : files) {
                    if (videoFile.getName().startsWith("."))
                        continue;

                    if (isVideoFile(videoFile)) {
                        if (!videoFile.isHidden() || showHiddenFiles == true)
                            videoFilePaths.add(videoFile.getPath());
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return videoFilePaths;
    }

    /**
     * Walks every visible subdirectory without a depth limit. A folder is added when it directly
     * holds at least one file accepted by acceptVideoFile. Recursion happens whether or not the
     * folder itself qualified, so parents come before their descendants in the result.
     */
    public static List getVideoFolders(Context context, String path) {

        if (path == null || "".equals(path.trim())) {
            return null;
        }

        File file = new File(path);
        List<VideoFolderinfo> video_folers = new ArrayList<VideoFolderinfo>();
        long lastOpenTime = AppThemePrefrences.GetLongSharedPreference(context.getApplicationContext(), "LASTOPENTIME");

        try {
            if (file.exists()) {

                if (file.listFiles() == null)
                    return video_folers;

                for (File commonFile : file.listFiles()) {

                    // A hidden directory is skipped together with its whole subtree.
                    if (commonFile == null || !commonFile.isDirectory() || commonFile.isHidden())
                        continue;

                    //Skip Android data folders and package folders
                    Log.d("Folders", commonFile.getName());
                    if (commonFile.getAbsolutePath().lastIndexOf("/Android/data") == -1 && !commonFile.getName().startsWith("com.")) {

                        // The lambda captures commonFile so acceptVideoFile can pass it to the
                        // filter as the parent folder.
                        final File[] videoFiles = commonFile.listFiles(videoFile -> acceptVideoFile(commonFile, videoFile));

                        Log.d("data_check_1", "videoFiles: " + videoFiles);
                        int fileCount;
                        if (videoFiles != null)
                            fileCount = videoFiles.length;
                        else
                            fileCount = 0;
                        Log.d("Folders", "Video count: " + fileCount);
                        if (!commonFile.getName().startsWith(".") && fileCount > 0) {

                            Log.d("Folders  videos", commonFile.getName());
                            VideoFolderinfo videoFolderinfo = new VideoFolderinfo();
                            // fileCount comes from a second listing that uses VideoFileFilter
                            // alone, not from videoFiles.length.
                            videoFolderinfo.fileCount = commonFile.list(new VideoFileFilter()).length + "";
                            videoFolderinfo.folderName = commonFile.getName();
                            videoFolderinfo.folderPath = commonFile.getPath();
                            videoFolderinfo.lastModified = commonFile.lastModified();
                            videoFolderinfo.fileSize = commonFile.length();
                            // There is no lastOpenTime > 0 guard here, so a stored 0 tags every
                            // folder with a positive modification time.
                            if (videoFolderinfo.lastModified > lastOpenTime)
                                videoFolderinfo.tag = "New";

                            video_folers.add(videoFolderinfo);
                            Log.d("data_check_1", "commonFile: " + videoFolderinfo);
                        }

                        try {
                            // The child path is never blank, so the recursive call returns a list
                            // rather than null.
                            if (commonFile.getPath() != null)
                                video_folers.addAll(getVideoFolders(context, commonFile.getPath()));
                        } catch (StackOverflowError ste) {
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();

            Crashlytics.logException(e);
        }
        return video_folers;
    }

    // Accepts non-empty, non-hidden video files inside the given folder
    public static boolean acceptVideoFile(File folder, File file) {
        // The && chain short-circuits, so VideoFileFilter runs only for non-empty regular files
        // whose names do not start with a dot. The folder is passed as the dir argument of the
        // name filter.
        return file.isFile()
                && !file.getName().startsWith(".")
                && file.length() > 0
                && new VideoFileFilter().accept(folder, file.getName());
    }

    /**
     * Recurses into every directory, including hidden ones, when includeSubfolders is true. It
     * does not query MediaStore or set date labels, and unlike getVideoFilesRecursive it does not
     * catch StackOverflowError.
     */
    public static List getVideoFilesRecursiveSimple(Context context, String path, int fileWeight, boolean includeSubfolders, boolean showHiddenFiles, boolean getDuplicate) {
        if (path == null || "".equals(path.trim())) {
            return null;
        }

        File file = new File(path);
        List<VideoFileInfo> video_files = new LinkedList<VideoFileInfo>();
        long lastOpenTime = AppThemePrefrences.GetLongSharedPreference(context.getApplicationContext(), "LASTOPENTIME");

        try {
            if (file.exists()) {

                if (file.listFiles() == null)
                    return video_files;

                for (File commonFile : file.listFiles()) {

                    if (commonFile != null && commonFile.isDirectory() && includeSubfolders) {
                        Log.d("File path", commonFile.getAbsolutePath());
                        if (commonFile.getAbsolutePath().lastIndexOf("/Android/data") != -1 || commonFile.getName().startsWith("com."))
                            continue;

                        String tPath = commonFile.getPath();
                        video_files.addAll(getVideoFilesRecursiveSimple(context, tPath, fileWeight, includeSubfolders, showHiddenFiles, getDuplicate));
                    } else if (commonFile != null && !commonFile.getName().startsWith(".")) {
                        if (isVideoFile(commonFile)) {
                            VideoFileInfo videoFileInfo = new VideoFileInfo();
                            videoFileInfo.file_name = commonFile.getName();
                            videoFileInfo.file_path = commonFile.getPath();
                            videoFileInfo.createdTime = commonFile.lastModified();
                            videoFileInfo.isDirectory = commonFile.isDirectory();
                            if (videoFileInfo.createdTime > lastOpenTime)
                                videoFileInfo.newTag = "New";
                            videoFileInfo.setFindDuplicate(getDuplicate);
                            // The third argument is always 1 here, whatever fileWeight is.
                            videoFileInfo.setFileInfo(FileSpecUtils.createFileSpec(commonFile.length(), 0, 1));

                            videoFileInfo.increment();
                            if (!commonFile.isHidden() || showHiddenFiles)
                                video_files.add(videoFileInfo);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
        return video_files;
    }
}

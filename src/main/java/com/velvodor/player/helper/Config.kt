/*
 * Keeps a per-path history of played videos in the Room database and reads it back as
 * VideoFileInfo objects. Both functions extend Context and run their database work in a new IO
 * coroutine, so callers return at once and results arrive later. A write either updates the last
 * position and timestamp of the row already stored for the file path, or builds a new row from the
 * info. After either write it posts a refresh string on the default EventBus. A read maps every
 * stored row back, replacing nulls with empty strings or zero, and hands the list to the callback
 * on the main thread.
 */
package com.velvodor.player.helper

import android.content.Context
import com.velvodor.player.RecentPlayedVideo
import com.velvodor.player.model.FileSpecUtils
import com.velvodor.player.model.RecentPlayedVideoDataBase
import com.ixrovel.themelib.video.VideoFileInfo
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus

fun Context.addRecentPlayedVideo(mInfo : VideoFileInfo)
{
    CoroutineScope(Job()+ Dispatchers.IO).launch {
        val mRecentPlayedDao = RecentPlayedVideoDataBase.getInstance(this@addRecentPlayedVideo).recentPlayedDao
        // A non-null result means this path was stored before, so only its last position and
        // modification time change; a null result falls through to building a new row.
        val existingRow = mRecentPlayedDao.grtContainItem(mInfo.file_path)
        existingRow?.let {
            it.lastPlayedDuration = mInfo.lastPlayedDuration
            it.modifyData = System.currentTimeMillis()
            mRecentPlayedDao.insert(it)
            //Send Refresh Event
            EventBus.getDefault().post("RECENT_PLAYED_UPDATE")
        }?: kotlin.run {
            val mRecentPlayedVideo = RecentPlayedVideo()
            mRecentPlayedVideo.recentTag = mInfo.recentTag
            mRecentPlayedVideo.createdTime = mInfo.createdTime
            mRecentPlayedVideo.resolution = mInfo.resolution
            mRecentPlayedVideo.newTag = mInfo.newTag
            mRecentPlayedVideo.lastPlayedDuration = mInfo.lastPlayedDuration
            mRecentPlayedVideo.isDirectory = mInfo.isDirectory
            mRecentPlayedVideo.createdTime = mInfo.createdTime
            mRecentPlayedVideo.file_name = mInfo.file_name
            mRecentPlayedVideo.file_path = mInfo.file_path
            mRecentPlayedVideo.row_ID = mInfo.row_ID
            mRecentPlayedVideo.duration = mInfo.fileInfo?.duration
            mRecentPlayedVideo.modifyData = System.currentTimeMillis()
            try
            {
                // File.length() yields 0 for a missing file; if it throws, fileSize keeps whatever
                // default RecentPlayedVideo gives it.
                mRecentPlayedVideo.fileSize = File(mInfo.file_path).length()
            }catch (e : Exception)
            {
                //ignore
            }
            mRecentPlayedDao.insert(mRecentPlayedVideo)
            //Send Refresh Event
            EventBus.getDefault().post("RECENT_PLAYED_UPDATE")
        }
    }
}

fun Context.fetchRecentPlayedVideo(mCallback : (mList : ArrayList<VideoFileInfo>) -> Unit)
{
    try {
        CoroutineScope(Job()+ Dispatchers.IO).launch {

            val mList = ArrayList<VideoFileInfo>()
            val database = RecentPlayedVideoDataBase.getInstance(this@fetchRecentPlayedVideo)
            val queryList = database.recentPlayedDao.allWithRecent
            for (item in queryList)
            {
                val info = VideoFileInfo()
                info.recentTag = item.recentTag ?:""
                info.createdTime = item.createdTime
                info.resolution = item.resolution ?:""
                info.newTag = item.newTag ?:""
                info.lastPlayedDuration = item.lastPlayedDuration ?: 0
                info.isDirectory = item.isDirectory
                info.createdTime = item.createdTime
                info.file_name = item.file_name?:""
                info.file_path = item.file_path ?:""
                info.row_ID = item.row_ID
                // A null stored duration is passed on as 0.
                info.fileInfo = FileSpecUtils.createFileInfo(item.fileSize,item.duration ?: 0,1)
                mList.add(info)

            }

            // The callback runs on the main dispatcher so it may touch views; it is called once
            // per fetch, with an empty list when the query returns no rows.
            CoroutineScope(Job()+ Dispatchers.Main).launch {
                mCallback(mList)
            }
        }
    }catch (e:Throwable)
    {

    }
}

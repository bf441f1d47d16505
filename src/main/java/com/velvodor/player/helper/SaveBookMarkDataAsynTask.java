/*
 * Records one video's playback position in the bookmark map off the main thread, keyed by its file
 * name. A later save for the same name replaces the earlier position.
 */
package com.velvodor.player.helper;

import android.content.Context;
import android.os.AsyncTask;

import com.ixrovel.themelib.video.VideoFileInfo;

import java.util.HashMap;

public class SaveBookMarkDataAsynTask extends AsyncTask<Void, Void, Boolean> {
    public Context context;

    public VideoFileInfo videoFileInfo;

    public long bookmarkPosition;



    public SaveBookMarkDataAsynTask(Context context, VideoFileInfo videoFileInfo, long bookmarkPosition)
    {
        this.context = context;
        this.videoFileInfo = videoFileInfo;
        this.bookmarkPosition = bookmarkPosition;
    }

    @Override
    public Boolean doInBackground(Void... voids) {

        HashMap _bookmarks = ExoPlayerBookmarkDataHolder.getBookmarks();
        if(_bookmarks == null)
            _bookmarks = new HashMap();

        _bookmarks.put(videoFileInfo.file_name, bookmarkPosition);
        ExoPlayerBookmarkDataHolder.setBookmarks(_bookmarks);


        // Returns null, so the Boolean result carries no success flag.
        return  null;
    }
}

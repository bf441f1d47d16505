/*
 * Runnable that loads a music folder's cover into an ImageView with Glide. A folder with a
 * dataPath loads that path directly. Otherwise the first file's path is looked up in the audio
 * MediaStore, and that track's album-art content URI is loaded. If no row matches, nothing is
 * loaded and the ImageView keeps what it shows.
 */
package com.ixrovel.utils;

import android.app.Activity;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.ixrovel.music.folder.FolderItem;

class MusicModuleUtills$4 implements Runnable {
    public final FolderItem folderItem;
    public final Activity activity;
    public final RequestOptions requestOptions;
    public final ImageView imageView;

     public MusicModuleUtills$4(FolderItem folderItem, Activity activity, RequestOptions requestOptions, ImageView imageView) {
        this.folderItem = folderItem;
        this.activity = activity;
        this.requestOptions = requestOptions;
        this.imageView = imageView;
    }

    @Override
    public void run() {
        Cursor cursor;
        if (folderItem.dataPath == null) {
            // Only the first file is used, so files must hold at least one entry; the DATA column
            // must match its absolute path exactly.
            cursor = activity.getContentResolver().query(
                    MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Audio.Media._ID},
                    MediaStore.Audio.Media.DATA + "=?",
                    new String[]{folderItem.files[0].getAbsolutePath()}, null);
            if (cursor != null && cursor.moveToFirst()) {
                int id = cursor.getInt(cursor.getColumnIndex(MediaStore.Audio.Media._ID));
                cursor.close();
                Uri contentUri = Uri.parse("content://media/external/audio/media/" + id + "/albumart");

                Glide.with(activity).load(contentUri).apply(requestOptions).into(imageView);
                cursor.close();
            } else if (cursor != null) {
                cursor.close();
            }
        } else {
            Glide.with(activity).load(folderItem.dataPath).apply(requestOptions).into(imageView);
        }

    }
}

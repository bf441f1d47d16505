/*
 * Opens the video named by an incoming intent's data Uri in ExoPlayerActivity, once storage
 * permission is held or granted through EasyPermissions. The Uri is resolved to a file path. When
 * that file exists, a background loader scans its folder and the whole list goes to the player,
 * starting at the deep-linked file. When the file is not on disk, or the scan returns nothing, a
 * one-entry list is built instead. The progress dialog opened at the start is shared with the
 * loader callback, which dismisses it after the scan.
 */
package com.ixrovel.music.musicplayer;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.velvodor.player.exoplayer.ExoPlayerActivity;
import com.velvodor.player.helper.ExoPlayerDataHolder;
import com.velvodor.player.model.FileInfoUtils;
import com.velvodor.player.model.VideoFileInfo;
import com.ixrovel.music.R;
import com.ixrovel.music.interfaces.VideoListListener;
import com.ixrovel.music.tasks.VideoListLoaderTask;
import com.ixrovel.music.util.ScreenTracker;
import com.ixrovel.music.util.UriPathUtils;
import com.ixrovel.themelib.PermissionUtils;
import com.ixrovel.themelib.ui.AppProgressDialog;
import com.ixrovel.themelib.ui.Crashlytics;

import java.io.File;
import java.util.LinkedList;
import java.util.List;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public class DeeplinkActivity extends AppCompatActivity implements VideoListListener, EasyPermissions.PermissionCallbacks
{

    /**
     * Shown at the start of loadVideoFromIntent, then dismissed either there or in
     * onVideoListLoaded once the loader returns.
     */
    private AppProgressDialog progressDialog;
    private List<VideoFileInfo> videoList;
    /**
     * Resolved path of the deep-linked file. It is set before the loader starts, and
     * onVideoListLoaded reads it to find the start position.
     */
    private String filePath;

    /**
     * Picks one of three routes: a folder scan when the file exists, direct single-file play when
     * it does not, and a toast plus fallback when no path resolves.
     */
    private void loadVideoFromIntent()
    {

            try {
                progressDialog = new AppProgressDialog(this);
                progressDialog.show();
                Uri path = getIntent().getData();
                filePath = resolvePath(path);

                if (filePath != null)
                {
                    String parentDir = "";
                    File tempFile = new File(filePath);
                    // parentDir stays empty unless the file is on disk, so a missing file skips
                    // the scan. For example, an existing /sdcard/Movies/a.mp4 gives
                    // /sdcard/Movies.
                    if (tempFile.exists()) {
                        parentDir = tempFile.getParentFile().getPath();
                    }
                    if (parentDir == null || parentDir.equalsIgnoreCase("")) {
                        // No loader runs on this route, so the dialog has to be closed here.
                        progressDialog.dismiss();
                        playFromIntent(getIntent());
                    } else {
                        // The result comes back through onVideoListLoaded, with this activity as
                        // the listener.
                        new VideoListLoaderTask(getApplicationContext(), this, parentDir, false, false).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        ScreenTracker.trackScreen(this, "VIDEO_LIST_SCREEN");
                    }
                } else {
                    Toast.makeText(getApplicationContext(),"Error! Not able to open this file.",Toast.LENGTH_SHORT).show();
                    Crashlytics.log("Not able to open this file ");
                    // finish() does not stop this method. The fallback below launches the player
                    // only when the Uri has a path.
                    finish();
                    playSingleVideoFallback();

                }
            }
            catch (Exception e)
            {
                // A missing data Uri makes resolvePath throw and ends here with a toast. The
                // dialog is dismissed and the activity is finished on this path.
                Crashlytics.logException(new Throwable("Error - Deep-link in video",e));
                Toast.makeText(getApplicationContext(),"Error in fetching video!",Toast.LENGTH_LONG).show();
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                finish();
            }
        

    }

    /**
     * Launches the player with one entry whose title and path are both the raw Uri path. The list
     * goes into ExoPlayerDataHolder and into the IDLIST extra. Any exception, including one from a
     * missing data Uri, is only logged.
     */
    private void playSingleVideoFallback() {
        try {
            // Build a minimal single-entry list for the current deeplink Uri
            Uri uri = getIntent().getData();
            if (uri.getPath() == null) {
                return;
            }
            VideoFileInfo info = new VideoFileInfo();
            info.fileTitle = uri.getPath();
            info.filePath = uri.getPath();
            info.lastModified = 0L;
            info.isFolder = false;
            info.setRecentlyWatched(false);
            java.util.ArrayList<VideoFileInfo> single = new java.util.ArrayList<>();
            single.add(info);
            com.velvodor.player.helper.ExoPlayerDataHolder.setData(single);
            Intent intent = new Intent(this, ExoPlayerActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("IDLIST", single);
            intent.putExtra("POS", 0);
            intent.putExtra("DURATION", 0);
            startActivity(intent);
            finish();
        } catch (Exception e) {
            Log.e("Exception", e.toString());
        }
    }

    /**
     * Linear, case-insensitive search that returns the first matching index, or 0 when nothing
     * matches. For example, paths [a, B, c] searched for b give 1, and a search for d gives 0, so
     * playback starts at the top.
     */
    private int indexOfPath(List<VideoFileInfo> videoList,String filePath)
    {
        int count = videoList.size();

        int  index = 0;
        for(int i =0; i<count;i++)
        {
              if(filePath.equalsIgnoreCase(videoList.get(i).filePath))
              {
                  index = i;
                  break;
              }
        }

        return index;
    }

    /**
     * Returns the UriPathUtils result when it is non-empty. An empty result or an exception falls
     * back to the Uri's own path, which may be null. A null Uri makes that fallback throw to the
     * caller.
     */
    private String resolvePath(Uri uri) {
        try {
            final String contentPath = UriPathUtils.getPath(getApplicationContext(), uri);
            if (!TextUtils.isEmpty(contentPath)) {
                return contentPath;
            }
        } catch (Exception s) {
            Log.e("FUCKED Exception ",s.toString());
        }
        return uri.getPath();
    }

    /**
     * Builds a one-entry list and passes it to the player in the IDLIST extra. A content Uri is
     * first looked up for its MediaStore DATA column, and only a non-empty value plays from there
     * and returns. Otherwise, or if the query throws, control falls through to the resolvePath
     * route.
     */
    private void playFromIntent(Intent intent) {

        if (intent != null) {
            LinkedList<VideoFileInfo> ids = new LinkedList<>();
            Uri uri = intent.getData();

            if ("content".equalsIgnoreCase(uri.getScheme())) {

                final String[] filePathColumn = {MediaStore.Video.Media.DATA};
                final Context context = getApplicationContext();
                Cursor cursor = null;
                try
                {
                    final android.content.ContentResolver contentResolver = context.getContentResolver();
                    cursor = contentResolver.query(uri, filePathColumn, null, null, null);
                    // A null cursor or a missing column throws into the catch below, which logs
                    // the error and lets the path route run.
                    final int columnIndex = cursor.getColumnIndexOrThrow(filePathColumn[0]);
                    if (cursor.moveToFirst()) {
                        final String contentPath = cursor.getString(columnIndex);
                        if (!TextUtils.isEmpty(contentPath)) {
                            final File file = new File(contentPath);
                            VideoFileInfo vif = new VideoFileInfo();
                            vif.fileTitle = file.getName();
                            vif.filePath = file.getPath();
                            // Only this route keeps the original Uri on the entry; the path route
                            // below does not set it.
                            vif.uri = uri;
                            vif.lastModified = file.lastModified();
                            vif.isFolder = file.isDirectory();
                            vif.setRecentlyWatched(false);
                            vif.setFileInfo(FileInfoUtils.getFileInfo(file, 0));
                            ids.add(vif);

                            final Intent exoIntent = new Intent(this, ExoPlayerActivity.class);
                            exoIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            exoIntent.putExtra("IDLIST", ids);
                            exoIntent.putExtra("POS", 0);
                            exoIntent.putExtra("DURATION", 0);
                            startActivity(exoIntent);
                            finish();
                            return;
                        }
                    }
                }catch (Exception e)
                {
                    Log.e("Exception ",e.toString());
                }
                finally
                {
                    // Runs in finally, so the cursor is also closed after the early return.
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            }

            if(uri != null) {
                final String path = resolvePath(uri);
                // A null here means neither UriPathUtils nor the Uri gave a path. The toast is
                // shown and the activity stays open.
                if(path != null) {
                    final File file = new File(path);
                    VideoFileInfo vif = new VideoFileInfo();
                    vif.fileTitle = file.getName();
                    vif.filePath = file.getPath();
                    vif.lastModified = file.lastModified();
                    vif.isFolder = file.isDirectory();
                    vif.setRecentlyWatched(false);
                    vif.setFileInfo(FileInfoUtils.getFileInfo(file, 0));
                    ids.add(vif);
                    final Intent exoIntent = new Intent(this, ExoPlayerActivity.class);
                    exoIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    exoIntent.putExtra("IDLIST", ids);
                    exoIntent.putExtra("POS", 0);
                    exoIntent.putExtra("DURATION", 0);
                    startActivity(exoIntent);
                    finish();
                }else
                {
                    Toast.makeText(this, getResources().getString(R.string.video_empty), Toast.LENGTH_SHORT).show();

                }
            }

        }
    }

    /**
     * Called by EasyPermissions after the request from onCreate succeeds, so loading starts only
     * once storage access is held.
     */
    @Override
    public void onPermissionsGranted(int requestCode,@NonNull List<String> perms) {
        loadVideoFromIntent();
    }

    @Override
    public void onPermissionsDenied(int requestCode,@NonNull List<String> perms) {
        // Only a permanent denial leads anywhere, to the app settings screen. An ordinary denial
        // leaves this activity open with nothing loaded.
        if(perms != null) {
            if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
                new AppSettingsDialog.Builder(this).build().show();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deeplink);

        if (EasyPermissions.hasPermissions(this, PermissionUtils.STORAGE_PERMISSIONS))
        {
            loadVideoFromIntent();
        }
        else
            {
            // Request code 120 and the read_extrenal rationale go to EasyPermissions. The outcome
            // returns through onRequestPermissionsResult.
            EasyPermissions.requestPermissions(this, getResources().getString(R.string.read_extrenal), 120, PermissionUtils.STORAGE_PERMISSIONS);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,@NonNull String[] permissions,@NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding the result to EasyPermissions is what triggers onPermissionsGranted or
        // onPermissionsDenied.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults,
                this);
    }


    /**
     * Loader callback. A non-empty list reaches the player through ExoPlayerDataHolder rather than
     * an extra, with POS set to the deep-linked file's index. A null or empty list falls back to
     * single-file play, and any exception from that is swallowed.
     */
    @Override
    public void onVideoListLoaded(List<VideoFileInfo> videoList) {

        this.videoList = videoList;

        if(this.videoList != null && this.videoList.size() > 0)
        {
            int position = indexOfPath(this.videoList,filePath);

            Intent intent = new Intent(this, ExoPlayerActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            ExoPlayerDataHolder.setData(this.videoList);
            intent.putExtra("POS", position);
            intent.putExtra("DURATION", 0);
            startActivity(intent);
            finish();
            overridePendingTransition(R.anim.fade_in,R.anim.fade_out);
        }
        else
        {
            try {
                playFromIntent(getIntent());
            }
            catch (Exception ignored)
            {

            }
        }

        // isDestroyed exists only from API 17, so older releases check isFinishing instead. On
        // that path, isFinishing is already true once finish() has run above, so the dismiss does
        // not happen there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
        {
            if(!this.isDestroyed())
            {
                Dialog dialog = progressDialog;
                if(dialog != null && dialog.isShowing())
                {
                    progressDialog.dismiss();
                }
            }
        }
        else
        if (!this.isFinishing())
        {
            Dialog dialog = progressDialog;
            if(dialog != null && dialog.isShowing())
            {
                progressDialog.dismiss();
            }
        }
    }
}

/*
 * Dialog-styled activity that deletes videos, shows a stepped progress dialog, then returns the
 * caller's list position. With a BUCKET_ID extra, it uses VideoDataLoader on that bucket only to
 * count the videos. It then removes the bucket's MediaStore rows on a background task while the
 * progress animates. Without that extra, it runs FetchVideoPathService on PATH, and
 * onFilePathsLoaded deletes each returned file on the main thread. Either route ends only when the
 * user taps OK, which sets the result from deleteFailed and puts POS in the result intent.
 */
package com.ixrovel.music.musicplayer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;

import androidx.appcompat.app.AppCompatActivity;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.velvodor.player.videodata.VideoDataLoader;
import com.ixrovel.music.R;
import com.ixrovel.music.asynctask.FetchVideoPathService;
import com.ixrovel.music.listener.IFilePathLoaderListener;
import com.ixrovel.themelib.ThemeUtils;
import com.ixrovel.themelib.ui.AppProgressDialog;
import com.ixrovel.themelib.ui.Crashlytics;
import com.ixrovel.themelib.video.VideoFileInfo;

import java.io.File;
import java.util.List;

public class DeleteVideoFileProgress extends AppCompatActivity implements
        LoaderManager.LoaderCallbacks<List<VideoFileInfo>>, IFilePathLoaderListener {
    /**
     * Paths handed to onFilePathsLoaded; the delayed delete runnables read them back through
     * getVideoList.
     */
    public List videoList;
    /**
     * Loader id passed to restartLoader; it only has to be unique within this activity's
     * LoaderManager.
     */
    public int loaderId = 1234;
    public String bucketId;
    public AppProgressDialog progressDialog;
    /**
     * Single-element selection args holding bucketId; when this stays null, onCreate takes the
     * file path route.
     */
    public String[] bucketIds;
    public String filePath="";
    /**
     * List position from the POS extra, -1 when absent, sent back in the result intent.
     */
    public int position;
    /**
     * Set when any single file delete fails; only the path route ever sets it.
     */
    private boolean deleteFailed;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.app_delete_file_dailog);
        filePath = this.getIntent().getStringExtra("PATH");
        position = this.getIntent().getIntExtra("POS",-1);
        bucketId = getIntent().getStringExtra("BUCKET_ID");
        if (bucketId != null) {
            bucketIds = new String[1];
            bucketIds[0] = bucketId;
        }

        if(bucketIds !=null)
        {
            progressDialog = new AppProgressDialog(this);
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(true);
            progressDialog.show();
            // restartLoader discards any earlier loader with this id, so a fresh load runs and
            // onLoadFinished gets its result.
            getSupportLoaderManager().restartLoader(loaderId, null, this);

        }
        else
        {
            // No progress dialog is created on this route, so progressDialog stays null when
            // dismissProgressDialog runs.
            fetchVideoPaths();
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int i = item.getItemId();
        if (i == android.R.id.home)
            onBackPressed();
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public Loader onCreateLoader(int id, Bundle args) {
        return new VideoDataLoader(DeleteVideoFileProgress.this, bucketIds, false);
    }

    @Override
    public void onLoadFinished(Loader loader, List data) {

        dismissProgressDialog();
        // The dialog's maximum is the loaded count, so each step below advances by one item.
        MaterialDialog dialog = createDeletingDialog(data.size());
        int count = data.size();
        dialog.show();
        // Step spacing shrinks as the list grows. With 3 items the step is 500 ms, so steps fall
        // at 0, 500 and 1000 ms. With 10 items it is 200 ms, and with 50 items it is 100 ms, the
        // last step landing at 4900 ms.
        final int delay = count < 5 ? 500 : count < 20 ? 200 : 100;
        // The delete runs in parallel with the animation; the progress steps are timed and do not
        // wait for the delete to finish.
        new VideoDataDeletion(this, bucketIds).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        for (int i = 0; i < data.size(); i++) {

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    dialog.incrementProgress(1);
                    if (count == 0) {
                        dialog.getContentView().setVisibility(View.VISIBLE);
                        dialog.getProgressBar().setVisibility(View.GONE);
                    } else {
                        dialog.getContentView().setVisibility(View.GONE);
                        dialog.getProgressBar().setVisibility(View.VISIBLE);
                    }
                }
            }, delay * i);
        }
    }

    @Override
    public void onLoaderReset(Loader loader) {

    }

    /**
     * The dialog is neither cancelable nor auto-dismissed, so back presses and outside taps do not
     * close it. Only the positive button ends the activity with a result.
     */
    public final MaterialDialog createDeletingDialog(int totalCount)  {
        final MaterialDialog dialog =
                 new
                        MaterialDialog.Builder(DeleteVideoFileProgress.this)
                        .title("Deleting file(s)")
                        .content("Deleting files")
                        .progress(false, totalCount)
                        .positiveText("OK")
                        .contentGravity(GravityEnum.CENTER)
                        .cancelable(false)
                        .autoDismiss(false)

                        .onNegative(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(MaterialDialog dialog, DialogAction which) {
                                dialog.dismiss();

                            }
                        }).onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        dialog.dismiss();
                        Intent intent = new Intent();
                        intent.putExtra("POS", getPosition(DeleteVideoFileProgress.this));
                        // The bucket route never sets deleteFailed, so that route returns
                        // RESULT_OK.
                        setResult(deleteFailed ? Activity.RESULT_CANCELED : Activity.RESULT_OK, intent);
                        finish();
                    }

                }).build();


        return dialog;
    }

    /**
     * Background delete of every MediaStore video row whose BUCKET_ID equals the single selection
     * argument.
     */
    public class VideoDataDeletion extends AsyncTask {

        public Context context;
        public String[] selectionArgs;

        public final String BUCKET_SELECTION = MediaStore.Video.Media.BUCKET_ID + "=?";

        public VideoDataDeletion(Context context, String[] selectionArgs) {
            this.context = context;
            this.selectionArgs = selectionArgs;
        }

        @Override
        public Object doInBackground(Object[] params) {
            context.getContentResolver().delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, BUCKET_SELECTION, selectionArgs);
            return params;
        }
    }
    public final void fetchVideoPaths() {
        // Passes this activity both as the context and as the path listener, with filePath taken
        // from the PATH extra.
        FetchVideoPathService fetchVideoPathService = new FetchVideoPathService(DeleteVideoFileProgress.this,this.filePath);
        fetchVideoPathService.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
    @Override
    public void onFilePathsLoaded(List data) {
        videoList = data;
        dismissProgressDialog();
        MaterialDialog dialog = createDeletingDialog(videoList.size());
        int count = videoList.size();
        // The dialog is shown only if the activity is still alive, but the delete runnables are
        // scheduled either way.
        if(ThemeUtils.getActivityIsAlive(this))
            if(!dialog.isShowing()) {
                dialog.show();
            }

        final int delay = count < 5 ? 500 : count < 20 ? 200 : 100;

        for (int i = 0; i < videoList.size() ; i++) {

            final  int fileIndex = i;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Reads through the activity's field rather than the captured list. fileIndex
                    // is final, so each runnable keeps its own index.
                    String filePath = (String)  getVideoList(DeleteVideoFileProgress.this).get(fileIndex);
                    File file = new File(filePath);
                    // Progress advances only when a delete succeeds, so after any failure the bar
                    // stops short of its maximum.
                    if (file.delete()) {
                        dialog.incrementProgress(1);
                    } else {
                        deleteFailed = true;
                    }
                    if (count == 0) {
                        dialog.getContentView().setVisibility(View.VISIBLE);
                        dialog.getProgressBar().setVisibility(View.GONE);
                    } else {
                        dialog.getContentView().setVisibility(View.GONE);
                        dialog.getProgressBar().setVisibility(View.VISIBLE);
                    }
                }
            }, delay * i);
        }
    }
    public final void dismissProgressDialog() {
        // Runs on both routes. The null check covers the path route, where no progress dialog
        // exists, and isDestroyed avoids touching a dead window. Any exception is logged, not
        // rethrown.
        try {
            if(!isDestroyed())
                if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        } catch (Exception t) {
            Crashlytics.log(t.toString());
        }
    }
    /**
     * Static accessors used from the anonymous runnables and the dialog callback.
     */
    public static List getVideoList(DeleteVideoFileProgress activity) {
        return  activity.videoList;
    }
    public static int getPosition(DeleteVideoFileProgress activity) {
        return  activity.position;
    }
}

package com.velvodor.player.subtitle;

import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import com.velvodor.player.helper.Utils;
import com.quararia.opensubtitlesandroid.OpenSubtitlesUrlBuilder;
import com.quararia.opensubtitlesandroid.models.OpenSubtitleItem;
import com.ixrovel.themelib.R;
import com.ixrovel.themelib.ui.AppProgressDialog;

import java.util.ArrayList;

/**
 * Drives the online subtitle flow across three callbacks. showSearchDialog opens the query dialog,
 * which leads to onQueryResult starting a search in SubtitleIntentService. The results come back
 * to onSubtitleListReceived, which shows the list. Choosing an item calls onSubtitleSelected,
 * which starts a download, and onSubtitleUriReceived finally passes the file path to the listener.
 * progressDialog is shared between the search start and the result handler.
 */
public class OnlineSubtitleDownloader implements SubtitleCallback, SubtitleQueryCallback, SubtitleListFragment.OnSubtitleSelectCallback {
    /**
     * Created fresh for each search and shown only while searching. Downloads show no progress
     * dialog.
     */
    public AppProgressDialog progressDialog;
    public final AppCompatActivity activity;
    public OnSubtitleDownloadListener downloadListener;
    /**
     * Passed unchanged as the target directory of every download this object starts.
     */
    public final String destinationDirectory;

    public interface OnSubtitleDownloadListener {
        void onSubtitlePathReady(String path);
    }

    public OnlineSubtitleDownloader(AppCompatActivity activity, String destinationDirectoryPath, OnSubtitleDownloadListener listener) {
        this.activity = activity;
        this.destinationDirectory = destinationDirectoryPath;
        this.downloadListener = listener;
    }

    @Override
    public void onSubtitleUriReceived(Uri uri) {
        if (uri != null) {
            // The path of the received uri is passed on. A null uri does not reach the listener at
            // all.
            downloadListener.onSubtitlePathReady(uri.getPath());
        }
    }

    @Override
    public void onQueryResult(String query) {
        // An empty or null query shows an error toast instead of searching. Surrounding spaces are
        // trimmed only after this check, so a query of only spaces still searches.
        if (!TextUtils.isEmpty(query)) {
            progressDialog = new AppProgressDialog(activity);
            progressDialog.setMessage("Searching Subtitles");
            progressDialog.show();
            // The search always asks for English subtitles. The service receives the built URL,
            // not the raw query text.
            String searchUrl = new OpenSubtitlesUrlBuilder()
                    .withQuery(query.trim())
                    .withSubLanguageId("eng")
                    .buildUrl();

            // Handler() with no arguments binds to the calling thread's looper, so results are
            // delivered on the thread that started the search.
            SubtitleIntentService.startSearch(this.activity, searchUrl,
                    new SubtitleResultReceiver(this, new Handler()));
        } else {
            Utils.showToast(activity, R.string.subtitle_query_error);
        }
    }

    @Override
    public void onSubtitleListReceived(ArrayList subtitleItemList) {
        // The null check covers a result that arrives when no search dialog was ever created.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        SubtitleDialogUtils.showSubtitleList(this.activity.getSupportFragmentManager(),
                subtitleItemList, activity, this);
    }

    @Override
    public void onSubtitleSelected(OpenSubtitleItem item) {
        // The download reply comes back through a new receiver to onSubtitleUriReceived on this
        // object.
        SubtitleIntentService.startDownload(activity, destinationDirectory, new SubtitleResultReceiver(this, new Handler()), item);
    }

    public void showSearchDialog(String name) {
        SubtitleDialogUtils.showSearchDialog(activity, this, name);
    }
}

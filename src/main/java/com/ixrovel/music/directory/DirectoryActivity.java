/*
 * Shows a folder browser over device storage that lists sub-folders and media files, filtered by
 * the extension set passed in the launch intent, and plays or manages a tapped file. Setup runs in
 * a chain: onCreate → ad SDK init callback → loadAdsIfAlive → loadAds → initViews →
 * loadRootStorages, which fills the first screen with storage roots. Tapping a folder pushes a
 * History entry and navigateTo lists it on a background task; back or the up arrow pops entries
 * through goBack. Video files open in ExoPlayerActivity, and other files are looked up in
 * MediaStore and sent to the music service. A per-track bottom sheet offers share, ringtone, trim
 * and delete. State shared across these paths: items, history, currentDirectory, currentPath, and
 * the cursor held in currentCursor.
 */
package com.ixrovel.music.directory;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.CursorIndexOutOfBoundsException;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.StatFs;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.util.StateSet;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.velvodor.player.exoplayer.ExoPlayerActivity;
import com.velvodor.player.helper.ExoPlayerDataHolder;
import com.velvodor.player.model.ConstantFileFilters;
import com.velvodor.player.model.FileSpecUtils;
import com.ixrovel.CoroutineThread;
import com.ixrovel.intrface.PlayStatusListener;
import com.ixrovel.music.DeleteItems;
import com.ixrovel.music.MediaPlaybackServiceMusic;
import com.ixrovel.music.MusicUtils;
import com.ixrovel.music.PlayAllActivity;
import com.ixrovel.music.R;
import com.ixrovel.themelib.BaseActivityParent;
import com.ixrovel.themelib.Constants;
import com.ixrovel.themelib.RemotConfigUtils;
import com.ixrovel.themelib.RoundRectCornerImageView;
import com.ixrovel.themelib.ThemeUtils;
import com.ixrovel.themelib.com.rocks.music.LoadPlayerInterstitialAd;
import com.ixrovel.themelib.dbstorage.MusicSongsList;
import com.ixrovel.themelib.ui.AppProgressDialog;
import com.ixrovel.themelib.ui.Crashlytics;
import com.ixrovel.themelib.video.VideoFileInfo;
import com.ixrovel.utils.AppUtils;
import com.sdsmdg.harjot.crollerTest.utilities.Utils;

import es.dmoral.toasty.Toasty;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;

public class DirectoryActivity extends BaseActivityParent implements PlayStatusListener
{
    /**
     * Status text shown by the ListView when items is empty; navigateTo rewrites it to explain why
     * a folder shows nothing.
     */
    public TextView emptyView;
    /**
     * Backing list for the adapter, which reads this field on every call, so navigateTo's
     * onPostExecute can swap in a whole new list and just notify.
     */
    public ArrayList<ListItem> items = new ArrayList<ListItem>();
    /**
     * Stack of places to return to; the last element is the most recent. goBack and the null-file
     * branch of onItemSelected pop it.
     */
    public ArrayList<History> history = new ArrayList<History>();
    public ListAdapter adapter;
    /**
     * Folder currently listed, or null while the storage roots are shown; pushed into History so a
     * null restores the root list.
     */
    public File currentDirectory;
    public ListView listView;
    public String[] mediaExtensions;
    public MusicUtils.ServiceToken serviceToken;
    /**
     * MediaStore cursor behind the open bottom sheet; the activity owns it, closing it when a new
     * menu replaces it or when dismissBottomSheet runs.
     */
    public Cursor currentCursor;

    /**
     * Static, so every instance of this activity shares it; holds the display title of the current
     * folder (a root title such as "InternalStorage" or a folder name), not a full path.
     */
    public static String currentPath = "";
    public long oneGigabyte = 1*1024*1024*1024;
    public String songTitle;
    public String[] excludedExtensions = {".pdf",".doc",".docx",".DOC",".DOCX","." +
            "apk "};

    /**
     * File the last delete action targeted on Android R and above; onActivityResult removes its
     * row once the delete screen returns RESULT_OK.
     */
    public File pendingDeleteFile;
    public int selectedPosition = 0;
    /**
     * Current track menu; dismissBottomSheet checks it before closing currentCursor, so a sheet
     * closed by an outside touch leaves the cursor open until the next menu replaces it.
     */
    public BottomSheetDialog bottomSheet=null;
    public AppProgressDialog progressDialog;

    /**
     * Builds the list first, then decides on ads: doInBackground reads two remote-config flags and
     * onPostExecute acts on them, so ads never hold up the directory list.
     */
    private void loadAds()
    {
        initViews();
        new CoroutineThread()
        {
            boolean s=false;
            boolean isNewFlow = false;
            @Override
            public void doInBackground() {
                s = Utils.isShowAdByRcTime(DirectoryActivity.this, RemotConfigUtils.getRcAdShowTime(DirectoryActivity.this));
                isNewFlow = RemotConfigUtils.isNewFlowEnable(DirectoryActivity.this);

            }

            @Override
            public void onPostExecute()
            {
                // No ad is shown when the remote-config show-time check fails; when it passes, the
                // new-flow flag picks a collapsible banner in adViewContainer over the older
                // loader.
                if(s)
                {
                    if(isNewFlow)
                    {
                        LoadPlayerInterstitialAd.loadAndShowCollapsibleBanner(DirectoryActivity.this, (FrameLayout) findViewById(R.id.adViewContainer), "ca-app-pub-0000000000000000/0000000000", "bottom", null,null);
                    }
                    else
                    {
                        // Hands 15 to the loadAds overload that takes an int; it is a separate
                        // method from this no-argument one, not a recursive call.
                        loadAds(15);
                    }
                }
            }
        }.execute();

    }

    /**
     * Opens the now-playing screen after playSingleSong has queued a song; request code 1200 has
     * no handler in onActivityResult here.
     */
    private void openPlayAllActivity() {
        Intent intent = new Intent();
        intent.setClass(DirectoryActivity.this, PlayAllActivity.class);
        startActivityForResult(intent, 1200);
        overridePendingTransition(com.ixrovel.themelib.R.anim.fade_in, com.ixrovel.themelib.R.anim.fade_out);
    }

    /**
     * Creates a fresh dialog on each call and replaces the reference, so dismissProgressDialog
     * only ever closes the latest one; nothing is shown once the activity is finishing.
     */
    private void showProgressDialog() {
        if(ThemeUtils.getActivityIsAlive(this)) {
            progressDialog = new AppProgressDialog(this);
            progressDialog.setCancelable(true);
            progressDialog.show();
        }
    }

    /**
     * Shown by checkWriteSettings when the app may not change system settings. The positive button
     * opens this package's write-settings screen with request code 543, and onActivityResult
     * ignores that result, so the user has to pick the ringtone action again after granting.
     */
    private void showWriteSettingsDialog(final Activity activity)
    {
        final Activity context = activity;
        new MaterialDialog.Builder(context).theme(Theme.LIGHT)
                .content(com.ixrovel.themelib.R.string.write_permisson_dialog_content)
                .positiveText(com.ixrovel.themelib.R.string.allow).negativeText(com.ixrovel.themelib.R.string.cancel)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        try {
                            Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                            intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
                            activity.startActivityForResult(intent, 543);
                        } catch (ActivityNotFoundException e) {
                            Toasty.warning(activity, "Something went wrong").show();
                        }

                    }
                }).onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        Toast.makeText(activity.getApplicationContext(), activity.getResources().getString(com.ixrovel.themelib.R.string.inconvenience), Toast.LENGTH_SHORT).show();
                    }
                }).show();
    }

    /**
     * Always reports the event as handled, so touches on the empty-state view do not reach the
     * views underneath it.
     */
    public static boolean consumeTouch(View view, MotionEvent motionEvent) {
        return true;
    }

    /**
     * Clears pressed or focused highlight state so a recycled row or list selector does not keep a
     * stale highlight after the data changes; callers run it just before notifyDataSetChanged.
     */
    public static void clearDrawableAnimation(View view) {
        if (view == null) {
            return;
        }
        if (!(view instanceof ListView)) {
            Drawable background = view.getBackground();
            if (background != null) {
                // jumpToCurrentState ends any running state transition at once instead of fading
                // it out.
                background.setState(StateSet.NOTHING);
                background.jumpToCurrentState();
                return;
            }
            return;
        }
        // A ListView's pressed state lives in its selector, not its background, so that drawable
        // is reset instead.
        Drawable selector = ((ListView) view).getSelector();
        if (selector != null) {
            selector.setState(StateSet.NOTHING);
        }
    }

    /**
     * Picks the largest unit under which size stays below 1024, using binary steps: 1023 → "1023
     * B", 1536 → "1.5 KB", 1048576 → "1.0 MB". String.format uses the default locale, so the
     * decimal mark can be a comma.
     */
    public static String formatFileSize(long size) {
        if (size < 1024) {
            return String.format("%d B", new Object[]{Long.valueOf(size)});
        } else if (size < 1048576) {
            return String.format("%.1f KB", new Object[]{Float.valueOf(((float) size) / 1024.0f)});
        } else {
            if (size < 1073741824) {
                return String.format("%.1f MB", new Object[]{Float.valueOf((((float) size) / 1024.0f) / 1024.0f)});
            }
            return String.format("%.1f GB", new Object[]{Float.valueOf(((((float) size) / 1024.0f) / 1024.0f) / 1024.0f)});
        }
    }

    /**
     * Returns the root of a removable volume or null; it never throws, because any exception also
     * gives null.
     */
    public String findSdCardPath(Context context) {
        try {
            String env = System.getenv("SECONDARY_STORAGE");
            String env_emulated = System.getenv("EXTERNAL_SDCARD_STORAGE");
            if (env == null || env.length() == 0) {
                env = env_emulated;
            }
            // Checked first: the first removable app cache directory wins, and the app-specific
            // tail is cut off, e.g. "/storage/card/Android/data/app/cache" → "/storage/card".
            File[] cacheDirs = context.getExternalCacheDirs();
            for (File file : cacheDirs) {
                if (file != null && Environment.isExternalStorageRemovable(file)) {
                    return file.getPath().split("/Android")[0];
                }
            }
            // Fallback to the environment variable; a colon-separated list keeps only its first
            // entry ("/mnt/a:/mnt/b" → "/mnt/a"), and that path must exist and be writable.
            if (env != null) {
                if (env.contains(":")) {
                    env = env.substring(0, env.indexOf(":"));
                }
                File externalFilesDir = new File(env);
                if (externalFilesDir.exists() && externalFilesDir.canWrite()) {
                    return externalFilesDir.getPath();
                }
            }
            return null;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Builds a "Free X of Y" subtitle from StatFs block counts. For example, 1000 blocks of 4096
     * bytes with 500 available gives "Free 2000.0 KB of 3.9 MB". It returns "" when the volume
     * reports zero size or StatFs fails, and failures are logged.
     */
    public final String getStorageSubtitle(String path) {
        try {
            StatFs statFs = new StatFs(path);
            long blocks = statFs.getBlockCount();
            long blockSize = statFs.getBlockSize();
            long totalBytes = blocks * blockSize;
            long availableBlocks = statFs.getAvailableBlocks();
            if (totalBytes == 0) {
                return "";
            }
            return "Free " + formatFileSize(availableBlocks * blockSize) + " of " + formatFileSize(totalBytes);
        } catch (Exception e) {
            Crashlytics.logException(new Throwable("getRootSubtitle", e));
            return "";
        }
    }

    /**
     * Wires the list to the adapter and the empty view. It must run before navigateTo or
     * loadRootStorages, since both use adapter, listView and emptyView.
     */
    public final void initViews()
    {
        adapter = new ListAdapter(this);
        emptyView = (TextView) findViewById(R.id.searchEmptyView);
        // Empty view swallows touches through consumeTouch.
        emptyView.setOnTouchListener((view, motionEvent) -> consumeTouch(view, motionEvent));
        listView = (ListView) findViewById(R.id.listView);
        listView.setEmptyView(emptyView);
        listView.setAdapter(adapter);
        setupItemClickListener();
        // This method is reached only through loadAds, which runs from the ad-SDK init callback
        // in onCreate. The list, its adapter and the root storage entries are therefore built only
        // after that callback fires while the activity is alive.
        loadRootStorages();
    }

    /**
     * Every row tap goes to onItemSelected with the adapter position.
     */
    public final void setupItemClickListener()
    {
        listView.setOnItemClickListener((parent1, view, position, id) -> onItemSelected(parent1, view, position, id));
    }

    /**
     * Returns 0 if the installed package is newer than minVersion, 1 if it is not, 2 if it is not installed.
     */
    public final int compareVersionCode(String packageName, PackageManager packageManager, int minVersion)
    {
        try
        {
            // versionCode is the legacy int version field; a missing package throws
            // NameNotFoundException and falls through to 2, while other exceptions propagate to
            // the caller.
            int versionCode = packageManager.getPackageInfo(String.valueOf(packageName), 0).versionCode;
            if(versionCode > minVersion)
            {
                Log.d("versioncode",String.valueOf(versionCode));
                return 0;
            }
            if(versionCode <= minVersion)
            {
                return 1;
            }

        }
        catch (PackageManager.NameNotFoundException e)
        {

        }
        return 2;
    }

    /**
     * Routes a tapped row by its file. A null file pops one history level. A directory pushes the
     * current place and descends. A regular file goes through checks: unreadable, then
     * zero-length, then excluded type, then video or audio playback. Positions outside items are
     * ignored, which guards against taps arriving while the list is being swapped.
     */
    public final void onItemSelected(AdapterView<?> adapterView, View view, int position, long row_id) {
        if (position < 0 || position >= items.size()) {
            return;
        }
        ListItem listItem = items.get(position);
        File item_file = listItem.file;
        selectedPosition = position;
        // A row with a null file acts as an "up" entry; it restores the previous level the same
        // way goBack does, but it expects at least one history entry.
        if (item_file == null) {
            History lastEntry = history.remove(history.size() - 1);
            currentPath = lastEntry.path;
            if (lastEntry.directory != null) {
                navigateTo(currentPath, lastEntry.directory);
            } else {
                loadRootStorages();
            }
            listView.setSelectionFromTop(lastEntry.scrollPosition, lastEntry.scrollOffset);
        } else if (item_file.isDirectory()) {
            History entry = new History();
            // Saves the first visible row and its pixel offset so returning later restores the
            // exact scroll; this assumes at least one child view is laid out.
            entry.scrollPosition = listView.getFirstVisiblePosition();
            entry.scrollOffset = listView.getChildAt(0).getTop();
            entry.directory = currentDirectory;
            if (currentPath != null) {
                entry.path = currentPath.toString();
            }
            // The new title is the tapped row's display name, which goes into the action bar once
            // loading finishes.
            currentPath = listItem.title;
            history.add(entry);
            // When navigation is refused, the history entry pushed just above is removed again.
            if (!navigateTo(currentPath, item_file)) {
                history.remove(history.size() - 1);
                currentPath = entry.path;
                return;
            }
            // navigateTo only starts loading in the background, so this jump to the top happens
            // before the new rows arrive.
            listView.setSelection(0);
        } else if (!item_file.canRead()) {
            showError("AccessError");
        } else if (item_file.length() == 0) {
            // Empty files are ignored
        } else if (item_file.toString().contains(excludedExtensions[0]) || item_file.toString().contains(excludedExtensions[1]) || item_file.toString().contains(excludedExtensions[2]) || item_file.toString().contains(excludedExtensions[3]) || item_file.toString().contains(excludedExtensions[4])) {
            Toasty.info(getApplicationContext(), "No media file").show();
        } else {
            // Fills extension and size on the tapped item only; the list is not notified, so the
            // row is not redrawn.
            String fileName = item_file.getName();
            String[] strArray = fileName.split("\\.");
            if (strArray.length > 1) {
                listItem.extension = strArray[strArray.length - 1];
            } else {
                listItem.extension = "?";
            }
            listItem.subtitle = formatFileSize(item_file.length());

            // The lower-cased extension is looked up in the video list. For example, "Clip.MP4" is
            // lower-cased before its extension is taken, so mixed-case names still match a
            // lower-case list.
            String extensionKey = ExoPlayerDataHolder.getFileExtension(fileName.toLowerCase());
            if (Arrays.asList(ConstantFileFilters.VIDEO_EXTENSIONS).contains(extensionKey)) {
                VideoFileInfo mVideoFileInfo = new VideoFileInfo();
                mVideoFileInfo.row_ID = 0;
                mVideoFileInfo.file_path =  item_file.getPath();
                mVideoFileInfo.file_name = fileName.toLowerCase();
                mVideoFileInfo.setFileInfo(FileSpecUtils.getFileInfo(item_file.length(), 0, 1));

                Intent intent = new Intent(this, ExoPlayerActivity.class);
                ArrayList<VideoFileInfo> mVideoList = new ArrayList();
                mVideoList.add(mVideoFileInfo);
                // ExoPlayerActivity reads its playlist from this static holder, so the one-item
                // list must be set before the intent starts; POS 0 selects that single entry.
                ExoPlayerDataHolder.setVideoList(mVideoList);
                intent.putExtra("POS",0);
                intent.putExtra("DURATION",0);
                intent.putExtra("FROM","VIDEO_LIST");
                startActivity(intent);
            }
            else
            {
                // Anything thrown while starting audio playback, Errors included, is dropped
                // silently.
                try
                {
                    playSingleSong(item_file);
                }catch (Exception | Error e)
                {

                }
            }
        }
    }

    /**
     * Entry point from the ad SDK callback; since the callback can arrive after the activity is
     * closed, the liveness check keeps views from being built on a dead activity.
     */
    public final void loadAdsIfAlive() {
        if (ThemeUtils.getActivityIsAlive(DirectoryActivity.this)) {
            loadAds();
        }
    }

    /**
     * Returns false only when the folder is unreadable and is not an unmounted external path;
     * onItemSelected then rolls back its history push. A true result means loading has started, or
     * that an "unmounted" state was shown. The listing itself fills items later in onPostExecute.
     */
    public final boolean navigateTo(final String file_path, final File directory)
    {
        // The dialog shown here is closed by dismissProgressDialog in the unreadable branch or in
        // onPostExecute.
        showProgressDialog();
        if (!directory.canRead()) {
            dismissProgressDialog();
            // An unreadable folder under external storage while the volume is neither "mounted"
            // nor "mounted_ro" is treated as a storage state, not a permission error: the list is
            // emptied and the reason shown.
            if ((directory.getAbsolutePath().startsWith(Environment.getExternalStorageDirectory().toString()) || directory.getAbsolutePath().startsWith("/sdcard") || directory.getAbsolutePath().startsWith("/mnt/sdcard")) && (!Environment.getExternalStorageState().equals("mounted") && !Environment.getExternalStorageState().equals("mounted_ro"))) {
                currentDirectory = directory;
                items.clear();
                // "shared" is the storage state while the volume is exported over USB, so it gets
                // its own message.
                if ("shared".equals(Environment.getExternalStorageState())) {
                    emptyView.setText("UsbActive");
                } else {
                    emptyView.setText("NotMounted");
                }
                clearDrawableAnimation(listView);
                adapter.notifyDataSetChanged();
                return true;
            } else {
                showError("AccessError");
                return false;
            }
        }
        // Set before loading, so a folder with no matching entries shows this text once the empty
        // result arrives.
        emptyView.setText("No files found");
        // Lists, filters and describes entries off the main thread, then publishes the new list in
        // onPostExecute. A null result, from a failed or null listing, leaves items and the title
        // unchanged.
        AsyncTask<Void, Void, ArrayList<ListItem>> asyncTask = new AsyncTask<Void, Void, ArrayList<ListItem>>() {

            @Override
            protected ArrayList<ListItem> doInBackground(Void... voidArr) {
                File[] files;
                ArrayList<ListItem> newitems = new ArrayList<ListItem>();
                try {
                    files = directory.listFiles();
                } catch (Exception e) {
                    showError(e.getLocalizedMessage());
                    return null;
                }
                // Set during background work, before the result is published; History entries
                // pushed later read it.
                currentDirectory = directory;
                if (files == null) {
                    return null;
                }
                Arrays.sort(files, (file, file2) -> compareFiles(file, file2));
                for (File file : files) {
                    // Hidden files are skipped.
                    if (!file.getName().startsWith(".")) {
                        ListItem item = new ListItem();
                        item.title = file.getName();
                        item.file = file;

                        // Folders always appear, even with no media inside; the subtitle joins
                        // direct-child counts with singular or plural words, e.g. 2 sub-folders
                        // and 1 media file → "2 subfolders, 1 media file".
                        if (file.isDirectory()) {
                            int subFolderCount = countSubfolders(file);
                            int mediaFileCount = countMediaFiles(file);
                            item.iconId = Constants.MUSIC_FOLDER;
                            if (subFolderCount > 1) {
                                if (mediaFileCount > 1) {
                                    item.subtitle = subFolderCount + " subfolders" + ", " + mediaFileCount + " media files";
                                } else if (mediaFileCount == 1) {
                                    item.subtitle = subFolderCount + " subfolders" + ", " + mediaFileCount + " media file";
                                } else {
                                    item.subtitle = subFolderCount + " subfolders";
                                }
                            } else if (subFolderCount == 1) {
                                if (mediaFileCount > 1) {
                                    item.subtitle = subFolderCount + " subfolder" + ", " + mediaFileCount + " media files";
                                } else if (mediaFileCount == 1) {
                                    item.subtitle = subFolderCount + " subfolder" + ", " + mediaFileCount + " media file";
                                } else {
                                    item.subtitle = subFolderCount + " subfolder";
                                }
                            } else if (mediaFileCount > 1) {
                                item.subtitle = mediaFileCount + " media files";
                            } else if (mediaFileCount == 1) {
                                item.subtitle = mediaFileCount + " media file";
                            } else {
                                item.subtitle = ("Directory is empty");
                            }
                            newitems.add(item);
                        } else {
                            String fileName = file.getName();
                            String[] strArray = fileName.split("\\.");
                            if (strArray.length > 1) {
                                item.extension = strArray[strArray.length - 1];
                            } else {
                                item.extension = "?";
                            }
                            item.subtitle = formatFileSize(file.length());
                            String extensionKey = ExoPlayerDataHolder.getFileExtension(fileName.toLowerCase());
                            // Regular files are kept only when their lower-cased extension is in
                            // the intent-supplied mediaExtensions, so documents and other types
                            // never reach the list.
                            if (Arrays.asList(mediaExtensions).contains(extensionKey)) {
                                newitems.add(item);
                            }
                        }
                    }

                }
                return newitems;
            }

            @Override
            protected void onPostExecute(ArrayList<ListItem> result) {
                super.onPostExecute(result);
                dismissProgressDialog();
                if (result != null) {
                    items = result;
                    clearDrawableAnimation(listView);
                    adapter.notifyDataSetChanged();
                    setActionBarTitles(file_path, directory);
                }
            }

            // Directories first, then by name ignoring case.
            private int compareFiles(File file, File file2) {
                if (file.isDirectory() != file2.isDirectory()) {
                    return file.isDirectory() ? -1 : 1;
                } else {
                    return file.getName().compareToIgnoreCase(file2.getName());
                }
            }
        };

        // Only this executor call is guarded; if it throws, true is still returned and the
        // progress dialog stays up.
        try {
            asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } catch (Exception ignored) {
        }
        return true;
    }

    /**
     * Skips dismissal once the activity is no longer alive, since dismissing a dialog whose window
     * is gone can throw.
     */
    private void dismissProgressDialog() {
        if (progressDialog != null && (progressDialog != null) && progressDialog.isShowing()) {
            if (!ThemeUtils.getActivityIsAlive(DirectoryActivity.this)) {
                return;
            }
            progressDialog.dismiss();
        }
    }

    /**
     * Rebuilds the top level: primary external storage first, then a removable card from
     * findSdCardPath, then extra mount points from /proc/mounts. Setting currentDirectory to null
     * marks the root level for History.
     */
    public final void loadRootStorages() {
        updateActionBarTitle();
        currentDirectory = null;
        items.clear();
        File parentFile = Environment.getExternalStorageDirectory();
        String externalStoragePath = parentFile.getAbsolutePath();
        ListItem item = new ListItem();
        item.title = ("InternalStorage");
        item.iconId = R.drawable.ic_external_storage;
        item.subtitle = (getStorageSubtitle(externalStoragePath));
        item.file = Environment.getExternalStorageDirectory();
        items.add(item);
        // Storage subtitles come from StatFs on each path, so an unreachable volume just shows an
        // empty subtitle.
        String sdCardPath = findSdCardPath(this);
        if (sdCardPath != null) {
            ListItem sdcardItem = new ListItem();
            sdcardItem.iconId = (Constants.MUSIC_FOLDER);
            sdcardItem.title = ("SdCard");
            sdcardItem.subtitle = (getStorageSubtitle(sdCardPath));
            sdcardItem.file = new File(sdCardPath);
            items.add(sdcardItem);
        }
        // Add further mount points that are on another device than the internal storage.
        try {
            BufferedReader reader = new BufferedReader(new FileReader("/proc/mounts"));
            HashMap<String, ArrayList<String>> hashMap = new HashMap<String, ArrayList<String>>();
            ArrayList<String> list = new ArrayList<String>();
            String line = null;

            while (true) {
                String s = reader.readLine();
                if (s == null) {
                    break;
                }
                // Each kept line is a mount entry whose first field is the device and second the
                // mount point; only storage-like paths are kept, and lines naming asec, tmpfs or
                // none are dropped.
                if ((s.contains("/mnt") || s.contains("/storage") || s.contains("/sdcard")) && !s.contains("asec") && !s.contains("tmpfs") && !s.contains("none")) {
                    String[] fields = s.split(" ");
                    // Groups mount points by device, since one device can be mounted at several
                    // paths.
                    if (!hashMap.containsKey(fields[0])) {
                        hashMap.put(fields[0], new ArrayList<String>());
                    }

                    hashMap.get(fields[0]).add(fields[1]);
                    // Remembers which device holds internal storage so all of that device's mount
                    // points can be excluded later.
                    if (fields[1].equals(externalStoragePath)) {
                        line = fields[0];
                    }

                    list.add(fields[1]);
                }
            }
            reader.close();
            // Without finding internal storage's device, no extra roots are added. Example: device
            // A at "/storage/emulated/0" and "/mnt/runtime/x", device B at "/storage/usb" → only
            // "/storage/usb" is added, titled ExternalStorage.
            if (line != null) {
                list.removeAll(hashMap.get(line));

                for (String newPath : list) {
                    try {
                        ListItem newItem = new ListItem();
                        // Title is guessed from the path: any "sd" in the lower-cased mount point
                        // gives "SdCard", anything else "ExternalStorage".
                        if (newPath.toLowerCase().contains("sd")) {
                            newItem.title = ("SdCard");
                        } else {
                            newItem.title = ("ExternalStorage");
                        }

                        newItem.iconId = (R.drawable.ic_external_storage);
                        newItem.subtitle = (getStorageSubtitle(newPath));
                        newItem.file = new File(newPath);
                        items.add(newItem);
                    } catch (Exception ignored) {

                    }
                }
            }
        } catch (Exception ignored) {

        }
        // Single notify after all roots are added; any failure reading /proc/mounts still leaves
        // the internal and card entries.
        adapter.notifyDataSetChanged();
    }

    /**
     * Returns false when it handled back by popping one level, true when history is empty and the
     * caller should let the activity close. The saved scroll is applied right away, even though
     * navigateTo loads its rows in the background.
     */
    public final boolean goBack() {
        if (history.size() > 0) {
            History lastEntry = history.remove(history.size() - 1);
            currentPath = lastEntry.path;
            if (lastEntry.directory != null) {
                navigateTo(currentPath, lastEntry.directory);
            } else {
                loadRootStorages();
            }
            listView.setSelectionFromTop(lastEntry.scrollPosition, lastEntry.scrollOffset);
            return false;
        }
        return true;
    }

    /**
     * Looks the file up in MediaStore by its exact path on a background step and builds one
     * MusicSongsList from the audio row. Only if a row exists is it queued as the sole song and
     * the now-playing screen opened.
     */
    public final void playSingleSong(File item_file)
    {
        if (item_file != null)
        {
            try
            {
                new CoroutineThread()
                {
                    List songs = new ArrayList<MusicSongsList>();
                    @Override
                    public void doInBackground()
                    {
                        final String filePath = item_file.getPath();
                        // Matches on the stored DATA column, so a file MediaStore has not indexed
                        // gives no row and nothing plays.
                        String where = MediaStore.Audio.Media.DATA + "=?";
                        String[] projection =
                                new String[]{MediaStore.Audio.Media._ID, MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.ALBUM, MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.ALBUM_ID};
                        String[] selectionArgs = {filePath};
                        Cursor cur = getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection, where, selectionArgs, null);
                        if (cur != null && cur.moveToFirst() && !cur.isClosed())
                        {
                            long id = cur.getLong(cur.getColumnIndex(MediaStore.Audio.Media._ID));
                            String artist = cur.getString(cur.getColumnIndex(MediaStore.Audio.Media.ARTIST));

                            String album = cur.getString(cur.getColumnIndex(MediaStore.Audio.Media.ALBUM));

                            String name = cur.getString(cur.getColumnIndex(MediaStore.Audio.Media.TITLE));

                            long album_id = cur.getLong(cur.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID));

                            MusicSongsList mp3s = new MusicSongsList(id,artist,album,name,filePath, album_id,null,null
                                    , null);
                            songs.add(mp3s);
                        }
                        if (cur != null)
                        {
                            cur.close();
                        }
                    }

                    @Override
                    public void onPostExecute()
                    {
                        // If the file has no MediaStore row, the list stays empty and nothing is
                        // handed to the service.
                        if(songs!=null && !songs.isEmpty())
                        {
                            // Position 0 starts with the only song in the list.
                            playSongsInService(songs,0);
                            openPlayAllActivity();
                        }
                    }
                }.execute();

            }
            catch (Exception e)
            {

            }
        }
    }

    /**
     * Id of the track chosen in the bottom sheet; set by the ringtone and delete actions, then
     * read by checkWriteSettings and confirmDelete.
     */
    public long songId = 0;
    /**
     * Takes the id from the cursor's _ID column, falling back to pos on failure (callers pass 0).
     * The id is saved before dismissBottomSheet runs, because dismissing closes this same cursor.
     */
    public final void setAsRingtone(Cursor cur, int pos)
    {
        try
        {
            if (cur != null && !cur.isClosed()) {
                int idIndex = cur.getColumnIndexOrThrow(MediaStore.Audio.Media._ID);
                songId = cur.getLong(idIndex);
            }
        }
        catch (Exception e)
        {
            songId = pos;
        }

        // Sets the ringtone only if write-settings permission is held; otherwise the permission
        // dialog appears and the ringtone is left unchanged.
        checkWriteSettings(DirectoryActivity.this);
        dismissBottomSheet();
    }

    /**
     * Resets the bar to the generic root title with no subtitle; called when the storage roots are
     * shown.
     */
    public final void updateActionBarTitle()
    {
        if(getSupportActionBar() != null)
        {
            getSupportActionBar().setTitle(getResources().getString(com.ixrovel.themelib.R.string.directory));
            getSupportActionBar().setSubtitle(null);
        }
    }

    /**
     * Title gets the folder's display name, subtitle its full path; either one is left as is when
     * its argument is missing.
     */
    public final void setActionBarTitles(String path, File directory) {
        if (path != null && !TextUtils.isEmpty(path)) {
            getSupportActionBar().setTitle(path);
        }
        if (directory != null) {
            getSupportActionBar().setSubtitle(directory.toString());
        }
    }

    /**
     * Shares the file at the cursor's DATA path; errors are only logged, and the sheet is closed
     * on every path.
     */
    public final void shareSongFromCursor(Cursor cur)
    {
        try
        {
            if (cur != null)
            {
                int songIndex = cur.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA);
                String songPath = cur.getString(songIndex);
                shareFile(songPath);
            }
        }
        catch (Exception e)
        {
            Crashlytics.logException(new Throwable("Add action fatal issue share", e));
        }
        dismissBottomSheet();
    }

    /**
     * A share failure is logged and shown to the user as a long toast containing the exception
     * text.
     */
    public final void shareFile(String path)
    {
        try
        {
            AppUtils.shareSong(DirectoryActivity.this,path);
        }
        catch ( Exception e)
        {
            Crashlytics.logException(new Throwable( " Issue in share - " + path , e  ));
            Toast.makeText(DirectoryActivity.this, "Error ! sending failed " + e.toString()
                    , Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Modal "Music" dialog whose text is the given string as is, e.g. "AccessError".
     */
    public void showError(String error) {
        new AlertDialog.Builder(this)
                .setTitle("Music")
                .setMessage(error)
                .setPositiveButton("OK", null)
                .show();
    }

    /**
     * Plays songs from pos through the shared static service. If no service is bound yet, it binds
     * first and starts playback only in onServiceConnected, so the call returns before anything
     * plays.
     */
    public final void playSongsInService(List songs, int pos) {
        if (MusicUtils.service == null)
        {
            serviceToken = MusicUtils.bindToService(this, new ServiceConnection() {
                @Override
                public void onServiceConnected(ComponentName className, IBinder obj)
                {
                    // Stores the service statically so later calls, from this screen or others,
                    // skip binding; resetPlaybackState runs before playAll so the new list
                    // replaces the old state.
                    MusicUtils.service = ((MediaPlaybackServiceMusic.MyBinder) obj).getService();
                    MusicUtils.resetPlaybackState();
                    MusicUtils.playAll(getApplicationContext(), songs, pos, false, DirectoryActivity.this);
                }

                @Override
                public void onServiceDisconnected(ComponentName className) {
                    // Clearing the static makes the next playSongsInService call bind again.
                    MusicUtils.service = null;
                }
            });
        } else {
            MusicUtils.playAll(getApplicationContext(), songs, pos, false, this);
        }
    }

    /**
     * Hands the track's path to an external converter app for trimming when compareVersionCode
     * reports an installed version above 7. Otherwise it shows a dialog whose button opens the
     * store page for that app.
     */
    public final void openVideoToMp3Converter(Cursor cur) {
        try {
            int version = compareVersionCode("mp3converter.videotomp3.ringtonemaker", getPackageManager(), 7);
            if (version == 0 && cur != null && !cur.isClosed()) {
                int dataIndex = cur.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA);
                String path = cur.getString(dataIndex);
                ArrayList<String> list = new ArrayList<String>();
                list.add(path);
                // Starts the converter through a custom action string, with a bundle holding a
                // one-item PATH_LIST, the task name and an ad-free flag; only
                // ActivityNotFoundException from this launch is caught.
                Intent videoConverterIntent = new Intent("com.ixrovel.videotomp3converter");
                Bundle b = new Bundle();
                b.putStringArrayList("PATH_LIST", list);
                b.putString("TASK", "TRIM_AUDIO");
                b.putString("IS_AD_FREE", "NO");
                videoConverterIntent.putExtra("BUNDLE", b);
                startActivity(videoConverterIntent);
                dismissBottomSheet();
            } else {
                LayoutInflater factory = LayoutInflater.from(this);
                final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
                View dialogView = factory.inflate(com.ixrovel.themelib.R.layout.dialog_for_video_downloader, null);
                Button dialogDismiss = (Button) dialogView.findViewById(com.ixrovel.themelib.R.id.download_app);
                // Version 1 means installed but too old, so the button reads "update"; version 2
                // (not installed) keeps the layout's default text.
                if (version == 1) {
                    dialogDismiss.setText(com.ixrovel.themelib.R.string.update_button);
                }
                dialogDismiss.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        // Checked again on click in case the app was installed or updated while
                        // the dialog was open; a current version does nothing.
                        int version = compareVersionCode("mp3converter.videotomp3.ringtonemaker", getApplicationContext().getPackageManager(), 7);
                        if (version != 0) {
                            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=mp3converter.videotomp3.ringtonemaker"));
                            // NEW_TASK is needed because the intent is started from the
                            // application context, not from an activity.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            getApplicationContext().startActivity(intent);
                            if (alertDialog.isShowing()) {
                                alertDialog.dismiss();
                            }
                        }
                    }
                });
                alertDialog.setView(dialogView);
                alertDialog.show();
            }
        } catch (android.content.ActivityNotFoundException ex) {
            Crashlytics.log(ex.toString());
            Crashlytics.logException(ex);
            Log.d("acitonException", ex.toString());
        }
    }

    /**
     * Handles only request 908 with RESULT_OK, the successful return from DeleteItems launched by
     * confirmDelete. It removes the deleted file's row after a 50 ms delay, on the main thread
     * through an empty AsyncTask's onPostExecute.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if ((requestCode != 908) || (resultCode != RESULT_OK)) {
            return;
        }
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (pendingDeleteFile == null || pendingDeleteFile.getAbsolutePath() == null || items == null)
                    return;
                AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {
                    @Override
                    protected Void doInBackground(Void... voids) {
                        return null;
                    }

                    @Override
                    protected void onPostExecute(Void aVoid) {
                        super.onPostExecute(aVoid);
                        // Every row whose absolute path equals pendingDeleteFile is removed, so
                        // duplicate rows for the same file all go.
                        for (ListIterator<ListItem> iter = items.listIterator(); iter.hasNext(); ) {
                            ListItem listItem = iter.next();
                            if (listItem.file.getAbsolutePath().equals(pendingDeleteFile.getAbsolutePath())) {
                                iter.remove();
                            }
                        }
                        adapter.notifyDataSetChanged();
                    }
                };
                try {
                    task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                } catch (Exception ignored) {

                }
            }
        }, 50);
    }

    /**
     * Lets goBack consume the press while history has entries; only at the root does the default
     * behaviour close the activity. The exit animation is set in both cases.
     */
    @Override
    public void onBackPressed()
    {
        if(goBack())
        {
            super.onBackPressed();
        }
        overridePendingTransition(com.ixrovel.themelib.R.anim.scale_to_center, com.ixrovel.themelib.R.anim.push_down_out);
    }


    /**
     * Required by PlayStatusListener; no reaction to play-all results is needed here.
     */
    @Override
    public void onPlayAllSongsSuccessfully(int key)
    {

    }

    @Override
    public void onPlayAllSongsSuccessfully()
    {

    }

    /**
     * Sets up the toolbar and reads the extension filter; the list itself is built later, as noted
     * below.
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_directory);
        Toolbar toolbar =  findViewById(R.id.toolbar12);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(getResources().getString(com.ixrovel.themelib.R.string.directory));
        getSupportActionBar().setHomeAsUpIndicator(com.ixrovel.themelib.R.drawable.ic_back_custom_action);
        Intent mIntent = getIntent();
        // Required before any listing: navigateTo and countMediaFiles filter against this array,
        // and ViewHolder compares it with AUDIO_EXTENSIONS to choose audio or video icons.
        mediaExtensions= mIntent.getStringArrayExtra(ConstantFileFilters.EXTENSIONS_EXTRA);
        findViewById(R.id.gradientShadow).setVisibility(View.GONE);
        DirectoryActivity activity = this;
        // Nothing else in onCreate sets up the list. initViews runs inside loadAds, so the
        // callback has to fire for the directory list to appear at all.
        ThemeUtils.initMobileAdsSdk(() -> activity.loadAdsIfAlive());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            // The toolbar up arrow behaves exactly like the back key, walking back through history
            // before leaving.
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * One row. A non-zero iconId shows the folder or storage icon, while 0 (plain files) shows the
     * thumbnail placeholder. extension is filled only for files.
     */
    public class ListItem {
        public String subtitle = "";
        public String title;
        public String extension = "";
        public File file;
        public int iconId;
    }

    /**
     * One saved navigation level: the display title and folder to restore (directory null means
     * the storage roots) plus the first visible row and its pixel offset.
     */
    public class History {
        public String path;
        public File directory;
        public int scrollPosition;
        public int scrollOffset;
    }

    /**
     * Adapter over the outer items field, reading it on every call so a wholesale list swap shows
     * after notifyDataSetChanged. Icons are set once per recycled view in ViewHolder, not per row.
     */
    public class ListAdapter extends BaseAdapter {
        public Context context;

        public ListAdapter(Context context) {

            this.context = context;

        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int i) {
            return items.get(i);
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        /**
         * Recycles views through the ViewHolder tag, then shows title and subtitle and switches
         * between icon and thumbnail by iconId.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = null;

            ViewHolder holder;
            if (convertView == null) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.directory_list_item, parent, false);
                holder = new ViewHolder(view);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (ViewHolder) view.getTag();
            }

            ListItem item = items.get(position);
            // The three-dot menu view is hidden for directories and files alike.
            if ((item.file.isDirectory())) {
                holder.menuView.setVisibility(View.GONE);
            } else {
                holder.menuView.setVisibility(View.GONE);
            }
            if (item.iconId != 0) {
                holder.subtitleView.setText(item.subtitle);
                holder.titleView.setText(item.title);
                holder.thumbView.setVisibility(View.GONE);
                holder.iconView.setVisibility(View.VISIBLE);
            } else {
                holder.subtitleView.setText(item.subtitle);
                holder.titleView.setText(item.title);
                holder.iconView.setVisibility(View.GONE);
                holder.thumbView.setVisibility(View.VISIBLE);
            }
            return view;
        }

        /**
         * Caches row views and sets their fixed images once per inflated view, based on whether
         * the screen is browsing audio or video extensions.
         */
        public class ViewHolder {
            public final TextView titleView;
            public final TextView subtitleView;
            public final ImageView menuView;
            public final RoundRectCornerImageView thumbView;
            public final RoundRectCornerImageView iconView;

            public ViewHolder(View convertView) {
                this.titleView = (TextView) convertView.findViewById(R.id.titile);
                this.iconView = convertView.findViewById(R.id.icon);
                this.subtitleView = (TextView) convertView.findViewById(R.id.subtitle);
                this.thumbView = convertView.findViewById(R.id.thumb);
                this.menuView = convertView.findViewById(R.id.threedot);

                // Arrays.equals compares contents, so a copy of the audio extension list still
                // selects music images; any other set gets the tinted video images.
                if (Arrays.equals(mediaExtensions, ConstantFileFilters.AUDIO_EXTENSIONS)) {
                    this.thumbView.setImageDrawable(getResources().getDrawable(Constants.MUSIC_PLACE_HOLDER));
                    this.iconView.setImageResource(Constants.MUSIC_FOLDER);
                } else {
                    this.iconView.setColorFilter(ContextCompat.getColor(getApplicationContext(), com.ixrovel.themelib.R.color.material_gray_400));
                    this.thumbView.setImageDrawable(getResources().getDrawable(Constants.VIDEO_ICON));
                    this.iconView.setImageDrawable(getResources().getDrawable(Constants.VIDEO_FOLDER));
                }


                // Opens the track menu for the tapped row. It queries MediaStore for the row's
                // file, and on a hit the cursor becomes currentCursor and backs every action in
                // the sheet.
                this.menuView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        try
                        {
                            // Position is resolved from the clicked view because holders are
                            // reused across rows.
                            int clickedPosition = listView.getPositionForView(v);
                            final File item_file = items.get(clickedPosition).file;
                            final String filePath = item_file.getPath();
                            String where = MediaStore.Audio.Media.DATA + "=?";
                            String[] projection =
                                    new String[]{MediaStore.Audio.Media._ID, MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.DATA};
                            String[] selectionArgs = {filePath};

                            Cursor cur = getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection, where, selectionArgs, null);

                            if (cur != null)
                            {
                                if(cur.moveToFirst())
                                {

                                    cur.moveToPosition(0);
                                    int lyp = cur.getInt(cur.getColumnIndex(MediaStore.Audio.Media._ID));
                                    // The previous menu's cursor is closed before being replaced,
                                    // so at most one such cursor stays open.
                                    if (currentCursor != null)
                                    {
                                        currentCursor.close();
                                    }
                                    currentCursor = cur;
                                    showTrackBottomSheetMenu(cur,0,item_file);
                                }
                                else
                                {
                                    // A file MediaStore does not know about has no menu; its empty
                                    // cursor is closed right away.
                                    cur.close();
                                }
                            }
                        }
                        catch ( Exception ignored )
                        {
                            Log.d("kasehfklas","defefs");

                        }
                    }
                });
            }
        }

        /**
         * Two recycle pools: type 0 for rows with a subtitle, type 1 for rows without or whose
         * lookup fails; both use the same layout.
         */
        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            try {
                ListItem item = items.get(position);
                if (item.subtitle.length() > 0) {
                    return 0;
                }
                return 1;
            } catch (Exception ignored) {
                return 1;
            }
        }
    }

    /**
     * Counts direct child folders only, one level deep; an unlistable folder gives 0, and an
     * exception while checking an entry stops counting with the total so far.
     */
    public final int countSubfolders(File parentDir)
    {
        int count = 0;
        try
        {
            File[] files = parentDir.listFiles();
            // listFiles returns null for unreadable or non-directory paths.
            if (files == null) return 0;
            for (File file : files)
            {
                try
                {
                    if( file == null || file.getName() == null )
                    {
                        continue;
                    }
                    String filename = file.getName().toLowerCase();
                    if(TextUtils.isEmpty(filename))
                    {
                        continue;
                    }
                    // Only directories are counted as folders.
                    if(file.isDirectory())
                    {
                        count++;
                    }
                }
                catch (Exception ignored)
                {
                    break;
                }
            }
        }
        catch (Exception ignored)
        {

        }
        return count;
    }

    /**
     * Counts direct children whose lower-cased extension is in mediaExtensions, for folder
     * subtitles. Entries with no extension are skipped, and an exception stops counting with the
     * total so far.
     */
    public final int countMediaFiles(File parentDir)
    {
        int count = 0;
        try
        {
            File[] files = parentDir.listFiles();
            if (files == null) return 0;
            for (File file : files)
            {
                try
                {
                    if( file == null || file.getName() == null )
                    {
                        continue;
                    }
                    String filename = file.getName().toLowerCase();

                    // Lower-casing first means "SONG.MP3" and "song.mp3" count the same against a
                    // lower-case list.
                    String key = ExoPlayerDataHolder.getFileExtension(filename);
                    if(TextUtils.isEmpty(key))
                    {
                        continue;
                    }

                    if(Arrays.asList(mediaExtensions).contains(key))
                    {
                        count++;
                    }

                }
                catch (Exception ignored)
                {
                    break;
                }
            }
        }
        catch (Exception ignored)
        {

        }
        return count;
    }

    /**
     * Returns true after setting the ringtone to songId; returns false and shows the permission
     * dialog when writing system settings is not allowed.
     */
    public final boolean checkWriteSettings(final Activity activity)
    {
        if (!Settings.System.canWrite(activity))
        {
            showWriteSettingsDialog(activity);
            return false;
        }

        MusicUtils.setRingtone(activity, songId);
        return true;
    }
    
    /**
     * Shows the per-track actions for one MediaStore row. Every listener shares cur, which
     * dismissBottomSheet closes, so each action reads what it needs from the cursor before
     * dismissing. Trim never dismisses the sheet itself; openVideoToMp3Converter dismisses it
     * after a successful launch.
     */
    public final void showTrackBottomSheetMenu(final Cursor cur, final int pos, final File item_file)
    {
        View bottomSheetView = getLayoutInflater().inflate(com.ixrovel.R.layout.track_bottom_sheet_music_in_directory, null);
        bottomSheet = new BottomSheetDialog(this, com.ixrovel.themelib.R.style.BootomSheetDialogTheme);
        bottomSheet.setContentView(bottomSheetView);
        bottomSheet.show();
        bottomSheet.setCanceledOnTouchOutside(true);

        View actionAddtoPlaylist = bottomSheet.findViewById(com.ixrovel.R.id.action_addtolist);
        View actionAddtoshare = bottomSheet.findViewById(com.ixrovel.R.id.action_share);
        View actionAddToQueue = bottomSheet.findViewById(com.ixrovel.R.id.action_addtoque);
        View actionPlay = bottomSheet.findViewById(com.ixrovel.R.id.action_play);
        View actionRingtone = bottomSheet.findViewById(com.ixrovel.R.id.action_ringtone);
        TextView nameOftrack = bottomSheet.findViewById(com.ixrovel.R.id.song_name);
        View actionDelete = bottomSheet.findViewById(com.ixrovel.R.id.action_delete);
        View actionTrim = bottomSheet.findViewById(com.ixrovel.R.id.trim);

        View actionEdit=bottomSheet.findViewById(com.ixrovel.R.id.edit);
        View actionRemoveFromList=bottomSheet.findViewById(com.ixrovel.R.id.action_remove);
        View actionPlayNext=bottomSheet.findViewById(com.ixrovel.R.id.action_play_next);
        View actionAddToFav=bottomSheet.findViewById(com.ixrovel.R.id.action_favourites);
        TextView actionFavRemoveText =bottomSheet.findViewById(com.ixrovel.R.id.fav_remove_fav);
        // Playlist, queue, favourites, edit, remove and play-next do not apply when browsing
        // folders, so they are hidden.
        actionPlayNext.setVisibility(View.GONE);
        actionRemoveFromList.setVisibility(View.GONE);
        actionAddtoPlaylist.setVisibility(View.GONE);
        actionAddToQueue.setVisibility(View.GONE);
        actionAddToFav.setVisibility(View.GONE);
        actionEdit.setVisibility(View.GONE);



        // action play
        actionPlay.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v)
            {
                playSingleSong(item_file);
                dismissBottomSheet();
            }
        });

        // Read while the sheet opens, while cur is still open and on its first row.
        nameOftrack.setText(cur.getString(cur.getColumnIndexOrThrow(MediaStore.Audio.Media.TITLE)));
        actionTrim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                openVideoToMp3Converter(cur);
            }
        });

        actionAddtoshare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareSongFromCursor(cur);
            }
        });

        // pos is 0 from the menu click, used only as the ringtone id fallback.
        actionRingtone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setAsRingtone(cur, pos);
            }
        });

        // Deletes the track. Below Android R the file is deleted directly; from R on,
        // confirmDelete hands off to the DeleteItems screen and the row is removed later in
        // onActivityResult. songId is read first because confirmDelete uses it.
        actionDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                try
                {
                    if (cur != null && !cur.isClosed())
                    {
                        int idIndex = cur.getColumnIndexOrThrow(MediaStore.Audio.Media._ID);
                        songId = cur.getLong(idIndex);
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R)
                        {
                            deleteSong(cur, pos, item_file);
                        }
                        else
                        {
                            confirmDelete(cur, pos);
                            // Set right after launching DeleteItems; its result can only arrive
                            // later, so onActivityResult sees this value.
                            pendingDeleteFile = item_file;
                        }
                    }

                }
                catch (Exception e)
                {
                    songId = pos;
                }
                // Second dismissal after deleteSong or confirmDelete already dismissed; isShowing
                // is then false, so nothing runs twice.
                dismissBottomSheet();
            }
        });

    }


 

    /**
     * Deletes the file at the cursor's DATA path and, on success, removes matching rows after the
     * empty background step; only CursorIndexOutOfBoundsException is caught.
     */
    public final void deleteSong(Cursor cur, int pos, File item_file)
    {
        try
        {
            if (cur == null || cur.isClosed())
            {
                Crashlytics.logException(new Throwable("Cursor has closes"));
                return;
            }
            String filePath = null;
            // Path comes from the cursor, while rows are matched by item_file; both describe the
            // same file because the cursor was queried by that file's path.
            filePath = cur.getString(cur.getColumnIndex(MediaStore.Audio.Media.DATA));

            File fDelete = new File(filePath);
            // Failure of File.delete gives the error toast and leaves the list unchanged.
            if (fDelete.delete()) {
                Toast.makeText(this, "Song deleted sucessfully ", Toast.LENGTH_SHORT).show();
                // Remove item on list
                if (item_file.getAbsolutePath() != null && items != null) {
                    AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {
                        @Override
                        protected Void doInBackground(Void... voids) {
                            return null;
                        }

                        @Override
                        protected void onPostExecute(Void aVoid) {
                            super.onPostExecute(aVoid);
                            for (ListIterator<ListItem> iter = items.listIterator(); iter.hasNext(); ) {
                                ListItem listItem = iter.next();
                                if (listItem.file.getAbsolutePath().equals(item_file.getAbsolutePath())) {
                                    iter.remove();
                                }
                            }
                            adapter.notifyDataSetChanged();
                        }
                    };
                    try {
                        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    } catch (Exception ignored) {

                    }
                }
            } else {

                Toast.makeText(this, "Error in file deletion.", Toast.LENGTH_SHORT).show();
            }
            dismissBottomSheet();
        } catch (CursorIndexOutOfBoundsException e)
        {
            Toasty.warning(this, "Error in file deletion...", Toast.LENGTH_SHORT).show();
            Log.d("sefs", e.toString());
        }
    }

    /**
     * Builds the delete request for DeleteItems: the description with the track title filled into
     * a string picked by storage type, a one-element id array from songId, and the cursor row
     * count. The screen starts with request code 908.
     */
    public final void confirmDelete(Cursor cur, int pos)
    {
        if (cur == null || cur.isClosed())
        {
            Crashlytics.logException(new Throwable("Cursor has closes"));
            return;
        }
        try
        {
            int col = cur.getColumnIndexOrThrow(MediaStore.Audio.Media.TITLE);
            songTitle = cur.getString(col);
            String description = null;
            int itemId = (int) songId;
            // The primary external storage being removable picks the "SD card" wording; otherwise
            // the no-SD-card text is used.
            if (Environment.isExternalStorageRemovable()) {
                description = getString(com.ixrovel.themelib.R.string.delete_song_desc);
            } else {
                description = getString(com.ixrovel.themelib.R.string.delete_song_desc_nosdcard);
            }
            description = String.format(description, songTitle);
            long[] items = {itemId};
            Bundle lArgs = new Bundle();
            lArgs.putString("description", description);
            lArgs.putLongArray("items", items);
            // The cursor comes from a single-path query, so cur_len is normally 1.
            lArgs.putInt("cur_len", cur.getCount());
            Intent it = new Intent();
            it.setClass(this, DeleteItems.class);
            it.putExtras(lArgs);
            startActivityForResult(it, 908);
        } catch (CursorIndexOutOfBoundsException e)
        {
            Toasty.warning(this, "Error in file deletion.", Toast.LENGTH_SHORT).show();
        }
        dismissBottomSheet();
    }

    /**
     * Closes the shared cursor together with the sheet; runs only while the sheet is showing, so
     * repeated calls are harmless.
     */
    private void dismissBottomSheet()
    {
        if(bottomSheet != null && bottomSheet.isShowing())
        {
            if(currentCursor!=null)
            {
                currentCursor.close();
            }
            bottomSheet.dismiss();
        }
    }
}

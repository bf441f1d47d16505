/*
 * Static helpers: path handling for file paths and storage-access tree URIs, status bar height,
 * toasts, service start across Android versions, and saving the last played video. saveLastPlayed
 * keeps the model both in PlayerBaseApplication and as JSON in CustomPrefrences, then broadcasts
 * an update action. pendingPosition and sleepProgress are public mutable state shared through the
 * class.
 */
package com.velvodor.player.helper;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.velvodor.player.activity.PlayerBaseApplication;
import com.velvodor.player.model.LastPlayedVideoModel;
import com.velvodor.player.prefrences.CustomPrefrences;
import com.ixrovel.themelib.ui.Crashlytics;
import com.ixrovel.themelib.video.VideoFileInfo;

import java.io.File;
import java.util.List;

public class Utils {

  public static int pendingPosition;

  /** Last position of the video sleep-timer seek bar. */
  public static int sleepProgress;

  /** The folder that holds the given file path ("/a/b/c.mp4" gives "/a/b"), or "" when there is none. */
  public static String getParentFolder(String filePath) {
    if (filePath == null) {
      return "";
    }
    String parent = new java.io.File(filePath).getParent();
    return parent == null ? "" : parent;
  }

  public static String getFolderPathFromTreeUri(Context context, Uri treeUri) {

    if (treeUri == null) return null;

    try {

      Log.d("limits_", "if ");
      // A tree document id such as "primary:Movies/Clips" splits into storage type "primary" and
      // path "Movies/Clips", which is resolved under external storage.
      String docId = DocumentsContract.getTreeDocumentId(treeUri);

      String[] split = docId.split(":");
      String storageType = split[0]; // "primary"
      String folderPath = split.length > 1 ? split[1] : "";

      if ("primary".equalsIgnoreCase(storageType)) {
        String fullPath = Environment.getExternalStorageDirectory() + "/" + folderPath;
        File dir = new File(fullPath);
        // Only an existing directory is returned; a missing path, a non-primary volume or any
        // exception yields null.
        if (dir.exists() && dir.isDirectory()) {
          return dir.getAbsolutePath();
        } else {
          Log.e("limits_", "Invalid folder path: " + fullPath);
        }
      } else {
        Log.e("limits_", "Non-primary storage not handled yet: " + storageType);
      }

    } catch (Exception e) {
      Log.d("limits_", "getFolderPathFromTreeUri: Exception " + e);
    }
    return null;
  }

  public static String removeTrailingSeparator(String str) {
    if (!TextUtils.isEmpty(str)) {
      // The search for the last separator starts before any trailing one, so the last path segment
      // is dropped: "/a/b/" and "/a/b" both give "/a".
      boolean strEndsWithSeparator = str.endsWith(File.separator);
      int lastIndexOfSeparator =
          str.lastIndexOf(File.separatorChar, (strEndsWithSeparator ? str.length() - 2 : str.length() - 1));
      // A non-empty string with no separator makes lastIndexOf return -1, and substring then
      // throws.
      return str.substring(0, lastIndexOfSeparator);
    }
    return str;
  }

  public static int getStatusBarHeight(Context context) {
    // Fallback of 25 raw pixels when no context is given.
    int result = 25;

    if (context != null) {
      int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
      if (resourceId > 0) {
        result = context.getResources().getDimensionPixelSize(resourceId);
      } else {
        // Without the system dimen, 25 dp is scaled by density, e.g. 25 × 2.0 = 50 px.
        result = (int) (context.getResources().getDisplayMetrics().density * 25);
      }
    }

    return result;
  }



  public static void saveLastPlayed(List<VideoFileInfo> videoFileInfoList, int currentItemIndex, long position) {
    try {
      LastPlayedVideoModel lastPlayedVideoModel = new LastPlayedVideoModel();
      lastPlayedVideoModel.setVideoFileInfoList(videoFileInfoList);
      lastPlayedVideoModel.setCurrentItemIndex(currentItemIndex);
      lastPlayedVideoModel.setPosition(position);
      // An index outside the list throws here, before the model is published, so nothing is saved.
      lastPlayedVideoModel.setFileDuration(videoFileInfoList.get(currentItemIndex).getFileDuration());
      // The in-memory copy is set before serialization, so it stays even if JSON writing runs out
      // of memory.
      PlayerBaseApplication.setLastPlayedVideoModel(lastPlayedVideoModel);
      try {
        Gson gson = new Gson();
        String json = gson.toJson(lastPlayedVideoModel);
        //Save Data
        Context context = PlayerBaseApplication.getInstance();
        if (context != null) {
          CustomPrefrences.savePreferenceString(context, CustomPrefrences.LAST_PLAYED_VIDEO_KEY, json);
          Intent intent = new Intent();
          intent.setAction("com.videoplayer.rox.updateheader");
          context.sendBroadcast(intent);
        }
      } catch (OutOfMemoryError error) {
      }

    } catch (Exception ex) {

    }
  }

  /**
   * message is a string resource id, shown for the long duration.
   */
  public static void showToast(Context context, int message) {
    if (context != null) {
      Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }
  }

  public static void startServiceSafely(Context context, Intent intent) {

    if (context == null || intent == null) return;
    try {
      if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
        try {
          // From Android O, startService can throw IllegalStateException for a background app; the
          // fallback starts a foreground service, which must then call startForeground promptly.
          context.startService(intent);
        }catch (IllegalStateException e){
          context.startForegroundService(intent);
          Crashlytics.logException(new Throwable("Error in startForegroundService IllegalStateException", e));
        }catch (Exception e){
          Log.d("MediaPlayback_log",e+"start forground from utils");
          context.startForegroundService(intent);
          Crashlytics.logException(new Throwable("Error in startForegroundService ", e));
        }
      } else {
        context.startService(intent);
      }
    } catch (Exception e) {
      // Failures of the fallback start end up here and are only logged.
      Log.d("MediaPlayback_log", "startForegroundService: " + e);
    }
  }
}

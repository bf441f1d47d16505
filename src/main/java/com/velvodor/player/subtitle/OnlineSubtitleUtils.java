package com.velvodor.player.subtitle;

import android.content.Context;
import android.net.Uri;

import com.quararia.opensubtitlesandroid.models.OpenSubtitleItem;
import com.quararia.opensubtitlesandroid.services.OpenSubtitlesService;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Static helpers that call OpenSubtitlesService. One downloads a chosen item into a directory
 * after checking that the target file stays inside it. The other runs a search and returns at most
 * 50 results as a list.
 */
public class OnlineSubtitleUtils {

    public static Uri downloadSubtitleFile(Context context, String downloadPath, OpenSubtitleItem item) throws IOException {
        OpenSubtitlesService service = new OpenSubtitlesService();
        // The file name comes from the subtitle item, so it is checked below before anything is
        // written.
        File destinationFile = new File(downloadPath + "/" + item.getSubFileName());
        String basePath = new File(downloadPath + "/").getCanonicalPath();
        // The trailing separator stops a sibling such as /sdcard/subs2 from passing as inside
        // /sdcard/subs.
        if (!basePath.endsWith(File.separator)) {
            basePath = basePath + File.separator;
        }
        // Canonical paths resolve "..". With downloadPath "/sdcard/subs" and the name "../x.srt",
        // the target becomes "/sdcard/x.srt", which lacks the "/sdcard/subs/" prefix, so the
        // method throws and nothing is downloaded.
        if (!destinationFile.getCanonicalPath().startsWith(basePath)) {
            throw new IOException("Invalid subtitle file name: " + item.getSubFileName());
        }
        Uri destinationUri = Uri.fromFile(destinationFile);
        service.downloadSubtitle(context, item, destinationUri);
        // The returned uri is built before the download. It points at where the service was asked
        // to write.
        return destinationUri;
    }

    public static ArrayList searchSubtitleItems(String query) {
        OpenSubtitlesService service = new OpenSubtitlesService();
        OpenSubtitleItem[] subtitleItemList = service.searchSubtitles("YOUR_USER_AGENT", query);

        // Keep at most the first 50 results
        if (subtitleItemList !=null && subtitleItemList.length > 50){
            OpenSubtitleItem[] subItem = new OpenSubtitleItem[50];
            for (int i = 0; i < 50; i++){
                subItem[i] = subtitleItemList[i];
            }
            subtitleItemList = subItem;
        }
        // A null search result becomes an empty list, so callers never receive null. For example,
        // 73 results are cut to the first 50.
        return subtitleItemList == null ? new ArrayList() : new ArrayList(Arrays.asList(subtitleItemList));
    }

}

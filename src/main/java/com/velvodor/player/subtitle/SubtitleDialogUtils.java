/*
 * Static helpers for the subtitle dialogs. showSearchDialog builds a query box prefilled with the
 * video name without its extension, and passes the typed text to a SubtitleQueryCallback when
 * Search is pressed. showSubtitleList opens SubtitleListFragment for a non-empty result list and
 * otherwise shows a not-found toast. The small on* methods are the listener bodies those dialogs
 * use.
 */
package com.velvodor.player.subtitle;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentManager;

import com.velvodor.player.helper.Utils;
import com.ixrovel.themelib.R;

import java.util.List;

public class SubtitleDialogUtils {

    /**
     * Cuts at the last dot: "movie.part1.mkv" gives "movie.part1". ".hidden" gives "" because the
     * dot is at index 0, and an empty or null name also gives "".
     */
    public static String stripExtension(String name) {
        String cleanName = name;
        try {
            if (TextUtils.isEmpty(name)) {
                return "";
            }
            if (name.contains(".")) {
                cleanName = name.substring(0, name.lastIndexOf("."));
            }
        }catch (Throwable e){
            // fall back to the unchanged name
        }
        return cleanName;
    }

    /**
     * Checking fills the box with the cleaned video name. Unchecking empties it, discarding
     * anything typed.
     */
    public static void onCheckboxToggled(EditText etQuery, String defaultName, CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            etQuery.setText(defaultName);
        } else {
            etQuery.setText("");
        }
    }

    public static void onSearchClicked(EditText etQuery, SubtitleQueryCallback callback, DialogInterface dialog, int which) {
        // The raw text is passed on untrimmed. Empty-query checks belong to the callback.
        callback.onQueryResult(etQuery.getText().toString());
    }

    public static void onCancelClicked(DialogInterface dialog, int which) {
        dialog.cancel();
    }

    public static void showSearchDialog(Context context, SubtitleQueryCallback callback, String name) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.search_subtitle);
        View fragmentView = LayoutInflater.from(context).inflate(com.velvodor.player.R.layout.search_subtitle_layout, null);
        builder.setView(fragmentView);
        final EditText etQuery = fragmentView.findViewById(com.velvodor.player.R.id.et_search_subtitle);
        CheckBox useVideoTitle = fragmentView.findViewById(com.velvodor.player.R.id.cb_use_title);

        // name must not be null, because toLowerCase runs before stripExtension's empty check.
        String defaultName = stripExtension(name.toLowerCase());

        useVideoTitle.setOnCheckedChangeListener((buttonView, isChecked) ->
                onCheckboxToggled(etQuery, defaultName, buttonView, isChecked));
        // The listener is attached first so that this change fires it and prefills the query box.
        // In the opposite order the box would open empty.
        useVideoTitle.setChecked(true);

        builder.setPositiveButton("Search",((dialog, which) ->
                onSearchClicked(etQuery, callback, dialog, which)));

        builder.setNegativeButton("Cancel", ((dialog, which) ->
                onCancelClicked(dialog, which)));

        androidx.appcompat.app.AlertDialog dialog = builder.create();
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.rectangle_border_semitranparent_bg_corner);
        dialog.show();
    }

    public static void showSubtitleList(FragmentManager fragmentManager, List subtitleItemList, Context context, SubtitleListFragment.OnSubtitleSelectCallback callback) {
        // A null or empty list leads to the toast, and no fragment is created.
        if (subtitleItemList != null && subtitleItemList.size() > 0) {
            SubtitleListFragment f = new SubtitleListFragment();
            f.showSubtitles(fragmentManager, subtitleItemList, callback);
        } else {
            Utils.showToast(context, R.string.subtitle_not_found_error);
        }
    }
}

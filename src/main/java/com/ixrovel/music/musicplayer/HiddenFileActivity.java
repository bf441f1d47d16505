/*
 * onCreate starts a background thread that walks the external storage root with collect, then
 * hands the found files to the UI thread, which copies them into hiddenFiles and lists them.
 * collect passes a hidden flag down the folder tree, and matches decides by extension which files
 * belong to the requested kind. The list rows and hiddenFiles are filled from the same list in the
 * same order, so a tapped position indexes hiddenFiles directly for openFile.
 */
package com.ixrovel.music.musicplayer;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.ixrovel.R;
import com.velvodor.player.model.ConstantFileFilters;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Hidden media of one kind (extra TYPE: 0 images, 2 audio, anything else video) on the device's
 * storage: files whose name starts with a dot and files in folders that hold a .nomedia file, so
 * the system gallery and players do not list them. A tap opens the file in another app.
 */
public class HiddenFileActivity extends AppCompatActivity {

    /**
     * Extensions are lower case because matches lower-cases the file's extension before looking it
     * up.
     */
    private static final List<String> IMAGE_EXTENSIONS = Arrays.asList("jpg", "jpeg", "png", "gif", "webp", "bmp");
    private static final List<String> AUDIO_EXTENSIONS = Arrays.asList("mp3", "m4a", "aac", "wav", "ogg", "flac", "amr", "opus");

    /**
     * Changed and read only on the UI thread, and empty until the scan finishes.
     */
    private final List<File> hiddenFiles = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hidden_file);
        String title = getIntent().getStringExtra("TITLE_NAME");
        if (getSupportActionBar() != null && title != null) {
            getSupportActionBar().setTitle(title);
        }
        // A missing TYPE extra defaults to 1, which matches neither 0 nor 2 and so selects video.
        int type = getIntent().getIntExtra("TYPE", 1);
        ListView listView = findViewById(R.id.hidden_file_list);
        TextView emptyView = findViewById(R.id.hidden_file_empty);
        listView.setEmptyView(emptyView);
        listView.setOnItemClickListener((parent, view, position, id) -> openFile(hiddenFiles.get(position)));
        new Thread(() -> {
            List<File> found = new ArrayList<>();
            collect(Environment.getExternalStorageDirectory(), type, false, found, 0);
            runOnUiThread(() -> {
                // Results that arrive after the activity has started finishing are dropped without
                // touching its views.
                if (isFinishing()) {
                    return;
                }
                hiddenFiles.clear();
                hiddenFiles.addAll(found);
                List<String> names = new ArrayList<>();
                for (File f : found) {
                    // Each row shows the file name with its folder path on the next line.
                    names.add(f.getName() + "\n" + f.getParent());
                }
                listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
                emptyView.setVisibility(found.isEmpty() ? View.VISIBLE : View.GONE);
            });
        }).start();
    }

    private static void collect(File dir, int type, boolean hiddenDir, List<File> found, int depth) {
        // The walk stops at a null dir, at an unreadable folder (listFiles gives null) and at
        // folders 13 or more levels below the storage root, which is depth 0.
        File[] files = dir == null || depth > 12 ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        // A folder counts as hidden when its parent did or it holds a .nomedia file, and the flag
        // passes to every subfolder, with dot-named subfolders starting a hidden branch too; a
        // .nomedia file in /x makes every matching file anywhere below /x count.
        boolean noMedia = hiddenDir || new File(dir, ".nomedia").exists();
        for (File f : files) {
            if (f.isDirectory()) {
                collect(f, type, noMedia || f.getName().startsWith("."), found, depth + 1);
            } else if ((noMedia || f.getName().startsWith(".")) && matches(f.getName(), type)) {
                found.add(f);
            }
        }
    }

    private static boolean matches(String name, int type) {
        int dot = name.lastIndexOf('.');
        // Names without a dot or ending in one have no extension and never match, while ".mp3"
        // gives the extension "mp3".
        if (dot < 0 || dot == name.length() - 1) {
            return false;
        }
        String ext = name.substring(dot + 1).toLowerCase(Locale.ROOT);
        if (type == 0) {
            return IMAGE_EXTENSIONS.contains(ext);
        } else if (type == 2) {
            return AUDIO_EXTENSIONS.contains(ext);
        }
        return Arrays.asList(ConstantFileFilters.VIDEO_EXTENSIONS).contains(ext);
    }

    private void openFile(File file) {
        try {
            Uri uri = FileProvider.getUriForFile(this, "com.ixrovel.music.provider", file);
            String ext = MimeTypeMap.getFileExtensionFromUrl(file.getName());
            String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext.toLowerCase(Locale.ROOT));
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(uri, mime != null ? mime : "*/*");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(intent);
        } catch (RuntimeException e) {
            // No app for this file, or the file is outside the shared paths.
        }
    }
}

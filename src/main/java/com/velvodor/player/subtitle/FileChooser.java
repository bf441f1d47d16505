/*
 * Shows a dialog that browses the file system and lists readable folders first, then readable
 * subtitle files, each group sorted. Tapping a folder, or the "Folder Up" entry, calls
 * populateList again with the new directory, and currentDir tracks where the browser is. Tapping a
 * file hands it to the registered FileSelectedListener and closes the dialog. The constructor
 * fills the first listing, so setFileSelectedListener and show are called afterwards on the
 * returned chooser.
 */
package com.velvodor.player.subtitle;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.velvodor.player.R;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FileChooser {
    /**
     * Holds the list of names. After the first successful populateList it reuses the same adapter
     * for every later directory.
     */
    public ListView listView;
    /**
     * Set only by populateList, and only when the directory can be listed. If startPath is
     * unusable it stays null.
     */
    public File currentDir;
    /**
     * Created on the first successful listing and then cleared and refilled in place. Before that
     * listing it is null.
     */
    public ArrayAdapter adapter;

    public interface FileSelectedListener {
        void onFileSelected(File file);
    }
    /**
     * The filter in populateList checks exactly indices 0 to 5 of this array against the
     * lower-cased file name, so "Movie.SRT" matches ".srt". If the field is set to null, every
     * readable file is accepted.
     */
    public String[] subtitleExtensions = new String[] {".srt", ".sub", ".ass", ".vtt", ".ssa",".ttml"};

    /**
     * May stay null; a picked file then only closes the dialog.
     */
    public FileSelectedListener listener;
    public final Activity activity;
    public Dialog dialog;

    public FileChooser(Activity activity, String startPath) {
        this.activity = activity;
        dialog = new Dialog(activity);
        View contentView = LayoutInflater.from(activity).inflate(R.layout.subtitle_offline_layout, null);
        listView = contentView.findViewById(R.id.listview);
        listView.setOnItemClickListener((parent, view, position, id) -> onItemClick(parent, view, position, id));
        dialog.setContentView(contentView);
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.subtitle_dialog_bg);
        // A path that does not exist, cannot be read or is not a directory leaves the list without
        // an adapter, and the dialog opens empty.
        populateList(new File(startPath));
    }

    public final File getFileForName(String fileName) {
        // The "Folder Up" entry maps to the parent of currentDir. Any other entry resolves as a
        // child of currentDir, so "a.srt" in /sdcard/subs becomes /sdcard/subs/a.srt.
        return fileName.equals("Folder Up") ? currentDir.getParentFile() : new File(currentDir, fileName);
    }

    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        String fileName = (String) listView.getItemAtPosition(position);
        File selectedFile = getFileForName(fileName);
        // A directory only moves the browser and keeps the dialog open. If populateList rejects
        // that directory, the current listing stays as it is.
        if (selectedFile.isDirectory()) {
            populateList(selectedFile);
        } else {
            // The listener runs before the dismiss, so it receives the file while the dialog is
            // still showing.
            if (listener != null) {
                listener.onFileSelected(selectedFile);
            }
            dialog.dismiss();
        }
    }

    public FileChooser setFileSelectedListener(FileSelectedListener listener) {
        this.listener = listener;
        return this;
    }

    public void show() {
        dialog.show();
    }

    public final void populateList(File dir) {
        // An unusable directory returns here before anything changes, so currentDir, the title and
        // the list keep their previous state.
        if (!dir.exists() || !dir.canRead() || !dir.isDirectory()) {
            return;
        }
        currentDir = dir;
        // listFiles can return null on an I/O error. Both results are null-checked below.
        File[] folderFiles = dir.listFiles(new FileFilter() {
            @Override
            public boolean accept(File file) {
                return file.isDirectory() && file.canRead();
            }
        });
        File[] subtitleFiles = dir.listFiles(new FileFilter() {
            @Override
            public boolean accept(File file) {
                if (file.isDirectory()) return false;
                if (!file.canRead()) return false;
                if (subtitleExtensions == null) return true;
                String fileName = file.getName().toLowerCase();
                // Matching uses endsWith on the whole name, so "show.en.srt" matches through its
                // last suffix. A name whose only dot is inside the middle of the name is rejected.
                if (fileName.endsWith(subtitleExtensions[0]) ||
                        fileName.endsWith(subtitleExtensions[1]) ||
                        fileName.endsWith(subtitleExtensions[2]) ||
                        fileName.endsWith(subtitleExtensions[3]) ||
                        fileName.endsWith(subtitleExtensions[4]) ||
                        fileName.endsWith(subtitleExtensions[5])) {
                    return true;
                } else {
                    return false;
                }
            }
        });
        List<String> fileList = new ArrayList<>();
        // The filesystem root has no parent, so it gets no "Folder Up" row.
        if (dir.getParentFile() != null) {
            fileList.add("Folder Up");
        }
        if (folderFiles != null && folderFiles.length > 0) {
            // File sorting compares path names, so folders come out in name order. Folders are all
            // added before any subtitle file.
            Arrays.sort(folderFiles);
            for (File aFolderFile : folderFiles) {
                fileList.add(aFolderFile.getName());
            }
        }

        if (subtitleFiles != null && subtitleFiles.length > 0) {
            Arrays.sort(subtitleFiles);
            for (File aSubtitleFile : subtitleFiles) {
                fileList.add(aSubtitleFile.getName());
            }
        }
        // The dialog title shows the full path of the directory now being listed.
        dialog.setTitle(currentDir.getPath());
        if (listView.getAdapter() == null) {
            adapter = new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, fileList) {
                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    View view = super.getView(position, convertView, parent);
                    ((TextView) view).setSingleLine(true);
                    return view;
                }
            };
            listView.setAdapter(adapter);
        } else {
            // Later directories reuse the existing adapter. Its content is swapped instead of
            // building a new adapter.
            adapter.clear();
            adapter.addAll(fileList);
            adapter.notifyDataSetChanged();
        }
    }
}

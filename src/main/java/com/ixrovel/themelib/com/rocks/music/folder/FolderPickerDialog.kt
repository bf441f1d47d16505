/*
 * Lets the user browse directories under external storage and pick one. Row clicks and goBack both
 * change currentPath, then call loadFolders and updateHeader to refresh the list, the path label
 * and the back button. The scan button passes currentPath to onFolderSelected as a Uri and closes
 * the dialog.
 */
package com.ixrovel.themelib.com.rocks.music.folder

import android.app.Dialog
import android.content.Context
import android.net.Uri
import android.os.Environment
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ixrovel.themelib.R

import java.io.File

class FolderPickerDialog(
    context: Context,
    private val onFolderSelected: (Uri) -> Unit
) : Dialog(context, R.style.DeleteDialogTheme) {
    private lateinit var recyclerView: RecyclerView
    private lateinit var btnBack: ImageView
    private lateinit var btnScan: TextView
    private lateinit var cancelButton: TextView
    private lateinit var textViewCurrentPath: TextView
    private lateinit var folderAdapter: FolderAdapter
    /**
     * Starts at the external storage root, which updateHeader treats as the top level.
     */
    private var currentPath: String = Environment.getExternalStorageDirectory().path

    init {
        setContentView(com.ixrovel.R.layout.dialog_folder_picker)

        // Initialize views
        recyclerView = findViewById(com.ixrovel.R.id.recyclerViewFolders)
        btnBack = findViewById(com.ixrovel.R.id.btnBack)
        btnScan = findViewById(com.ixrovel.R.id.btnScan)
        cancelButton = findViewById(com.ixrovel.R.id.cancelButton)
        textViewCurrentPath = findViewById(com.ixrovel.R.id.textViewCurrentPath)

        // Entering a folder makes it the current path, so later back and scan actions start from
        // it.
        folderAdapter = FolderAdapter { uri ->
            currentPath = uri.toString()
            loadFolders(currentPath)
            updateHeader()
        }
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = folderAdapter

        loadFolders(currentPath)

        btnBack.setOnClickListener { goBack() }

        currentPath = Environment.getExternalStorageDirectory().path

        // Set the scan button to scan the folder
        btnScan.setOnClickListener {
            val uri = Uri.parse(currentPath)
            onFolderSelected(uri)
            dismiss()
        }

        cancelButton.setOnClickListener {
            dismiss()
        }

        updateHeader()
    }

    private fun goBack() {
        // File.parent is null at the filesystem root, and then nothing changes.
        val parentPath = File(currentPath).parent
        if (parentPath != null) {
            currentPath = parentPath
            loadFolders(currentPath)
            updateHeader()
        }
    }

    private fun loadFolders(path: String) {
        val folders = mutableListOf<String>()
        val directory = File(path)

        // listFiles returns null when the path is not a readable directory; like a folder holding
        // only files, that leaves the list empty.
        directory.listFiles()?.forEach { file ->
            if (file.isDirectory) {
                folders.add(file.absolutePath)
            }
        }

        if(folders.isEmpty()){
            // A folder with no subfolders can't be browsed further, so the scan button's handler
            // picks it at once and dismisses the dialog.
            btnScan.performClick()
        }else{
            folderAdapter.submitList(folders)
        }
    }

    private fun updateHeader() {
        textViewCurrentPath.text = currentPath
        // This is an exact string match: the button hides only at the storage root and shows one
        // level down, such as root plus "/Music".
        btnBack.visibility = if (currentPath == Environment.getExternalStorageDirectory().path) {
            View.GONE
        } else {
            View.VISIBLE
        }
    }
}

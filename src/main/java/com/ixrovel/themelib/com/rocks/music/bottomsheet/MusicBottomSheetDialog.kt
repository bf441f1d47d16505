/*
 * Shows a bottom sheet of actions for one song looked up by id, and carries out whichever action
 * the user taps. show() fetches the song, inflates the sheet and wires each button to a private
 * handler. Most handlers pass the song to MusicUtils or start another activity with a request
 * code, then dismiss the sheet. Favourite ids in favlist are loaded from
 * FavouritesSongListDataHolder at construction, toggled in memory and written back after each
 * change. Setting a ringtone first needs the write-settings permission, and trimming first needs a
 * separate app that is installed and recent enough; otherwise that app's store page is offered.
 */
package com.ixrovel.themelib.com.rocks.music.bottomsheet

import Edit.EditActivity
import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.content.ActivityNotFoundException
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.os.IBinder
import android.provider.Settings
import android.view.LayoutInflater
import android.widget.Button
import android.widget.Toast
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.Theme
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.ixrovel.databinding.TrackBottomSheetMusicBinding
import com.ixrovel.music.DeleteItems
import com.ixrovel.music.MediaPlaybackServiceMusic
import com.ixrovel.music.MusicUtils
import com.ixrovel.music.playlist.AddToPlayListActivity
import com.ixrovel.themelib.MediaPlaylist.FavouritesSongListDataHolder
import com.ixrovel.themelib.MediaPlaylistMigratedDb.MediaPlaylistDbModelMigrated
import com.ixrovel.themelib.R
import com.ixrovel.themelib.dbstorage.MusicSongsList
import com.ixrovel.themelib.ui.Crashlytics
import com.ixrovel.utils.AppUtils
import es.dmoral.toasty.Toasty
import java.io.File
import java.util.ArrayList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.jaudiotagger.audio.AudioFileIO
import org.jaudiotagger.tag.FieldKey
import org.jaudiotagger.tag.id3.ID3v22Tag

/**
 * mActivity hosts the dialogs and receives every startActivityForResult result; context is used
 * for the song lookup and playback, and mContext holds the same object for toasts and plain
 * launches.
 */
class MusicBottomSheetDialog(val mActivity: Activity, val context:Context) {

    lateinit var binding: TrackBottomSheetMusicBinding
    var dialog:BottomSheetDialog?=null;
    private  var  mContext=context
    private var bindToken: MusicUtils.ServiceToken? =null
    /**
     * Ids of favourite songs; membership here decides both the sheet's label and which way
     * toggleFavourite flips a song.
     */
    private var favlist: ArrayList<Long> = java.util.ArrayList();

    /**
     * Starts from the holder's list only when it has data, so with no data the favourites begin
     * empty.
     */
    init {
        if (FavouritesSongListDataHolder.hasData()) {
            this.favlist = FavouritesSongListDataHolder.getData()
        }
    }

    /**
     * position is passed on to the queue and favourite handlers; id is also the fallback when
     * setting a ringtone.
     */
    fun show(id:Long,position:Int) {

        // An unknown id shows an error toast and returns before any dialog is built or dismissed.
        var musicSongModel=  MusicUtils.getSongFromId(context, id);
        if(musicSongModel == null)
        {
            Toasty.error(context, "Getting null data." ).show()
            return
        }

        // A call while the sheet is already open only closes it and returns, so repeated taps
        // toggle the sheet instead of stacking a second one.
        if (dialog != null && dialog!!.isShowing) {
            dialog!!.dismiss()
            return
        }
        binding = TrackBottomSheetMusicBinding.inflate(LayoutInflater.from(mActivity))
        dialog = BottomSheetDialog(mActivity,R.style.BootomSheetDialogTheme)
        dialog!!.setContentView(binding.root)
        dialog!!.show()
        dialog!!.setCanceledOnTouchOutside(true)


        binding.songName.text = musicSongModel.title
            // The label is computed once, when the sheet opens; every handler that changes
            // favourites also dismisses the sheet, so the label never needs refreshing.
            binding.favRemoveFav .text = if (favlist.contains(musicSongModel.id)) {
                "Remove From Favourite"
            } else {
                "Add To Favourite"
            }

        binding.actionFavourites.setOnClickListener {
          toggleFavourite(musicSongModel,position)
        }

        binding.actionPlay.setOnClickListener {
            playSong(id,musicSongModel);
        }

        binding.trim.setOnClickListener {
            trim(musicSongModel);
        }
        binding.edit.setOnClickListener {
            edit(musicSongModel);
        }
        binding.actionAddtolist.setOnClickListener {
           addPlaylistAboveQ(musicSongModel);
        }
        binding.actionShare.setOnClickListener {
            shareSong(musicSongModel.filePath);

        }

        binding.actionAddtoque. setOnClickListener {
            addToQueue(musicSongModel,position);
        }

        binding.actionPlayNext. setOnClickListener {
            addToNext(musicSongModel);

        }

        binding.actionRingtone. setOnClickListener {
            setRingtone(musicSongModel,id);
        }

        binding.actionDelete. setOnClickListener {
           deleteSong(musicSongModel);
        }

    }

    /**
     * Opens the playlist picker with just the song title as "NAME"; the picker's result comes back
     * to mActivity under request code 1. A null id or albumId throws at the !!, and that exception
     * is only logged. The sheet is dismissed in every case, even for a null song.
     */
    private fun addPlaylistAboveQ(musicSongModel: MusicSongsList?) {

        if (musicSongModel != null) {
            try {

                val musicSongModel = musicSongModel

                val title = musicSongModel.title
                val musicModel = MediaPlaylistDbModelMigrated(
                    musicSongModel.id!!,
                    musicSongModel.albumId!!,
                    if(musicSongModel.artist == null || musicSongModel.artist == "<unknown>") "Unknown" else musicSongModel.artist,
                    musicSongModel.title,
                    musicSongModel.filePath,
                    ""
                )


                val intent = Intent(mActivity, AddToPlayListActivity::class.java)
                intent.putExtra("NAME", title)
                mActivity.startActivityForResult(intent, 1)
            } catch (e: Exception) {
                Crashlytics.logException(Throwable("Add action fatal issue",e))
            }
        }
        dialog?.dismiss()
    }

    /**
     * A failure is shown in a long toast that includes the exception text; the sheet stays open
     * because nothing here dismisses it.
     */
    private fun shareSong(path:String?) {
        try {

            AppUtils.shareSong(mActivity, path);

        } catch (e: Exception) {
            Toast.makeText(mActivity, "Error ! sending failed $e", Toast.LENGTH_LONG).show()
        }
    }

     /**
      * Deletion is done by the DeleteItems activity, which gets a one-element id array, a count of
      * 1 and a ready-made description; its result comes back under request code 908.
      */
     private fun deleteSong(musicSongModel: MusicSongsList?) {

         if(musicSongModel == null)
         {
             Crashlytics.logException(Throwable("list is null"))
             return
         }
        try {
            val musicSongModel = musicSongModel
            val title = musicSongModel!!.title
            val songIds = LongArray(1)
            songIds[0] = musicSongModel.id!!
            val extras = Bundle()

            // The description template depends on whether external storage is removable; the song
            // title fills its format placeholder.
            val desc = String.format(
                if (Environment.isExternalStorageRemovable())
                    mActivity.getString(R.string.delete_song_desc)
                else
                    mActivity.getString(R.string.delete_song_desc_nosdcard),
                title
            )

            extras.putString("description", desc)
            extras.putLongArray("items", songIds)
            extras.putInt("cur_len", 1)
            val intent = Intent()
            intent.setClass(mActivity, DeleteItems::class.java)
            intent.putExtras(extras)

            mActivity.startActivityForResult(
                intent,
                908
            )
        } catch (ignored: Exception) {
            Toasty.warning(mActivity, "Error in file deletion.", Toast.LENGTH_SHORT).show()
        }

        // Reached after both success and the warning toast, so the sheet closes whichever way the
        // launch went.
        dialog!!.dismiss()
    }

    /**
     * Returns false and asks for the permission when the app may not write system settings; the
     * ringtone is then not set, so the user must tap again after granting it. Returns true after
     * setting the ringtone directly.
     */
    private fun checkWriteSettings(act:Activity,id: Long):Boolean{
        if (!Settings.System.canWrite(act)) {
            showOverlayAppPermissionDialog(act)
            return false
        }else {
            MusicUtils.setRingtone(act,id)
            return true;
        }
    }

    /**
     * Only writes the current favlist back to the shared holder, so other screens see the change.
     */
    private fun notifyItemChanged(position: Int) {

        FavouritesSongListDataHolder.setData(favlist);
    }

    /**
     * With a null song or null id nothing is set and the sheet simply closes.
     */
    private fun setRingtone(musicSongModel: MusicSongsList?,id: Long) {

        try {

            if(musicSongModel != null && musicSongModel.id != null){

                checkWriteSettings(mActivity,musicSongModel.id!!)

            }

        }catch (e: Exception){

            // If the first attempt throws, it is retried once with the id originally passed to
            // show().
            checkWriteSettings(mActivity,id)
        }
        dialog?.dismiss()
    }


    /**
     * MusicUtils takes lists, so the single song is wrapped in a one-element list; the same
     * applies to addToNext.
     */
    private fun addToQueue(musicSongModel: MusicSongsList,position:Int) {
        val list: MutableList<MusicSongsList> = mutableListOf()
        list.add(musicSongModel)
        MusicUtils.addToQueue(mActivity, list)
        dialog?.dismiss()
    }

    private fun addToNext(musicSongModel: MusicSongsList) {
        val list: MutableList<MusicSongsList> = mutableListOf()
        list.add(musicSongModel)
        MusicUtils.playNext(mContext, list)

        dialog?.dismiss()
    }

    /**
     * Checks on a background thread that the audio file can be read, then opens the tag editor on
     * the main thread, or shows an error box instead.
     */
    private fun edit(musicSongModel: MusicSongsList)
    {
        var isNull = false

        // isNull is written inside the catch block and read in the later main-thread block; both
        // blocks run in order within this one coroutine.
        CoroutineScope(Dispatchers.IO).launch {

            try {
                if (musicSongModel != null) {
                    val songPath = musicSongModel.filePath ?: ""
                    val imageFile = File(songPath)
                    val title = musicSongModel.title
                    // Reading the file through AudioFileIO acts as a check: any exception, such as
                    // an unreadable or unsupported file, leads to the error box instead of the
                    // editor. A file with no tag gets an empty ID3v2.2 tag.
                    val audioFile = AudioFileIO.read(imageFile)
                    var tag = audioFile.tag
                    if (tag == null)
                        tag = ID3v22Tag()
                    tag.setField(FieldKey.TITLE, title)
                }
            } catch(ignored: Exception) {
                // The error box and the dismissal must run on the main thread because they touch
                // views.
                withContext(Dispatchers.Main) {
                    isNull = true;
                    val mDialog = RoundedCornerAlertBox(context)
                    mDialog.show()
                    dialog?.dismiss()
                }

            }
            catch(ignored: Error)
            {
            }
            // Runs after both the success path and the error path; isNull keeps the editor from
            // opening after an error.
            withContext(Dispatchers.Main) {
                if (!isNull) {
                    val audioTitle = musicSongModel.title
                    val albumId = musicSongModel.albumId
                    val audioId = musicSongModel.id
                    val currentSongPath = musicSongModel.filePath
                    val intent = Intent(mActivity, EditActivity::class.java)
                    intent.putExtra("ALBUMID", albumId)
                    intent.putExtra("FROM", "TRACK_FRAGMENT")
                    intent.putExtra("AUDIOID", audioId)
                    intent.putExtra("FILEPATH", currentSongPath)
                    intent.putExtra("EDITTITLE", audioTitle)
                    intent.putExtra("EDITALBUM", musicSongModel.album)
                    intent.putExtra("EDITARTIST", musicSongModel.artist)
                    // The editor gets the song's ids, path and current title, album and artist,
                    // and returns its result to mActivity under request code 300.
                    mActivity.startActivityForResult(
                        intent,
                        300
                    )
                    dialog?.dismiss()
                }
            }
        }
    }

    /**
     * When no playback service is bound, the method binds one and starts playback only in
     * onServiceConnected, once the service reference exists. Otherwise it plays at once.
     */
    private fun playSong(position: Long, musicSongModel: MusicSongsList) {
        if (MusicUtils.service == null) {
            bindToken = MusicUtils.bindToService(context as Activity, object : ServiceConnection {
                override fun onServiceConnected(
                    className: ComponentName, service: IBinder
                ) {
                    MusicUtils.service = (service as MediaPlaybackServiceMusic.MyBinder)
                        .service

                    // Resets the playback state first, then plays a one-song list from index 0.
                    MusicUtils.resetPlaybackState()
                    MusicUtils.playAll(context, listOf(musicSongModel), 0, false)

                }

                override fun onServiceDisconnected(className: ComponentName) {
                    // Clearing the shared reference makes the next playSong bind again.
                    MusicUtils.service = null
                }
            })
        } else {

            MusicUtils.playAll(context, listOf(musicSongModel), 0, false)

        }

        // The sheet closes immediately, before any pending service connection completes.
        dialog!!.dismiss()
    }

    private fun toggleFavourite(musicSongModel: MusicSongsList,position: Int) {
        // A null id throws here, before favlist is changed.
        val songId = (musicSongModel.id!!)

        if(favlist.contains(songId))
        {
            favlist.remove(songId)
        }
        else
        {
            favlist.add(songId)
        }
        // The favourite change is also written through MusicUtils as a playlist entry named
        // "FAVOURITES".
        val musicModel = MediaPlaylistDbModelMigrated(
            songId,
            musicSongModel.albumId!!,
            musicSongModel.artist,
            musicSongModel.title,
            musicSongModel.filePath,
            "FAVOURITES"
        )

        MusicUtils.addToPlaylist(mContext, musicModel, true)
        notifyItemChanged(position)
        dialog!!.dismiss()

    }

    /**
     * Sends the song to an external trimming app when a new enough version is installed; otherwise
     * shows a dialog that offers to install or update it.
     */
    private fun trim(mp3FilesToBEConvertedList: MusicSongsList) {
        try {

            val packageManager: PackageManager = mActivity.getPackageManager()
            val version = 7
            val burnItPkg = "mp3converter.videotomp3.ringtonemaker"
            // check burn it app installed or not
            val installed = isPackageInstalled(burnItPkg, packageManager,version)
            // isPackageInstalled returns 0 only for a version above 7; for example versionCode 8
            // passes, while 7 gets the update dialog.
            if (installed == 0 && mp3FilesToBEConvertedList != null) {

                // A song with no file path returns here, and the sheet stays open.
                val sourceFilePath = mp3FilesToBEConvertedList.filePath ?: return

                val filePathList = ArrayList<String>()
                filePathList.add(sourceFilePath)

                // The app is reached by an implicit action; when nothing handles it, the
                // ActivityNotFoundException is caught below and shown as a warning.
                val intent = Intent("com.ixrovel.videotomp3converter")
                val bundle = Bundle()
                bundle.putStringArrayList("PATH_LIST", filePathList)
                bundle.putString("TASK", "TRIM_AUDIO")
                bundle.putString("IS_AD_FREE","NO")
                intent.putExtra("BUNDLE", bundle)
                mContext.startActivity(intent)

                dialog?.dismiss()
            } else {
                val inflater = LayoutInflater.from(mContext)
                val alertDialog = AlertDialog.Builder(mContext).create()
                @SuppressLint("InflateParams") val dialogLayout =
                    inflater.inflate(R.layout.dialog_for_video_downloader, null)
                val updateRemindLaterButton = dialogLayout.findViewById<Button>(R.id.download_app)
                // Status 1 means installed but outdated, so the button reads as an update; status
                // 2 keeps the layout's own download text.
                if (installed == 1) {
                    updateRemindLaterButton.setText(R.string.update_button)
                }

                // Checks the status again at click time, so the store page opens only if the app
                // is still missing or outdated.
                updateRemindLaterButton.setOnClickListener { view ->
                    val pm: PackageManager = mActivity.getPackageManager()
                    val installStatus = isPackageInstalled(burnItPkg, pm,version)
                    if (installStatus != 0) {
                        val packageName = "mp3converter.videotomp3.ringtonemaker"
                        val marketIntent = Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=$packageName")
                        )
                        mContext.startActivity(marketIntent)
                        if (alertDialog.isShowing)
                            alertDialog.dismiss()
                    }
                }

                alertDialog.setView(dialogLayout)
                alertDialog.show()
            }

        } catch (exception: android.content.ActivityNotFoundException) {
            Toasty.warning(mContext, "Trimming is not available.", Toast.LENGTH_SHORT).show()
            dialog?.dismiss()
        }
    }

    // 0 = installed and newer than version, 1 = installed but outdated, 2 = not installed
    private fun isPackageInstalled(packageName: String, packageManager: PackageManager,version: Int): Int {
        // found turns false only when the package lookup fails; foundVersion turns true only when
        // the installed versionCode is above version.
        var found = true
        var foundVersion = false
        try {
            val pkgInfo=packageManager.getPackageInfo(packageName, 0)
            val pkgVersion= pkgInfo.versionCode
            // The comparison is strict: versionCode 7 against version 7 gives 1, and versionCode 8
            // gives 0.
            if (pkgVersion > version) {
                foundVersion = true
            }
        } catch (e: PackageManager.NameNotFoundException) {
            found = false
        }

        return if (!found) {
            2
        } else {
            if (foundVersion) {
                0
            } else {
                1
            }
        }
    }

    /**
     * Despite its name, asks for permission to modify system settings. Allow opens this app's
     * system page for that setting under request code 543; if no activity can open it, a warning
     * toast is shown. Cancel shows an apology toast.
     */
    private fun showOverlayAppPermissionDialog(kspMainActivity: Activity) {

        val materialDialog = MaterialDialog.Builder(kspMainActivity)
            .theme(Theme.LIGHT)
            .content(R.string.write_permisson_dialog_content)
            .positiveText(R.string.allow)
            .negativeText(R.string.cancel)
            .onPositive(
                MaterialDialog.SingleButtonCallback { dialog,
                                                      dialogAction ->


                    try {
                        val intent = Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS)
                        // The package URI makes the settings screen open on this app's own entry
                        // rather than a list of apps.
                        intent.data = Uri.fromParts("package",  kspMainActivity.getPackageName(), null)
                        kspMainActivity.startActivityForResult(intent, 543)
                    } catch (e: ActivityNotFoundException) {
                        val toast = Toasty.warning(mContext,"Something went wrong")
                        toast.show()
                    }

                })
            .onNegative(
                MaterialDialog.SingleButtonCallback { dialog,
                                                      dialogAction ->

                    Toast.makeText(
                        kspMainActivity.applicationContext,
                        kspMainActivity.resources.getString(R.string.inconvenience),
                        Toast.LENGTH_SHORT
                    )
                        .show()
                })

            .show()
    }

}

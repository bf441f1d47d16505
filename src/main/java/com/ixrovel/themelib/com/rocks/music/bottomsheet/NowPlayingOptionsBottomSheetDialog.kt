/*
 * Shows a bottom sheet of actions for the current song, and creating the object displays it at
 * once, because init calls show(). show() inflates the sheet and fixes its height, then
 * initializeViews wires each row. Each row either calls the music service, calls the hosting
 * SlidePlayerFragment, launches another activity with a request code, or opens a second sheet for
 * choosing a playlist. Both sheets are kept in fields so dismissDialog can close whichever is
 * open. Cover editing first reads the file's tag on a background thread and opens the editor only
 * if that read succeeds.
 */
package com.ixrovel.themelib.com.rocks.music.bottomsheet

import Edit.EditActivity
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.os.Environment
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.ixrovel.CoroutineThread
import com.ixrovel.customthemelib.themepreferences.changetheme.PlayerThemeActivity
import com.ixrovel.databinding.PlaylistBottomSheetBinding
import com.ixrovel.music.DeleteItems
import com.ixrovel.music.MusicUtils
import com.ixrovel.music.fragment.SlidePlayerFragment
import com.ixrovel.music.playlist.Playlist
import com.ixrovel.themelib.R
import com.ixrovel.themelib.ThemeUtils
import com.ixrovel.themelib.com.rocks.music.playlist.BottomPlaylistAdapter
import com.ixrovel.themelib.dbstorage.MusicSongsList
import com.ixrovel.themelib.volume.VolumeDialog
import com.ixrovel.utils.AppUtils
import es.dmoral.toasty.Toasty
import java.io.File
import org.jaudiotagger.audio.AudioFileIO
import org.jaudiotagger.tag.FieldKey
import org.jaudiotagger.tag.Tag
import org.jaudiotagger.tag.id3.ID3v22Tag

/**
 * musicItem may be null; rows that need a song then do nothing beyond closing the sheet.
 */
class NowPlayingOptionsBottomSheetDialog(
    val activity: Activity,
    private val fragment: Fragment,
    private val musicItem: MusicSongsList? = null,
    private val mPlaylistArrayList: ArrayList<Playlist>
) {

    /**
     * Assigned in show(); stays null if inflation throws before the assignment, since show()
     * swallows the exception.
     */
    var dialog: BottomSheetDialog? = null
    private var playlisDialog: BottomSheetDialog? = null

    /**
     * Kotlin runs initializers in declaration order, so the two dialog fields must stay above this
     * block; declared below it, their null initializers would overwrite the dialog that show()
     * just assigned.
     */
    init {
        show()
    }

    /**
     * Checks isShowing first, so calling it when a sheet was never created or is already closed
     * does nothing.
     */
    fun dismissDialog() {
        playlisDialog?.let { if (it.isShowing) it.dismiss() }
        dialog?.let { if (it.isShowing) it.dismiss() }
    }

    // ================== DIALOG SETUP ==================

    fun show() {
        // Any failure while inflating or showing is dropped silently, leaving no sheet and no
        // wired rows.
        try {
            val view = LayoutInflater.from(activity).inflate(com.ixrovel.R.layout.now_play_layout, null, false)
            dialog = BottomSheetDialog(activity).apply { setContentView(view) }

            // Sheet height is 60% of the screen, e.g. 2400 px tall gives 1440 px; peekHeight
            // equals that height and hiding is off, so the sheet opens at full size and cannot be
            // dragged shut.
            dialog!!.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)?.let { sheet ->
                val height = (activity.resources.displayMetrics.heightPixels * 0.6).toInt()
                sheet.layoutParams.height = height
                sheet.requestLayout()

                BottomSheetBehavior.from(sheet).apply {
                    isHideable = false
                    peekHeight = height
                    state = BottomSheetBehavior.STATE_COLLAPSED
                }
            }

            dialog?.setCanceledOnTouchOutside(true)
            dialog?.show()
            // Views come from the inflated view, not the dialog, and are wired only after the
            // sheet is shown.
            initializeViews(view)
        } catch (_: Exception) {
        }
    }

    private fun initializeViews(view: View) {
        val sheetCancel = view.findViewById<ImageView>(com.ixrovel.R.id.sheetCancel)
        val speedInc = view.findViewById<ImageView>(com.ixrovel.R.id.speedInc)
        val speedDec = view.findViewById<ImageView>(com.ixrovel.R.id.speedDec)
        val speedCount = view.findViewById<TextView>(com.ixrovel.R.id.speedCount)
        val sheetTitle = view.findViewById<TextView>(com.ixrovel.R.id.sheetTitle)
        val sheetVolume = view.findViewById<TextView>(com.ixrovel.R.id.sheetVolume)
        val changeCover = view.findViewById<LinearLayout>(com.ixrovel.R.id.changeCover)
        val setRingtone = view.findViewById<LinearLayout>(com.ixrovel.R.id.setRingtone)
        val deleteSong = view.findViewById<LinearLayout>(com.ixrovel.R.id.deleteSong)
        val info = view.findViewById<LinearLayout>(com.ixrovel.R.id.info)
        val musicShare = view.findViewById<LinearLayout>(com.ixrovel.R.id.musicShare)
        val sleepTimer = view.findViewById<LinearLayout>(com.ixrovel.R.id.sleepTimer)
        val lyrics = view.findViewById<LinearLayout>(com.ixrovel.R.id.lyrics)
        val playTheme = view.findViewById<LinearLayout>(com.ixrovel.R.id.playTheme)
        val addToPlaylist = view.findViewById<LinearLayout>(com.ixrovel.R.id.addToPlaylist)
        val volumeSeekbar = view.findViewById<SeekBar>(com.ixrovel.R.id.volumeSeekbar)

        // Every lookup is nullable, so each binding below is skipped if its view is missing from
        // the layout.
        speedCount?.let { updateSpeed(it) }
        sheetTitle?.text = musicItem?.title

        // Volume controls are handed off only when both the label and the seek bar exist.
        sheetVolume?.let { tv ->
            volumeSeekbar?.let { sb ->
                VolumeDialog.volumeDialog(activity, tv, sb)
            }
        }

        sheetCancel?.setOnClickListener { dialog?.dismiss() }

        // Shows the speed the service returns with one decimal, e.g. 1.25 becomes "1.3"; with no
        // service bound, the tap changes nothing.
        speedInc?.setOnClickListener {
            MusicUtils.service?.let { service ->
                val speed = service.increaseSpeed()
                speedCount?.text = String.format("%.1f", speed)
            }
        }
        speedDec?.setOnClickListener {
            MusicUtils.service?.let { service ->
                val speed = service.decreaseSpeed()
                speedCount?.text = String.format("%.1f", speed)
            }
        }

        info?.setOnClickListener {
            musicItem?.let { AppUtils.showProperties(activity, it) }
            dialog?.dismiss()
        }

        musicShare?.setOnClickListener {
            try {
                AppUtils.shareSong(activity, musicItem?.filePath)
            } catch (e: Exception) {
                Toasty.error(activity, "Error ! sending failed", Toast.LENGTH_LONG).show()
            }
            dialog?.dismiss()
        }

        // The main sheet is closed first so that only the playlist sheet is visible.
        addToPlaylist?.setOnClickListener {
            dialog?.dismiss()
            openPlayListBottomsheet()
        }

        // Opens the sleep timer only when the host fragment is a SlidePlayerFragment; otherwise
        // the tap just closes the sheet.
        sleepTimer?.setOnClickListener {
            (fragment as? SlidePlayerFragment)?.showSleepTimer()
            dialog?.dismiss()
        }

        // The boolean result is ignored; without write permission the user is sent to grant it, no
        // ringtone is set, and the row must be tapped again.
        setRingtone?.setOnClickListener {
            checkWriteSettings(activity)
            dialog?.dismiss()
        }

        changeCover?.setOnClickListener {
            edit(musicItem)
            dialog?.dismiss()
        }

        playTheme?.setOnClickListener {
            val intent = Intent(activity, PlayerThemeActivity::class.java).apply {
                putExtra("OPEN_PLAYER_SCREEN", true)
            }
            // The result returns to the activity's onActivityResult under code 897.
            activity.startActivityForResult(intent, 897)
            dialog?.dismiss()
        }

        // deleteSong closes the sheet itself, except on its early returns.
        deleteSong?.setOnClickListener { deleteSong(musicItem) }

        lyrics?.setOnClickListener {
            (fragment as? SlidePlayerFragment)?.showLyrics()
            dialog?.dismiss()
        }
    }

    // ================== PLAYLIST BOTTOM SHEET ==================

    private fun openPlayListBottomsheet() {
        // queue holds the current song, or nothing when musicItem is null, and is passed to the
        // adapter as the items to add.
        val binding = PlaylistBottomSheetBinding.inflate(LayoutInflater.from(activity))

        playlisDialog = BottomSheetDialog(activity, R.style.BootomSheetDialogTheme)
        val queue = ArrayList<Any?>().also { list ->
            musicItem?.let { list.add(it) }
        }
        playlisDialog?.setContentView(binding.root)
        playlisDialog?.show()

        playlisDialog?.setCanceledOnTouchOutside(true)
        // Keeps the "Create Playlist" entry, the id -5 entry and all non-negative ids
        val filtered = ArrayList<Playlist>().apply {
            // For ids -5, -1, 0 and 3 this keeps -5, 0 and 3; an entry named "Create Playlist" is
            // kept whatever its id.
            mPlaylistArrayList.forEach { playlist ->
                if (playlist.name == "Create Playlist" || playlist.id == -5L || playlist.id >= 0) {
                    add(playlist)
                }
            }
        }
        // This is the same list object, not a copy.
        val filteredCustom: ArrayList<Playlist> = filtered

        val adapter = BottomPlaylistAdapter(
            activity,
            fragment,
            null,
            filteredCustom,
            activity,
            queue
        )
        binding.playList.layoutManager = LinearLayoutManager(activity)
        binding.playList.adapter = adapter



    }

    // ================== HELPERS ==================

    private fun updateSpeed(view: TextView) {
        // Leaves the layout's own text in place when there is no service or no speed.
        MusicUtils.service?.currentSpeed()?.let {
            view.text = String.format("%.1f", it)
        }
    }

    /**
     * Returns true only when permission exists, and the ringtone is then set only if the song has
     * an id.
     */
    private fun checkWriteSettings(activity: Activity): Boolean {
        if (!Settings.System.canWrite(activity)) {
            MusicUtils.requestWriteSettings(activity)
            return false
        }
        musicItem?.id?.let { MusicUtils.setRingtone(activity, it.toLong()) }
        return true
    }

    private fun deleteSong(song: MusicSongsList?) {
        song ?: return
        try {
            // LongArray's init lambda is inlined, so this return leaves deleteSong itself, and a
            // song without an id also skips the dismiss at the end.
            val ids = LongArray(1) { song.id?.toLong() ?: return }
            val bundle = Bundle().apply {
                // Picks between the two descriptions by whether external storage is removable,
                // then fills the song title into that text.
                val message = if (Environment.isExternalStorageRemovable())
                    activity.getString(R.string.delete_song_desc)
                else
                    activity.getString(R.string.delete_song_desc_nosdcard)
                putString("description", String.format(message, song.title))
                putLongArray("items", ids)
                // cur_len matches the single id in items.
                putInt("cur_len", 1)
            }
            Intent().apply {
                setClass(activity, DeleteItems::class.java)
                putExtras(bundle)
                // The outcome returns under request code 908.
                activity.startActivityForResult(this, 908)
            }
        } catch (e: Exception) {
            Toasty.warning(activity, "Error in file deletion.", Toast.LENGTH_SHORT).show()
        }
        dialog?.dismiss()
    }

    /**
     * Returns without doing anything if there is no song or the activity is no longer alive.
     */
    private fun edit(musicItem: MusicSongsList?) {
        if (musicItem == null) return
        if (!ThemeUtils.getActivityIsAlive(activity)) return

        object : CoroutineThread() {
            private var filePath: String? = null
            private var absolutePath: String? = null
            var alertboxshown = false



            /**
             * Reading the tag checks that the file can be parsed; any Exception shows the alert
             * instead of the editor.
             */
            override fun doInBackground() {
                try {
                    filePath = musicItem.filePath
                    val songFile = File(filePath!!)
                    val title = musicItem.title

                    val audioFile = AudioFileIO.read(songFile)
                    // A file with no tag gets a fresh ID3v2.2 tag, so setField is never called on
                    // null.
                    val tag: Tag = audioFile.tag ?: ID3v22Tag()
                    tag.setField(FieldKey.TITLE, title)
                } catch (e: Exception) {
                    if (ThemeUtils.getActivityIsAlive(activity)) {
                        activity.runOnUiThread {
                            // The flag is set inside the posted UI block, so it only takes effect
                            // once that block has run; onPostExecute checks it to skip the editor.
                            alertboxshown = true
                            RoundedCornerAlertBox(dialog!!.context).show()
                            dialog!!.dismiss()
                        }
                    }
                }catch (e :Error){

                }
            }

            override fun onPostExecute() {
                if (!alertboxshown) {
                    // Extras carry the song's current metadata to the editor, whose result returns
                    // under code 300.
                    val intent = Intent(activity, EditActivity::class.java).apply {
                        putExtra("ALBUMID", musicItem.albumId)
                        putExtra("FROM", "TRACK_FRAGMENT")
                        putExtra("AUDIOID", musicItem.id)
                        putExtra("FILEPATH", musicItem.filePath)
                        putExtra("EDITTITLE", musicItem.title)
                        putExtra("EDITALBUM", musicItem.album)
                        putExtra("EDITARTIST", musicItem.artist)

                    }
                    activity.startActivityForResult(intent, 300)
                    dialog!!.dismiss()
                }
            }
        }.execute()
    }

    // ================== DIALOGS ==================

    class RoundedCornerAlertBox(context: Context?) : Dialog(context!!, R.style.BootomSheetDialogTheme) {
        /**
         * Builds a title-less dialog of black text-box with rounded corners, white text and a
         * button that closes it.
         */
        init {
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            setContentView(com.ixrovel.R.layout.rounded_corner_alert_box)

            val alertBox = findViewById<LinearLayout>(com.ixrovel.R.id.alert_box)
            alertBox.setBackgroundColor(Color.BLACK)

            // This drawable replaces the plain black colour set just above, adding corners with a
            // 40 px radius.
            val drawable = GradientDrawable().apply {
                setColor(Color.BLACK)
                cornerRadius = 40f
            }
            alertBox.background = drawable
            // Padding values are raw pixels, not dp.
            alertBox.setPadding(20, 20, 20, 20)

            findViewById<TextView>(R.id.alert_message).setTextColor(Color.WHITE)
            findViewById<TextView>(R.id.dismiss_button).apply {
                setTextColor(Color.WHITE)
                setOnClickListener { dismiss() }
            }
        }
    }
}

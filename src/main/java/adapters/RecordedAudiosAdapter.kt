/*
 * Lists RecordedAudio entries and owns one MediaPlayer shared by all rows, so at most one
 * recording plays at a time; playingPath says which one. Rename and delete change the item object
 * bound to the row and then notify using the row's position at tap time. Delete first reports the
 * index to the callback and stops playback of that file. It then deletes the file, and falls back
 * to a media-store delete request when the plain delete fails. updateList only swaps the list, so
 * the caller must refresh the view itself.
 */
package adapters

import android.app.Activity
import android.content.ContentUris
import android.media.MediaPlayer
import android.media.MediaScannerConnection
import android.os.Build
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.ads.nativead.NativeAd
import model.RecordedAudio
import org.ixrovel.transistor.R
import radio.RenameDialog
import recorder.RecordingItemCallback
import java.io.File

/**
 * The recorded radio files: tap a row to play or stop it, rename it, or delete it. A delete that
 * needs the user's consent (Android 11+, file owned by the media store) is asked for with request
 * code 901, which the hosting fragment handles.
 */
class RecordedAudiosAdapter(
    private val activity: Activity,
    private var recordings: ArrayList<RecordedAudio>?,
    private val callback: RecordingItemCallback,
    private var nativeAd: NativeAd?
) : RecyclerView.Adapter<RecordedAudiosAdapter.RecordingHolder>() {

    /**
     * player and playingPath are set together in togglePlay and cleared together in stopPlayer, so
     * a non-null playingPath means that path is the one playing.
     */
    private var player: MediaPlayer? = null
    private var playingPath: String? = null

    class RecordingHolder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(R.id.rec_item_name)
        val details: TextView = view.findViewById(R.id.rec_item_details)
        val rename: ImageView = view.findViewById(R.id.rec_item_rename)
        val delete: ImageView = view.findViewById(R.id.rec_item_delete)
    }

    fun setNativeAd(nativeAd: NativeAd?) {
        this.nativeAd = nativeAd
    }

    /**
     * No notify call is made here, so the caller must refresh the rows after swapping the list.
     */
    fun updateList(recordings: ArrayList<RecordedAudio>?) {
        this.recordings = recordings
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecordingHolder =
        RecordingHolder(LayoutInflater.from(parent.context).inflate(R.layout.recorded_audio_item, parent, false))

    /**
     * A null list shows no rows.
     */
    override fun getItemCount(): Int = recordings?.size ?: 0

    override fun onBindViewHolder(holder: RecordingHolder, position: Int) {
        // getOrNull returns early when the position is beyond a list that changed without a
        // notify. In that case the row keeps whatever it showed before.
        val item = recordings?.getOrNull(position) ?: return
        holder.name.text = item.name
        // The size and duration text are joined with two spaces.
        holder.details.text = item.size + "  " + item.durationText
        holder.itemView.setOnClickListener { togglePlay(item) }
        holder.rename.setOnClickListener {
            val index = holder.bindingAdapterPosition
            // The dialog passes back the new path. The item is updated in place and its shown name
            // comes from the new file name; for example, "/x/a.mp3" renamed to "/x/b.mp3" shows
            // "b.mp3".
            RenameDialog(item.path, activity) { newPath ->
                item.path = newPath
                item.name = File(newPath).name
                if (index != RecyclerView.NO_POSITION) notifyItemChanged(index)
            }.show()
        }
        holder.delete.setOnClickListener {
            val index = holder.bindingAdapterPosition
            if (index != RecyclerView.NO_POSITION) delete(item, index)
        }
    }

    private fun togglePlay(item: RecordedAudio) {
        // This check must come before stopPlayer, which clears playingPath. Tapping the row that
        // is playing therefore only stops it. Tapping any other row stops the current recording
        // and starts the tapped one.
        val wasPlaying = playingPath == item.path
        stopPlayer()
        if (wasPlaying) return
        try {
            player = MediaPlayer()
            player?.apply {
                setDataSource(item.path)
                // On completion the player is released and playingPath cleared, so the next tap on
                // the same row starts it again instead of counting as a stop.
                setOnCompletionListener { stopPlayer() }
                // prepare is synchronous. A failure in setDataSource, prepare or start falls into
                // the catch, which releases the partly built player.
                prepare()
                start()
            }
            // playingPath is set only after start succeeds.
            playingPath = item.path
        } catch (e: Exception) {
            stopPlayer()
            Toast.makeText(activity, "Cannot play " + item.name, Toast.LENGTH_SHORT).show()
        }
    }

    fun stopPlayer() {
        player?.release()
        player = null
        playingPath = null
    }

    private fun delete(item: RecordedAudio, index: Int) {
        // The callback hears about the index first, even when the delete later fails or waits for
        // the user's consent.
        callback.onItemSelected(index)
        if (playingPath == item.path) stopPlayer()
        val file = File(item.path)
        // A file that is already gone counts as deleted, so its row is removed either way. The
        // scan lets the media store update its entry for the path.
        if (!file.exists() || file.delete()) {
            MediaScannerConnection.scanFile(activity, arrayOf(item.path), null, null)
            recordings?.removeAt(index)
            // When the list ends up empty, the callback's empty state replaces the rows instead of
            // running a single removal animation.
            if (recordings.isNullOrEmpty()) {
                callback.showEmptyState()
            } else {
                notifyItemRemoved(index)
            }
            return
        }
        // createDeleteRequest exists only from Android 11 (API level R). The row is not removed
        // here; the outcome of the consent screen returns to the activity with request code 901.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val uri = mediaUri(item.path)
            if (uri != null) {
                val request = MediaStore.createDeleteRequest(activity.contentResolver, listOf(uri))
                activity.startIntentSenderForResult(request.intentSender, 901, null, 0, 0, 0)
                return
            }
        }
        Toast.makeText(activity, "Cannot delete " + item.name, Toast.LENGTH_SHORT).show()
    }

    /**
     * Finds the media-store audio row whose DATA column equals the path and builds its content URI
     * from its _ID. Returns null when no row matches or the query gives no cursor. `use` closes
     * the cursor.
     */
    private fun mediaUri(path: String): android.net.Uri? {
        val collection = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
        activity.contentResolver.query(
            collection, arrayOf(MediaStore.Audio.Media._ID),
            MediaStore.Audio.Media.DATA + "=?", arrayOf(path), null
        )?.use { cursor ->
            if (cursor.moveToFirst()) return ContentUris.withAppendedId(collection, cursor.getLong(0))
        }
        return null
    }
}

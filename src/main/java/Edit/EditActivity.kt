/*
 * Edits the tags of one song, or renames an artist or genre across all of its songs, and can swap
 * the artwork shown for a song. onCreate reads the FROM extra to choose a mode, shows the matching
 * input row and fills it from the intent. The confirm button then routes the edit: TRACK_FRAGMENT
 * goes to requestStoragePermission, Album to NewUtils.insertOrUpdateAlbum, and every other mode to
 * changeArtistName. Before Android R, audio tags are rewritten by file path with jaudiotagger.
 * From R on, MediaStore URIs are queued in pendingUris and a system write request is launched, and
 * onActivityResult resumes the work on codes 44 and 441.
 */
package Edit

import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.bumptech.glide.Glide
import com.ixrovel.activity.updatePlaylisData
import com.ixrovel.databinding.ActivityEditBinding
import com.ixrovel.music.MusicUtils
import com.ixrovel.themelib.Constants
import com.ixrovel.themelib.NewUtils.NewUtils
import com.ixrovel.themelib.ThemeLibUtils
import com.ixrovel.themelib.ThemeUtils
import com.ixrovel.themelib.dbstorage.MusicSongsList
import com.ixrovel.utils.AppUtils

import es.dmoral.toasty.Toasty

import imagedb.ImageModal

import imagedp.ImageDb

import java.io.ByteArrayOutputStream
import java.io.File
import java.util.UUID

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.jaudiotagger.audio.AudioFile
import org.jaudiotagger.audio.AudioFileIO
import org.jaudiotagger.tag.FieldKey
import org.jaudiotagger.tag.Tag
import org.jaudiotagger.tag.id3.ID3v22Tag

class EditActivity : AppCompatActivity() {

    lateinit var binding: ActivityEditBinding
    /**
     * Path of the single track being edited, set only in TRACK_FRAGMENT mode; when non-null,
     * onCreate reads the genre from this file.
     */
    var filePath: String? = null
    private var trackTitle: String? = null
    var album: String? = null
    var artist: String? = null
    var genre: String? = null
    /**
     * albumId and audioId fall back to 0 when their extras are absent, so they are non-null
     * whenever their mode block ran; audioId is set only in TRACK_FRAGMENT mode.
     */
    var albumId: Long? = null
    var audioId: Long? = null
    /**
     * Mode string from the FROM extra; every branch tests it with contains rather than equality,
     * e.g. "TRACK_FRAGMENT", "Artist", "Album" or "Genre".
     */
    var from: String? = null
    var artistId: Long? = null

    /**
     * Request code for the image picker, matched in onActivityResult against the value 200.
     */
    var imageRequestCode = 200

    /**
     * String form of the MediaStore image URI made from the picked picture; when non-null at
     * confirm time it is saved against audioId, and the delete button sets it back to null.
     */
    var albumArtUri :String? =null
    /**
     * Audio id to ImageModal map taken from ImageSongListDataHolder in onCreate; loadAlbumArt
     * looks up the current song here before falling back to album art.
     */
    private var imageModalMap: HashMap<Long, ImageModal>?= null



    /**
     * Handles three launches: 441 is the bulk write request from changeArtistName, 44 the
     * single-song write request, and imageRequestCode the image picker.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // 441 is checked before the RESULT_OK test below, so a refusal can show its own message;
        // the return keeps it out of the later branches.
        if (
            requestCode == 441) {
            //Take Permission for Android 11 (R) or above
            Log.d("HEllo_delete_","METADATA_REQ_CODE_IN_R")

            if (resultCode == RESULT_OK) {
                // The user granted write access to every URI in pendingUris, so the MediaStore
                // rows and files can now be changed.
                applyMetadataUpdates() // Modify metadata for songs in pendingUris
            } else {
                Toast.makeText(this,"Permission denied to modify song metadata", Toast.LENGTH_SHORT).show()
            }
            return
        }


        // This unbraced if governs the whole chain below, so none of those branches runs unless
        // the result is RESULT_OK.
        if(resultCode == RESULT_OK)
            if (requestCode == imageRequestCode) {
                Log.d("HEllo_delete_","12")

                try {
                    val path: Uri? = data?.data
                    // The picked picture is decoded and inserted again as a new MediaStore image,
                    // so a content URI owned by the app is stored; the picker's own URI only feeds
                    // the preview.
                    val bitmap = MediaStore.Images.Media.getBitmap(contentResolver, path)
                    val capturedImageUri = saveBitmapToUri(applicationContext, bitmap)
                    if (capturedImageUri != null) {
                        albumArtUri = capturedImageUri.toString()
                    }
                    path?.let {
                        Glide.with(this).load(path).placeholder(Constants.MUSIC_PLACE_HOLDER)
                            .thumbnail(0.10f).into(binding.editImage)
                    }
                }catch (e: Exception){
                    Log.d("EditActivity", "Could not set artwork", e)
                    Toast.makeText(this, "Could not set artwork", Toast.LENGTH_SHORT).show()
                }
            } else if (requestCode == 44) {

                // Write access for the single song was granted; the artwork record, if any, and
                // the tags are written off the main thread, and writeTagsToFile reports and closes
                // on the UI thread.
                CoroutineScope(Dispatchers.Default).launch {
                    if (albumArtUri != null) {
                        saveToDatabase()
                    }

                    filePath?.let {
                        writeTagsToFile(it)
                    }
                }


            } else {
                Toast.makeText(this, "can not modify with out permission", Toast.LENGTH_LONG).show()
            }



    }


    /**
     * Inserts the bitmap into the MediaStore image collection under a random name such as
     * "<uuid>.jpeg" and returns the URI parsed from the result; returns null when the bitmap or
     * the context is null.
     */
    private fun saveBitmapToUri(context: Context?, bitmap: Bitmap?): Uri? {
        val bytes = ByteArrayOutputStream()
        if(bitmap != null && context != null){
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes)

            val filename = UUID.randomUUID().toString() + ".jpeg"

            val uri = Uri.parse(MediaStore.Images.Media.insertImage(context.contentResolver,bitmap,filename,null).toString())

            return uri
        }
        return null
    }

    /**
     * Probes write access by opening the URI in "rw" mode and closing it at once; any exception,
     * such as a refused permission, is logged and counts as not writable.
     */
    private fun isUriWritable(uri: Uri): Boolean {
        try {
            val fd = contentResolver.openFileDescriptor(uri, "rw")
            fd?.use { return true }
        } catch (e: Exception) {
            Log.d("UpdateMetadata", "File not writable: $uri", e)
        }
        return false
    }
    /**
     * Saves the new artwork URI against audioId in the image database and in the in-memory
     * ImageSongListDataHolder map, on its own coroutine; any throwable is caught and dropped.
     */
    private fun saveToDatabase(){
        CoroutineScope(Dispatchers.Default).launch {
            try {

                // Only the audio id and the image URI are filled in; the remaining six fields are
                // passed as null.
                val imageModal = ImageModal(audioId,albumArtUri,null,null,null,null,null,null)
                val imageDao =ImageDb.getDatabase(applicationContext)?.imageDao
                imageDao?.insertImageModal(imageModal)

                audioId?.let {
                    ImageSongListDataHolder.putImageModal(it,imageModal)
                }
            } catch (e: Throwable) {
            }
        }



    }

    /**
     * Second half of the R+ bulk edit: for each URI it sets IS_PENDING back to 0, resolves the
     * file path and rewrites the tags with writeTagsAndScan; a failure on one URI is logged and
     * the loop goes on to the next.
     */
    private fun markUrisNotPendingInstance(uris: List<Uri>) {

        for (uri in uris) {
            try {
                val values = ContentValues().apply {
                    put(MediaStore.MediaColumns.IS_PENDING, 0)
                }
                contentResolver.update(uri, values, null, null)
                // The !! throws when no path can be resolved; the catch below turns that into a
                // log line for this URI only.
                val filePath = AppUtils.getRealPathFromUri(this, uri)!!
                writeTagsAndScan(filePath)

            } catch (e: Exception) {
                Log.d("MediaScanner", "Error processing $uri: ${e.message}")

            }
        }
    }
    /**
     * Runs after the 441 write request is granted. It builds one ContentValues for the mode,
     * holding IS_PENDING = 1 and the new artist, album or genre text, and applies it to each
     * writable URI in pendingUris on a background coroutine. If at least one row changed, the URIs
     * are released and their files retagged. After five seconds the screen reports, returns 78 for
     * Artist or 88 for Album, and finishes.
     */
    private fun applyMetadataUpdates() {
        // For a mode other than Artist, Album or Genre this stays null.
        var contentValuesUpdate: ContentValues? = null
        if(pendingUris.isNotEmpty()){
            if (from?.contains("Artist") == true) {
                val newArtist = binding.artistName?.text?.trim().toString()
                contentValuesUpdate = ContentValues().apply {
                    put(MediaStore.MediaColumns.IS_PENDING, 1)
                    put("artist", newArtist)
                }
            }
            else if (from?.contains("Album") == true) {
                val newValue = binding.albumName?.text?.trim().toString()
                contentValuesUpdate = ContentValues().apply {
                    put(MediaStore.MediaColumns.IS_PENDING, 1)
                    put("album", newValue)

                }
            }
            else if (from?.contains("Genre") == true) {
                val newValue = binding.actionGenres?.text?.trim().toString()
                contentValuesUpdate = ContentValues().apply {
                    put(MediaStore.MediaColumns.IS_PENDING, 1)
                    put("genre", newValue)

                }
            }

            // successCount counts only URIs that passed isUriWritable and whose update touched at
            // least one row.
            CoroutineScope(Dispatchers.Default).launch {
                var successCount = 0
                for (uri in pendingUris) {
                    if (isUriWritable(uri)) {
                        val updated = contentResolver.update(uri, contentValuesUpdate, null, null)
                        if (updated > 0){
                            successCount++
                        }

                    }
                }
                // The whole pendingUris list is passed on, including URIs whose update returned 0
                // or that were not writable.
                if (successCount > 0) {
                    markUrisNotPendingInstance(pendingUris)
                }

                withContext(Dispatchers.Main) {
                    if (successCount > 0) {
                        // delay suspends on the main dispatcher without blocking it, so the screen
                        // stays up five seconds before the toast and finish.
                        delay(5000L)
                        Toast.makeText(this@EditActivity, "$from updated successfully.", Toast.LENGTH_SHORT).show()
                        if (from?.contains("Artist") == true) {
                            setResult(78)
                        }else if (from?.contains("Album") == true){
                            setResult(88)
                        }
                        finish()
                    } else {
                        Toast.makeText(this@EditActivity, "Failed to update $from", Toast.LENGTH_SHORT).show()
                    }
                }
            }
        }

    }



    /**
     * URIs queued for a MediaStore write request; requestStoragePermission adds one song and
     * changeArtistName adds all songs of an artist, album or genre, and applyMetadataUpdates and
     * markUrisNotPendingInstance read them.
     */
    val pendingUris = ArrayList<Uri>()


    /**
     * Per-file tag writer for bulk edits: it reads the file with AudioFileIO, sets the field or
     * fields for the mode from the text boxes, commits, updates playlist data and asks the media
     * scanner to re-index the path. Any throwable is caught and dropped, so a bad file skips only
     * itself.
     */
    private fun writeTagsAndScan(path: String) {

        try {
            val audioFile = File(path)
            val audio: AudioFile? = AudioFileIO.read(audioFile)
            val tags: Tag? = audio?.tag ?: ID3v22Tag()


            //for Track

            if (from?.contains("TRACK_FRAGMENT") == true) {
                tags?.setField(FieldKey.TITLE, binding.actionTrack?.text?.toString())
                tags?.setField(FieldKey.ARTIST, binding.artistName?.text?.toString())
                tags?.setField(FieldKey.ALBUM, binding.albumName?.text?.toString())
                if (!TextUtils.isEmpty(binding.actionGenres?.text)) {
                    tags?.setField(FieldKey.GENRE,binding.actionGenres?.text?.toString())
                }
                audio?.commit()
            }else
               if (from?.contains("Artist") == true){
                   tags?.setField(FieldKey.ARTIST, binding.artistName?.text?.toString())
                   audio?.commit()
               }else if (from?.contains("Album") == true){
                   tags?.setField(FieldKey.ALBUM, binding.albumName?.text?.toString())
                   audio?.commit()
               }else if (from?.contains("Genre") == true){
                   tags?.setField(FieldKey.GENRE, binding.actionGenres?.text?.toString())
                   audio?.commit()
               }


            // Playlist data is updated only when audioId and both text values are non-null;
            // audioId is set only in TRACK_FRAGMENT mode.
            val songId = audioId
            val albumName = binding.albumName?.text?.toString()
            val trackName = binding.actionTrack?.text?.toString()

            if (songId != null && albumName != null && trackName != null) {
                updatePlaylisData(songId, albumName,trackName,this)
            }

            // Scanning the path makes MediaStore re-read the new tag values; the completion
            // callback does nothing.
            MediaScannerConnection.scanFile(this, arrayOf(audioFile.path),
                null) { _, _ -> }

        } catch (e: Throwable) {
        }


    }

    /**
     * Single-song tag writer, called from a background coroutine. It sets the same fields as
     * writeTagsAndScan except that there is no Genre-only branch. On success it shows a toast,
     * returns RESULT_OK and goes back on the UI thread. On any failure it still returns RESULT_OK,
     * adds the flagEdit_toast extra, and goes back only while the activity is alive.
     */
    private fun writeTagsToFile(path: String){
        try {
            val audioFile = File(path)
            val audio : AudioFile? = AudioFileIO.read(audioFile)
            val tags : Tag? =  audio?.tag ?: ID3v22Tag()


            //for Track

            if (from?.contains("TRACK_FRAGMENT") == true) {
                tags?.setField(FieldKey.TITLE, binding.actionTrack?.text?.toString())
                tags?.setField(FieldKey.ARTIST, binding.artistName?.text?.toString())
                tags?.setField(FieldKey.ALBUM, binding.albumName?.text?.toString())
                if (!TextUtils.isEmpty(binding.actionGenres?.text)) {
                    tags?.setField(FieldKey.GENRE,binding.actionGenres?.text?.toString())
                }
                audio?.commit()
            }else
                if (from?.contains("Artist") == true){
                    tags?.setField(FieldKey.ARTIST, binding.artistName?.text?.toString())
                    audio?.commit()
                }else if (from?.contains("Album") == true){
                    tags?.setField(FieldKey.ALBUM, binding.albumName?.text?.toString())
                    audio?.commit()
                }






                // As in writeTagsAndScan, playlist data is updated only when the song id and both
                // names are present.
                val songId = audioId
                val albumName = binding.albumName?.text?.toString()
                val trackName = binding.actionTrack?.text?.toString()

                if (songId != null && albumName != null && trackName != null) {
                    updatePlaylisData(songId, albumName,trackName,this)
                }
            // The file holds the new tags: say so, hand RESULT_OK back so the list reloads, and
            // close; the media scanner re-reads the file on its own.
            MediaScannerConnection.scanFile(this, arrayOf(audioFile.path), null, null)
            runOnUiThread {
                try {
                    Toast.makeText(this@EditActivity, "$from updated successfully.", Toast.LENGTH_SHORT).show()
                    setResult(RESULT_OK)
                    onBackPressed()
                }
                catch (e: Throwable) {
                }
            }
        } catch (e: Throwable) {
            runOnUiThread {
                // getActivityIsAlive keeps a late failure from touching an activity that has
                // already gone.
                if(ThemeUtils.getActivityIsAlive(this@EditActivity)) {
                    try {
                        val data = Intent()
                        data.putExtra("flagEdit_toast", true)
                        setResult(RESULT_OK,data)
                        onBackPressed()
                    }
                    catch (e: Throwable) {
                    }
                }
            }
        }
    }

    /**
     * Confirm path for TRACK_FRAGMENT. Before R it writes new artwork and the file tags directly
     * on a background coroutine. From R on it queues the song's URI and launches a write request
     * with code 44, and onActivityResult finishes the job. On R+ with a null audioId nothing is
     * launched.
     */
    private fun requestStoragePermission() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            //if album art has been changed then saving to database
            CoroutineScope(Dispatchers.Default).launch {
                if(albumArtUri != null){
                    saveToDatabase()
                }
                // Requires the FILEPATH extra, because filePath!! throws when it is null.
                writeTagsToFile(filePath!!)
                withContext(Dispatchers.Main){
                    // onBackPressed runs here only while the activity is neither finishing nor
                    // destroyed.
                    if(!this@EditActivity.isFinishing && !this@EditActivity.isDestroyed){
                        onBackPressed()
                    }
                }
            }


        } else {
            //checking for Android R(11) versions
            audioId?.let {
                val uri = Uri.withAppendedPath(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "" + it)
                pendingUris.add(uri)
                // The write request covers every URI currently in pendingUris, not only the one
                // just added.
                val intentSender = MediaStore.createWriteRequest(contentResolver, pendingUris).intentSender
                startIntentSenderForResult(intentSender, 44,null, 0,0, 0,null)

            }
        }

    }


    /**
     * Collects the MediaStore URIs of every song by the artist, in the album or of the genre. Before
     * R the files are rewritten by path; from R on, one write request covers all of them.
     */
    private fun changeArtistName(){

        // pathList keeps the artist's song records so the pre-R branch can read their file paths;
        // genrePaths holds the file paths of the genre's songs for the same purpose.
        val pathList = ArrayList<MusicSongsList>()
        val genrePaths = ArrayList<String>()

        if (from?.contains("Artist") == true) {
            // artistId!! relies on the Artist block in onCreate, where getLongExtra defaults to 0
            // and so never leaves it null.
            pathList.addAll(MusicUtils.getSongListForArtist(this, artistId!!) as ArrayList<MusicSongsList>)
            if(pathList.isNotEmpty()){
                pathList.forEach {
                    it.id?.let { id ->
                        val uri =
                            ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                                id)
                        pendingUris.add(uri)
                    }
                }
            }

        } else if (from?.contains("Album") == true) {
            // mapNotNull drops songs that have no id, so only real ids become URIs.
            val songList = MusicUtils.getSongListForAlbum(this, albumId!!).mapNotNull { it.id }
            Log.d("album_edt_tag","$albumId"+"list: "+songList.size)
            if(songList.isNotEmpty()){

                songList.forEach {
                    Log.d("album_edt_tag","songId$it")
                    val uri = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,it)
                    pendingUris.add(uri)
                }
            }
        } else if (from?.contains("Genre") == true) {
            // The genre's songs are the members of the genre row named by EDITGENRE.
            contentResolver.query(MediaStore.Audio.Genres.EXTERNAL_CONTENT_URI, arrayOf(MediaStore.Audio.Genres._ID),
                "${MediaStore.Audio.Genres.NAME} = ?", arrayOf(genre ?: ""), null)?.use { genres ->
                if (genres.moveToFirst()) {
                    // Only the first genre row whose name matches is used; for each member, the
                    // audio id becomes a media URI and the DATA column, when non-null, a path for
                    // the pre-R write. A null genre is queried as the empty string.
                    contentResolver.query(MediaStore.Audio.Genres.Members.getContentUri("external", genres.getLong(0)),
                        arrayOf(MediaStore.Audio.Genres.Members.AUDIO_ID, MediaStore.Audio.Genres.Members.DATA), null, null, null)?.use { songs ->
                        while (songs.moveToNext()) {
                            pendingUris.add(ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, songs.getLong(0)))
                            songs.getString(1)?.let { genrePaths.add(it) }
                        }
                    }
                }
            }
        }

        // Before R each file is tagged by path in turn on a background coroutine; after a toast
        // and five seconds, the screen returns 78 for Artist or 88 for Album and closes if it is
        // still alive.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            CoroutineScope(Dispatchers.Default).launch {
                if (from?.contains("Artist") == true) {
                    pathList.map {
                        it.filePath

                    }.forEach {
                        if (it != null) {
                            writeTagsAndScan(it)
                        }
                    }

                } else if (from?.contains("Album") == true) {
                    // The album's song list is queried again here to get the file paths.
                    MusicUtils.getSongListForAlbum(this@EditActivity, albumId!!).map { it.filePath }.forEach {
                        if(it != null){
                            writeTagsAndScan(it)
                        }
                    }
                } else if (from?.contains("Genre") == true) {
                    genrePaths.forEach { writeTagsAndScan(it) }
                }
                withContext(Dispatchers.Main){
                    Toast.makeText(this@EditActivity, "$from updated successfully!", Toast.LENGTH_SHORT).show()
                    delay(5000L)
                    if(!this@EditActivity.isFinishing && !this@EditActivity.isDestroyed){
                        if (from?.contains("Artist") == true) {
                            setResult(78)
                        } else if (from?.contains("Album") == true) {
                            setResult(88)
                        }
                        onBackPressed()
                    }
                }
            }

        } else {
            // From R on, the Artist or Album song list is read again and each id is appended to
            // pendingUris; the Genre URIs were added by the query above.
            if (from?.contains("Artist") == true) {
                pathList.addAll(MusicUtils.getSongListForArtist(this, artistId!!) as ArrayList<MusicSongsList>)
                if(pathList.isNotEmpty()){
                    pathList.forEach {
                        it.id?.let { id ->
                            val uri =
                                ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                                    id)
                            pendingUris.add(uri)
                        }
                    }
                }

            } else if (from?.contains("Album") == true) {
                val songList = MusicUtils.getSongListForAlbum(this, albumId!!).mapNotNull { it.id }
                Log.d("album_edt_tag","$albumId"+"list: "+songList.size)
                if(songList.isNotEmpty()){

                    songList.forEach {
                        Log.d("album_edt_tag","songId$it")
                        val uri = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,it)
                        pendingUris.add(uri)
                    }
                }
            }

            // One write request covers every queued URI, and its result comes back as 441 to
            // applyMetadataUpdates; an empty list launches no request.
            if(pendingUris.isNotEmpty()){
                val editPendingIntent =
                    MediaStore.createWriteRequest(contentResolver, pendingUris)
                startIntentSenderForResult(editPendingIntent.intentSender,
                    441, null, 0,0,0,null
                )
            }
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Theme and language are applied before the layout is inflated, so the views pick them up.
        ThemeUtils.onActivityCreateSetTheme(this)
        ThemeUtils.setLanguage(this)
        binding = ActivityEditBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // FROM picks the mode; each block below reads only the extras that mode needs, and the
        // non-track blocks show just their own input row.
        from = intent.getStringExtra("FROM")

        if(from?.contains("TRACK_FRAGMENT") == true) {
            // getLongExtra defaults to 0, so a missing ALBUMID or AUDIOID gives 0 rather than
            // null.
            albumId = intent.getLongExtra("ALBUMID", 0)
            audioId = intent.getLongExtra("AUDIOID", 0)
            filePath = intent.getStringExtra("FILEPATH")
            trackTitle = intent.getStringExtra("EDITTITLE")
            album = intent.getStringExtra("EDITALBUM")
            artist = intent.getStringExtra("EDITARTIST")
        }


        if (from?.contains("Artist") == true) {
            binding.TrackLL?.visibility = View.GONE
            binding.ArtistLL?.visibility = View.VISIBLE
            binding.genreLL?.visibility = View.GONE
            binding.AlbumLL?.visibility = View.GONE
            artist = intent.getStringExtra("EDITARTIST")
            albumId = intent.getLongExtra("ALBUMID", 0)
            artistId =  intent.getLongExtra("ARTIST_ID", 0)

        }

        if (from?.contains("Album") == true) {
            binding.TrackLL?.visibility = View.GONE
            binding.ArtistLL?.visibility = View.GONE
            binding.genreLL?.visibility = View.GONE
            binding.AlbumLL?.visibility = View.VISIBLE
            album = intent.getStringExtra("EDITALBUM")
            albumId = intent.getLongExtra("ALBUMID", 0)

        }

        if (from?.contains("Genre") == true) {
            binding.TrackLL?.visibility = View.GONE
            binding.ArtistLL?.visibility = View.GONE
            binding.genreLL?.visibility = View.VISIBLE
            binding.AlbumLL?.visibility = View.GONE
            genre = intent.getStringExtra("EDITGENRE")
        }

        //fetching all modals
        imageModalMap = ImageSongListDataHolder.getImageModalMap()


        // The genre is read from the audio file off the main thread; without a file (Genre mode)
        // the name from EDITGENRE stays. A null result shows "<unknown>" in the box.
        CoroutineScope(Dispatchers.Default).launch {
            genre = if(filePath != null) {
                // getGenre is an extension function in ThemeLibUtils, brought into scope by with
                // and called on this activity.
                with(ThemeLibUtils) { this@EditActivity.getGenre(filePath!!) }
            }else{
                genre
            }
            withContext(Dispatchers.Main){
                if (genre != null) {
                    binding.actionGenres?.setText(genre.toString())
                } else {
                    binding.actionGenres?.setText("<unknown>")
                }
            }
        }

        if (trackTitle != null) {
            binding.actionTrack?.setText(trackTitle)
            // The copy fields receive the same starting text as the editable boxes.
            binding.trackNameCopy?.setText(trackTitle)
        }

        if (album != null) {
            binding.albumName?.setText(album)
        }

        if (artist != null) {
            binding.artistName?.setText(artist)
            binding.artistNameCopy?.setText(artist)
        }


        // Only TRACK_FRAGMENT mode sets audioId, so artwork is loaded only for a single song.
        if (albumId != null && audioId != null) {
            loadAlbumArt(albumId!!, audioId!!)
        }

        binding.backpressButton?.setOnClickListener {
            onBackPressed()
        }

        binding.deleteIcon?.setOnClickListener {
            // With albumArtUri null, no artwork record is saved on confirm, and the preview is
            // cleared.
            albumArtUri = null
            loadArtwork(null)

        }

        binding.editIcon.setOnClickListener {
            pickImage()
        }


        // The confirm button routes by mode: TRACK_FRAGMENT to requestStoragePermission, Album to
        // NewUtils.insertOrUpdateAlbum, and anything else to changeArtistName.
        binding.confirmButton.setOnClickListener {

            if (from?.contains("TRACK_FRAGMENT") == true) {
                requestStoragePermission()
            } else  if (from?.contains("Album") == true) {
                // toast holds the trimmed new album name; a blank name is rejected before anything
                // is written.
                val toast = binding.albumName?.text?.trim().toString()
                if (toast.isEmpty()) {
                    Toasty.error(this, "Enter Album Name").show()
                } else {
                    // When no original album name came in with EDITALBUM, nothing is called and
                    // the screen stays open.
                    album?.let { it1 ->
                        NewUtils.insertOrUpdateAlbum(this, it1, toast, null) { isSuccess ->
                            if (isSuccess){
                                Toasty.success(this, "Album successfully changed").show()
                            }else{
                                Toasty.error(this, "Error occurred").show()
                            }

                            // Result 88 is returned and the screen closes whether the update
                            // succeeded or not.
                            setResult(88)
                            finish()
                        }


                    }
                }
            }else{

                changeArtistName()

            }

        }


    }






    /**
     * Prefers a custom image saved for this song in imageModalMap. Otherwise it falls back to the
     * album art URI, e.g. albumId 12 gives MusicUtils.albumArtUri with /12 appended.
     */
    private fun loadAlbumArt(albumId: Long, audioId: Long) {
        var contentUri: Uri? = null
        if (imageModalMap?.containsKey(audioId) == true) {
            val imageModal =  imageModalMap?.get(audioId)
            if(imageModal?.image != null){
                contentUri = Uri.parse(imageModalMap?.get(audioId)?.image)
            }else{
                contentUri = ContentUris.withAppendedId(MusicUtils.albumArtUri, albumId)
            }
        }else{
            contentUri = ContentUris.withAppendedId(MusicUtils.albumArtUri, albumId)
        }


        loadArtwork(contentUri)

    }

    /**
     * A null URI clears the view with resource 0 instead of showing the placeholder.
     */
    private fun loadArtwork(artworkUri: Uri?) {
        if (artworkUri != null) {
            Glide.with(this).load(artworkUri).placeholder(Constants.MUSIC_PLACE_HOLDER)
                .thumbnail(0.10f).into(binding.editImage)

        } else {
            binding.editImage.setImageResource(0)
        }
    }

    /**
     * Opens a chooser for any image type; the chosen picture comes back to onActivityResult under
     * imageRequestCode.
     */
    private fun pickImage() {
        val intent = Intent()
        intent.type = "image/*"
        intent.action = Intent.ACTION_GET_CONTENT
        startActivityForResult(Intent.createChooser(intent, "Select Picture"),
            imageRequestCode)
    }






}

/*
 * Shows a full-screen audio player for one file passed in by path, hosting a slide player fragment
 * and, on demand, an equalizer fragment in the same container. On create it looks the file up in
 * MediaStore on a background thread, appends the matching row to songList and hands the list to
 * MusicUtils for playback. If the playback service is not bound yet, it sets playPending and
 * binds, and onServiceConnected starts playback once the binder arrives. The toolbar, status bar
 * and navigation bar start black and are then recolored from the colors the player fragment
 * extracts, according to its theme number. Returning from the theme screen rebuilds the player
 * fragment, and volume keys go first to the equalizer once it has been shown.
 */
package com.ixrovel.music

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.ServiceConnection
import android.database.Cursor
import android.os.Bundle
import android.os.IBinder
import android.provider.MediaStore
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.lifecycleScope
import com.ixrovel.customthemelib.themepreferences.changetheme.PlayerThemeActivity
import com.ixrovel.music.databinding.ActivityMusicPlayerBinding
import com.ixrovel.music.fragment.AudioEqualizerFragment
import com.ixrovel.music.fragment.SlidePlayerFragment
import com.ixrovel.themelib.BaseActivityParent
import com.ixrovel.themelib.OnExtractColorFromBitmap
import com.ixrovel.themelib.RemotConfigUtils
import com.ixrovel.themelib.ThemeUtils
import com.ixrovel.themelib.dbstorage.MusicSongsList
import com.sdsmdg.harjot.crollerTest.utilities.Utils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MusicPlayerActivity : BaseActivityParent(),
    SlidePlayerFragment.OnSlidePlayerFragmentInteractionListener, ServiceConnection {
    private var slidePlayerFragment: SlidePlayerFragment? = null
    /**
     * Set when playback was requested before the service was bound; onServiceConnected reads it
     * and clears it, so the queued play runs once per request.
     */
    var playPending = false
    lateinit var binding: ActivityMusicPlayerBinding
    /**
     * Queue handed to MusicUtils.playAll; playCurrentAudio appends to it and this class never
     * clears it, so each call adds at most one entry after the earlier ones.
     */
    val songList = ArrayList<MusicSongsList>()
    /**
     * Start index passed to playAll from onServiceConnected; it starts at -1 and this class never
     * assigns it.
     */
    private var position = -1
    /**
     * Taken from the FROM_VIDEO_SCREEN extra; when true, onDestroy stops the playback service, so
     * playback ends with this screen.
     */
    private var fromVideoScreen = false
    private val projection = arrayOf(
        MediaStore.Audio.Media._ID,
        MediaStore.Audio.AudioColumns.ARTIST,
        MediaStore.Audio.AudioColumns.TITLE,
        MediaStore.Audio.AudioColumns.DATA,
        MediaStore.Audio.AudioColumns.DATE_MODIFIED,
        MediaStore.Audio.AudioColumns.DISPLAY_NAME,
        MediaStore.Audio.AudioColumns.DURATION,
        MediaStore.Audio.AudioColumns.ALBUM_ID
    )

    private val selection = "${MediaStore.Audio.AudioColumns.DATA} LIKE ? "

    /************************************************************************************************
     * Activity LifeCycle
     ***********************************************************************************************/
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMusicPlayerBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayShowTitleEnabled(false)

        binding.toolbar.setNavigationOnClickListener { this.onBackPressed() }

        fromVideoScreen = intent.getBooleanExtra("FROM_VIDEO_SCREEN", false)

        // The black background, together with applyToolbarTheme below, keeps the whole screen
        // black until the fragment reports its extracted colors.
        if (binding.playerLayout != null) {
            binding.playerLayout.setBackgroundColor(
                ResourcesCompat.getColor(
                    resources,
                    com.ixrovel.music.R.color.black, null
                )
            )
        }
        applyToolbarTheme()

        // The lookup inside runs on the IO dispatcher, so the fragment transaction below is not
        // held up by the MediaStore query.
        playCurrentAudio(intent.getStringExtra("OUTPUT_PATH_EXTRA"), intent.getStringExtra("OUTPUT_FOLDER_PATH_EXTRA"))
        // Setup fragment
        setupSlidePlayerFragment()
        // Ads load only when Utils.isShowAdByRcTime allows it for the remote-config interval and the device is
        // online.
        if (Utils.isShowAdByRcTime(this,RemotConfigUtils.getRcAdShowTime(this))) {
            if (ThemeUtils.isDeviceOnline(this))
                loadAds(13)
        }


    }

    /**
     * Looks for the audio row whose DATA path equals outputPath among rows whose path contains
     * outputFolderPath, newest first, and starts playback from it.
     */
    fun playCurrentAudio(outputPath: String?, outputFolderPath: String?) {
        lifecycleScope.launch(Dispatchers.Main) {
            // Stays 0 if no row matches, so playAll still runs with index 0 on whatever songList
            // holds, which is an empty list on a first call.
            var songPosition = 0
            withContext(Dispatchers.IO) {
                val projection = arrayOf(
                    MediaStore.Audio.Media._ID,
                    MediaStore.Audio.AudioColumns.DATA,
                    MediaStore.Audio.AudioColumns.ARTIST,
                    MediaStore.Audio.AudioColumns.ALBUM,
                    MediaStore.Audio.AudioColumns.TITLE,
                    MediaStore.Audio.AudioColumns.ALBUM_ID
                )

                val selection = "${MediaStore.Audio.AudioColumns.DATA} LIKE ?"
                // The % wildcards make this a substring match, so subfolders and sibling folders
                // sharing the prefix also match; a null folder path becomes the literal text null
                // inside the pattern.
                val selectionArgs = arrayOf("%$outputFolderPath%")

                val sortOrder = "${MediaStore.Audio.AudioColumns.DATE_MODIFIED} DESC"

                var cursor: Cursor? = null

                // Query audio files whose path contains the output folder
                cursor = contentResolver.query(
                    MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                    projection,
                    selection,
                    selectionArgs,
                    sortOrder
                )

                // use closes the cursor even if reading throws; a null cursor skips the lookup and
                // leaves songList unchanged.
                cursor?.use {
                    val currentSongNameIndex =
                        it.getColumnIndex(MediaStore.Audio.AudioColumns.DATA)
                    val idColumn = it.getColumnIndex(MediaStore.Audio.AudioColumns._ID)
                    val artistColumn = it.getColumnIndex(MediaStore.Audio.AudioColumns.ARTIST)
                    val albumColumn = it.getColumnIndex(MediaStore.Audio.AudioColumns.ALBUM)
                    val titleColumn = it.getColumnIndex(MediaStore.Audio.AudioColumns.TITLE)
                    val albumIdColumn =
                        it.getColumnIndex(MediaStore.Audio.AudioColumns.ALBUM_ID)

                    // getColumnIndex returns -1 for a missing column; if any column is missing, no
                    // row is read.
                    if (currentSongNameIndex != -1 && idColumn != -1 && artistColumn != -1 && albumColumn != -1 && titleColumn != -1 && albumIdColumn != -1) {
                        while (it.moveToNext()) {
                            val currentSongName = it.getString(currentSongNameIndex)
                            // The exact comparison discards the extra rows the LIKE pattern let
                            // through, e.g. "/Music/Out2/b.mp3" when the folder is "/Music/Out".
                            if (currentSongName == outputPath) {
                                val songId = it.getLong(idColumn)
                                val artist = it.getString(artistColumn)
                                val album = it.getString(albumColumn)
                                val title = it.getString(titleColumn)
                                val path = it.getString(currentSongNameIndex)
                                val albumId = it.getLong(albumIdColumn)
                                val songsList = MusicSongsList(
                                    songId,
                                    artist,
                                    album,
                                    title,
                                    path,
                                    albumId,
                                    null,
                                    null,
                                    null
                                )
                                // The index is taken before add, so it points at the new entry:
                                // with two earlier entries, songPosition is 2 and the song lands
                                // at index 2.
                                songPosition = songList.size
                                songList.add(songsList)
                                // Stops at the first match, the newest by DATE_MODIFIED, so
                                // duplicate rows with the same path add only one entry.
                                break
                            }
                        }

                    }
                }
            }

            // Back on the main dispatcher; whether MusicUtils already holds a service decides
            // between playing now and deferring to onServiceConnected.
            if (MusicUtils.service != null) {
                songList.let {
                    MusicUtils.playAll(
                        this@MusicPlayerActivity,
                        it,
                        songPosition,
                        false
                    )
                }
            } else {
                // Set before binding so that onServiceConnected, which arrives later, finds the
                // pending request.
                playPending = true
                MusicUtils.bindToService(this@MusicPlayerActivity, this@MusicPlayerActivity)

            }
        }
    }

    // Toolbar Setup
    override fun applyToolbarTheme() {
        // Resets the back icon and all bars to black; onReadyColors later overrides them per
        // player theme.
        if (binding.toolbar != null) {
            binding.toolbar.setNavigationIcon(com.ixrovel.themelib.R.drawable.ic_back_custom_action)
            binding.toolbar.setBackgroundColor(resources.getColor(com.ixrovel.music.R.color.black))
        }
        window.statusBarColor = resources.getColor(com.ixrovel.music.R.color.black)
        window.navigationBarColor = resources.getColor(com.ixrovel.music.R.color.black)
    }


    override fun showToolbar() {
        binding.toolbar.visibility = View.VISIBLE
    }

    override fun hideToolbar() {
        binding.toolbar.visibility = View.GONE
    }

    override fun clearToolbarTitle() {
        binding.toolbar.title = ""
    }

    // Setup the fragment
    private fun setupSlidePlayerFragment() {
        // Errors are swallowed here; if the transaction throws, slidePlayerFragment may be set
        // while no color listener is attached.
        try {
            slidePlayerFragment = SlidePlayerFragment.newInstance()
            val thisFragmentManager = supportFragmentManager.beginTransaction()
            thisFragmentManager.setCustomAnimations(
                com.ixrovel.themelib.R.anim.fade_in,
                com.ixrovel.themelib.R.anim.fade_out,
                com.ixrovel.themelib.R.anim.fade_in,
                com.ixrovel.themelib.R.anim.fade_out
            ).replace(
                com.ixrovel.music.R.id.container,
                slidePlayerFragment!!, "player_fragment"
            )
            // commitAllowingStateLoss lets the replace run even after state has been saved, at the
            // cost that the transaction may not be restored with that state.
            thisFragmentManager.commitAllowingStateLoss()

            // commit only schedules the transaction on the main thread, so this listener is
            // registered before the fragment can run and report colors.
            slidePlayerFragment?.setOnExtractColorListener(object : OnExtractColorFromBitmap {
                override fun onReadyColors(
                    a_color: Int,
                    c_primary: Int,
                    bookImage: ImageView?
                ) {
                    if (binding.toolbar != null) {
                        binding.toolbar.setNavigationIcon(com.ixrovel.themelib.R.drawable.ic_back_grey_action)
                        // Themes 0 and 2 use the extracted primary color; 4 and 5 use fixed
                        // backgrounds with the custom back icon; 7 uses a transparent toolbar; any
                        // other value gives a white toolbar with gray bars.
                        if (slidePlayerFragment?.playerTheme == 0) {
                            setToolbarColor(c_primary)
                        } else if (slidePlayerFragment?.playerTheme == 2) {
                            setToolbarColor(c_primary)
                        } else if (slidePlayerFragment?.playerTheme == 4) {
                            binding.toolbar.setNavigationIcon(com.ixrovel.themelib.R.drawable.ic_back_custom_action)
                            setToolbarColor(resources.getColor(com.ixrovel.R.color.theme4_bg))
                        } else if (slidePlayerFragment?.playerTheme == 5) {
                            binding.toolbar.setNavigationIcon(com.ixrovel.themelib.R.drawable.ic_back_custom_action)
                            setToolbarColor(resources.getColor(com.ixrovel.R.color.theme5_bg))
                        } else if (slidePlayerFragment?.playerTheme == 7) {
                            binding.toolbar.setNavigationIcon(com.ixrovel.themelib.R.drawable.ic_back_custom_action)
                            setToolbarColor(resources.getColor(com.ixrovel.R.color.transparent))
                            // Overwrites the transparent navigation bar color that setToolbarColor
                            // just set, e.g. theme 7 with a_color X ends with a transparent
                            // toolbar and status bar and a navigation bar of X.
                            window.navigationBarColor = a_color
                        } else {
                            binding.toolbar.setBackgroundColor(resources.getColor(com.ixrovel.R.color.white))
                            window.statusBarColor =
                                resources.getColor(com.zenlalin.unmix_media.R.color.material_gray_200)
                            window.navigationBarColor =
                                resources.getColor(com.ixrovel.themelib.R.color.material_gray_200)
                        }
                    }
                }
            })
        } catch (e: Exception) {

        }
    }

    /**
     * Toolbar and status bar take the given color; the navigation bar takes theme2_bg in theme 2,
     * so there the extracted color never reaches it, and takes the same color otherwise.
     */
    private fun setToolbarColor(c_primary: Int) {
        binding.toolbar.setBackgroundColor(c_primary)
        window.statusBarColor = c_primary
        if (slidePlayerFragment?.playerTheme == 2){
            window.navigationBarColor = resources.getColor(com.ixrovel.R.color.theme2_bg)
        }
        else{
        window.navigationBarColor = c_primary}
    }

    override fun openPlayerTheme() {
            val intent = Intent(this, PlayerThemeActivity::class.java)
            intent.putExtra("OPEN_PLAYER_SCREEN", true)
            // Request code 897 is the one onActivityResult checks to rebuild the player.
            startActivityForResult(intent, 897)
    }
    lateinit var folderfragment : AudioEqualizerFragment

    /**
     * Replaces the player in the same container and pushes it on the back stack under
     * "eqalizer_fragment", so Back pops it and brings the player back; the instance is kept in
     * folderfragment for onKeyDown.
     */
    override fun showEqualizerFragment() {
        try {
            val fm = supportFragmentManager
            fm.beginTransaction().apply {
                folderfragment = AudioEqualizerFragment.getInstance()
                replace(
                    com.ixrovel.music.R.id.container, folderfragment,
                    "eqalizer_fragment"
                ).addToBackStack("eqalizer_fragment")
                binding.toolbar.setNavigationIcon(com.ixrovel.themelib.R.drawable.ic_back_custom_action)
                commitAllowingStateLoss()
            }
        } catch (e: Exception) {
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 897 && resultCode == Activity.RESULT_OK) {
                try {
                    if (slidePlayerFragment != null) {
                        val ft = supportFragmentManager.beginTransaction()
                        // Detaching and then attaching in separate commits destroys and recreates
                        // the fragment's view, so it is drawn again with the theme chosen on the
                        // theme screen; commit throws if state is already saved, and the catch
                        // swallows it.
                        ft.detach(slidePlayerFragment!!)
                        ft.commit()

                        val ft2 = supportFragmentManager.beginTransaction()
                        ft2.attach(slidePlayerFragment!!)
                        ft2.commit()
                    }
                } catch (ignored: Exception) {
                }
            }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the playback service only when the screen was opened with FROM_VIDEO_SCREEN set;
        // otherwise playback outlives this activity.
        if (fromVideoScreen) {
            val serviceIntent = Intent(applicationContext, MediaPlaybackServiceMusic::class.java)
            stopService(serviceIntent)
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        try {
            // folderfragment is assigned only by showEqualizerFragment, so before the equalizer is
            // first shown every key gets default handling; once assigned it stays set after the
            // equalizer is popped.
            if (::folderfragment.isInitialized) {
                val fragmentConsumed = folderfragment.handleVolumeKey(keyCode, event)

                when {
                    fragmentConsumed -> return true
                    else -> return super.onKeyDown(keyCode, event)
                }
            }
        } catch (e: Exception) {
        }
        return super.onKeyDown(keyCode, event)
    }

    // Music service connections
    override fun onServiceConnected(p0: ComponentName?, binder: IBinder?) {
        // The cast requires the binder to come from MediaPlaybackServiceMusic; MusicUtils.service
        // is the shared value playCurrentAudio checks to choose between playing now and deferring.
        MusicUtils.service = (binder as MediaPlaybackServiceMusic.MyBinder).getService()
        MusicUtils.resetPlaybackState()
        // Only a play deferred by playCurrentAudio runs here; the flag is cleared first so a later
        // reconnection does not replay it, and refreshPlayer then updates the fragment for the
        // started queue.
        if (playPending) {
            playPending = false
            songList.let {
                MusicUtils.playAll(
                    this@MusicPlayerActivity,
                    it,
                    position,
                    false
                )
            }
            slidePlayerFragment?.refreshPlayer()
        }
    }

    override fun onServiceDisconnected(p0: ComponentName?) {
    }


}

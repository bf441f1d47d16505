/*
 * Supplies the eight tabs of the search screen to a ViewPager2. Every tab fragment is created once
 * as a field and returned again for its position. Tab 4 shows either the video list or a
 * permission fragment, depending on hasVideoPermission. Item ids are the hashCodes of those
 * fragments, so flipping the flag through setVideoFragment gives position 4 a new id and makes the
 * pager rebuild that page. The video fragment is built lazily through reflection and may be null.
 */
package com.ixrovel.themelib.com.rocks.music.fragment.searchmusic

import android.os.Environment
import android.util.Log
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.ixrovel.music.folder.MusicFolderFragment
import com.ixrovel.music.fragment.AlbumFragment
import com.ixrovel.music.fragment.ArtistFragment
import com.ixrovel.music.fragment.PlaylistBrowseFragment
import com.ixrovel.music.fragment.TrackFragment
import com.ixrovel.music.fragment.searchmusic.MusicSearchActivity
import com.ixrovel.music.fragment.searchmusic.MusicSearchFragment
import com.ixrovel.music.fragment.searchmusic.VideoPermissionFragment
import com.ixrovel.music.fragments.VideoListFragment
import com.ixrovel.music.genres.GenereFragment

class SearchPagerAdapter(fragmentActivity: FragmentActivity) : FragmentStateAdapter(
    fragmentActivity
) {

    /**
     * This flag is read by createFragment, getItemId, containsItem and getVideoListFragment.
     * Change it through setVideoFragment so the pager is notified.
     */
    var hasVideoPermission = false

    // All fragment instances that will persist across tab switches
    val playlistFragment: PlaylistBrowseFragment = PlaylistBrowseFragment.newInstanceWithSearch(true)
    val permissionFragment = VideoPermissionFragment()
    val albumFragment = AlbumFragment(true)
    val artistFragment = ArtistFragment(true)

    val musicFolderFragment: MusicFolderFragment = MusicFolderFragment.newInstance(true, false)
    val genresFragment: GenereFragment = GenereFragment.newInstance(true, false)
    val trackFragment: TrackFragment = TrackFragment.newInstance(true, false)

    // Video fragment is created only when permission is granted
    private val videoFragment by lazy {
        createVideoFragment()
    }

    /**
     * The search query is read once, when the adapter is constructed.
     */
    val allFragment = MusicSearchFragment.newInstance(MusicSearchActivity.searchQuery)

    /**
     * Creates the video fragment through reflection; returns null on failure
     */
    private fun createVideoFragment(): Fragment? {
        return try {
            // The lookup must match the exact signature int, String, String, String, boolean,
            // boolean, String. Any mismatch throws and ends in the null return below.
            val method = VideoListFragment::class.java.getMethod(
                "newInstance",
                Int::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                Boolean::class.java,
                Boolean::class.java,
                String::class.java
            )
            // A null receiver invokes newInstance as a static method. A null search query is
            // passed as "".
            method.invoke(
                null,
                1,
                Environment.getExternalStorageDirectory().path,
                "",
                null,
                true,
                false,
                MusicSearchActivity.searchQuery ?: ""
            ) as Fragment
        } catch (e: Exception) {
            Log.d("video_permission_check", "video error $e")
            null
        }
    }

    /**
     * The count is fixed at 8, matching positions 0 to 7 in createFragment.
     */
    override fun getItemCount(): Int = 8

    override fun createFragment(position: Int): Fragment {
        Log.d("video_permission_check", "video createFragment")
        // Returns the same instance for the same position
        return when (position) {
            0 -> allFragment
            1 -> trackFragment
            2 -> albumFragment
            3 -> artistFragment
            4 -> {
                if (hasVideoPermission) {
                    Log.d("video_permission_check", "video set")
                    // If reflection failed, an empty Fragment fills the page so the pager still
                    // has something to show.
                    videoFragment ?: Fragment() // Safe fallback
                } else {
                    Log.d("video_permission_check", "permission set")
                    permissionFragment
                }
            }
            5 -> playlistFragment
            6 -> genresFragment
            7 -> musicFolderFragment
            else -> trackFragment
        }
    }

    // Item ids are based on the identity of the fragment shown at each position
    override fun getItemId(position: Int): Long {
        // Positions 6, 7 and any other position use the position itself as the id, which is why
        // containsItem accepts 6L and 7L. Position 4 example: with the flag false, the id is
        // permissionFragment's hash; after the flag flips to true, it becomes videoFragment's
        // hash, or 4 if that fragment is null.
        return when (position) {
            0 -> allFragment.hashCode()
            1 -> trackFragment.hashCode()
            2 -> albumFragment.hashCode()
            3 -> artistFragment.hashCode()
            4 -> if (hasVideoPermission) (videoFragment?.hashCode()
                ?: position) else permissionFragment.hashCode()
            5 -> playlistFragment.hashCode()
            else -> position
        }.toLong()
    }

    /**
     * This accepts every id that getItemId can produce. The current position-4 id counts only
     * while the flag is true, so after the permission is revoked the old video id is no longer
     * contained.
     */
    override fun containsItem(itemId: Long): Boolean {
        // Check if itemId matches any of our fragments
        return itemId == allFragment.hashCode().toLong() ||
                itemId == trackFragment.hashCode().toLong() ||
                itemId == albumFragment.hashCode().toLong() ||
                itemId == artistFragment.hashCode().toLong() ||
                itemId == permissionFragment.hashCode().toLong() ||
                itemId == playlistFragment.hashCode().toLong() ||
                itemId == 6L || itemId == 7L ||
                (hasVideoPermission && itemId == getItemId(4))
    }

    /**
     * Updates the video fragment when permission status changes
     */
    fun setVideoFragment(hasPermission: Boolean) {
        // The flag is set before the notify call so that getItemId(4) already returns the new id
        // when the pager rebinds.
        hasVideoPermission = hasPermission
        notifyItemChanged(4)
    }

    /**
     * Returns the video fragment when permission is granted, else null
     */
    fun getVideoListFragment(): Fragment? {
        // The first call with the flag true triggers the lazy reflective creation.
        return if (hasVideoPermission) videoFragment else null
    }
}

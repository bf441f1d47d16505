package com.ixrovel.themelib.NewUtils

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.facebook.shimmer.Shimmer
import com.facebook.shimmer.ShimmerFrameLayout
import com.ixrovel.themelib.AlbumDb.Album
import com.ixrovel.themelib.AlbumDb.AlbumDatabase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object NewUtils {
    @JvmStatic
    fun applyShimmerToView(context: Context, view: View) {
        // Any failure is swallowed; the returns inside exit applyShimmerToView itself.
        runCatching {
            // Check if the view is already within a ShimmerFrameLayout
            if (view.parent is ShimmerFrameLayout) {
                // Repeat calls return here rather than nesting another wrapper.
                return
            }

            // Get the parent of the view
            val parent = view.parent as? ViewGroup
            // The index lets the wrapper take the view's old slot; -1 means detached.
            val indexOfChild = parent?.indexOfChild(view) ?: -1

            // If the view is not part of any parent, return
            if (parent == null || indexOfChild == -1) {
                return
            }

            val layoutParams = view.layoutParams
            // Gravity is read before detaching; other params types are left untouched below.
            val layoutParamsGravity = when (layoutParams) {
                is FrameLayout.LayoutParams -> layoutParams.gravity
                is LinearLayout.LayoutParams -> layoutParams.gravity
                else -> -1
            }

            // Remove the view from its current parent
            parent.removeView(view)

            // Create a Shimmer object
            val shimmer = Shimmer.AlphaHighlightBuilder()
                .setDuration(2000) // Duration of the shimmer animation
                .setBaseAlpha(1f) // Base alpha value
                .setHighlightAlpha(0.3f) // Highlight alpha value
                .setDirection(Shimmer.Direction.LEFT_TO_RIGHT) // Direction of the shimmer animation
                .setAutoStart(true) // Auto-start the shimmer animation
                .build()

            // Create a ShimmerFrameLayout
            val shimmerFrameLayout = ShimmerFrameLayout(context).apply {
                setShimmer(shimmer)
                // Set the layout parameters of the shimmer layout to match the original view
                this.layoutParams = layoutParams
            }

            // Set the layout params according to the parent layout:
            when (shimmerFrameLayout.layoutParams) {
                is FrameLayout.LayoutParams -> {
                    (shimmerFrameLayout.layoutParams as FrameLayout.LayoutParams).gravity = layoutParamsGravity
                }
                is LinearLayout.LayoutParams -> {
                    (shimmerFrameLayout.layoutParams as LinearLayout.LayoutParams).gravity = layoutParamsGravity
                }
            }

            // Add the view to the shimmer frame layout, filling it: the view's own params, with
            // their margins and weight, now belong to the shimmer layout
            shimmerFrameLayout.addView(
                view, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            )

            // Add the shimmer frame layout to the parent at the index of the original view
            parent.addView(shimmerFrameLayout, indexOfChild)
        }
    }
    @JvmStatic
    fun insertOrUpdateAlbum(
        context: Context,
        originalName: String,
        changedName: String?,
        albumImageUrl: String?,
        callback: (Boolean) -> Unit
    ) {
        val db = AlbumDatabase.getDatabase(context)
        val albumDao = db?.albumDao()

        // This scope is tied to no lifecycle, so the write completes even if the caller is gone.
        CoroutineScope(Dispatchers.IO).launch {
            // A null DAO throws at the !! below, so the callback receives false instead of
            // crashing.
            try {
                // Check if the original name already exists in the database
                val existingAlbum = albumDao!!.getAlbum(originalName)

                // copy keeps the row's other fields, but a null changedName or albumImageUrl
                // overwrites the stored value.
                val updatedAlbum = if (existingAlbum != null) {
                    // Update the existing record if the original name exists
                    existingAlbum.copy(
                        changedName = changedName,
                        albumImage = albumImageUrl
                    )
                } else {
                    // Insert a new record if the original name does not exist
                    Album(
                        originalName = originalName,
                        changedName = changedName,
                        albumImage = albumImageUrl
                    )
                }

                // Insert or update the album in the database
                albumDao.insertOrUpdateAlbum(updatedAlbum)

                // Invoke the callback on the main thread
                withContext(Dispatchers.Main) {
                    // The callback runs exactly once on the main thread, with true or false.
                    callback(true)
                }
            } catch (e: Exception) {
                // If an error occurs, invoke the callback on the main thread with false
                withContext(Dispatchers.Main) {
                    callback(false)
                }
            }
        }
    }
    @JvmStatic
    fun runOnIODispatcher(task: () -> Unit) {
        // Fire-and-forget: exceptions thrown by task are not caught here.
        CoroutineScope(Dispatchers.IO).launch {
            task()
        }
    }
    @JvmStatic
    fun runOnUIDispatcher(task: () -> Unit) {
        CoroutineScope(Dispatchers.Main).launch {
            task()
        }
    }
    @JvmStatic
    fun startShimmerOnView(view: View) {
        val parent = view.parent
        // This has an effect only after applyShimmerToView has wrapped the view; otherwise nothing
        // happens.
        if (parent is ShimmerFrameLayout) {
            parent.startShimmer()
        }
    }
    @JvmStatic
    fun stopShimmerOnView(view: View) {
        val parent = view.parent
        if (parent is ShimmerFrameLayout) {
            parent.stopShimmer()
        }
    }
}

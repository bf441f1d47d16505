package com.velvodor.player.dragableview

import android.view.View

/**
 * Makes a view draggable inside its parent (see setupDraggable): in NON_STICKY mode it stays where
 * it is dropped, the STICKY modes snap it to the nearest edge on that axis. show and hide toggle
 * the view's visibility.
 */
class DraggableView<T : View> private constructor(
    val view: T,
    private val stickyMode: Mode,
    private val animated: Boolean,
    private val listener: DraggableListener?
) {
    enum class Mode { NONE, STICKY_X, STICKY_Y, STICKY_XY, NON_STICKY }

    init {
        view.setupDraggable(stickyMode, animated, listener)
    }

    fun show() {
        view.visibility = View.VISIBLE
    }

    fun hide() {
        view.visibility = View.GONE
    }

    class Builder<T : View>(private val view: T) {
        private var stickyMode = Mode.NONE
        private var animated = false
        private var listener: DraggableListener? = null

        fun setStickyMode(mode: Mode) = apply { stickyMode = mode }

        fun setAnimated(animated: Boolean) = apply { this.animated = animated }

        fun setListener(listener: DraggableListener?) = apply { this.listener = listener }

        fun build(): DraggableView<T> = DraggableView(view, stickyMode, animated, listener)
    }
}

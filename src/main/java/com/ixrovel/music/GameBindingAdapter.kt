package com.ixrovel.music

import androidx.databinding.BindingAdapter
import androidx.recyclerview.widget.RecyclerView
import com.ixrovel.music.hamburger.GameAdapternew

/**
 * Binding adapter of the game section list (hot_app_fragment_new): puts the view model's game
 * adapter on the RecyclerView; null leaves the list empty.
 */
@BindingAdapter("gameAdapter")
fun setGameAdapter(recyclerView: RecyclerView, adapter: GameAdapternew?) {
    recyclerView.adapter = adapter
}

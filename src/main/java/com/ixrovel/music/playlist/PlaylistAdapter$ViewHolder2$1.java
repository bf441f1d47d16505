/*
 * Click listener that hands a stored item position to a RecyclerItemClickListener whenever its
 * view is tapped.
 */
package com.ixrovel.music.playlist;

import android.view.View;

import com.ixrovel.intrface.RecyclerItemClickListener;

 class PlaylistAdapter$ViewHolder2$1 implements View.OnClickListener {
    public final RecyclerItemClickListener listener;
    public final int position;

    /**
     * The holder argument is accepted but not kept.
     */
    public PlaylistAdapter$ViewHolder2$1(PlaylistAdapter.ViewHolder2 holder, RecyclerItemClickListener listener, int position) {
        this.listener = listener;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        this.listener.onItemClickListener(this.position);
    }
}

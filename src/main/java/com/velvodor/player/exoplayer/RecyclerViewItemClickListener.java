/*
 * Receives the adapter position of a tapped list row.
 */
package com.velvodor.player.exoplayer;

public interface RecyclerViewItemClickListener {
    void onItemClick(int position);
}

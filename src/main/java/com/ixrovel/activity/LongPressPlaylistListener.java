/*
 * Callbacks a playlist list reports to: a long press with its view, a tap, and a checkbox toggle.
 */
package com.ixrovel.activity;

import android.view.View;

public interface LongPressPlaylistListener {
    void onLongPressListener(View view, int position, long clickedItem);

    void onClickListener(long clickedItem, int position);

    void onCheckViewClicked(boolean checked, int position, long id);
}

/*
 * Declares one callback taking the activity plus a game's code, name, URLs, description, category
 * and a boxed orientation flag.
 */
package com.example.game_lib;

import androidx.fragment.app.FragmentActivity;

public interface OnGameClickListener {
    void onGameClick(FragmentActivity activity, String gameCode, String gameName, String gameUrl, String thumbUrl, String description, String category, Boolean isPortrait);
}

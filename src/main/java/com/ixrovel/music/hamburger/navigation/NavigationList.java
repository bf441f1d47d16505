/*
 * Builds one NavigationItemAdapter for each string in the menu title array. The icon is taken from
 * the same index in the night table when night or gradient mode is on, and from the day table
 * otherwise. The loop index i is also the key looked up in counters, showAsNewPositions and
 * hidePositions.
 */
package com.ixrovel.music.hamburger.navigation;

import android.content.Context;
import android.util.SparseIntArray;

import com.ixrovel.music.R;
import com.ixrovel.themelib.ThemeUtils;

import java.util.ArrayList;
import java.util.List;

public class NavigationList {

    public static List buildNavigationItems(Context context, List<Integer> showAsNewPositions, SparseIntArray counters, List<Integer> hidePositions) {
        List items = new ArrayList();
        int[] navMenuIcons = MusicNavigationUtils.defaultNavIcons;
        if (ThemeUtils.checkNightMode(context) || ThemeUtils.checkGradientMode(context))
        {
            navMenuIcons = MusicNavigationUtils.nightNavIcons;
        }


        String navMenuTitles[] = context.getResources().getStringArray(R.array.nav_music_menu_items);

        // Without counters, every item gets -1. Without the other lists, isNew stays false and
        // isVisible stays false, so items are not new and not hidden.
        int counter_id = -1;
        boolean isNew = false;
        boolean isVisible = false;

        for (int i = 0; i < navMenuTitles.length; i++) {

            final String title=navMenuTitles[i];

            if (counters != null) {
                // A position with no counter entry gets -1 from SparseIntArray.get.
                counter_id = counters.get(i, -1);
            }

            if (showAsNewPositions != null) {
                isNew = showAsNewPositions.contains(i);
            }

            if (hidePositions != null) {
                // isVisible is true when i is listed in hidePositions. It is negated below, so a
                // listed position produces an item whose isVisible is false.
                isVisible = hidePositions.contains(i);
            }

            // navMenuIcons[i] throws ArrayIndexOutOfBoundsException if there are more titles than
            // entries in the chosen icon table.
            items.add(new NavigationItemAdapter(title, navMenuIcons[i], isNew, counter_id, !isVisible));
        }

        return items;
    }
}

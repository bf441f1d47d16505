/*
 * Static helpers for the music screens: an empty-text test, a network check, and two routines that
 * restyle an androidx SearchView through the appcompat ids of its inner text field, close button,
 * search icon and plate. The public static fields hold query parts (projection, selection, sort
 * order) and album and artist ids, and they are shared mutable state across all callers.
 * setSearchViewColor applies either the theme's text colour or a gray look, and
 * resetSearchViewColor forces a white look, so whichever runs last decides the colours.
 */
package com.ixrovel.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.BaseColumns;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.R;
import androidx.appcompat.widget.SearchView;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

public class MusicModuleUtills {

    /**
     * Projection of playlist _ID and NAME for playlist queries.
     */
    public static String[] projectionColumns = new String[]{
            BaseColumns._ID,
            MediaStore.Audio.PlaylistsColumns.NAME};
    public static String selection;
    /** Album and artist ids of the song list the details screen (CommonDetailsActivity) shows. */
    public static String albumsDataId;
    public static String artistsDataId;
    public static String sortOrder;

    /**
     * The literal text "null" in any case also counts as empty, so "NULL" gives true; spaces are
     * not trimmed, so " " gives false.
     */
    public static boolean isNullOrEmpty(String str) {
        return str == null || str.length() == 0 || "null".equalsIgnoreCase(str);
    }

    public static boolean alwaysTrue()
    {
        return true;
    }

    /**
     * True only when an active network exists and reports that it is connected;
     * getActiveNetworkInfo needs the ACCESS_NETWORK_STATE permission.
     */
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null &&
                activeNetwork.isConnected();
    }

    /**
     * isApplyColor must not be null, since it is unboxed. With true, the view gets the
     * tab_background drawable, the field loses its compound drawables, the search icon is hidden
     * on every edit, and a themed colour is applied if the theme defines one. With false, the
     * field gets a gray hint and dark gray text on a transparent background. In both cases a
     * non-null hintText replaces the hint.
     */
    public static void setSearchViewColor(Context mContext, SearchView searchView, String hintText, final Boolean isApplyColor) {
        if(searchView!=null)
        {
            final EditText searchEt = ((EditText)searchView.findViewById(R.id.search_src_text));
            ImageView closeBtn = searchView.findViewById(R.id.search_close_btn);
            final ImageView magIcon =    searchView.findViewById(R.id.search_mag_icon);
            if(isApplyColor)
            {
                searchView.setBackground(ContextCompat.getDrawable(mContext, com.ixrovel.R.drawable.tab_background));
                TypedValue typedValue = new TypedValue();
                Log.d("here_image","setSearchViewColorNew: ");
                searchEt.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                // Hiding the icon before, during and after each change keeps it hidden while the
                // user types.
                searchEt.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                       magIcon.setVisibility(View.GONE);
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        magIcon.setVisibility(View.GONE);
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        magIcon.setVisibility(View.GONE);
                    }
                });
                // With resolveRefs set to true, typedValue.data holds the final colour value; if
                // the attribute is missing, none of these colours are set.
                if(mContext.getTheme().resolveAttribute(com.ixrovel.themelib.R.attr.textcolorprimarycustom, typedValue, true))
                {
                    int textColor = typedValue.data;
                    searchEt.setHintTextColor(textColor);
                    searchEt.setTextColor(textColor);
                    if(closeBtn!=null)
                    {
                        closeBtn.setColorFilter(textColor, PorterDuff.Mode.SRC_IN);
                    }
                    if(magIcon!=null)
                    {
                        // Get the drawable from the ImageView
                        Drawable drawable = magIcon.getDrawable();

                        // If the drawable is not null, change its color
                        if (drawable != null) {
                            Drawable wrappedDrawable = DrawableCompat.wrap(drawable);
                            DrawableCompat.setTint(wrappedDrawable, textColor);
                            magIcon.setImageDrawable(null);
                        }
                        magIcon.setVisibility(View.GONE);
                    }
                }
            }
            else
            {
                Log.d("here_image","setSearchViewColorNew: else");
                searchView.setBackground(null);
                searchView.setBackgroundColor(Color.TRANSPARENT);
                if(searchEt!=null)
                {
                    searchEt.setHintTextColor(Color.GRAY);
                    searchEt.setTextColor(Color.DKGRAY);
                }
                if(closeBtn!=null)
                {
                    closeBtn.setColorFilter(Color.DKGRAY, PorterDuff.Mode.SRC_IN);
                }
            }
            if (hintText != null) {
                searchEt.setHint(hintText);
            }
            // Clears the inner plate's default background as well, so only the SearchView's own
            // background shows.
            View givenLayout = searchView.findViewById(R.id.search_plate);
            if(givenLayout!=null)
            {
                givenLayout.setBackground(null);
                givenLayout.setBackgroundColor(Color.TRANSPARENT);
            }
        }
    }

    /**
     * Sets white text, hint and close icon on a transparent background, whatever the theme; unlike
     * setSearchViewColor, it adds no text listener and leaves the search icon alone.
     */
    public static void resetSearchViewColor(Context mContext, SearchView searchView, String hintText) {
        if(searchView!=null)
        {
            final EditText searchEt = ((EditText)searchView.findViewById(R.id.search_src_text));
            ImageView closeBtn = searchView.findViewById(R.id.search_close_btn);
            ImageView magIcon =    searchView.findViewById(R.id.search_mag_icon);
                Log.d("here_image","setSearchViewColorNew: else");
                searchView.setBackground(null);
                searchView.setBackgroundColor(Color.TRANSPARENT);
                if(searchEt!=null)
                {
                    searchEt.setHintTextColor(Color.WHITE);
                    searchEt.setTextColor(Color.WHITE);
                }
                if(closeBtn!=null)
                {
                    closeBtn.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
                }

            if (hintText != null) {
                searchEt.setHint(hintText);
            }
            View givenLayout = searchView.findViewById(R.id.search_plate);
            if(givenLayout!=null)
            {
                givenLayout.setBackground(null);
                givenLayout.setBackgroundColor(Color.TRANSPARENT);
            }
        }
    }

}

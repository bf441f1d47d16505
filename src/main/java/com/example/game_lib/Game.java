/*
 * Data holder for one game entry with public fields for its assets, localized texts, colors,
 * ratings, play count, size and orientation; @Keep preserves every member name under code
 * shrinking.
 */
package com.example.game_lib;

import androidx.annotation.Keep;

@Keep
public class Game {
    public Assets assets;
    public Categories categories;
    public String code;
    public String colorMuted;
    public String colorVibrant;
    public Description description;
    public int gamePlays;
    public GamePreviews gamePreviews;
    public boolean hasIntegratedAds;
    public int height;
    public boolean isPortrait;
    public Name name;
    public int numberOfRatings;
    public boolean privateAllowed;
    public double rating;
    public Tags tags;
    public String url;
    public int width;
}

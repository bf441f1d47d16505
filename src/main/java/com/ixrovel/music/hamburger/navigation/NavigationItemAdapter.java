/*
 * Mutable model for one drawer row. iconRes 0 means the row has no icon. The shorter constructors
 * default to not new, counter 0 and visible.
 */
package com.ixrovel.music.hamburger.navigation;

public class NavigationItemAdapter {

    public String title;
    public int iconRes;
    public boolean selected = false;
    public boolean isNew = false;
    public int counter;
    public boolean isVisible = true;

    public NavigationItemAdapter(String title, int icon) {
        this(title, icon, false);
    }

    public NavigationItemAdapter(String title, int icon, boolean isNew) {
        this(title, icon, isNew, 0, true);
    }

    public NavigationItemAdapter(String title, int icon, boolean isNew, int counter, boolean isVisible) {
        this.title = title;
        this.iconRes = icon;
        this.isNew = isNew;
        this.counter = counter;
        this.isVisible = isVisible;
    }

}

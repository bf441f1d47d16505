/*
 * Holds process-wide static state: a fixed table of six color hex strings and a mutable selected
 * index, exposed through static getters and a setter.
 */
package com.ixrovel.music.hamburger;

public final class GameAdapternewKt {
    /**
     * The array reference is final but its elements are not, so a change through getColorHexes is
     * seen by every caller.
     */
    public static final String[] colorHexes = {"#FDE0F8", "#FDF3D3", "#E3FFE5", "#D5D9FC", "#FFE9DB", "#E1EAF7"};
    /**
     * No bounds check is applied; setSelectedIndex stores any int as given.
     */
    public static int selectedIndex = 0;

    public static final String[] getColorHexes() {
        return colorHexes;
    }

    public static final int getSelectedIndex() {
        return selectedIndex;
    }

    public static final void setSelectedIndex(int i) {
        selectedIndex = i;
    }
}

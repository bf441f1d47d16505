/*
 * A callback that gives an implementer a TagModel and an int index.
 */
package com.ixrovel.themelib;

public interface TagClickListener {

    void onTagClick(TagModel tag, int index);
}

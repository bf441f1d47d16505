/*
 * A callback that gives an implementer a NewTagModel and an int index.
 */
package com.ixrovel.themelib;

public interface NewTagClickListener {

    void newOnTagClick(NewTagModel tag, int index);
}

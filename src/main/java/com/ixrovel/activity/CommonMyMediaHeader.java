/*
 * Serializable holder for a media list header's title, item count and date added.
 */
package com.ixrovel.activity;

import java.io.Serializable;

public class CommonMyMediaHeader implements Serializable {

    public String headerTitle;
    public int itemCount;
    public long dateAdded;
}

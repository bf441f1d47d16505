package com.ixrovel.model;

import android.net.Uri;

import java.io.Serializable;

/**
 * Serializable holder for a media item's URI, duration and titles.
 */
public class CommonMediaHeader implements Serializable
{
    public Uri contentUri;
    public int duration;
    public String title, subtitle;
}

package com.ixrovel.model;

import android.net.Uri;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Serializable holder for a media item's URI, duration and titles. Uri is not serializable, so
 * the URI is written as its string.
 */
public class CommonMediaHeader implements Serializable
{
    public transient Uri contentUri;
    public int duration;
    public String title, subtitle;

    private void writeObject(ObjectOutputStream out) throws IOException {
        out.defaultWriteObject();
        out.writeObject(contentUri == null ? null : contentUri.toString());
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        String uri = (String) in.readObject();
        contentUri = uri == null ? null : Uri.parse(uri);
    }
}

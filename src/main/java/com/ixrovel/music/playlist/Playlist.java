/*
 * Holds one playlist entry for display and parcelling: a numeric id, a name, a song count, a data
 * string and the path of its first thumbnail. Equality and hash use only id and name, so two
 * entries with the same id and name match whatever their counts or paths.
 */
package com.ixrovel.music.playlist;

import android.os.Parcel;
import android.os.Parcelable;

public class Playlist implements Parcelable {
    public final long id;
    public final String name;
    public String data;
    public int songCount;
    public String firstThumbnailPath = "";

    public Playlist() {
        this.id = -1;
        this.name = "";
        this.songCount = 0;
    }

    public Playlist(long id, String name, int songCount) {
        this.id = id;
        this.name = name;
        this.songCount = songCount;
    }

    public Playlist(long id, String name, int songCount, String firstThumbnailPath) {
        this.id = id;
        this.name = name;
        this.songCount = songCount;
        this.firstThumbnailPath = firstThumbnailPath;
    }

    /**
     * Must read fields in the same order writeToParcel writes them: id, name, songCount, data,
     * firstThumbnailPath.
     */
    public Playlist(Parcel in) {
        this.id = in.readLong();
        this.name = in.readString();
        this.songCount = in.readInt();
        this.data = in.readString();
        this.firstThumbnailPath = in.readString();
    }

    public static final Creator<Playlist> CREATOR = new Creator<Playlist>() {
        public Playlist createFromParcel(Parcel in) {
            return new Playlist(in);
        }

        public Playlist[] newArray(int size) {
            return new Playlist[size];
        }
    };

    @Override
    public String toString() {
        return "Playlist{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", data='" + data + '\'' +
                ", songCount=" + songCount +
                ", firstThumnailPath='" + firstThumbnailPath + '\'' +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Playlist playlist = (Playlist) o;

        if (id != playlist.id) return false;
        // Names compare with equals, and two null names count as equal.
        return name != null ? name.equals(playlist.name) : playlist.name == null;

    }

    @Override
    public int hashCode() {
        // Computed as a long, then truncated to int; for example, id 2 with name hash h gives
        // (int)(62 + h).
        long result = id * 31;
        return (int) (result + (name != null ? name.hashCode() : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(name);
        dest.writeInt(songCount);
        dest.writeString(data);
        dest.writeString(firstThumbnailPath);
    }
}

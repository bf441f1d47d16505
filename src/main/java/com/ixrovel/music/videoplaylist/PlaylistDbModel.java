/*
 * Holds one video's file data together with the playlist it belongs to, as a row of the
 * videoPlaylistTable Room entity. One constructor copies the file fields from a VideoFileInfo and
 * adds the playlist and favourite data. getVideoFile copies the file fields back into a new
 * VideoFileInfo, and the remaining methods are plain field accessors.
 */
package com.ixrovel.music.videoplaylist;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;

import com.google.gson.annotations.SerializedName;
import com.ixrovel.themelib.video.VideoFileInfo;

import java.lang.annotation.Annotation;

/**
 * The key is the pair of file path and playlist name, so one file can appear in many playlists but
 * only once in each.
 */
@Entity(tableName = "videoPlaylistTable", primaryKeys = {"file_path", "playlistName", })
public class PlaylistDbModel  implements SerializedName {


    // Copied from VideoFileInfo and stored as an ordinary column; it plays no part in the key.
    @ColumnInfo(name = "row_ID")
    public long row_ID = 0;

    @NonNull
    @ColumnInfo(name = "file_path")
    public String file_path;

    @ColumnInfo(name = "file_name")
    public String file_name;

    @ColumnInfo(name = "createdTime")
    public long createdTime;

    @ColumnInfo(name = "isDirectory")
    public boolean isDirectory;

    // Boxed and nullable in the table, unlike the primitive longs. The defaults of 0L and empty
    // strings hold only for the no-argument constructor, because the copying constructor
    // overwrites them.
    @ColumnInfo(name = "lastPlayedDuration")
    public Long lastPlayedDuration = 0L;

    @ColumnInfo(name = "newTag")
    public String newTag = "";

    @ColumnInfo(name = "resolution")
    public String resolution = "";

    @ColumnInfo(name = "recentTag")
    public String recentTag = "";

    @ColumnInfo(name = "fileLocation")
    public String fileLocation;

    // A nullable Boolean stored as a nullable INTEGER, so getFavorite can return null.
    @ColumnInfo(name = "isFavorite")
    public Boolean isFavorite;

    @ColumnInfo(name = "timestamp")
    public long timestamp;

    @ColumnInfo(name = "favTimeStamp")
    public long favTimeStamp;

    // Second half of the key. Together with file_path it must be non-null before insert, because
    // both columns are declared NOT NULL.
    @NonNull
    @ColumnInfo(name = "playlistName")
    public String playlistName;

    @ColumnInfo(name = "playlistImage")
    public String playlistImage;

    // Neither constructor sets this field, so it stays 0 until setOrder is called.
    @ColumnInfo(name = "order")
    public int order;


    // Leaves both key fields null; callers must fill them through the public fields or setters
    // before the row is written.
    public PlaylistDbModel(){

    }


    // Copies the ten file fields from the given VideoFileInfo and takes the favourite flag, both
    // timestamps, playlist name and image from the arguments. A null videoFileInfo throws on the
    // first read.
    public PlaylistDbModel(VideoFileInfo videoFileInfo,Boolean isFav, long timestamp,long favTimeStamp,String playlistName,String playlistImage) {
        this.row_ID = videoFileInfo.row_ID;
        this.file_name = videoFileInfo.file_name;
        this.file_path = videoFileInfo.file_path;
        this.createdTime = videoFileInfo.createdTime;
        this.isDirectory = videoFileInfo.isDirectory;
        this.lastPlayedDuration = videoFileInfo.lastPlayedDuration;
        this.newTag = videoFileInfo.newTag;
        this.resolution = videoFileInfo.resolution;
        this.recentTag = videoFileInfo.recentTag;
        this.fileLocation = videoFileInfo.fileLocation;
        this.isFavorite = isFav;
        this.timestamp = timestamp;
        this.favTimeStamp = favTimeStamp;
        this.playlistName = playlistName;
        this.playlistImage = playlistImage;
    }

    // Implements the SerializedName annotation interface with fixed results: a null value, an
    // empty alternate array and a null annotation type.
    @Override
    public String value() {
        return null;
    }

    @Override
    public String[] alternate() {
        return new String[0];
    }

    @Override
    public Class<? extends Annotation> annotationType() {
        return null;
    }

    public long getFavTimeStamp() {
        return favTimeStamp;
    }

    public void setFavTimeStamp(long favTimeStamp) {
        this.favTimeStamp = favTimeStamp;
    }

    // Returns a fresh VideoFileInfo holding only the file fields. Playlist name, image, favourite
    // flag, timestamps and order are dropped, so building a row again from it needs those passed
    // back in.
    public VideoFileInfo getVideoFile(){
        VideoFileInfo videoFileInfo = new VideoFileInfo();
        videoFileInfo.row_ID = this.row_ID;
        videoFileInfo.file_name = this.file_name;
        videoFileInfo.file_path = this.file_path;
        videoFileInfo.createdTime = this.createdTime;
        videoFileInfo.isDirectory = this.isDirectory;
        videoFileInfo.lastPlayedDuration = this.lastPlayedDuration;
        videoFileInfo.newTag = this.newTag;
        videoFileInfo.resolution = this.resolution;
        videoFileInfo.recentTag = this.recentTag;
        videoFileInfo.fileLocation = this.fileLocation;
        return videoFileInfo;
    }


    public long getRow_ID() {
        return row_ID;
    }

    public void setRow_ID(long row_ID) {
        this.row_ID = row_ID;
    }

    public String getFile_name() {
        return file_name;
    }

    public void setFile_name(String file_name) {
        this.file_name = file_name;
    }

    public String getFile_path() {
        return file_path;
    }

    public void setFile_path(String file_path) {
        this.file_path = file_path;
    }

    public long getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(long createdTime) {
        this.createdTime = createdTime;
    }

    public void setDirectory(boolean directory) {
        isDirectory = directory;
    }

    public Long getLastPlayedDuration() {
        return lastPlayedDuration;
    }

    public void setLastPlayedDuration(Long lastPlayedDuration) {
        this.lastPlayedDuration = lastPlayedDuration;
    }

    public String getNewTag() {
        return newTag;
    }

    public void setNewTag(String newTag) {
        this.newTag = newTag;
    }

    public String getResolution() {
        return resolution;
    }

    public void setResolution(String resolution) {
        this.resolution = resolution;
    }

    public String getRecentTag() {
        return recentTag;
    }

    public void setRecentTag(String recentTag) {
        this.recentTag = recentTag;
    }

    public String getFileLocation() {
        return fileLocation;
    }

    public void setFileLocation(String fileLocation) {
        this.fileLocation = fileLocation;
    }

    public Boolean getFavorite() {
        return isFavorite;
    }

    public void setFavorite(Boolean favorite) {
        isFavorite = favorite;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getPlaylistName() {
        return playlistName;
    }

    public void setPlaylistName(String playlistName) {
        this.playlistName = playlistName;
    }


    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

}

/*
 * A Room entity for one video, keyed by a non-null videoId. It holds thumbnail strings at three
 * sizes, display strings for title, channel, view count and duration, a favorite flag, and three
 * long time fields. It also implements Gson's SerializedName annotation interface with fixed
 * return values, and Serializable.
 */
package com.ixrovel.mytube.ytubevideomodel;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.lang.annotation.Annotation;

@Entity(tableName = "YtubeVideoItem")
public class YtubeVideoItem implements SerializedName,
        Serializable {

    /**
     * This is the primary key, so inserting a second item with the same videoId conflicts with the
     * existing row; the insert's conflict strategy decides the outcome.
     */
    @ColumnInfo(name = "videoId")
    @PrimaryKey
    @NonNull
    public String videoId;

    @ColumnInfo(name = "videoChannelId")
    public String videoChannelId;

    /**
     * The column names here are used verbatim in the table schema, so changing one alters the
     * table and requires a Room migration.
     */
    @ColumnInfo(name = "st_thumnail")
    public String stThumbnail;

    @ColumnInfo(name = "high_res_thumnail")
    public String highResThumbnail;

    @ColumnInfo(name = "medium_res_thumnail")
    public String mediumResThumbnail;

    @ColumnInfo(name = "videoTitle")
    public String videoTitle;

    @ColumnInfo(name = "videoChannelTitle")
    public String videoChannelTitle;

    @ColumnInfo(name = "videoViewCount")
    public String videoViewCount;

    @ColumnInfo(name = "videoDuration")
    public String videoDuration;

    /**
     * A boxed Boolean, so the column can hold null as well as true or false.
     */
    @ColumnInfo(name = "isFavorite")
    public Boolean isFavorite;

    @ColumnInfo(name = "timestamp")
    public long timestamp;

    @ColumnInfo(name = "recentPlayed")
    public long recentPlayed;

    @ColumnInfo(name = "favTimeStamp")
    public long favTimeStamp;

    public String getHighResThumbnail() {
        return highResThumbnail;
    }


    @Override
    public Class<? extends Annotation> annotationType() {
        return null;
    }

    @Override
    public String value() {
        return null;
    }

    @Override
    public String[] alternate() {
        return new String[0];
    }

    public String getStThumbnail() {
        return stThumbnail;
    }

    public String getVideoChannelTitle() {
        return videoChannelTitle;
    }

    public String getVideoDuration() {
        return videoDuration;
    }

    public String getVideoId() {
        return videoId;
    }

    public String getVideoTitle() {
        return videoTitle;
    }

    public String getVideoViewCount() {
        return videoViewCount;
    }


    @Override
    public String toString() {
        return "YtubeVideoItem{" +
                "videoId='" + videoId + '\'' +
                ", videoChannelId='" + videoChannelId + '\'' +
                ", st_thumnail='" + stThumbnail + '\'' +
                ", high_res_thumnail='" + highResThumbnail + '\'' +
                ", medium_res_thumnail='" + mediumResThumbnail + '\'' +
                ", videoTitle='" + videoTitle + '\'' +
                ", videoChannelTitle='" + videoChannelTitle + '\'' +
                ", videoViewCount='" + videoViewCount + '\'' +
                ", videoDuration='" + videoDuration + '\'' +
                ", timestamp='" + timestamp + '\'' +
                ", recentlyplayed='" + recentPlayed + '\'' +
                ", favTimeStamp='" + favTimeStamp + '\'' +
                '}';
    }
}

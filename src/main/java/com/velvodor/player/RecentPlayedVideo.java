/*
 * Row type of the recent_played_video table, also mapped for Gson. Its JSON keys differ from the
 * field names for Id, row_ID and lastPlayedDuration, and recentTag uses its field name.
 */
package com.velvodor.player;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.google.gson.annotations.SerializedName;

@Entity(tableName = "recent_played_video")
public class RecentPlayedVideo {

    /**
     * An Id of 0 is bound as NULL on insert, so SQLite assigns the key.
     */
    @SerializedName("id")
    @PrimaryKey(autoGenerate = true)
    public long Id = 0;

    @SerializedName("modifyData")
    public long modifyData = 0;

    @SerializedName("row_id")
    public long row_ID = 0;

    @SerializedName("fileSize")
    public long fileSize = 0;

    @SerializedName("file_path")
    public String file_path;

    @SerializedName("file_name")
    public String file_name;

    @SerializedName("createdTime")
    public long createdTime = 0;

    @SerializedName("isDirectory")
    public boolean isDirectory;

    /**
     * Defaults to 0L when constructed, but DAO reads set it to null when the column is NULL.
     */
    @SerializedName("last_duration")
    public Long lastPlayedDuration = 0L;

    @SerializedName("duration")
    public Long duration = 0L;

    @SerializedName("newTag")
    public String newTag = "";

    @SerializedName("resolution")
    public String resolution = "";

    public String recentTag = "";
}

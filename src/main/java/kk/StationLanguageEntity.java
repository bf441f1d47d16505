/*
 * Holds one row of fmStationLanguageTable, whose name and count Gson fills from the JSON keys name
 * and stationcount. id, usedTime and favourite carry no SerializedName.
 */
package kk;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A country (or language) row with its station count, last use time and favourite flag (table
 * fmStationLanguageTable).
 */
@Entity(tableName = "fmStationLanguageTable")
public class StationLanguageEntity implements Serializable {

    /**
     * When this is 0, Room assigns the next id on insert, so a new row can leave it unset.
     */
    @PrimaryKey(autoGenerate = true)
    private int id;

    @SerializedName("name")
    private String name;

    /**
     * Boxed, so a missing count stays null rather than becoming 0.
     */
    @SerializedName("stationcount")
    private Integer stationcount;

    /**
     * Stays 0 until setUsedTime is called.
     */
    private long usedTime;

    /**
     * New objects start with "N" until setFavourite changes the value.
     */
    private String favourite = "N";

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getStationcount() {
        return stationcount;
    }

    public void setStationcount(Integer stationcount) {
        this.stationcount = stationcount;
    }

    public long getUsedTime() {
        return usedTime;
    }

    public void setUsedTime(long usedTime) {
        this.usedTime = usedTime;
    }

    public String getFavourite() {
        return favourite;
    }

    public void setFavourite(String favourite) {
        this.favourite = favourite;
    }
}

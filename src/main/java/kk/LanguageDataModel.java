/*
 * Holds one row of fmLanguageTable, which Gson can also fill from the JSON keys name and
 * stationcount.
 */
package kk;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A station language and how many stations it has (table fmLanguageTable).
 */
@Entity(tableName = "fmLanguageTable")
public class LanguageDataModel implements Serializable {

    /**
     * The table's primary key, so a second language stored with the same name targets the same
     * row.
     */
    @SerializedName("name")
    @PrimaryKey
    @NonNull
    private String name = "";

    /**
     * A primitive int, so a missing count reads as 0.
     */
    @SerializedName("stationcount")
    private int stationcount;

    @NonNull
    public String getName() {
        return name;
    }

    public void setName(@NonNull String name) {
        this.name = name;
    }

    public int getStationcount() {
        return stationcount;
    }

    public void setStationcount(int stationcount) {
        this.stationcount = stationcount;
    }
}

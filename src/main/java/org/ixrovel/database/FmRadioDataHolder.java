/*
 * Keeps the station list and positions shared between player screens in a single enum constant,
 * giving one copy per process that is reached through static methods. The list and saved position
 * are set together by setStationsAndPosition, while the selected position and list type are set on
 * their own.
 */
package org.ixrovel.database;

import java.util.ArrayList;
import java.util.List;

import org.ixrovel.transistor.retrofit.StationDataBaseModel;

public enum FmRadioDataHolder {
    INSTANCE;
    private List<StationDataBaseModel> stations;
    int savedPosition;
    int selectedPosition = 0;
    /** Which list the stations came from: 0 recent, 1 country, 2 most played, 3 favourites, 4 language. */
    int listType = 0;

    public static int getSelectedPosition()
    {
        return INSTANCE.selectedPosition;
    }

    public static List<StationDataBaseModel> getStations()
    {
        // An unset list and an empty list both come back as a new empty ArrayList, so callers need
        // no null check; only a non-empty list is returned as the stored reference itself.
        if (INSTANCE.stations != null && INSTANCE.stations.size()>0)
            return INSTANCE.stations;
        else
            return new ArrayList<>();
    }

    public static int getSavedPosition()
    {
        return INSTANCE.savedPosition;
    }

    public static int getListType()
    {
        return INSTANCE.listType;
    }

    public static void setListType(int listType)
    {
        INSTANCE.listType = listType;
    }

    public static void setSelectedPosition(int position)
    {
        INSTANCE.selectedPosition = position;
    }

    public static void setStationsAndPosition(List<StationDataBaseModel> stations, int savedPosition) {
        INSTANCE.stations = stations;
        INSTANCE.savedPosition = savedPosition;
    }

}

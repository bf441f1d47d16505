/*
 * Captures the generic type List<TabModel> through Gson's TypeToken so a list of TabModel can be
 * deserialized.
 */
package com.ixrovel.utils;

import com.google.gson.reflect.TypeToken;
import com.ixrovel.themelib.TabModel;

import java.util.List;

class MusicLibPrefrences$1 extends TypeToken<List<TabModel>> {
    public MusicLibPrefrences$1() {
    }
}

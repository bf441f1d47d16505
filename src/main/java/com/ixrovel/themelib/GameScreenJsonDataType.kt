/*
 * Gson TypeToken subclass that keeps the List<GameDataClass> element type for deserialization.
 */
package com.ixrovel.themelib

import com.google.gson.reflect.TypeToken
import com.ixrovel.themelibrary.GameDataClass

class GameScreenJsonDataType : TypeToken<List<GameDataClass>>()

/*
 * Gson TypeToken subclass that keeps the List<DialogDataItem> element type for deserialization.
 */
package com.ixrovel.themelib

import com.google.gson.reflect.TypeToken

class GameDialogJsonDataType : TypeToken<List<DialogDataItem>>()

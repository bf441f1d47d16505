/*
 * Gson TypeToken subclass that describes a single PremiumDataClass for JSON deserialization.
 */
package com.ixrovel.themelib

import com.google.gson.reflect.TypeToken
import com.ixrovel.themelib.paidDataClass.PremiumDataClass

class LtoPremiumDataType2 : TypeToken<PremiumDataClass>()

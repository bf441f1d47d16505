/*
 * Gson TypeToken subclass that describes a single PremiumDataClass for parsing JSON.
 */
package com.ixrovel.themelib

import com.google.gson.reflect.TypeToken
import com.ixrovel.themelib.paidDataClass.PremiumDataClass

class LtoPremiumDataType1 : TypeToken<PremiumDataClass>()

/*
 * Guava TypeToken subclass that keeps the List<PremiumDataClass> generic argument at runtime.
 */
package com.ixrovel.themelib

import com.google.common.reflect.TypeToken
import com.ixrovel.themelib.paidDataClass.PremiumDataClass

class PremiumPackUnmixDataType2 : TypeToken<List<PremiumDataClass>>()

/*
 * Guava TypeToken subclass that holds the List<PremiumDataClass> element type for runtime use.
 */
package com.ixrovel.themelib

import com.google.common.reflect.TypeToken
import com.ixrovel.themelib.paidDataClass.PremiumDataClass

class PremiumPackUnmixDataType1 : TypeToken<List<PremiumDataClass>>()

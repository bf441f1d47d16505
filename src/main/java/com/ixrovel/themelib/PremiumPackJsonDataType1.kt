/*
 * Guava TypeToken subclass that keeps the List<PremiumDataClass> element type at runtime.
 */
package com.ixrovel.themelib

import com.google.common.reflect.TypeToken
import com.ixrovel.themelib.paidDataClass.PremiumDataClass

class PremiumPackJsonDataType1 : TypeToken<List<PremiumDataClass>>()

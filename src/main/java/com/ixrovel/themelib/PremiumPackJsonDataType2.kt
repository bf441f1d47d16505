/*
 * Guava TypeToken subclass that keeps the List<PremiumDataClass> element type available at
 * runtime.
 */
package com.ixrovel.themelib

import com.google.common.reflect.TypeToken
import com.ixrovel.themelib.paidDataClass.PremiumDataClass

class PremiumPackJsonDataType2 : TypeToken<List<PremiumDataClass>>()

/*
 * Guava TypeToken subclass that keeps the AppDataResponse type available at runtime.
 */
package com.ixrovel.themelib

import com.google.common.reflect.TypeToken

class CpDataResponseType : TypeToken<AppDataResponse>()

/*
 * Exception subclass that carries only a message, passed straight to Exception.
 */
package com.ixrovel.themelib

class AdTrackingException(s: String) : Exception(s)

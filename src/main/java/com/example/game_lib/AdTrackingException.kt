/*
 * An Exception subclass that carries only a message string.
 */
package com.example.game_lib

class AdTrackingException(message: String) : Exception(message)

/*
 * Immutable, Serializable holder of five nullable game fields, compared by value.
 */
package com.example.game_lib

import java.io.Serializable

data class GameSaveDataClass(
    val title: String?,
    val fName: String?,
    val id: String?,
    val oldVersion: String?,
    val zipUrl: String?
) : Serializable

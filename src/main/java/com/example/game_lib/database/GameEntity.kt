package com.example.game_lib.database

import androidx.room.Entity
import androidx.room.PrimaryKey

// entities class to define the games column
@Entity
data class GameEntity(
    var id : Int = 0 ,
    val title: String,
    @PrimaryKey val url: String,
    val icon: String,
    val version: String?,
    val timesTamp: Long
)

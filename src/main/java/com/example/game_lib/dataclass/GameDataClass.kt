/*
 * Wraps a nullable Data list; @Keep shields it from code shrinking.
 */
package com.example.game_lib.dataclass

import androidx.annotation.Keep

@Keep
data class GameDataClass(
    var data: List<Data>?
)

/*
 * Holds a genre's name, id and count, all nullable and null by default.
 */
package com.ixrovel.music.genres

class GenreModel(
   var name:String? = null,
   var id:Long? = null,
   var count:Int? =  null
)

package com.example.game_lib

import android.content.Context
import android.util.Log
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.io.Serializable

 /**
  * Stored with Java serialization, so GameSaveDataClass must be Serializable too; a change to
  * either class can make the saved file unreadable, and then loading falls back to an empty
  * object.
  */
 class GameObjectDataClass :Serializable{

     /**
      * HashSet collapses entries equal by equals/hashCode, so adding the same game twice keeps
      * one.
      */
     var savedGames: HashSet<GameSaveDataClass>? = null
     fun addGameData(gameDataItem:GameSaveDataClass){
         // Safely initialize savedGames if it's null
         if (savedGames == null) {
             savedGames = HashSet()
         }

         // Add the entry safely using the null-safe call
         savedGames?.addAll(listOf(gameDataItem))
     }

      /**
       * Returns a new object instead of filling this one; a null context, a missing file or
       * unreadable data all give an empty instance.
       */
      fun loadFromFile(context: Context?): GameObjectDataClass {
         var dataClass: GameObjectDataClass? = null
         if (context != null) {
             val file = File(context.filesDir, "game_save_object.dat")
             if (file.exists()) {
                 try {
                     FileInputStream(file).use { fis ->
                         ObjectInputStream(fis).use { ois ->
                             dataClass = ois.readObject() as GameObjectDataClass
                         }
                     }
                 } catch (e: ClassNotFoundException) {
                     e.printStackTrace()
                 } catch (e: IOException) {
                     e.printStackTrace()
                 }
             }
         }
         return dataClass ?: GameObjectDataClass()
     }

     fun saveGameData(context: Context?) {
         Log.d("gameoffline", "saveGameData:")
         // Launch a coroutine in the IO dispatcher to run the file-saving operation off the main thread
         CoroutineScope(Dispatchers.IO).launch {
             try {
                 // Ensure the context is valid
                 if (context != null) {
                     // Access the file in the context's filesDir
                     val file = File(context.filesDir, "game_save_object.dat")

                     // Write the object to the file
                     FileOutputStream(file).use { fos ->
                         ObjectOutputStream(fos).use { oos ->
                             oos.writeObject(this@GameObjectDataClass) // Write the current GameObjectDataClass instance
                         }
                     }
                 }
             } catch (e: Exception) {
                 // Log any exceptions that occur during the file save operation
                 Log.d("gmaeoffline", "saveGameData:2 exp ${e.message}" )
                 e.printStackTrace()
             }
         }
     }
}

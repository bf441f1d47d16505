package com.ixrovel.customthemelib.themepreferences.changetheme

import android.content.Context
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.io.Serializable

/**
 * No serialVersionUID is declared, so changing fields can make an existing saved file unreadable;
 * loadFromFile then returns defaults.
 */
class CustomThemeModel : Serializable {
    var themeTitle: String = ""
    var themeKey: String = ""
    var themeId: Int = 0
    var themeStyle: Int = 0

    /** The cropped source image of the custom theme, and the blur and opacity applied to it. */
    var imagePath: String? = ""
    var blur: Int = 0
    var opacity: Int = 0

    /** The saved, processed theme image (the path stored as CUSTOM_THEME_IAMGE_PATH). */
    var themeImagePath: String? = ""

    /*
         Save this CustomThemeModel instance to a file in the app's private storage
         */
    fun saveToFile(context: Context?) {
        try {
            // One fixed file name, so each save overwrites the previous theme.
            val file = File(context?.filesDir, "themeData.dat")
            val fileOutputStream = FileOutputStream(file)
            fileOutputStream.use {
                val objectOutputStream = ObjectOutputStream(fileOutputStream)
                objectOutputStream.writeObject(this)
                objectOutputStream.close()
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    companion object {
        /*
                Load a `CustomThemeModel` instance from a file in the app's private storage
                */
        fun loadFromFile(context: Context?): CustomThemeModel? {
            // Starts as defaults (empty strings, zero ids) and is returned as is when the file is
            // missing or reading fails; never null here.
            var themeModel: CustomThemeModel? = CustomThemeModel()
            val file = File(context?.filesDir, "themeData.dat")
            if (file.exists()) {
                try {
                    val fileInputStream = FileInputStream(file)
                    fileInputStream.use {
                        val objectInputStream = ObjectInputStream(fileInputStream)
                        themeModel = objectInputStream.readObject() as CustomThemeModel
                        objectInputStream.close()
                    }
                } catch (e: ClassNotFoundException) {
                    e.printStackTrace()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }


            return themeModel
        }
    }
}

package imagedp

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import imagedb.ImageModal

/**
 * The songs' own artwork (Image_Table), one database per process. Queries may run on the main
 * thread.
 */
@Database(entities = [ImageModal::class], version = 1)
abstract class ImageDb : RoomDatabase() {

    abstract val imageDao: ImageDao

    companion object {
        private const val DATABASE_NAME = "image_db"

        @Volatile
        private var instance: ImageDb? = null

        /** Null only when there is no context. */
        @JvmStatic
        fun getDatabase(context: Context?): ImageDb? {
            if (context == null) return instance
            return instance ?: synchronized(this) {
                instance ?: Room.databaseBuilder(context.applicationContext, ImageDb::class.java, DATABASE_NAME)
                    .allowMainThreadQueries()
                    .build()
                    .also { instance = it }
            }
        }
    }
}

/*
 * Room data access interface for Image_Table, with insert, update, lookup and delete operations
 * keyed on id or image. Each method runs synchronously when called.
 */
package imagedp;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import imagedb.ImageModal;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Dao
public interface ImageDao {


    /**
     * REPLACE deletes any row whose unique key conflicts and then inserts the new one. The
     * returned long is the inserted row's id.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long insertImageModal(@NotNull ImageModal imageModal);

    @Update(onConflict = OnConflictStrategy.REPLACE)
    int updateImageModal(@NotNull ImageModal imageModal);

    @Query("SELECT * FROM Image_Table")
    @NotNull
    List<ImageModal> getAllImageModal();

    @Query("SELECT Id FROM Image_Table")
    @NotNull List<Long> getAllIds();

    /**
     * Returns null when no row has the given id.
     */
    @Query("SELECT * FROM Image_Table  WHERE id = :id")
    @Nullable
    ImageModal getImageModal(@Nullable Long id);

    @Query("DELETE FROM Image_Table WHERE id = :id")
    int deleteImageModal(@Nullable Integer id);

    @Query("DELETE FROM Image_Table")
    void deleteAllImage();

    /**
     * The int comes from the first column of the first matching row, and is 0 when no row matches.
     */
    @Query("SELECT * FROM Image_Table WHERE image = :image ")
    int checkIfImageModalExist(@NotNull String image);
}

package imagedb

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A song's own artwork and edited tags, keyed by the song's MediaStore id. image is the artwork
 * uri; the other columns keep the edited text.
 */
@Entity(tableName = "Image_Table")
data class ImageModal(
    @PrimaryKey @ColumnInfo(name = "Id") var id: Long?,
    @ColumnInfo(name = "Image") var image: String?,
    @ColumnInfo(name = "Trackname") var trackname: String?,
    @ColumnInfo(name = "Artistname") var artistname: String?,
    @ColumnInfo(name = "Generes") var generes: String?,
    @ColumnInfo(name = "trackno") var trackno: String?,
    @ColumnInfo(name = "edit") var edit: String?,
    @ColumnInfo(name = "edit1") var edit1: String?
)

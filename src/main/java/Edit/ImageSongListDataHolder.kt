package Edit

import imagedb.ImageModal

/**
 * The songs' own artwork from ImageDb, by song id, shared by the song lists and the tag editor.
 * The lists call it under several names (getData, getImageMap, getImageSongList,
 * getImageModalMap, getImageMapFileAudio); all of them are this one map. hasData is false until a
 * map is set or an entry is put.
 */
class ImageSongListDataHolder {

    companion object {
        private var imageMap: HashMap<Long, ImageModal>? = null

        @JvmStatic
        fun getData(): HashMap<Long, ImageModal>? = imageMap

        @JvmStatic
        fun setData(map: HashMap<Long, ImageModal>?) {
            imageMap = map
        }

        @JvmStatic
        fun hasData(): Boolean = imageMap != null

        @JvmStatic
        fun getImageMap(): HashMap<Long, ImageModal>? = imageMap

        @JvmStatic
        fun setImageMap(map: HashMap<Long, ImageModal>?) {
            imageMap = map
        }

        @JvmStatic
        fun hasImageMap(): Boolean = imageMap != null

        @JvmStatic
        fun getImageSongList(): HashMap<Long, ImageModal>? = imageMap

        @JvmStatic
        fun getImageModalMap(): HashMap<Long, ImageModal>? = imageMap

        @JvmStatic
        fun getImageMapFileAudio(): HashMap<Long, ImageModal>? = imageMap

        /** Adds or replaces one song's artwork, starting the map if there is none. */
        @JvmStatic
        fun putImageModal(songId: Long, imageModal: ImageModal) {
            val map = imageMap ?: HashMap<Long, ImageModal>().also { imageMap = it }
            map[songId] = imageModal
        }
    }
}

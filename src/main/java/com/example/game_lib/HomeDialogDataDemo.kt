/*
 * Holds a sample JSON array of two game entries as a raw string. The entries carry the title, url,
 * imgIcon, id, zipFile and version fields that GridItemAdapter passes on a tap, plus banner and
 * common-file fields.
 */
package com.example.game_lib

class HomeDialogDataDemo {
    companion object {
        /**
         * The string is a var, so it can be reassigned. Its leading blank lines and indentation
         * are whitespace to a JSON parser. Only the second entry has isShowBanner, and its version
         * is the word landscape.
         */
        var sampleGameJson = """
            
      [{
         "title": "Hexa Puzzle",
          "url": "https://YOUR_PROPERTY_ID.play.gamezop.com/g/SkF7yhp7q0B",
          "imgIcon": "https://static.gamezop.com/SkF7yhp7q0B/thumb.png",
          "bannerIcon": "https://static.gamezop.com/SkF7yhp7q0B/cover.jpg",
          "id": "hexapuzzleparadise",
          "zipFile": "https://assets.example/gameszip/hexapuzzleparadise.zip",
          "version": "1.0",
          "commonVersion": "1.0",
          "commonGameFile": "https://assets.example/gameszip/common.zip"
      },
      {
    "title": "Algerian Solitaire",
    "url": "https://YOUR_PROPERTY_ID.play.gamezop.com/g/rJu76zkD917",
    "imgIcon": "https://static.gamezop.com/rJu76zkD917/cover.jpg",
    "isShowBanner": "yes",
    "bannerIcon": "https://firebasestorage.googleapis.com/v0/b/YOUR_FIREBASE_PROJECT.appspot.com/o/game_banner%2Falgerian%20solitaire.PNG?alt=media&token=YOUR_DOWNLOAD_TOKEN",
    "id": "rJu76zkD917",
    "zipFile": "https://assets.example/gameszip/soccer.zip",
    "version": "landscape",
    "commonVersion": "1.0",
    "commonGameFile": "https://assets.example/script.js"
  }
      ]
      
        """
    }
}

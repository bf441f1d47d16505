/*
 * Keeps a built-in game catalogue as a raw JSON string. The string is a one-element array whose
 * object holds an "item" array of ten games. Each game gives an id, title, version, page url,
 * zipFile and imgIcon. The keys match the properties of Item, so each entry can be read into one,
 * and JSON parsing ignores the key order, which varies between entries. The only state is the
 * shared itemsJson string in the companion object.
 */
package com.example.game_lib.dataclass

/**
 * The class has no instance state, so callers read GameDialogJson.itemsJson straight from the
 * companion without creating an object.
 */
class GameDialogJson {
    /**
     * Companion members form one value shared by all code; since itemsJson is a var, any caller
     * can replace the whole catalogue and every later reader sees the replacement.
     */
    companion object{
        /**
         * In a raw triple-quoted string no escapes are processed, so the %2F in the imgIcon paths
         * stays as literal text. The leading newline and indentation are kept, but a JSON parser
         * skips them as whitespace. Only the first entry has a playIcon key, so readers must cope
         * with it missing. Every version is "1.0". Some ids, such as amezjumper and amez2048,
         * differ from the folder names in their url and zipFile, so an id cannot be rebuilt from a
         * path.
         */
        var itemsJson = """
[
  {
    "item": [
    {
            "id": "wordjungle",
            "zipFile": "https://assets.gamehub.example/gameszip/wordjungle.zip",
            "version": "1.0",
            "title": "Word Jungle",
            "url": "https://play.gamehub.example/wordjungle/index.html",
            "imgIcon": "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/game_icons%2Fwordjungle.jpg?alt=media&token=YOUR_DOWNLOAD_TOKEN",
            "playIcon": ""
          },
      {
        "title": "Knife Show",
          "url": "https://play.gamehub.example/knifeshow/index.html",
            "imgIcon": "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/game_icons%2Fknifeshowpro.jpg?alt=media&token=YOUR_DOWNLOAD_TOKEN",
          "id":"knifeshow",
          "zipFile":"https://assets.gamehub.example/gameszip/knifeshow.zip",
          "version":"1.0"
      },
      {
        "title": "Turbo Traffic Racer",
         "url": "https://play.gamehub.example/turbotrafficracer/index.html",
            "imgIcon": "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/game_icons%2Fturbotrafficracer.jpg?alt=media&token=YOUR_DOWNLOAD_TOKEN",
           "id":"turbotrafficracer",
          "zipFile":"https://assets.gamehub.example/gameszip/turbotrafficracer.zip",
          "version":"1.0"
      },
      {
        "title": "Boingy Rabbit",
         "url" : "https://play.gamehub.example/boingyrabbit/index.html",
          "imgIcon" : "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/game_icons%2Fboingyrabbit.jpg?alt=media&token=YOUR_DOWNLOAD_TOKEN"  ,
         "id":"boingyrabbit",
          "zipFile":"https://assets.gamehub.example/gameszip/boingyrabbit.zip",
          "version":"1.0"
      },
      {
        "title": "Sky Jumper",
        "url"     : "https://play.gamehub.example/skyjumper/index.html",
            "imgIcon" : "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/game_icons%2Fskyjumper.jpg?alt=media&token=YOUR_DOWNLOAD_TOKEN"  ,
          "id":"amezjumper",
          "zipFile":"https://assets.gamehub.example/gameszip/skyjumper.zip",
          "version":"1.0"
      },
      {
        "title": "2048",
         "url": "https://play.gamehub.example/game2048/index.html",
            "imgIcon": "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/game_icons%2F2048.jpg?alt=media&token=YOUR_DOWNLOAD_TOKEN",
             "id":"amez2048",
          "zipFile":"https://assets.gamehub.example/gameszip/game2048.zip",
          "version":"1.0"
      },
      {
        "title": "Fruit Hit",
          "url"     : "https://play.gamehub.example/fruithit/index.html",
            "imgIcon" : "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/game_icons%2Ffruithit.jpg?alt=media&token=YOUR_DOWNLOAD_TOKEN"  ,
           "id":"fruithit",
          "zipFile":"https://assets.gamehub.example/gameszip/fruithit.zip",
          "version":"1.0"
      },
      {
        "title": "Tile Breaker",
          "url"     : "https://play.gamehub.example/tilebreaker/index.html",
            "imgIcon" : "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/game_icons%2Ftilebreaker.jpg?alt=media&token=YOUR_DOWNLOAD_TOKEN"  ,
             "id":"tilebreaker",
          "zipFile":"https://assets.gamehub.example/gameszip/tilebreaker.zip",
          "version":"1.0"
      },
      {
        "title": "Amazing Chess",
         "url"     : "https://play.gamehub.example/amazingchess/index.html",
            "imgIcon" : "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/game_icons%2Famazingchess.jpg?alt=media&token=YOUR_DOWNLOAD_TOKEN"  ,
            "id":"amazingchess",
          "zipFile":"https://assets.gamehub.example/gameszip/amazingchess.zip",
          "version":"1.0"
      },
      {
        "title": "Color Zig Zag",
          "url"     : "https://play.gamehub.example/colorzigzag/index.html",
            "imgIcon" : "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/game_icons%2Fcolorzigzag.jpg?alt=media&token=YOUR_DOWNLOAD_TOKEN"  ,
           "id":"colorzigzag",
          "zipFile":"https://assets.gamehub.example/gameszip/colorzigzag.zip",
          "version":"1.0"
      }
    ]
  }
]
        """
    }
}

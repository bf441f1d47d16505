/*
 * Holds a built-in JSON text that lists the available games. It is a top-level array with one
 * object, and that object has an item array of nine entries. Each entry has the keys title, url,
 * imgIcon, id, zipFile and version.
 */
package com.ixrovel.themelibrary

class GameDialogJson {

    /**
     * The text sits in a companion object, so it is read through the class itself and needs no
     * instance.
     */
    companion object {
        /**
         * This is a raw string, so it keeps its leading newline, indentation and uneven spacing;
         * all of these are whitespace between JSON tokens. The top level is an array, so it lines
         * up with a list of Data and not with GameDataClass, which expects an object with a data
         * key. Only the item key of Data is present here, so category, the colors and the other
         * fields are missing from this text. Because it is a var, other code can swap in different
         * JSON at runtime.
         */
        var gameListJson: String = """
[
  {
    "item": [
      {
        "title": "Knife Show",
          "url": "https://play.example/knifeshow/index.html",
            "imgIcon": "https://play.example/knifeshow/logo.png",
          "id":"knifeshow",
          "zipFile":"https://downloads.example/gameszip/knifeshow.zip",
          "version":"1.0"
      },
      {
        "title": "Turbo Traffic Racer",
         "url": "https://play.example/turbotrafficracer/index.html",
            "imgIcon": "https://play.example/turbotrafficracer/logo.png",
           "id":"turbotrafficracer",
          "zipFile":"https://downloads.example/gameszip/turbotrafficracer.zip",
          "version":"1.0"
      },
      {
        "title": "Boingy Rabbit",
         "url" : "https://play.example/boingyrabbit/index.html",
          "imgIcon" : "https://play.example/boingyrabbit/logo.png"  ,
         "id":"boingyrabbit",
          "zipFile":"https://downloads.example/gameszip/boingyrabbit.zip",
          "version":"1.0"
      },
      {
        "title": "Amez Jumper",
        "url"     : "https://play.example/amezjumper/index.html",
            "imgIcon" : "https://play.example/amezjumper/logo.png"  ,
          "id":"amezjumper",
          "zipFile":"https://downloads.example/gameszip/amezjumper.zip",
          "version":"1.0"
      },
      {
        "title": "2048",
         "url": "https://play.example/amez2048/index.html",
            "imgIcon": "https://play.example/amez2048/logo.png",
             "id":"amez2048",
          "zipFile":"https://downloads.example/gameszip/amez2048.zip",
          "version":"1.0"
      },
      {
        "title": "Fruit Hit",
          "url"     : "https://play.example/fruithit/index.html",
            "imgIcon" : "https://play.example/fruithit/logo.png"  ,
           "id":"fruithit",
          "zipFile":"https://downloads.example/gameszip/fruithit.zip",
          "version":"1.0"
      },
      {
        "title": "Tile Breaker",
          "url"     : "https://play.example/tilebreaker/index.html",
            "imgIcon" : "https://play.example/tilebreaker/logo.png"  ,
             "id":"tilebreaker",
          "zipFile":"https://downloads.example/gameszip/tilebreaker.zip",
          "version":"1.0"
      },
      {
        "title": "Amazing Chess",
         "url"     : "https://play.example/amazingchess/index.html",
            "imgIcon" : "https://play.example/amazingchess/logo.png"  ,
            "id":"amazingchess",
          "zipFile":"https://downloads.example/gameszip/amazingchess.zip",
          "version":"1.0"
      },
      {
        "title": "Color Zig Zag ",
          "url"     : "https://play.example/colorzigzag/index.html",
            "imgIcon" : "https://play.example/colorzigzag/logo.png"  ,
           "id":"colorzigzag",
          "zipFile":"https://downloads.example/gameszip/colorzigzag.zip",
          "version":"1.0"
      }
    ]
  }
]
        """
    }

}

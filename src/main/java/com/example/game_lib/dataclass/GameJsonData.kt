/*
 * Supplies a default JSON array holding one Banner-category data entry whose item list is empty.
 */
package com.example.game_lib.dataclass

class GameJsonData {
    companion object{
        @JvmStatic
        fun getJson() = dataJson

        var dataJson = """     
      [
  {
    "data": [
      {
        "startColor": "",
        "endColor": "",
        "playColor": "",
        "category": "Banner",
        "designType": "0",
        "headerImg": "",
        "commonVersion": "1.0",
        "commonGameFile": "127.0.0.1",
        "item": []
      }
    ]
  }
]"""
    }

}

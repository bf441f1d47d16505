/*
 * Holds a JSON text as a mutable static string field.
 */
package com.example.game_lib

class MoreGameJson {
    companion object {

        @JvmField
        var json: String = "\n[\n  {\n    \"item\": [\n      {\n            \"id\": \"wordjungle\",\n            \"zipFile\": \"127.0.0.1"
    }
}

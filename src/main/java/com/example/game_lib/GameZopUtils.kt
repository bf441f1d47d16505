package com.example.game_lib

import android.content.Context
import android.util.Log
import kotlin.coroutines.cancellation.CancellationException
import com.example.game_lib.dataclass.Data
import com.example.game_lib.dataclass.GameDataClass
import com.example.game_lib.dataclass.Item

class GameZopUtils {

    companion object {

        /**
         * Fetches game data on the **caller's coroutine context**.
         * The caller is responsible for dispatching this call appropriately.
         * Returns null if fetching or parsing fails.
         *
         * Debug log tag: "zop_data"
         */
        suspend fun fetchGameZopData(context: Context): List<GameDataClass>? {
            return try {
                // Ensure the HTTP client is initialized before first Retrofit call
                GameRetrofitInstance.initHttpClient(context)

                val api = GameRetrofitInstance.api
                val response = api.fetchGames("10935") // Call the API

                val gamesList = response?.games ?: return null
                val groupedByCategory = groupGamesByCategory(gamesList)
                var counter = -1
                val typeArray = arrayOf("1", "2", "3")

                // The first category gets "0", then later ones cycle "1", "2", "3". For five
                // categories that gives "0", "1", "2", "3", "1".
                val dataList = groupedByCategory.map { (category, items) ->

                    val showThumbOrWall =
                        if (counter != -1) typeArray[counter % 3] else "0"
                    counter++
                    Log.d("zop_data", "fetchGameZopData: $category")
                    Data(
                        category = category,
                        designType = showThumbOrWall,
                        playColor = null,
                        endColor = null,
                        headerImg = null,
                        item = items.map {
                            // The icon is the wall image for type "0" and the thumb otherwise.
                            Item(
                                id = it.code,
                                zipFile = "",
                                version = null,
                                imgIcon = if (showThumbOrWall == "0") it.assets.wall else it.assets.thumb,
                                title = it.name.en,
                                url = it.url,
                                playIcon = null
                            )
                        },
                        startColor = "#FFFFFF",
                        commonVersion = null,
                        commonGameFile = null
                    )
                }
                // All categories are wrapped in a single GameDataClass.
                arrayListOf(GameDataClass(dataList))
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                // Coroutine cancellation is rethrown above; every other failure returns
                // null instead of propagating.
                Log.d("data_tag", "fetchGameZopData: $e")
                null
            }
        }

        /**
         * Categories keep the order they were first seen in. A game with several categories is
         * listed under each, and a null list files it under "Other".
         */
        private fun groupGamesByCategory(games: List<Game>): Map<String, List<Game>> {
            val categoryMap = mutableMapOf<String, MutableList<Game>>()

            games.forEach { game ->
                val categories = game.categories.en ?: listOf("Other")

                categories.forEach { category ->
                    categoryMap.getOrPut(category) { mutableListOf() }.add(game)
                }
            }

            return categoryMap
        }

    }

}

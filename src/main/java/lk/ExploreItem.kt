package lk

/**
 * One tile of the radio explore screen: its title (the station tag it opens), an optional icon
 * and its picture.
 */
data class ExploreItem(val title: String, val icon: Int?, val image: Int)

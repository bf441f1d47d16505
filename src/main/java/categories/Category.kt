package categories

/**
 * A station category (a radio-browser tag such as "news" or "jazz") shown on the explore screen.
 */
class Category(private val name: String?, val icon: Int) {
    fun getName(): String? = name
}

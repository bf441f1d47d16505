package pager

/**
 * A page of the radio home pager that can reload its content.
 */
interface RefreshablePage {
    fun refresh()
}

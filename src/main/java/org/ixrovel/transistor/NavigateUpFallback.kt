/*
 * Navigate-up fallback that always reports the up action as unhandled.
 */
package org.ixrovel.transistor

internal object NavigateUpFallback : () -> Boolean {
    override fun invoke(): Boolean {
        return fallback()
    }
    fun fallback(): Boolean = false
}

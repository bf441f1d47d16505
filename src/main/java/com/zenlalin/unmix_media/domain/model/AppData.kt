/*
 * Open base item with an overridable view type, untyped data and sort order.
 */
package com.zenlalin.unmix_media.domain.model

open class AppData(open var viewType: Int = 0) {
    var data: Any = Any()
    var sortOrder: Int = 0
}

package com.ixrovel.themelib.feedback

/**
 * One toggleable chip of the feedback screens. GuideFlowFragment sets the English label as
 * `param` and NewFeedbackActivity reads it as `info`: both names are the same value.
 */
data class PagerItemData(
    val title: String,
    val img: Int,
    val param: String,
    var isSelected: Boolean = false
) {
    val info: String
        get() = param
}

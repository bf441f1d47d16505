/*
 * Data binding adapter that lets layouts set a view's background from a resource id.
 */
package com.velvodor.player.binding

import android.view.View
import androidx.databinding.BindingAdapter

@BindingAdapter("setBackground")
fun setBackground(view: View, resId:Int) {
    view.setBackgroundResource(resId)
}

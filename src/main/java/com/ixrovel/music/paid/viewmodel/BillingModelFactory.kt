/*
 * Factory that builds a BillingViewModel with the Application passed to its constructor, for use
 * by ViewModelProvider.
 */
package com.ixrovel.music.paid.viewmodel

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class BillingModelFactory(val application: Application) : ViewModelProvider.AndroidViewModelFactory(application) {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (modelClass.isAssignableFrom(BillingViewModel::class.java)) {
            return BillingViewModel(application) as T
        }
        // Any requested class that is neither BillingViewModel nor one of its supertypes is
        // rejected here.
        throw IllegalArgumentException("ViewModel Not Found")
    }
}

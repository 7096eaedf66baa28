/*
 * Keeps an easy-order view state in a private mutable LiveData and gives observers only a
 * read-only LiveData view of it.
 */
package com.bralenor.canada.compose.tracker.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class TrackerViewModel: ViewModel() {
    private val _easyOrderViewState = MutableLiveData<Any>()
    val easyOrderViewState: LiveData<Any> = _easyOrderViewState

}

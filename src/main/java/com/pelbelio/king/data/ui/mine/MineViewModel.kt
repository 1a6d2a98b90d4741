/*
 * Holds a fixed placeholder string and exposes it to observers as read-only LiveData for the mine
 * screen.
 */
package com.pelbelio.king.data.ui.mine

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class MineViewModel : ViewModel() {

    private val _text = MutableLiveData<String>().apply {
        value = "This is mine Fragment"
    }
    val text: LiveData<String> = _text
}

/*
 * Shares String-and-Any event pairs as read-only LiveData backed by a private MutableLiveData.
 */
package app.gallery

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class SharedEventViewModel : ViewModel() {
    private val mutableEvents = MutableLiveData<Pair<String, Any>>()
    val events: LiveData<Pair<String, Any>> = mutableEvents

}

/*
 * Launches activities for a result and sends each result back to the callback given for it.
 * startActivityForResult picks a request code, stores the callback under that code in a
 * SparseArray and starts the activity. onActivityResult later looks up that code, calls the
 * callback and removes the entry. The fragment is retained across configuration changes, so
 * callbacks that are still waiting survive the activity being recreated.
 */
package com.zenletor.core.utils.activityresult

import android.content.Intent
import android.os.Bundle
import android.util.SparseArray
import androidx.fragment.app.Fragment
import java.util.Random

class HolderFragment : Fragment() {

    companion object {
        fun getInstance(): HolderFragment {
            return HolderFragment()
        }
    }

    private val callbacks = SparseArray<ActivityResultHelper.Callback>()

    private val random = Random()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        retainInstance = true
    }


    fun startActivityForResult(
        intent: Intent,
        options: Bundle?,
        callback: ActivityResultHelper.Callback
    ) {
        val requestCode = createRequestCode()
        callbacks.put(requestCode, callback)
        startActivityForResult(intent, requestCode, options)
    }

    /**
     * Picks a random request code not yet in use, giving up after 100 attempts.
     */
    private fun createRequestCode(): Int {
        var count = 0
        var requestCode: Int
        do {
            // The value falls between 0 and 65534, which fits the 16 bits a fragment request code
            // may use.
            requestCode = random.nextInt(65535)
            count++
        } while (callbacks.indexOfKey(requestCode) >= 0 && count < 100)
        return requestCode
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A result whose code has no stored callback is ignored, and removing the entry frees the
        // code for reuse.
        callbacks.get(requestCode)?.onActivityResult(requestCode, resultCode, data)
        callbacks.remove(requestCode)
    }

}

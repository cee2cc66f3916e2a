/*
 * Forwards each UaidResult this listener receives to uaidResultHandler.dispatch.
 */
package app.zaid

import uaid.UaidResult
import uaidcallback.UaidResultListener

class UaidCallback : UaidResultListener {
    override fun onUaidResult(uaidResult: UaidResult) {
        uaidResultHandler.dispatch(uaidResult)
    }
}

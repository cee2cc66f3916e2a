/*
 * Header presenter that only forwards view attachment to its base class.
 */
package app.chatroom.entry

import android.view.View
import presenter.Presenter

class ChatRoomHeaderPresenter() : Presenter() {

  override fun onViewAttached(view: View) {
    super.onViewAttached(view)
  }

}

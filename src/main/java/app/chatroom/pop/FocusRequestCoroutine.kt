/*
 * Requests focus on the given requester when visible is true, and does nothing otherwise.
 */
package app.chatroom.pop

import androidx.compose.ui.focus.FocusRequester

/** 可见时请求输入框焦点 */
internal suspend fun FocusRequestCoroutine(visible: Boolean, requester: FocusRequester) {
    if (visible) requester.requestFocus()
}

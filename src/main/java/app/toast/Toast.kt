/*
 * Top-level shortcuts that pass a message to ToastManager.
 */
package app.toast

import app.ui.ToastManager

fun showToast(msg: String) = ToastManager.showToast(msg)

@JvmName("showToastOf")
fun String.showToast() = ToastManager.showToast(this)

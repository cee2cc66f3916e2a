package app.ui

import android.content.Context
import android.view.View

/** Builds the view a toast shows; its text goes into the TextView with id android.R.id.message. */
interface ViewFactory {
    fun createView(context: Context): View
    fun gravity(): Int
    fun minWidth(): Int
}

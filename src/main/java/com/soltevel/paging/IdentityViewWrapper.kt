/*
 * Pass-through view wrapper that returns the given view unchanged.
 */
package com.soltevel.paging

import android.view.View

internal object IdentityViewWrapper : (View) -> View {
    override fun invoke(view: View): View = view
}

/*
 * Creates the dialog fragment, copies the builder's listener, bind callback and arguments into it,
 * shows it under the tag and returns it.
 */
package app.dialog4

import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager
import com.soltevel.mvp.dialog.PresenterDialogFragment
import com.soltevel.mvp.dialog.PresenterSimpleDialogFragment

fun DialogBuilder.show(fm: FragmentManager, tag: String): PresenterDialogFragment {
    // Uses the custom factory when one is set, otherwise a plain PresenterSimpleDialogFragment.
    return (fragmentFactory?.invoke() ?: PresenterSimpleDialogFragment())
        .also { f ->
            f.builder = this
            f.listener = listener
            f.injector = onBind
            // An unset argument stores null under its key, and the recorded classes are not
            // passed.
            f.arguments = bundleOf(
                "keyFragmentParams" to fragmentParams?.first,
                "keyFragmentCustomArg" to customArg?.first,
                "keyFragmentQueuePopArg" to queuePopArg?.first,
            )
            f.showAllowingStateLoss(fm, tag)
        }
}

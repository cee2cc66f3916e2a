/*
 * Shows a notification as a full-width dialog pinned to the top of the screen, with no title, no
 * dimming and a transparent background, and dismisses it after the builder's delay. onCreate sets
 * the style and onCreateDialog configures the window. onCreateView wraps the builder's view, or
 * its inflated layout, in an InAppNotificationRoot and passes that content to the builder's
 * binder. It then starts the dismiss timer on the fragment's lifecycleScope.
 */
package com.soltevel.inapp_notification

import android.app.Dialog
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import com.zalberia.xuance.R
import notification.InAppNotificationBuilder

class InAppNotificationFragment(private val builder: InAppNotificationBuilder) : DialogFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.InAppNotification)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).apply {
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            // Touches outside the window do not cancel the dialog.
            setCanceledOnTouchOutside(false)
            window?.apply {
                // Fully transparent, so only the notification content is drawn.
                setBackgroundDrawable(ColorDrawable(0x00000000))
                decorView.setPadding(0, 0, 0, 0)
                setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
                clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
                addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
                attributes.gravity = Gravity.TOP or Gravity.CENTER_HORIZONTAL
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val context = requireContext()
        val root = InAppNotificationRoot(context)

        root.layoutParams = ViewGroup.MarginLayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        root.fitsSystemWindows = true

        val view = builder.view
        // A ready-made view from the builder takes precedence; otherwise layoutId is inflated with
        // attachToRoot true, which adds it to root.
        if (view != null) {
            root.addView(view)
        } else {
            inflater.inflate(builder.layoutId, root, true)
        }
        // In either branch the content is root's first child, so index 0 reaches it.
        builder.binder(root.getChildAt(0), null)
        // The timer is tied to lifecycleScope, so it is cancelled if the fragment is destroyed
        // first. dismissAllowingStateLoss does not throw when the state has already been saved.
        lifecycleScope.launch {
            delay(builder.dismissDelay)
            this@InAppNotificationFragment.dismissAllowingStateLoss()
        }
        return root
    }

}

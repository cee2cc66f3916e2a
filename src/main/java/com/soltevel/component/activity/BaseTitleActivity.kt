/*
 * Swaps in the title layout, looks up its ActionBar once the base onCreate has inflated it, and
 * sends title changes to that bar. The bar's left button calls onBackPressed through a
 * duplicate-click listener, and setTitle does nothing if the bar was not found.
 */
package com.soltevel.component.activity

import android.os.Bundle
import app.monitor.setDuplicateClickListener
import com.soltevel.widget.misc.ActionBar
import res.LayoutIds
import res.ViewIds

abstract class BaseTitleActivity : BaseActivity() {
    private var actionBar: ActionBar? = null
    override val layoutId: Int
        get() = LayoutIds.TITLE

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        actionBar = findViewById(ViewIds.ACTION_BAR)
        initActionBar()
    }

    fun initActionBar() {
        setTitle(pageTitle)
        actionBar?.configureLeftButton {
            setDuplicateClickListener {
                onBackPressed()
            }
        }
    }

    override fun setTitle(title: CharSequence) {
        actionBar?.setTitle(title)
    }

    abstract val pageTitle: String
}

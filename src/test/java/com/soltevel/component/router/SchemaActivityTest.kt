package com.soltevel.component.router

import android.app.Activity
import android.content.Intent
import android.net.Uri
import app.schema.router.HostPathHandler
import app.schema.router.SchemaConfigHolder
import app.schema.router.SchemaRouter
import app.schema.router.SchemaRouterConfig
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** xuance:// links reach SchemaActivity through its intent filter and are routed by SchemaRouter's handlers. */
@RunWith(RobolectricTestRunner::class)
class SchemaActivityTest {
    private val opened = mutableListOf<Uri>()
    private val unsupported = mutableListOf<String>()
    private val handler = object : HostPathHandler("testpage", "") {
        override fun onMatched(activity: Activity, uri: Uri) {
            opened += uri
        }
    }

    @Before
    fun setUp() {
        SchemaConfigHolder.init(object : SchemaRouterConfig {
            // Both config hooks do nothing, so outcomes show only in opened and unsupported.
            override fun handleIntent(activity: SchemaActivity, intent: Intent) = Unit
            override fun handleFallback(activity: SchemaActivity, intent: Intent) = Unit
        })
        // The callback records each unmatched link as a string.
        SchemaRouter.init("xuance") { uri, _ -> unsupported += uri }
        SchemaRouter.registerHandlers(handler)
    }

    @After
    fun tearDown() {
        // Without removal, each test's handler would stay in the shared handler list.
        SchemaRouter.handlers.remove(handler)
    }

    private fun open(link: String): SchemaActivity {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(link))
        val resolved = RuntimeEnvironment.getApplication().packageManager.resolveActivity(intent, 0)
        // Proves the manifest's intent filter accepts the link before the activity is built
        // directly.
        assertEquals(SchemaActivity::class.java.name, resolved?.activityInfo?.name)
        // Only create() runs, so the routing and finish() are expected to happen in onCreate.
        return Robolectric.buildActivity(SchemaActivity::class.java, intent).create().get()
    }

    @Test
    fun supportedLinkOpensItsTargetAndTheActivityFinishes() {
        val activity = open("xuance://testpage?tab=1")
        // The handler receives the whole URI, query included.
        assertEquals(listOf(Uri.parse("xuance://testpage?tab=1")), opened)
        assertTrue(unsupported.isEmpty())
        assertTrue(activity.isFinishing)
    }

    @Test
    fun linkWithNoTargetGoesToTheNoTargetCallback() {
        val activity = open("xuance://nowhere/x")
        assertTrue(opened.isEmpty())
        // No handler matches the host "nowhere", so the full link reaches the unsupported
        // callback.
        assertEquals(listOf("xuance://nowhere/x"), unsupported)
        assertTrue(activity.isFinishing)
    }
}

package callbacks

import android.content.Context

// Callback for context-dependent initialization
interface ContextInitializer {
    /**
     * Implementations receive the Android Context and nothing is returned.
     */
    fun init(context: Context)
}

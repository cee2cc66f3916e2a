// Stand-in for the APK channel reader (an outside library the code reaches as u7.g_2): it reads the
// channel written into a signed APK. There is no installed APK here, so there is no channel to read.
package u7

import android.content.Context

object g_2 {
    fun b(context: Context): String? = null
}

/*
 * Loads one TrueType font from the app's assets and exposes it as a Typeface, a Compose FontFamily
 * and a 14sp body style.
 */
package app.design

import android.graphics.Typeface
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.sp
import app.core.AppContextHolder

object AppFonts {
    /**
     * Created when AppFonts is first touched, so AppContextHolder.application must already be set
     * by then.
     */
    val typeface: Typeface = run {
        Typeface.createFromAsset(
            AppContextHolder.application.assets,
            "font/zihunxinquhei.ttf"
        )
    }

    val fontFamily: FontFamily = run {
        FontFamily(typeface)
    }

    /** Body text in the app font. */
    val body: TextStyle = TextStyle(fontFamily = fontFamily, fontSize = 14.sp)
}

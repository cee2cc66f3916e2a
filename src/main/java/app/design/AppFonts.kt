package app.design

import android.graphics.Typeface
import androidx.compose.ui.text.font.FontFamily
import app.core.AppContextHolder

object AppFonts {
    /**
     * Loaded once, on first access to AppFonts; AppContextHolder.application must already be set.
     */
    val TypefaceZiHunXinQuHei: Typeface = run {
        Typeface.createFromAsset(
            AppContextHolder.application.assets,
            "font/zihunxinquhei.ttf"
        )
    }

    val fontFamily: FontFamily = run {
        FontFamily(TypefaceZiHunXinQuHei)
    }
}

package app.json

import app.ui.BackCloseMode
import app.ui.BackCloseModeAdapter
import app.ui.NavBarVisibility
import app.ui.NavBarVisibilityAdapter
import app.ui.ShareMenuType
import app.ui.ShareMenuTypeAdapter
import com.google.gson.GsonBuilder

/** The base Gson adapters: the coded page options that H5 pages and URLs send (back/close, nav bar, share menu). */
object JsonAdapters {
    fun register(builder: GsonBuilder) {
        builder.registerTypeAdapter(BackCloseMode::class.java, BackCloseModeAdapter())
        builder.registerTypeAdapter(NavBarVisibility::class.java, NavBarVisibilityAdapter())
        builder.registerTypeAdapter(ShareMenuType::class.java, ShareMenuTypeAdapter())
    }
}

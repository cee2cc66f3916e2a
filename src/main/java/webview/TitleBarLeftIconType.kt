package webview

/**
 * The title bar's left icons that a page can pick with the `titleBarLeftIconType` query key
 * ([styleKey] → drawable [iconRes]). No icon set is known here, so none is offered and the key is
 * ignored.
 */
enum class TitleBarLeftIconType(val styleKey: String, val iconRes: Int)

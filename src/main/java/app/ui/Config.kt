package app.ui

/** The title bar style a page sends with configWebBarStyle; [ConfigProvider] offers none yet. */
class Config

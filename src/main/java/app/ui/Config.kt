package app.ui

/** The title-bar style that [ConfigProvider] gives; no caller reads a field of it. */
class Config

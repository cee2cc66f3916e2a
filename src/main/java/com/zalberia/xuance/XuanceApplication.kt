package com.zalberia.xuance

/**
 * The application named in the manifest; its Hilt base builds the app's component and injects it
 * before BaseApplication's start runs.
 */
class XuanceApplication : Hilt_XuanceApplication()

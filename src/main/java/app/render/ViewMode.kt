/*
 * The two view kinds ViewConfig chooses between, defaulting to GL_SURFACE_VIEW.
 */
package app.render

/**
 * 视图模式
 */
enum class ViewMode {
    GL_TEXTURE_VIEW,
    GL_SURFACE_VIEW
}

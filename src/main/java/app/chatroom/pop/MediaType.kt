/*
 * Distinguishes image content from video content using exactly two enum constants.
 */
package app.chatroom.pop

/**
 * 媒体内容类型
 */
enum class MediaType {
    Image,
    Video,
}

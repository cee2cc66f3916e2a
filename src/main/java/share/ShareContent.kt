package share

/**
 * share content info
 */
interface ShareContent {

    /**
     * Reused as the message of UnknownPlatformTask when dispatch finds no factory.
     */
    val text: String
    val title: String

}

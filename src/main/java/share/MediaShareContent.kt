/*
 * Share content that also carries a list of media sources.
 */
package share

interface MediaShareContent : ShareContent {

    val media: List<MediaSource>

}

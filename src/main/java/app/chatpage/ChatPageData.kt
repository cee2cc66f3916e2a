/*
 * Bundles a load source with two message lists, totalList and newList, as one emission.
 */
package app.chatpage

import im.biz.IMBizMessage

data class ChatPageData(
    val source: ChatLoadSource,
    val totalList: List<IMBizMessage>,
    val newList: List<IMBizMessage>,
)

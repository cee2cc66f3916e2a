/*
 * A suspending loader yielding one message page and a Boolean, wrapped in Result.
 */
package app.chatpage

import im.biz.IMBizMessage

interface ChatListLoader {
    suspend fun loadPage(): Result<Pair<List<IMBizMessage>, Boolean>>
}

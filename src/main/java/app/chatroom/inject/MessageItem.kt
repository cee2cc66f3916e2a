/*
 * Wraps chat message contents in a sealed list-item type whose Int type also serves as the paging
 * view type. fromMessages turns each content into exactly one item, keeping input order, and folds
 * emoji, gift and user-enter contents into UnknownItem with a short label. creatorFor pairs an
 * item's type with a factory that builds the matching DialogTypes holder under a root Presenter.
 * Every content-backed item gets a UserMessageHolder child for the sender header, and all of them
 * except UnknownItem also get a type-specific holder.
 */
package app.chatroom.inject

import android.view.ViewGroup
import app.chatroom.DialogTypes
import app.user2.ChatMessageContent
import app.user2.UserProfile
import com.soltevel.paging.createViewHolder
import com.soltevel.paging.PagingViewHolder
import presenter.Presenter

/**
 * Each subclass uses a distinct value from 0 to 6. creatorFor pairs each value with its own holder
 * factory, so the values must stay unique.
 */
sealed class MessageItem(val type: Int) {
    /**
     * This stays null for the blank and divider objects. Every content-backed item overrides it to
     * forward its content's user.
     */
    open val sender: UserProfile? = null

    object BlankItem : MessageItem(0)
    object DividerItem : MessageItem(1)
    class TextItem(val text: ChatMessageContent.TextContent) : MessageItem(2) {
        override val sender: UserProfile? get() = text.user
    }
    class DiceItem(val dice: ChatMessageContent.DiceContent) : MessageItem(3) {
        override val sender: UserProfile? get() = dice.user
    }
    class AstrolabeItem(val astrolabe: ChatMessageContent.AstrolabeContent) : MessageItem(4) {
        override val sender: UserProfile? get() = astrolabe.user
    }
    class UnknownItem(val unknown: ChatMessageContent.UnknownContent) : MessageItem(5) {
        override val sender: UserProfile? get() = unknown.user
    }
    class TarotItem(val tarot: ChatMessageContent.TarotContent) : MessageItem(6) {
        override val sender: UserProfile? get() = tarot.user
    }

    companion object MessageItemFactory {
        fun fromMessages(imMessages: List<ChatMessageContent>): List<MessageItem> {
            // The when has no else branch, so a new ChatMessageContent subtype needs a case here
            // before this compiles. Emoji, gift and user-enter contents keep their user but lose
            // everything else.
            return imMessages.map { message ->
                when (message) {
                    is ChatMessageContent.AstrolabeContent -> AstrolabeItem(message)
                    is ChatMessageContent.DiceContent -> DiceItem(message)
                    is ChatMessageContent.TextContent -> TextItem(message)
                    is ChatMessageContent.TarotContent -> TarotItem(message)
                    is ChatMessageContent.UnknownContent -> UnknownItem(message)
                    is ChatMessageContent.EmojiContent -> UnknownItem(
                        ChatMessageContent.UnknownContent(
                            message.user,
                            "emoji"
                        )
                    )
                    is ChatMessageContent.GiftContent -> UnknownItem(
                        ChatMessageContent.UnknownContent(
                            message.user,
                            "gift"
                        )
                    )
                    is ChatMessageContent.UserEnterContent -> UnknownItem(
                        ChatMessageContent.UnknownContent(
                            message.user,
                            "userEnter"
                        )
                    )
                }
            }
        }

        /**
         * For example, a DiceItem returns 3 paired with a lambda that builds a DICE holder with
         * UserMessageHolder then DiceItemHolder. Nothing is inflated until the caller invokes the
         * lambda with a parent ViewGroup.
         */
        fun MessageItem.creatorFor(): Pair<Int, (ViewGroup) -> PagingViewHolder<MessageItem>> {
            return when (this) {
                // Blank and divider rows use a bare Presenter with no children, so no item data is
                // bound to them.
                BlankItem -> type to {
                    it.createViewHolder(
                        DialogTypes.BLANK,
                        Presenter()
                    )
                }
                DividerItem -> type to {
                    it.createViewHolder(
                        DialogTypes.DIVIDER,
                        Presenter()
                    )
                }
                is AstrolabeItem -> type to {
                    it.createViewHolder(
                        DialogTypes.ASTROLABE, Presenter().addChild(UserMessageHolder())
                            .addChild(AstrolabeItemHolder())
                    )
                }
                is DiceItem -> type to {
                    it.createViewHolder(
                        DialogTypes.DICE, Presenter().addChild(UserMessageHolder())
                            .addChild(DiceItemHolder())
                    )
                }
                is TarotItem -> type to {
                    it.createViewHolder(
                        DialogTypes.TAROT, Presenter().addChild(UserMessageHolder()).addChild(
                            TarotMessageHolder()
                        )
                    )
                }
                is TextItem -> type to {
                    it.createViewHolder(
                        DialogTypes.TEXT, Presenter().addChild(UserMessageHolder())
                            .addChild(TextMessageHolder())
                    )
                }
                is UnknownItem -> type to {
                    // Unknown items, including the folded emoji, gift and user-enter ones, get
                    // only the sender header.
                    it.createViewHolder(
                        DialogTypes.UNKNOWN,
                        Presenter().addChild(UserMessageHolder())
                    )
                }
            }
        }
    }
}

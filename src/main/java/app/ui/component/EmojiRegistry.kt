/*
 * Holds the fixed set of emojis as bracketed text codes paired with drawables, in the order the
 * panel shows them. A map built once from that list turns a text code back into its item.
 */
package app.ui.component

import design.R

object EmojiRegistry {
    /**
     * Order here is the display order in the grid, and each code must be unique because the lookup
     * map keeps only one item per code.
     */
    val emojis: List<EmojiItem> = listOf(
        EmojiItem("[无语]", R.drawable.emoji_speechless),
        EmojiItem("[心动]", R.drawable.emoji_heart_beat),
        EmojiItem("[生气]", R.drawable.emoji_angry),
        EmojiItem("[微笑]", R.drawable.emoji_smile),
        EmojiItem("[听歌]", R.drawable.emoji_music),
        EmojiItem("[恶魔]", R.drawable.emoji_devil),
        EmojiItem("[便便]", R.drawable.emoji_poop),
        EmojiItem("[胡茬]", R.drawable.emoji_stubble),
        EmojiItem("[抓狂]", R.drawable.emoji_crazy),
        EmojiItem("[搞怪]", R.drawable.emoji_funny),
        EmojiItem("[恶心]", R.drawable.emoji_disgusted),
        EmojiItem("[嗨皮]", R.drawable.emoji_happy),
        EmojiItem("[熬夜]", R.drawable.emoji_stay_up_late),
        EmojiItem("[生病]", R.drawable.emoji_sick),
        EmojiItem("[点赞]", R.drawable.emoji_thumbs_up),
        EmojiItem("[惊喜]", R.drawable.emoji_surprise),
        EmojiItem("[小丑]", R.drawable.emoji_clown),
        EmojiItem("[笑哭]", R.drawable.emoji_laugh_cry),
        EmojiItem("[耍酷]", R.drawable.emoji_cool),
        EmojiItem("[惊吓]", R.drawable.emoji_scared),
        EmojiItem("[震惊]", R.drawable.emoji_shocked),
        EmojiItem("[财迷]", R.drawable.emoji_money),
        EmojiItem("[愤怒]", R.drawable.emoji_furious),
        EmojiItem("[骷髅]", R.drawable.emoji_skull),
        EmojiItem("[委屈]", R.drawable.emoji_wronged),
        EmojiItem("[大哭]", R.drawable.emoji_cry),
        EmojiItem("[得意]", R.drawable.emoji_proud),
        EmojiItem("[如何呢]", R.drawable.emoji_so_what),
        EmojiItem("[狂躁]", R.drawable.emoji_manic),
        EmojiItem("[眩晕]", R.drawable.emoji_dizzy),
    )

    /**
     * This map is built when the object is first used; if two items shared a code, associateBy
     * would keep the later one.
     */
    private val emojiByText: Map<String, EmojiItem> = emojis.associateBy { it.emoji }

    /**
     * As a member extension it needs EmojiRegistry in scope, for example through
     * with(EmojiRegistry); matching is exact, so a code with a trailing space returns null.
     */
    fun String.findEmoji(): EmojiItem? = emojiByText[this]
}

// Stand-in for the emoji set of com.vanniktech:emoji-google (not served): a few common emoji with
// no pictures of their own, so emoji typed or received keep the system font's glyphs.
package com.vanniktech.emoji.google

import com.vanniktech.emoji.Emoji
import com.vanniktech.emoji.EmojiCategory
import com.vanniktech.emoji.EmojiProvider
import com.vanniktech.emoji.EmojiReplacer

class GoogleEmojiProvider : EmojiProvider, EmojiReplacer {
    private class Plain(override val unicode: String, name: String) : Emoji {
        override val shortcodes: List<String> = listOf(name)
        override val variants: List<Emoji> = emptyList()
        override val base: Emoji get() = this
    }

    private class Category(override val emojis: List<Emoji>) : EmojiCategory {
        override val categoryNames: Map<String, String> = mapOf("en" to "Smileys", "zh" to "表情")
    }

    override val categories: Array<EmojiCategory> = arrayOf(
        Category(
            listOf(
                Plain("\uD83D\uDE00", "grinning"),
                Plain("\uD83D\uDE02", "joy"),
                Plain("\uD83D\uDE0A", "blush"),
                Plain("\uD83D\uDC4D", "thumbsup"),
                Plain("\u2764\uFE0F", "heart"),
            )
        )
    )

    override fun release() {}

    /** No pictures to put in: the text keeps its emoji characters. */
    override fun replaceWithImages(context: android.content.Context, text: android.text.Spannable, emojiSize: Float, fallback: EmojiReplacer?) {}
}

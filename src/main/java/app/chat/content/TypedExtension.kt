/*
 * Pairs a received message's type string with its full extension map for the parse functions.
 */
package app.chat.content

class TypedExtension(
    val type: String,
    val ext: Map<String, Any>
)

package app.chat

import r6.c_2

/**
 * Every converted message body ends up serialized as this content-only shape.
 */
sealed class MessageBody2{
    class TextBody( @c_2("content")
                     val content:String?
    ) : MessageBody2()
}

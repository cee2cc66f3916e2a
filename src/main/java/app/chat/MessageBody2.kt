/*
 * Sealed message body for the web page; its one variant holds nullable text serialized as
 * "content".
 */
package app.chat

import com.google.gson.annotations.SerializedName as c_2

sealed class MessageBody2{
    class TextBody( @c_2("content")
                     val content:String?
    ) : MessageBody2()
}

package app.chat

import com.google.gson.annotations.SerializedName

/**
 * Every converted message body ends up serialized as this content-only shape.
 */
sealed class MessageBody2{
    class TextBody( @SerializedName("content")
                     val content:String?
    ) : MessageBody2()
}

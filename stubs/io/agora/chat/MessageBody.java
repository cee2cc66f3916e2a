// Stand-in for the Agora Chat SDK's io.agora.chat.MessageBody, the base of message bodies.
package io.agora.chat;

public abstract class MessageBody {
}

/*
 * Declares extension fields that attach extra data to several message types, mostly repeated
 * ChatMessage lists, and adds all twelve of them to a registry in registerAll. Each descriptor
 * ties a containing type's default instance to a field number and a field type. A registry holds
 * these extensions only after registerAll has been called on it. Field numbers repeat across
 * different containing types, but each pair of containing type and number appears only once.
 */
package app.messages.proto;

import java.util.List;

import app.messages.proto.model.Banner;
import app.messages.proto.model.ChatMessage;
import app.messages.proto.model.Envelope;
import app.messages.proto.model.Group;
import app.messages.proto.model.Player;
import app.messages.proto.model.Rank;
import app.messages.proto.model.Room;
import app.messages.proto.model.Session;
import app.messages.proto.model.Task;
import app.messages.proto.model.User;

import app.messages.proto.runtime.ExtensionRegistry;
import app.messages.proto.runtime.FieldDescriptor;
import app.messages.proto.runtime.GeneratedExtension;

/**
 * Holds the {@link GeneratedExtension} fields and registers them.
 */
public final class MessageExtensions {
  /**
   * A single Integer on Envelope at field 151, with 0 passed in the position where roomSummary
   * passes a Summary default instance.
   */
  public static final GeneratedExtension.Extension<Envelope, Integer> unreadCount =
      GeneratedExtension.singular(Envelope.getDefaultInstance(), 0, null, null, 151, FieldDescriptor.Type.INT32, Integer.class);
  /**
   * A repeated ChatMessage extension at 150; the same shape is reused below for Group, User, Room,
   * Player, Rank, Task and Banner.
   */
  public static final GeneratedExtension.Extension<Session, List<ChatMessage>> sessionMessages =
      GeneratedExtension.repeated(Session.getDefaultInstance(), ChatMessage.getDefaultInstance(), null, 150, FieldDescriptor.Type.MESSAGE, false, ChatMessage.class);
  public static final GeneratedExtension.Extension<Group, List<ChatMessage>> groupMessages =
      GeneratedExtension.repeated(Group.getDefaultInstance(), ChatMessage.getDefaultInstance(), null, 150, FieldDescriptor.Type.MESSAGE, false, ChatMessage.class);
  public static final GeneratedExtension.Extension<User, List<ChatMessage>> userMessages =
      GeneratedExtension.repeated(User.getDefaultInstance(), ChatMessage.getDefaultInstance(), null, 150, FieldDescriptor.Type.MESSAGE, false, ChatMessage.class);
  public static final GeneratedExtension.Extension<Room, List<ChatMessage>> roomMessages =
      GeneratedExtension.repeated(Room.getDefaultInstance(), ChatMessage.getDefaultInstance(), null, 150, FieldDescriptor.Type.MESSAGE, false, ChatMessage.class);
  /**
   * Room carries four extensions, at 150, 151, 152 and 153, so no two of them collide on that
   * type.
   */
  public static final GeneratedExtension.Extension<Room, List<ChatMessage>> roomNotices =
      GeneratedExtension.repeated(Room.getDefaultInstance(), ChatMessage.getDefaultInstance(), null, 152, FieldDescriptor.Type.MESSAGE, false, ChatMessage.class);
  public static final GeneratedExtension.Extension<Room, List<ChatMessage>> roomGifts =
      GeneratedExtension.repeated(Room.getDefaultInstance(), ChatMessage.getDefaultInstance(), null, 153, FieldDescriptor.Type.MESSAGE, false, ChatMessage.class);
  /**
   * The only singular message-typed extension here; the Summary default instance is passed twice.
   */
  public static final GeneratedExtension.Extension<Room, ChatMessage.Content.Summary> roomSummary =
      GeneratedExtension.singular(Room.getDefaultInstance(), ChatMessage.Content.Summary.getDefaultInstance(), ChatMessage.Content.Summary.getDefaultInstance(), null, 151, FieldDescriptor.Type.MESSAGE, ChatMessage.Content.Summary.class);
  public static final GeneratedExtension.Extension<Player, List<ChatMessage>> playerMessages =
      GeneratedExtension.repeated(Player.getDefaultInstance(), ChatMessage.getDefaultInstance(), null, 150, FieldDescriptor.Type.MESSAGE, false, ChatMessage.class);
  public static final GeneratedExtension.Extension<Rank, List<ChatMessage>> rankMessages =
      GeneratedExtension.repeated(Rank.getDefaultInstance(), ChatMessage.getDefaultInstance(), null, 150, FieldDescriptor.Type.MESSAGE, false, ChatMessage.class);
  public static final GeneratedExtension.Extension<Task, List<ChatMessage>> taskMessages =
      GeneratedExtension.repeated(Task.getDefaultInstance(), ChatMessage.getDefaultInstance(), null, 150, FieldDescriptor.Type.MESSAGE, false, ChatMessage.class);
  public static final GeneratedExtension.Extension<Banner, List<ChatMessage>> bannerMessages =
      GeneratedExtension.repeated(Banner.getDefaultInstance(), ChatMessage.getDefaultInstance(), null, 150, FieldDescriptor.Type.MESSAGE, false, ChatMessage.class);
  /**
   * Adds the descriptors one at a time; an extension declared above but not added here would be
   * absent from the registry.
   */
  public static void registerAll(ExtensionRegistry registry) {
    registry.add(unreadCount);
    registry.add(sessionMessages);
    registry.add(groupMessages);
    registry.add(userMessages);
    registry.add(roomMessages);
    registry.add(roomNotices);
    registry.add(roomGifts);
    registry.add(roomSummary);
    registry.add(playerMessages);
    registry.add(rankMessages);
    registry.add(taskMessages);
    // bannerMessages is the last of the twelve, matching the order of the fields above.
    registry.add(bannerMessages);
  }
}

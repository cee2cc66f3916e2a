// Stand-in for the Agora Chat server (no SDK class): the one in-process "server" behind every ChatClient. It keeps who is
// logged in on which client and who is in which chat room, and delivers a sent message to the message listeners of the
// clients of its receiver, or of every other member of its chat room. Rooms are made on first join. The stub backend
// (stubs/server) closes a disbanded room's chat room (destroyRoom) and lists its members (members); tests may call
// reset() and setToken().
package io.agora.chat;

import io.agora.CallBack;
import io.agora.ChatRoomChangeListener;
import io.agora.ConnectionListener;
import io.agora.Error;
import io.agora.MessageListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class ChatStandInServer {
    private static final Map<String, String> tokens = new HashMap<>();
    private static final List<ChatClient> online = new ArrayList<>();
    /** room id -> clients in it, in joining order. */
    private static final Map<String, Set<ChatClient>> rooms = new LinkedHashMap<>();

    private ChatStandInServer() {
    }

    /** Forgets every login, token and room (for tests that share one process). */
    public static synchronized void reset() {
        tokens.clear();
        for (ChatClient c : online) c.user = null;
        online.clear();
        rooms.clear();
    }

    /**
     * From now on [user] logs in only with [token]. The app has no IM-token endpoint: it signs in with the account's own
     * token, which is accepted as long as none was set here.
     */
    public static synchronized void setToken(String user, String token) {
        tokens.put(user, token);
    }

    /** Closes a chat room (as the app's backend does on disband): its members hear onChatRoomDestroyed. */
    public static void destroyRoom(String roomId) {
        List<ChatRoomChangeListener> listeners = new ArrayList<>();
        synchronized (ChatStandInServer.class) {
            Set<ChatClient> members = rooms.remove(roomId);
            if (members == null) return;
            for (ChatClient c : members) listeners.addAll(c.chatroomManager().listeners());
        }
        for (ChatRoomChangeListener l : listeners) l.onChatRoomDestroyed(roomId, roomId);
    }

    static void login(ChatClient client, String user, String token, CallBack cb) {
        int code = 0;
        List<ConnectionListener> connected = Collections.emptyList();
        synchronized (ChatStandInServer.class) {
            String required = tokens.get(user);
            if (user == null || user.isEmpty() || token == null || token.isEmpty()
                    || (required != null && !required.equals(token))) {
                code = Error.USER_AUTHENTICATION_FAILED;
            } else if (client.user != null) {
                code = Error.USER_ALREADY_LOGIN;
            } else {
                client.user = user;
                online.add(client);
                connected = client.connectionListeners();
            }
        }
        if (cb != null) {
            if (code == 0) cb.onSuccess();
            else cb.onError(code, code == Error.USER_ALREADY_LOGIN ? "User is already login" : "token is not valid for " + user);
        }
        for (ConnectionListener l : connected) l.onConnected();
    }

    static void renewToken(ChatClient client, String token, CallBack cb) {
        boolean ok;
        synchronized (ChatStandInServer.class) {
            String required = client.user == null ? null : tokens.get(client.user);
            ok = client.user != null && token != null && !token.isEmpty() && (required == null || required.equals(token));
        }
        if (cb == null) return;
        if (ok) cb.onSuccess(); else cb.onError(Error.USER_AUTHENTICATION_FAILED, "token is not valid");
    }

    /** Logging out leaves every room the client is in. */
    static void logout(ChatClient client) {
        List<String> left = new ArrayList<>();
        synchronized (ChatStandInServer.class) {
            for (Map.Entry<String, Set<ChatClient>> e : rooms.entrySet()) {
                if (e.getValue().contains(client)) left.add(e.getKey());
            }
        }
        for (String roomId : left) leave(client, roomId);
        synchronized (ChatStandInServer.class) {
            client.user = null;
            online.remove(client);
        }
    }

    static void join(ChatClient client, String roomId, boolean leaveOtherRooms, String ext, io.agora.ValueCallBack<ChatRoom> cb) {
        if (client.user == null) {
            if (cb != null) cb.onError(Error.USER_NOT_LOGIN, "User is not logged in");
            return;
        }
        if (leaveOtherRooms) {
            List<String> others = new ArrayList<>();
            synchronized (ChatStandInServer.class) {
                for (Map.Entry<String, Set<ChatClient>> e : rooms.entrySet()) {
                    if (!e.getKey().equals(roomId) && e.getValue().contains(client)) others.add(e.getKey());
                }
            }
            for (String other : others) leave(client, other);
        }
        List<ChatRoomChangeListener> listeners = new ArrayList<>();
        boolean added;
        synchronized (ChatStandInServer.class) {
            Set<ChatClient> members = rooms.get(roomId);
            if (members == null) {
                members = new LinkedHashSet<>();
                rooms.put(roomId, members);
            }
            added = members.add(client);
            if (added) {
                for (ChatClient c : members) if (c != client) listeners.addAll(c.chatroomManager().listeners());
            }
        }
        String user = client.user;
        for (ChatRoomChangeListener l : listeners) l.onMemberJoined(roomId, user, ext);
        if (cb != null) cb.onSuccess(new ChatRoom(roomId));
    }

    static void leave(ChatClient client, String roomId) {
        List<ChatRoomChangeListener> listeners = new ArrayList<>();
        synchronized (ChatStandInServer.class) {
            Set<ChatClient> members = rooms.get(roomId);
            if (members == null || !members.remove(client)) return;
            for (ChatClient c : members) listeners.addAll(c.chatroomManager().listeners());
        }
        String user = client.user;
        for (ChatRoomChangeListener l : listeners) l.onMemberExited(roomId, roomId, user);
    }

    static synchronized boolean roomExists(String roomId) {
        return rooms.containsKey(roomId);
    }

    /** The users in the room, in joining order. */
    public static synchronized Set<String> members(String roomId) {
        Set<String> users = new LinkedHashSet<>();
        Set<ChatClient> members = rooms.get(roomId);
        if (members != null) for (ChatClient c : members) if (c.user != null) users.add(c.user);
        return users;
    }

    /** The number of different users in the room. */
    static synchronized int memberCount(String roomId) {
        return members(roomId).size();
    }

    /** Answers the sender's callback, then hands the message to the receiver's clients or the room's other members. */
    static void send(ChatClient client, ChatMessage message) {
        List<MessageListener> receivers = new ArrayList<>();
        int code = 0;
        synchronized (ChatStandInServer.class) {
            if (client.user == null) {
                code = Error.USER_NOT_LOGIN;
            } else if (message.to == null || message.to.isEmpty()) {
                code = Error.GENERAL_ERROR;
            } else {
                message.from = client.user;
                message.msgTime = System.currentTimeMillis();
                if (message.chatType == ChatMessage.ChatType.ChatRoom) {
                    Set<ChatClient> members = rooms.get(message.to);
                    if (members != null) {
                        for (ChatClient c : members) if (c != client) receivers.addAll(c.chatManager().listeners());
                    }
                } else {
                    for (ChatClient c : online) {
                        if (c != client && message.to.equals(c.user)) receivers.addAll(c.chatManager().listeners());
                    }
                }
            }
        }
        CallBack cb = message.callback;
        if (cb != null) {
            if (code == 0) cb.onSuccess();
            else cb.onError(code, code == Error.USER_NOT_LOGIN ? "User is not logged in" : "message has no receiver");
        }
        if (code == 0) {
            List<ChatMessage> batch = Collections.singletonList(message.copy());
            for (MessageListener l : receivers) l.onMessageReceived(batch);
        }
    }
}

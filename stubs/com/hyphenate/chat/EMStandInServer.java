// Stand-in for the Easemob IM server (no SDK class): the one in-process "server" behind every EMClient. It keeps who is
// logged in on which client, each user's conversation history (what the SDK keeps in its local database) and delivers a
// sent message to the message listeners of every client logged in as its receiver. Tests may call reset() and setToken().
package com.hyphenate.chat;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMConnectionListener;
import com.hyphenate.EMMessageListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

public final class EMStandInServer {
    /** Easemob error codes used here: 1 general error, 200 already logged in, 201 not logged in, 202 bad token. */
    static final int GENERAL_ERROR = 1;
    static final int USER_ALREADY_LOGIN = 200;
    static final int USER_NOT_LOGIN = 201;
    static final int USER_AUTHENTICATION_FAILED = 202;

    private static final AtomicLong ids = new AtomicLong(1_000_000_000L);
    /** Tokens a test or the backend stand-in set; a user without one may log in with any non-empty token. */
    private static final Map<String, String> tokens = new HashMap<>();
    /** owner user -> conversation id (the peer) -> messages, oldest first. */
    private static final Map<String, Map<String, List<EMMessage>>> history = new HashMap<>();
    private static final List<EMClient> online = new ArrayList<>();

    private EMStandInServer() {
    }

    /** Forgets every login, token and message (for tests that share one process). */
    public static synchronized void reset() {
        tokens.clear();
        history.clear();
        for (EMClient c : online) c.user = null;
        online.clear();
    }

    /**
     * From now on [user] logs in only with [token]. The app has no IM-token endpoint: it signs in with the account's own
     * token, which is accepted as long as none was set here.
     */
    public static synchronized void setToken(String user, String token) {
        tokens.put(user, token);
    }

    static String nextId() {
        return String.valueOf(ids.incrementAndGet());
    }

    static void login(EMClient client, String user, String token, EMCallBack cb) {
        int code = 0;
        String error = null;
        synchronized (EMStandInServer.class) {
            String required = tokens.get(user);
            if (user == null || user.isEmpty() || token == null || token.isEmpty()
                    || (required != null && !required.equals(token))) {
                code = USER_AUTHENTICATION_FAILED;
                error = "token is not valid for " + user;
            } else if (client.user != null) {
                code = USER_ALREADY_LOGIN;
                error = "User is already login";
            } else {
                client.user = user;
                online.add(client);
            }
        }
        if (cb != null) {
            if (code == 0) cb.onSuccess(); else cb.onError(code, error);
        }
        if (code == 0) for (EMConnectionListener l : client.connectionListeners) l.onConnected();
    }

    static void renewToken(EMClient client, String token, EMCallBack cb) {
        boolean ok;
        synchronized (EMStandInServer.class) {
            String required = client.user == null ? null : tokens.get(client.user);
            ok = client.user != null && token != null && !token.isEmpty() && (required == null || required.equals(token));
        }
        if (cb == null) return;
        if (ok) cb.onSuccess(); else cb.onError(USER_AUTHENTICATION_FAILED, "token is not valid");
    }

    static synchronized void logout(EMClient client) {
        client.user = null;
        online.remove(client);
    }

    static synchronized List<EMMessage> conversation(String owner, String id, boolean create) {
        Map<String, List<EMMessage>> byPeer = history.get(owner);
        if (byPeer == null) {
            if (!create) return null;
            byPeer = new LinkedHashMap<>();
            history.put(owner, byPeer);
        }
        List<EMMessage> list = byPeer.get(id);
        if (list == null && create) {
            list = new ArrayList<>();
            byPeer.put(id, list);
        }
        return list;
    }

    /** Stores the message on both sides, answers the sender's callback, then hands a copy to the receiver's clients. */
    static void send(EMClient client, EMMessage message) {
        String from = client.user;
        List<EMMessageListener> receivers = new ArrayList<>();
        EMMessage copy = null;
        int code = 0;
        synchronized (EMStandInServer.class) {
            if (from == null) {
                code = USER_NOT_LOGIN;
            } else if (message.to == null || message.to.isEmpty()) {
                code = GENERAL_ERROR;
            } else {
                message.from = from;
                message.msgTime = System.currentTimeMillis();
                message.status = EMMessage.Status.SUCCESS;
                conversation(from, message.to, true).add(message);
                copy = message.copy();
                conversation(message.to, from, true).add(copy);
                for (EMClient c : online) {
                    if (c != client && message.to.equals(c.user)) receivers.addAll(c.chatManager().listeners());
                }
            }
        }
        if (code != 0) message.status = EMMessage.Status.FAIL;
        EMCallBack cb = message.callback;
        if (cb != null) {
            if (code == 0) cb.onSuccess();
            else cb.onError(code, code == USER_NOT_LOGIN ? "User is not logged in" : "message has no receiver");
        }
        if (copy != null) {
            List<EMMessage> batch = Collections.singletonList(copy);
            for (EMMessageListener l : receivers) l.onMessageReceived(batch);
        }
    }
}

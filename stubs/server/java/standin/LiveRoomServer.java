/*
 * Stand-in for the live room's own WebSocket servers that com.zenberix.livecore connects to at the
 * addresses of the room's enter info (stubs/server/data/enterinfo.json: room_server, chat_server),
 * in the room's message format: JSON text frames named by "message_type". The room server answers
 * login_req with login_res (code 0, the class started, the session tag, the user count of the
 * room, the speak state and link type the login asked for) and heart_beat with echo 1 with
 * heart_beat_echo. It keeps the class's announcement: notice_req is answered with notice_res (the
 * announcement's content and link, empty while none was posted), and notice_change_trigger (a
 * teacher posting it) replaces it and goes as notice_change to every room socket of the class.
 * It keeps the class's courseware, the whiteboard (doc "0", the blank page data/doc/whiteboard.png)
 * first: doc_all_req is answered with doc_all_res (the docs and the doc and page shown); a
 * teacher's doc_add_trigger (the doc gets its id) and page_change_trigger change it and go as
 * doc_add and page_change to every room socket of the class.
 * It keeps each class's mic queue: microll_apply_req (a raised hand) puts the socket at the queue's end and is
 * answered with microll_apply_res and the place in the queue; microll_cancel_req takes it out again. The
 * teacher's pick (microll_pick_req) is the teacher's to send: the stand-in sends none.
 * The chat server answers login_req with login_res (code 0, the class's chat so
 * far) and hands each message_send, stamped with an id and the time, as message_receive to every
 * chat socket of the class, the sender's included, as a chat server does; a private message
 * (message_whisper_send) goes, stamped with a wspid and the time and "online" while the addressee
 * is logged in to the class's chat, as message_whisper_receive to the sender's socket and to the
 * chat sockets of the class whose login user has the addressee's number. Other messages are kept
 * (StandInServer.received()) and not answered. The older live room (com.baijiahulian.liveplayer) speaks the same
 * format (a message's time under "time") and first asks a master server: it answers server_info_req with server_info_res, the user's id in the
 * class and the addresses of these room and chat servers (on MASTER_PORT, where the master is reached).
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

class LiveRoomServer {

    static final int MASTER_PORT = 290;

    private final Map<WebSocket, String> roomSockets = new HashMap<>();
    private final Map<WebSocket, String> chatSockets = new HashMap<>();
    private final Map<WebSocket, JsonObject> chatUsers = new HashMap<>();
    private final Map<String, JsonArray> chats = new HashMap<>();
    private final Map<String, JsonObject> notices = new HashMap<>();
    private final Map<String, JsonObject> docs = new HashMap<>();
    private final Map<String, List<WebSocket>> micQueues = new HashMap<>();
    private int masterLogins;
    private int whispers;

    /** The room server's side of one socket. */
    WebSocketListener room() {
        return new WebSocketListener() {
            @Override
            public void onMessage(WebSocket socket, String text) {
                JsonObject message = new JsonParser().parse(text).getAsJsonObject();
                String type = message.get("message_type").getAsString();
                JsonObject answer = new JsonObject();
                if ("login_req".equals(type)) {
                    String classId = message.get("class_name").getAsString();
                    int users;
                    synchronized (LiveRoomServer.this) {
                        roomSockets.put(socket, classId);
                        users = members(roomSockets, classId).size();
                    }
                    answer.addProperty("message_type", "login_res");
                    answer.addProperty("code", 0);
                    answer.addProperty("started", true);
                    answer.addProperty("tag", classId + "-" + Integer.toHexString(socket.hashCode()));
                    answer.addProperty("user_count", users);
                    answer.addProperty("accumulative_user_count", users);
                    answer.add("speak_state", message.get("speak_state"));
                    if (message.has("support")) {
                        answer.add("link_type", message.getAsJsonObject("support").get("teacher_preferred_link_type"));
                    }
                } else if ("heart_beat".equals(type) && message.has("echo")) {
                    answer.addProperty("message_type", "heart_beat_echo");
                } else if ("notice_req".equals(type) || "notice_change_trigger".equals(type)) {
                    notice(socket, message);
                    return;
                } else if ("doc_all_req".equals(type) || "doc_add_trigger".equals(type) || "page_change_trigger".equals(type)) {
                    doc(socket, message);
                    return;
                } else if ("microll_apply_req".equals(type) || "microll_cancel_req".equals(type)) {
                    synchronized (LiveRoomServer.this) {
                        if (!roomSockets.containsKey(socket)) {
                            return;
                        }
                        List<WebSocket> queue = micQueues.computeIfAbsent(roomSockets.get(socket), id -> new ArrayList<>());
                        queue.remove(socket);
                        if ("microll_cancel_req".equals(type)) {
                            return;
                        }
                        queue.add(socket);
                        answer.addProperty("order", queue.size());
                    }
                    answer.addProperty("message_type", "microll_apply_res");
                } else {
                    return;
                }
                socket.send(answer.toString());
            }

            @Override
            public void onClosing(WebSocket socket, int code, String reason) {
                synchronized (LiveRoomServer.this) {
                    micQueues.values().forEach(queue -> queue.remove(socket));
                    roomSockets.remove(socket);
                }
            }

            @Override
            public void onFailure(WebSocket socket, Throwable t, Response response) {
                synchronized (LiveRoomServer.this) {
                    micQueues.values().forEach(queue -> queue.remove(socket));
                    roomSockets.remove(socket);
                }
            }
        };
    }

    /** The older room's master server: which user id and which room and chat servers a login gets. */
    WebSocketListener master() {
        return new WebSocketListener() {
            @Override
            public void onMessage(WebSocket socket, String text) {
                JsonObject message = new JsonParser().parse(text).getAsJsonObject();
                if (!"server_info_req".equals(message.get("message_type").getAsString())) {
                    return;
                }
                JsonObject answer = new JsonObject();
                answer.addProperty("message_type", "server_info_res");
                synchronized (LiveRoomServer.this) {
                    answer.addProperty("id", 10000 + ++masterLogins);
                }
                answer.add("room_server", address("rs.liveplatform.example"));
                answer.add("chat_server", address("chat.liveplatform.example"));
                answer.add("uplink_server_list", new JsonArray());
                answer.add("downlink_server_list", new JsonArray());
                JsonObject config = new JsonObject();
                config.addProperty("uplink_type", 0);
                config.addProperty("downlink_type", 0);
                config.addProperty("cdn", 0);
                answer.add("config", config);
                answer.addProperty("user_ip", "127.0.0.1");
                socket.send(answer.toString());
            }
        };
    }

    private static JsonObject address(String host) {
        JsonObject address = new JsonObject();
        address.addProperty("ip", host);
        address.addProperty("port", MASTER_PORT);
        return address;
    }

    /** The chat server's side of one socket. */
    WebSocketListener chat() {
        return new WebSocketListener() {
            @Override
            public void onMessage(WebSocket socket, String text) {
                JsonObject message = new JsonParser().parse(text).getAsJsonObject();
                String type = message.get("message_type").getAsString();
                List<WebSocket> to = new ArrayList<>();
                JsonObject answer;
                synchronized (LiveRoomServer.this) {
                    if ("login_req".equals(type)) {
                        String classId = message.get("class_id").getAsString();
                        chatSockets.put(socket, classId);
                        chatUsers.put(socket, message.getAsJsonObject("user"));
                        answer = new JsonObject();
                        answer.addProperty("message_type", "login_res");
                        answer.addProperty("code", 0);
                        answer.add("message_list", chat(classId).deepCopy());
                        to.add(socket);
                    } else if ("message_send".equals(type) && chatSockets.containsKey(socket)) {
                        String classId = chatSockets.get(socket);
                        answer = message.deepCopy();
                        answer.addProperty("message_type", "message_receive");
                        answer.addProperty("id", classId + "-" + (chat(classId).size() + 1));
                        answer.addProperty("timestamp", System.currentTimeMillis() / 1000);
                        answer.addProperty("time", System.currentTimeMillis() / 1000);
                        chat(classId).add(answer);
                        to.addAll(members(chatSockets, classId));
                    } else if ("message_whisper_send".equals(type) && chatSockets.containsKey(socket)) {
                        String classId = chatSockets.get(socket);
                        answer = message.deepCopy();
                        answer.addProperty("message_type", "message_whisper_receive");
                        answer.addProperty("wspid", classId + "-w" + ++whispers);
                        answer.addProperty("time", System.currentTimeMillis() / 1000);
                        for (Map.Entry<WebSocket, String> member : chatSockets.entrySet()) {
                            JsonObject user = chatUsers.get(member.getKey());
                            if (member.getValue().equals(classId) && user != null
                                    && message.getAsJsonObject("to").get("number").equals(user.get("number"))) {
                                to.add(member.getKey());
                            }
                        }
                        answer.addProperty("online", !to.isEmpty());
                        to.add(socket);
                    } else {
                        return;
                    }
                }
                for (WebSocket member : to) {
                    member.send(answer.toString());
                }
            }

            @Override
            public void onClosing(WebSocket socket, int code, String reason) {
                synchronized (LiveRoomServer.this) {
                    chatSockets.remove(socket);
                    chatUsers.remove(socket);
                }
            }

            @Override
            public void onFailure(WebSocket socket, Throwable t, Response response) {
                synchronized (LiveRoomServer.this) {
                    chatSockets.remove(socket);
                    chatUsers.remove(socket);
                }
            }
        };
    }

    /** The class's announcement: a logged-in socket asks for it (notice_req) or posts a new one (notice_change_trigger). */
    private void notice(WebSocket socket, JsonObject message) {
        boolean change = "notice_change_trigger".equals(message.get("message_type").getAsString());
        List<WebSocket> to = new ArrayList<>();
        JsonObject answer;
        synchronized (this) {
            String classId = roomSockets.get(socket);
            if (classId == null) {
                return;
            }
            JsonObject notice = notices.computeIfAbsent(classId, id -> new JsonObject());
            if (change) {
                notice.add("content", message.get("content"));
                notice.add("link", message.get("link"));
                to.addAll(members(roomSockets, classId));
            } else {
                to.add(socket);
            }
            answer = notice.deepCopy();
        }
        answer.addProperty("message_type", change ? "notice_change" : "notice_res");
        if (!answer.has("content")) {
            answer.addProperty("content", "");
            answer.addProperty("link", "");
        }
        for (WebSocket member : to) {
            member.send(answer.toString());
        }
    }

    /**
     * The class's courseware: a logged-in socket asks for the doc list and the page shown (doc_all_req), or a teacher
     * adds a doc (doc_add_trigger; the doc gets its id here) or turns to a doc's page (page_change_trigger).
     */
    private void doc(WebSocket socket, JsonObject message) {
        String type = message.get("message_type").getAsString();
        List<WebSocket> to = new ArrayList<>();
        JsonObject answer = new JsonObject();
        synchronized (this) {
            String classId = roomSockets.get(socket);
            if (classId == null) {
                return;
            }
            JsonObject state = docs.computeIfAbsent(classId, id -> new JsonParser().parse("{\"doc_id\":\"0\",\"page\":0,\"doc_list\":"
                    + "[{\"id\":\"0\",\"number\":\"0\",\"name\":\"白板\",\"page_info\":{\"is_doc\":false,\"total_pages\":1,"
                    + "\"width\":160,\"height\":90,\"url\":\"https://api.liveplatform.example/doc/whiteboard.png\"}}]}").getAsJsonObject());
            if ("doc_all_req".equals(type)) {
                answer = state.deepCopy();
                answer.addProperty("message_type", "doc_all_res");
                to.add(socket);
            } else {
                if ("doc_add_trigger".equals(type)) {
                    JsonObject doc = message.getAsJsonObject("doc").deepCopy();
                    doc.addProperty("id", String.valueOf(state.getAsJsonArray("doc_list").size()));
                    state.getAsJsonArray("doc_list").add(doc);
                    answer.addProperty("message_type", "doc_add");
                    answer.add("doc_id", doc.get("id"));
                    answer.add("doc", doc.deepCopy());
                } else {
                    state.add("doc_id", message.get("doc_id"));
                    state.add("page", message.get("page"));
                    answer.addProperty("message_type", "page_change");
                    answer.add("doc_id", message.get("doc_id"));
                    answer.add("page", message.get("page"));
                }
                to.addAll(members(roomSockets, classId));
            }
        }
        for (WebSocket member : to) {
            member.send(answer.toString());
        }
    }

    private JsonArray chat(String classId) {
        return chats.computeIfAbsent(classId, id -> new JsonArray());
    }

    private static List<WebSocket> members(Map<WebSocket, String> sockets, String classId) {
        List<WebSocket> members = new ArrayList<>();
        for (Map.Entry<WebSocket, String> member : sockets.entrySet()) {
            if (member.getValue().equals(classId)) {
                members.add(member.getKey());
            }
        }
        return members;
    }
}

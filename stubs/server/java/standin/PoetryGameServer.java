/*
 * Stand-in for the poetry game's socket server, the game server that com.hk.brivonix.poetry's PoetrySocket
 * connects to (poetry.util.UrlConstant BASE_WEBSOCKET_POETRY_URL). A game server is not rebuilt here: this is a
 * plain stand-in that lets the game's own code run. Frames are JSON text {"cmd", "data"} both ways, the commands of
 * PoetryConstants.CMDType. A socket plays as the player that stubs/server/data/poetry-ws/players.json gives its
 * Auth-Token header (a token not there plays as a nameless player).
 * - match, matchTest: answered with enemy, the first player of players.json that isn't the socket's own, and the
 *   match's room number; that rival answers nothing.
 * - createFriendRoom: answered with friendRoomCreated, the room's six-digit password. joinFriendRoom with the password
 *   of an open room: answered with joinFriendRoom, then each of the two sockets gets enemy, the other one's player and
 *   the match's room number; any other password: err with the message that the client shows.
 * - ready: the first question of stubs/server/data/poetry-ws/questions.json (round 1), without its "answer".
 *   answer: report, the answer right when its option is the question's "answer" (1 for the first option; its "score"
 *   is counted then), with the rival's option and total when it has answered that round; a moment later (time for the
 *   players to see the grade) the next question, or after the last one finalReport (result 1 won, 2 lost, 0 drawn,
 *   from the two totals).
 * Titles and options go encrypted, as the client reads them (poetry.util.AESUtils, with its DEFAULT_KEY). No other game
 * rules (fees, gold, experience, levels, time limits, reconnects) are rebuilt; other commands are kept
 * (StandInServer.received()) and not answered.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.hk.brivonix.poetry.util.AESUtils;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

class PoetryGameServer {

    private static final long GRADE_SHOWN_MS = 1500;
    private static final ScheduledExecutorService LATER = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread thread = new Thread(r, "poetry-stand-in");
        thread.setDaemon(true);
        return thread;
    });

    /** One side of a match: its socket (none for a rival that doesn't play), its player and its answers. */
    private static class Seat {
        final WebSocket socket;
        final JsonObject player;
        final Map<Integer, Integer> options = new HashMap<>();
        Seat rival;
        JsonArray questions;
        int total;
        int combo;

        Seat(WebSocket socket, JsonObject player) {
            this.socket = socket;
            this.player = player;
        }
    }

    private final File data;
    private final Random random = new Random();
    private final Map<String, Seat> openRooms = new HashMap<>();
    private final Map<WebSocket, Seat> seats = new HashMap<>();
    private long matches;

    PoetryGameServer(File data) {
        this.data = data;
    }

    /** The server's side of one socket, opened with the Auth-Token token. */
    WebSocketListener socket(String token) {
        return new WebSocketListener() {
            @Override
            public void onMessage(WebSocket socket, String text) {
                JsonObject message = JsonParser.parseString(text).getAsJsonObject();
                JsonObject data = message.has("data") && message.get("data").isJsonObject() ? message.getAsJsonObject("data") : new JsonObject();
                synchronized (PoetryGameServer.this) {
                    switch (message.get("cmd").getAsString()) {
                        case "match":
                        case "matchTest":
                            match(new Seat(socket, player(token)), new Seat(null, rival(token)));
                            break;
                        case "createFriendRoom":
                            String password;
                            do {
                                password = String.valueOf(100000 + random.nextInt(900000));
                            } while (openRooms.containsKey(password));
                            openRooms.put(password, new Seat(socket, player(token)));
                            JsonObject room = new JsonObject();
                            room.addProperty("password", password);
                            send(socket, "friendRoomCreated", room);
                            break;
                        case "joinFriendRoom":
                            Seat host = data.has("password") ? openRooms.remove(data.get("password").getAsString()) : null;
                            if (host == null) {
                                JsonObject error = new JsonObject();
                                error.addProperty("cmd", "err");
                                error.addProperty("msg", "房间不存在，请核对房间号");
                                socket.send(error.toString());
                                break;
                            }
                            send(socket, "joinFriendRoom", data);
                            match(host, new Seat(socket, player(token)));
                            break;
                        case "ready":
                            if (seats.containsKey(socket)) {
                                question(seats.get(socket));
                            }
                            break;
                        case "answer":
                            if (seats.containsKey(socket)) {
                                answer(seats.get(socket), data.get("round").getAsInt(), data.get("option").getAsInt());
                            }
                            break;
                        default:
                            break;
                    }
                }
            }

            @Override
            public void onClosing(WebSocket socket, int code, String reason) {
                closed(socket);
            }

            @Override
            public void onFailure(WebSocket socket, Throwable t, Response response) {
                closed(socket);
            }
        };
    }

    private synchronized void closed(WebSocket socket) {
        seats.remove(socket);
        openRooms.values().removeIf(seat -> seat.socket == socket);
    }

    /** Seats the two sides of a new match and tells each side that plays who its rival is. */
    private void match(Seat one, Seat other) {
        String roomNumber = String.valueOf(1_000_000_000L + ++matches);
        JsonArray questions = read("questions.json").getAsJsonArray();
        for (Seat seat : new Seat[]{one, other}) {
            seat.rival = seat == one ? other : one;
            seat.questions = questions;
            if (seat.socket != null) {
                seats.put(seat.socket, seat);
                JsonObject enemy = seat.rival.player.deepCopy();
                enemy.addProperty("roomNumber", roomNumber);
                send(seat.socket, "enemy", enemy);
            }
        }
    }

    /** The seat's next question: the one after the last round it answered. */
    private void question(Seat seat) {
        int round = seat.options.size() + 1;
        JsonObject question = seat.questions.get(round - 1).getAsJsonObject().deepCopy();
        question.remove("answer");
        question.remove("score");
        question.addProperty("title", AESUtils.encryptData(AESUtils.DEFAULT_KEY, question.get("title").getAsString()));
        JsonArray options = new JsonArray();
        for (JsonElement option : question.getAsJsonArray("options")) {
            options.add(AESUtils.encryptData(AESUtils.DEFAULT_KEY, option.getAsString()));
        }
        question.add("options", options);
        JsonObject message = new JsonObject();
        message.addProperty("round", round);
        message.add("question", question);
        send(seat.socket, "question", message);
    }

    private void answer(Seat seat, int round, int option) {
        if (round != seat.options.size() + 1 || round > seat.questions.size()) {
            return;
        }
        JsonObject question = seat.questions.get(round - 1).getAsJsonObject();
        int correct = question.get("answer").getAsInt();
        int score = option == correct ? question.get("score").getAsInt() : 0;
        seat.options.put(round, option);
        seat.total += score;
        seat.combo = option == correct ? seat.combo + 1 : 0;
        JsonObject grade = new JsonObject();
        grade.addProperty("score", score);
        grade.addProperty("totalScore", seat.total);
        grade.addProperty("combo", seat.combo);
        grade.addProperty("correctOption", correct);
        grade.addProperty("option", option);
        grade.addProperty("enemyOption", seat.rival.options.getOrDefault(round, 0));
        grade.addProperty("enemyTotalScore", seat.rival.total);
        grade.addProperty("enemyCombo", seat.rival.combo);
        send(seat.socket, "report", grade);
        LATER.schedule(() -> {
            synchronized (this) {
                if (round < seat.questions.size()) {
                    question(seat);
                    return;
                }
                JsonObject result = new JsonObject();
                result.addProperty("totalScore", seat.total);
                result.addProperty("enemyTotalScore", seat.rival.total);
                result.addProperty("result", seat.total > seat.rival.total ? 1 : seat.total < seat.rival.total ? 2 : 0);
                result.addProperty("gold", 0);
                result.addProperty("exp", 0);
                result.addProperty("counterattack", false);
                send(seat.socket, "finalReport", result);
                seats.remove(seat.socket);
            }
        }, GRADE_SHOWN_MS, TimeUnit.MILLISECONDS);
    }

    /** The player that players.json gives the token. */
    private JsonObject player(String token) {
        JsonObject players = read("players.json").getAsJsonObject();
        return token != null && players.has(token) ? players.getAsJsonObject(token) : new JsonObject();
    }

    /** The rival of a random match: the first player that isn't the token's. */
    private JsonObject rival(String token) {
        for (Map.Entry<String, JsonElement> player : read("players.json").getAsJsonObject().entrySet()) {
            if (!player.getKey().equals(token)) {
                return player.getValue().getAsJsonObject();
            }
        }
        return new JsonObject();
    }

    private JsonElement read(String name) {
        try {
            return JsonParser.parseString(new String(Files.readAllBytes(new File(data, name).toPath()), StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void send(WebSocket socket, String cmd, JsonObject data) {
        JsonObject message = new JsonObject();
        message.addProperty("cmd", cmd);
        message.addProperty("msg", "");
        message.add("data", data);
        socket.send(message.toString());
    }
}

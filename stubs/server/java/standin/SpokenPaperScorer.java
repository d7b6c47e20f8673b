/*
 * Stand-in for the live room's spoken-English evaluation socket (live_common Url.getLanguageSocketUrl:
 * wss://{www,beta,test}.live-host.example/spoken_paper, reached through AudioIWebSocketImpl). Its protocol: a text
 * start frame {"number", "content", "audioFormat": "MP3", "limitSecond", "device"}, binary MP3 frames, then the text
 * "EOS"; it answers {"Overall", "Status", "TraceId"} (live.language.model.AudioResultModel). The answer is scored as
 * SpeechScorer scores it, told the same in SpeechScorer's own protocol; no sound at all is EMPTY_AUDIO.
 */
package standin;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import okhttp3.Request;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okio.ByteString;

class SpokenPaperScorer extends WebSocketListener {

    private static final int AUDIO_TYPE_MP3 = 5;

    private final SpeechScorer scorer = new SpeechScorer();
    private String number = "";

    @Override
    public void onMessage(WebSocket socket, String text) {
        if ("EOS".equals(text)) {
            scorer.onMessage(answering(socket), "{\"action\":\"stop\"}");
            return;
        }
        JsonObject start = new JsonParser().parse(text).getAsJsonObject();
        number = start.has("number") ? start.get("number").getAsString() : "";
        JsonObject content = new JsonObject();
        content.addProperty("spoken_text", start.has("content") ? start.get("content").getAsString() : "");
        JsonObject format = new JsonObject();
        format.addProperty("type", AUDIO_TYPE_MP3);
        JsonObject meta = new JsonObject();
        meta.addProperty("request_id", number);
        meta.add("content", content);
        meta.add("audio_format", format);
        JsonObject message = new JsonObject();
        message.add("meta", meta);
        scorer.onMessage(socket, message.toString());
    }

    @Override
    public void onMessage(WebSocket socket, ByteString bytes) {
        scorer.onMessage(socket, bytes);
    }

    /** The socket as the scorer sees it: its answer goes out in this protocol. */
    private WebSocket answering(final WebSocket socket) {
        return new WebSocket() {
            @Override
            public boolean send(String text) {
                JsonObject scored = new JsonParser().parse(text).getAsJsonObject();
                JsonObject answer = new JsonObject();
                if (scored.get("code").getAsInt() != 0) {
                    answer.addProperty("Overall", 0);
                    answer.addProperty("Status", "INVALID_EVOKE_ORDER");
                } else {
                    JsonObject data = scored.getAsJsonObject("data");
                    answer.addProperty("Overall", data.get("overall").getAsInt());
                    answer.addProperty("Status", data.get("fluency").getAsInt() > 0 ? "NORMAL_FINISHED" : "EMPTY_AUDIO");
                }
                answer.addProperty("TraceId", number);
                return socket.send(answer.toString());
            }

            @Override
            public boolean send(ByteString bytes) {
                return socket.send(bytes);
            }

            @Override
            public Request request() {
                return socket.request();
            }

            @Override
            public long queueSize() {
                return socket.queueSize();
            }

            @Override
            public boolean close(int code, String reason) {
                return socket.close(code, reason);
            }

            @Override
            public void cancel() {
                socket.cancel();
            }
        };
    }
}

/*
 * Stand-in for the spoken-answer scoring service that com.ixtavan.lib.speech streams to
 * (WebSocketClient: wss://speech-ws.example/speech-ws/ws). One socket scores one answer in the
 * client's protocol: a text start frame {"meta": {...}} (request_id, content.spoken_text and lang,
 * audio_format), binary audio frames, then the text frame {"action": "stop"}; it answers
 * {"code": 0, "message", "data": EvaluatorResult with is_last_response true}. The score is worked
 * out from the audio received, not recognised speech: the audio is cut into frames (each MPEG
 * Layer III frame of an MP3 stream, read from its header and side information, or 10 ms of 16-bit
 * PCM), and a frame is sound when it carries coded data (MP3) or is louder than a quiet room (PCM).
 * integrity: sounding time against the time the text takes to read (0.4 s a word, 0.3 s a Chinese
 * character); fluency: sounding share of the span from the first to the last sound; the words of
 * the text are matched in order with the runs of sound, and each word's pronunciation_score is its
 * run's length against a word's time (a word without a run scores 0); base_info holds their mean;
 * overall is the mean of that, fluency and integrity.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okio.ByteString;

class SpeechScorer extends WebSocketListener {

    private static final int[] MPEG1_KBPS = {0, 32, 40, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320};
    private static final int[] MPEG2_KBPS = {0, 8, 16, 24, 32, 40, 48, 56, 64, 80, 96, 112, 128, 144, 160};
    private static final int[] MPEG1_RATES = {44100, 48000, 32000};
    private static final int AUDIO_TYPE_MP3 = 5;
    private static final int QUIET_PCM_LEVEL = 500;

    private JsonObject meta;
    private final ByteArrayOutputStream audio = new ByteArrayOutputStream();
    private final List<Boolean> sound = new ArrayList<>();
    private double frameMs;

    @Override
    public void onMessage(WebSocket socket, String text) {
        JsonObject message = new JsonParser().parse(text).getAsJsonObject();
        if (message.has("meta")) {
            meta = message.getAsJsonObject("meta");
            audio.reset();
        } else if (message.has("action") && "stop".equals(message.get("action").getAsString())) {
            socket.send(meta == null ? "{\"code\":1001,\"message\":\"no meta before the audio\"}" : score().toString());
        }
    }

    @Override
    public void onMessage(WebSocket socket, ByteString bytes) {
        audio.write(bytes.toByteArray(), 0, bytes.size());
    }

    private JsonObject score() {
        byte[] received = audio.toByteArray();
        JsonObject format = meta.getAsJsonObject("audio_format");
        sound.clear();
        if (format.get("type").getAsInt() == AUDIO_TYPE_MP3) {
            readMp3(received);
        } else {
            readPcm(received, format.get("sampling_rate").getAsInt());
        }
        JsonObject content = meta.getAsJsonObject("content");
        String text = content.has("spoken_text") ? content.get("spoken_text").getAsString() : "";
        boolean chinese = content.has("lang") && content.get("lang").getAsInt() == 1;
        List<int[]> words = new ArrayList<>();
        Matcher word = Pattern.compile(chinese ? "\\p{IsHan}" : "[A-Za-z0-9']+").matcher(text);
        while (word.find()) {
            words.add(new int[]{word.start(), word.end()});
        }

        int first = sound.indexOf(true);
        int last = sound.lastIndexOf(true);
        int sounding = 0;
        for (boolean s : sound) {
            sounding += s ? 1 : 0;
        }
        double needMs = words.size() * (chinese ? 300 : 400);
        int integrity = needMs == 0 ? 0 : (int) Math.min(100, Math.round(sounding * frameMs * 100 / needMs));
        int fluency = first < 0 ? 0 : (int) Math.round(100.0 * sounding / (last - first + 1));

        // Runs of sound, one a word as they come: [first frame, frame after the last]
        List<int[]> runs = new ArrayList<>();
        for (int f = 0; f < sound.size(); f++) {
            if (sound.get(f) && (f == 0 || !sound.get(f - 1))) {
                runs.add(new int[]{f, f});
            }
            if (sound.get(f)) {
                runs.get(runs.size() - 1)[1] = f + 1;
            }
        }
        JsonArray wordInfos = new JsonArray();
        int total = 0;
        for (int i = 0; i < words.size(); i++) {
            int score = i >= runs.size() ? 0
                    : (int) Math.min(100, Math.round((runs.get(i)[1] - runs.get(i)[0]) * frameMs * 100 / (needMs / words.size())));
            total += score;
            JsonObject item = new JsonObject();
            item.add("base_info", baseInfo(text.substring(words.get(i)[0], words.get(i)[1]), score, words.get(i)[0], words.get(i)[1]));
            wordInfos.add(item);
        }
        int pronunciation = words.isEmpty() ? 0 : Math.round((float) total / words.size());

        JsonObject data = new JsonObject();
        data.addProperty("overall", Math.round((pronunciation + fluency + integrity) / 3f));
        data.addProperty("fluency", fluency);
        data.addProperty("integrity", integrity);
        data.addProperty("duration", Math.round(sound.size() * frameMs));
        data.addProperty("byte_size", received.length);
        data.addProperty("is_last_response", true);
        data.addProperty("status", 0);
        data.add("base_info", baseInfo(text, pronunciation, 0, text.length()));
        data.add("word_infos", wordInfos);
        JsonObject response = new JsonObject();
        response.addProperty("code", 0);
        response.addProperty("message", "success");
        response.add("data", data);
        return response;
    }

    private static JsonObject baseInfo(String text, int score, int begin, int end) {
        JsonObject range = new JsonObject();
        range.addProperty("begin", begin);
        range.addProperty("end", end);
        JsonObject info = new JsonObject();
        info.addProperty("text_content", text);
        info.addProperty("pronunciation_score", score);
        info.add("char_range", range);
        return info;
    }

    /** MPEG audio Layer III frames: a frame sounds when any granule's part2_3_length (its coded bits) is not 0. */
    private void readMp3(byte[] a) {
        int i = 0;
        while (i + 4 <= a.length) {
            int version = (a[i + 1] >> 3) & 3;
            int layer = (a[i + 1] >> 1) & 3;
            int bitrate = (a[i + 2] >> 4) & 15;
            int rateIndex = (a[i + 2] >> 2) & 3;
            if ((a[i] & 0xFF) != 0xFF || (a[i + 1] & 0xE0) != 0xE0 || version == 1 || layer != 1
                    || bitrate == 0 || bitrate == 15 || rateIndex == 3) {
                i++;
                continue;
            }
            boolean mpeg1 = version == 3;
            int rate = MPEG1_RATES[rateIndex] >> (mpeg1 ? 0 : version == 2 ? 1 : 2);
            int length = (mpeg1 ? 144000 : 72000) * (mpeg1 ? MPEG1_KBPS : MPEG2_KBPS)[bitrate] / rate + ((a[i + 2] >> 1) & 1);
            if (i + length > a.length) {
                break;
            }
            boolean mono = ((a[i + 3] >> 6) & 3) == 3;
            int bit = (i + 4 + ((a[i + 1] & 1) == 0 ? 2 : 0)) * 8;
            bit += mpeg1 ? (mono ? 18 : 20) : (mono ? 9 : 10);
            int coded = 0;
            for (int g = (mpeg1 ? 2 : 1) * (mono ? 1 : 2); g > 0; g--) {
                coded += bits(a, bit, 12);
                bit += mpeg1 ? 59 : 63;
            }
            sound.add(coded > 0);
            frameMs = (mpeg1 ? 1152 : 576) * 1000.0 / rate;
            i += length;
        }
    }

    private static int bits(byte[] a, int from, int count) {
        int value = 0;
        for (int b = from; b < from + count; b++) {
            value = (value << 1) | ((a[b / 8] >> (7 - b % 8)) & 1);
        }
        return value;
    }

    /** 16-bit little-endian mono PCM in 10 ms frames: a frame sounds when its mean level is over a quiet room's. */
    private void readPcm(byte[] a, int rate) {
        int samples = rate / 100;
        frameMs = 10;
        for (int i = 0; i + samples * 2 <= a.length; i += samples * 2) {
            long level = 0;
            for (int s = 0; s < samples; s++) {
                level += Math.abs((short) ((a[i + 2 * s] & 0xFF) | (a[i + 2 * s + 1] << 8)));
            }
            sound.add(level / samples > QUIET_PCM_LEVEL);
        }
    }
}

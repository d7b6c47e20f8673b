/*
 * Builds one shared Gson instance, configured in the static block with custom adapters, and
 * exposes helpers that parse JSON text or trees into models and serialize models back to text or
 * trees. The adapters are lenient toward loosely typed server payloads. Ints and booleans accept
 * both numbers and strings, and integer codes are mapped to enum constants by scanning each enum's
 * values. Dates travel as epoch seconds, and response envelopes keep their data part as a raw
 * JsonElement. Every helper, including the adapter handed to the network layer, goes through the
 * same gson, so an adapter registered here applies to all of them.
 */
package com.zenberix.livecore.utils;

import android.text.TextUtils;
import android.util.Log;

import com.baijiahulian.networkv2_rx.JsonAdapter;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.google.gson.JsonSyntaxException;
import com.zenberix.livecore.context.LPConstants;
import com.zenberix.livecore.models.ILiveResult;
import com.zenberix.livecore.models.LPShortResult;
import com.zenberix.livecore.wrapper.LPPlayerType;

import java.lang.reflect.Type;
import java.util.Date;

public class LPJsonUtils {
    private static final String TAG = LPJsonUtils.class.getSimpleName();
    /**
     * Assigned once at class load; the adapters below only take effect for calls made through this
     * instance, not through a plain new Gson().
     */
    public static Gson gson;
    /**
     * Stateless tree parser reused by the toJsonArray and toJsonObject helpers.
     */
    public static final JsonParser jsonParser;

    static {
        GsonBuilder gsonBuilder = new GsonBuilder();
        // The same boolean adapter is registered for both the primitive and the boxed type,
        // because registerTypeAdapter matches the exact type only.
        gsonBuilder.registerTypeAdapter(boolean.class, new LPBooleanDeserializer());
        gsonBuilder.registerTypeAdapter(Boolean.class, new LPBooleanDeserializer());
        // Only primitive int is covered, so Integer fields keep Gson's default number handling.
        gsonBuilder.registerTypeAdapter(int.class, new LPIntegerTypeAdapter());
        // The enum adapters implement both JsonDeserializer and JsonSerializer, so this one
        // registration also makes these enums serialize as their integer type code.
        gsonBuilder.registerTypeAdapter(LPConstants.LPEndType.class, new LPEndTypeDeserializer());
        gsonBuilder.registerTypeAdapter(LPConstants.LPSpeakState.class, new LPSpeakStateDeserializer());
        gsonBuilder.registerTypeAdapter(LPConstants.LPUserState.class, new LPUserStateDeserializer());
        gsonBuilder.registerTypeAdapter(LPConstants.LPUserType.class, new LPUserTypeDeserializer());
        gsonBuilder.registerTypeAdapter(LPConstants.LPRoomType.class, new LPClassTypeDeserializer());
        gsonBuilder.registerTypeAdapter(LPConstants.LPMediaType.class, new LPMediaTypeDeserializer());
        gsonBuilder.registerTypeAdapter(LPConstants.LPLinkType.class, new LPLinkTypeDeserializer());
        // Envelope types get hand-written deserializers so that their data member stays an
        // unparsed JsonElement.
        gsonBuilder.registerTypeAdapter(LPShortResult.class, new LPShortResultDeserializer());
        gsonBuilder.registerTypeAdapter(Date.class, new LPDateDeserializer());
        gsonBuilder.registerTypeAdapter(LPConstants.LPGiftType.class, new LPGiftSerializer());
        gsonBuilder.registerTypeAdapter(LPPlayerType.class, new LPPlayerTypeSerializer());
        gsonBuilder.registerTypeAdapter(ILiveResult.class, new LPILiveResultDeserializer());
        gson = gsonBuilder.create();
        jsonParser = new JsonParser();
    }

    /**
     * Unlike the Type overload, this one has no null check and no logging; parse errors propagate
     * straight from gson.
     */
    public static <T> T parseString(String jsonString, Class<T> clazz) {
        return gson.fromJson(jsonString, clazz);
    }

    /**
     * Returns null when either argument is null; on malformed JSON it logs the whole input string
     * and rethrows the same exception, so callers still see the failure.
     */
    public static <T> T parseString(String jsonString, Type type) {
        if (null == jsonString || null == type) {
            return null;
        } else {
            try {
                // The cast is unchecked, so a wrong type argument only fails where the caller uses
                // the result.
                return (T) gson.fromJson(jsonString, type);
            } catch (JsonSyntaxException e) {
                Log.e(TAG, "catch exception when format json str:" + jsonString);
                throw e;
            }
        }
    }



    public static <T> T parseJsonObject(JsonObject jsonObject, Class<T> clazz) {
        return gson.fromJson(jsonObject, clazz);
    }

    /**
     * Serializes through gson and reparses the text, so the tree reflects the custom serializers;
     * for example, a Date becomes epoch seconds. A null argument turns into an empty string, which
     * is not an array, so getAsJsonArray throws.
     */
    public static JsonArray toJsonArray(Object data) {
        return jsonParser.parse(toString(data)).getAsJsonArray();
    }

    /**
     * Same round trip as toJsonArray, and it throws if the serialized value is not a JSON object,
     * for example when data is a String or a collection.
     */
    public static JsonObject toJsonObject(Object data) {
        return jsonParser.parse(toString(data)).getAsJsonObject();
    }

    /**
     * Parses the raw text directly with no gson adapters involved; the text must hold a JSON
     * object.
     */
    public static JsonObject toJsonObject(String data) {
        return jsonParser.parse(data).getAsJsonObject();
    }

    /**
     * Returns an empty string for null rather than gson's literal null.
     */
    public static String toString(Object data) {
        if (null == data) return "";
        return gson.toJson(data);
    }

    /**
     * Deserializer for int fields that does not throw: it tries the numeric value first, then
     * parses the string form, and falls back to 0 for anything else.
     */
    public static class LPIntegerTypeAdapter implements JsonDeserializer<Integer> {
        @Override
        public Integer deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            // Default returned when both attempts fail or the string is empty.
            int data = 0;
            try {
                // Works for numbers and numeric strings, and a number like 2.7 is truncated to 2.
                // The string "2.7" throws here and again in parseInt below, giving 0.
                data = json.getAsInt();
            } catch (Exception e) {
                try {
                    String dataString = json.getAsString();
                    // Empty strings skip parsing and yield 0 without a stack trace; objects throw
                    // from getAsString and also end at 0.
                    if (!TextUtils.isEmpty(dataString)) {
                        data = Integer.parseInt(dataString);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            return data;
        }
    }

    /**
     * Reading delegates the code lookup to LPEndType.from; writing emits getType().
     */
    private static class LPEndTypeDeserializer implements JsonDeserializer<LPConstants.LPEndType>, JsonSerializer<LPConstants.LPEndType> {

        @Override
        public LPConstants.LPEndType deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            return LPConstants.LPEndType.from(json.getAsInt());
        }

        @Override
        public JsonElement serialize(LPConstants.LPEndType src, Type typeOfSrc, JsonSerializationContext context) {
            return new JsonPrimitive(src.getType());
        }
    }

    /**
     * Linear scan over all constants. The first whose getType equals the JSON integer wins, and an
     * unmatched code yields null rather than an exception.
     */
    private static class LPSpeakStateDeserializer implements JsonDeserializer<LPConstants.LPSpeakState>, JsonSerializer<LPConstants.LPSpeakState> {

        @Override
        public LPConstants.LPSpeakState deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            for (LPConstants.LPSpeakState speakState : LPConstants.LPSpeakState.values()) {
                // A numeric string such as "2" also matches here because getAsInt parses strings,
                // while an object value makes getAsInt throw.
                if (json.getAsInt() == speakState.getType()) {
                    return speakState;
                }
            }
            return null;
        }

        @Override
        public JsonElement serialize(LPConstants.LPSpeakState src, Type typeOfSrc, JsonSerializationContext context) {
            return new JsonPrimitive(src.getType());
        }
    }

    /**
     * Stricter than the other enum adapters: anything that is not a JSON number, including the
     * string "2", returns null instead of being parsed or throwing.
     */
    private static class LPUserStateDeserializer implements JsonDeserializer<LPConstants.LPUserState>, JsonSerializer<LPConstants.LPUserState> {

        @Override
        public LPConstants.LPUserState deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            LPConstants.LPUserState[] userStates = LPConstants.LPUserState.values();
            if (!json.isJsonPrimitive()) {
                return null;
            }
            if (!((JsonPrimitive) json).isNumber()) {
                return null;
            }
            for (LPConstants.LPUserState userState : userStates) {
                if (json.getAsInt() == userState.getType()) {
                    return userState;
                }
            }
            return null;
        }

        @Override
        public JsonElement serialize(LPConstants.LPUserState src, Type typeOfSrc, JsonSerializationContext context) {
            return new JsonPrimitive(src.getType());
        }
    }

    /**
     * Same first-match scan for LPUserType; an unknown code gives null.
     */
    private static class LPUserTypeDeserializer implements JsonDeserializer<LPConstants.LPUserType>, JsonSerializer<LPConstants.LPUserType> {

        @Override
        public LPConstants.LPUserType deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            for (LPConstants.LPUserType userType : LPConstants.LPUserType.values()) {
                if (json.getAsInt() == userType.getType()) {
                    return userType;
                }
            }
            return null;
        }

        @Override
        public JsonElement serialize(LPConstants.LPUserType src, Type typeOfSrc, JsonSerializationContext context) {
            return new JsonPrimitive(src.getType());
        }
    }

    /**
     * Handles LPRoomType, as registered in the static block, with the same first-match scan and
     * null for an unknown code.
     */
    private static class LPClassTypeDeserializer implements JsonDeserializer<LPConstants.LPRoomType>, JsonSerializer<LPConstants.LPRoomType> {

        @Override
        public LPConstants.LPRoomType deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            for (LPConstants.LPRoomType classType : LPConstants.LPRoomType.values()) {
                if (json.getAsInt() == classType.getType()) {
                    return classType;
                }
            }
            return null;
        }

        @Override
        public JsonElement serialize(LPConstants.LPRoomType src, Type typeOfSrc, JsonSerializationContext context) {
            return new JsonPrimitive(src.getType());
        }
    }

    /**
     * Same first-match scan for LPMediaType; an unknown code gives null.
     */
    private static class LPMediaTypeDeserializer implements JsonDeserializer<LPConstants.LPMediaType>, JsonSerializer<LPConstants.LPMediaType> {

        @Override
        public LPConstants.LPMediaType deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            for (LPConstants.LPMediaType mediaType : LPConstants.LPMediaType.values()) {
                if (json.getAsInt() == mediaType.getType()) {
                    return mediaType;
                }
            }
            return null;
        }

        @Override
        public JsonElement serialize(LPConstants.LPMediaType src, Type typeOfSrc, JsonSerializationContext context) {
            return new JsonPrimitive(src.getType());
        }
    }

    /**
     * Same first-match scan for LPLinkType; an unknown code gives null.
     */
    private static class LPLinkTypeDeserializer implements JsonDeserializer<LPConstants.LPLinkType>, JsonSerializer<LPConstants.LPLinkType> {

        @Override
        public LPConstants.LPLinkType deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            for (LPConstants.LPLinkType linkType : LPConstants.LPLinkType.values()) {
                if (json.getAsInt() == linkType.getType()) {
                    return linkType;
                }
            }
            return null;
        }

        @Override
        public JsonElement serialize(LPConstants.LPLinkType src, Type typeOfSrc, JsonSerializationContext context) {
            return new JsonPrimitive(src.getType());
        }
    }

    /**
     * Builds the envelope by hand. Each field is copied only when its key exists, so absent keys
     * leave the ILiveResult defaults in place.
     */
    private static class LPILiveResultDeserializer implements JsonDeserializer<ILiveResult> {

        @Override
        public ILiveResult deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            JsonObject jsonObject = json.getAsJsonObject();
            ILiveResult result = new ILiveResult();

            if (jsonObject.has("code")) {
                result.code = jsonObject.get("code").getAsInt();
            }
            // error_info and msg are also skipped when they are JSON null; code and status have no
            // such check and must be numeric when present.
            if (jsonObject.has("error_info") && !jsonObject.get("error_info").isJsonNull()) {
                result.error_info = jsonObject.get("error_info").getAsString();
            }
            if (jsonObject.has("msg") && !jsonObject.get("msg").isJsonNull()) {
                result.msg = jsonObject.get("msg").getAsString();
            }
            // data is kept as the raw tree, which may be JsonNull, so callers can later parse it
            // into whatever model they need, for example with parseJsonObject.
            if (jsonObject.has("data")) {
                result.data = jsonObject.get("data");
            }

            if (jsonObject.has("status")) {
                result.status = jsonObject.get("status").getAsInt();
            }
            return result;
        }
    }

    /**
     * Expects code to be present and numeric, since it is read without a has check. data is
     * likewise read directly and is null when the key is absent.
     */
    private static class LPShortResultDeserializer implements JsonDeserializer<LPShortResult> {

        @Override
        public LPShortResult deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            JsonObject jsonObject = json.getAsJsonObject();
            LPShortResult result = new LPShortResult();

            result.errNo = jsonObject.get("code").getAsInt();
            // msg takes precedence, so a body holding both msg and message keeps msg; with neither
            // key, message stays at its default.
            if (jsonObject.has("msg")) {
                result.message = jsonObject.get("msg").getAsString();
            } else if (jsonObject.has("message")) {
                result.message = jsonObject.get("message").getAsString();
            }
            result.data = jsonObject.get("data");

            return result;
        }
    }

    /**
     * Plugs the shared gson into the network library's JsonAdapter, so conversions done through
     * that interface use the same custom adapters as the helpers above.
     */
    public static class LPShortResultTypeAdapter implements JsonAdapter {

        @Override
        public String modelToJsonString(Object model) {
            return gson.toJson(model);
        }

        @Override
        public <T> T jsonStringToModel(Class<T> modelClass, String jsonString) {
            return gson.fromJson(jsonString, modelClass);
        }
    }

    /**
     * Exchanges dates as whole epoch seconds. For example, 1500000000 reads as 1500000000000 ms,
     * and a Date at 1500000000999 ms is written as 1500000000, dropping the milliseconds.
     */
    private static class LPDateDeserializer implements JsonDeserializer<Date>, JsonSerializer<Date> {

        @Override
        public Date deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            // A fractional value such as 1.5 is truncated by getAsLong to 1 before scaling, giving
            // 1000 ms.
            return new Date(json.getAsLong() * 1000);
        }

        @Override
        public JsonElement serialize(Date src, Type typeOfSrc, JsonSerializationContext context) {
            return new JsonPrimitive((src.getTime() / 1000));
        }
    }

    /**
     * Same first-match lookup as the other enum adapters, for LPGiftType; unknown codes give null.
     */
    private static class LPGiftSerializer implements JsonDeserializer<LPConstants.LPGiftType>, JsonSerializer<LPConstants.LPGiftType> {
        @Override
        public LPConstants.LPGiftType deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            for (LPConstants.LPGiftType giftType : LPConstants.LPGiftType.values()) {
                if (json.getAsInt() == giftType.getType()) {
                    return giftType;
                }
            }

            return null;
        }

        @Override
        public JsonElement serialize(LPConstants.LPGiftType src, Type typeOfSrc, JsonSerializationContext context) {
            return new JsonPrimitive(src.getType());
        }
    }

    /**
     * Non-numeric input is caught and treated as 0, so LPPlayerType.from always receives an int,
     * and the result depends on how from handles that code.
     */
    private static class LPPlayerTypeSerializer implements JsonDeserializer<LPPlayerType>, JsonSerializer<LPPlayerType>{

        @Override
        public LPPlayerType deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            int type = 0;
            try {
                type = json.getAsInt();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return LPPlayerType.from(type);
        }

        @Override
        public JsonElement serialize(LPPlayerType src, Type typeOfSrc, JsonSerializationContext context) {
            return new JsonPrimitive(src.getType());
        }
    }

    /**
     * Accepts booleans and numbers. Any nonzero number is true, so 0.5 and -1 give true and 0
     * gives false.
     */
    private static class LPBooleanDeserializer implements JsonDeserializer<Boolean> {
        @Override
        public Boolean deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            boolean b = false;
            try {
                if (json.isJsonPrimitive() && json.getAsJsonPrimitive().isNumber()) {
                    b = json.getAsDouble() != 0;
                } else {
                    // Strings go through Boolean.parseBoolean, so "true" in any letter case gives
                    // true, while "1" or "yes" give false without throwing.
                    b = json.getAsBoolean();
                }
            } catch (Exception ex) {
                // Reached only when getAsBoolean throws, as for a JSON object; if getAsInt fails
                // as well, the result stays false.
                try {
                    b = json.getAsInt() != 0;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return b;
        }
    }
}

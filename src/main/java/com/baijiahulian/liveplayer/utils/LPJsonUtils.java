/*
 * Centralizes JSON conversion on one shared Gson built in the static block. Its custom adapters
 * write the LPConstants enums as their integer type codes and dates as whole seconds, and they
 * unwrap LPShortResult envelopes. The static helpers parse and serialize through that instance,
 * and LPShortResultTypeAdapter hands it to the networking layer, so every path uses the same
 * mappings. Enum lookups scan values() for a matching getType() and yield null when none matches.
 */
package com.baijiahulian.liveplayer.utils;

import android.util.Log;

import com.baijiahulian.liveplayer.context.LPConstants;
import com.baijiahulian.liveplayer.network.shortserver.LPShortResult;
import com.baijiahulian.networkv2_rx.JsonAdapter;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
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

import java.lang.reflect.Type;
import java.util.Date;

public class LPJsonUtils {
    private static final String TAG = LPJsonUtils.class.getSimpleName();
    /**
     * Shared by every helper and by LPShortResultTypeAdapter; it is public and not final, so
     * reassigning it changes all of them at once.
     */
    public static Gson gson;
    /**
     * Used only by toJsonObject to turn serialized text back into a tree.
     */
    public static final JsonParser jsonParser;

    static {
        GsonBuilder builder = new GsonBuilder();
        // Each registered object implements both JsonSerializer and JsonDeserializer, so one
        // registration covers reading and writing; LPShortResultDeserializer is the exception and
        // only reads.
        builder.registerTypeAdapter(LPConstants.LPEndType.class, new LPEndTypeDeserializer());
        builder.registerTypeAdapter(LPConstants.LPSpeakState.class, new LPSpeakStateDeserializer());
        builder.registerTypeAdapter(LPConstants.LPUserState.class, new LPUserStateDeserializer());
        builder.registerTypeAdapter(LPConstants.LPUserType.class, new LPUserTypeDeserializer());
        builder.registerTypeAdapter(LPConstants.LPClassType.class, new LPClassTypeDeserializer());
        builder.registerTypeAdapter(LPConstants.LPMediaCDN.class, new LPMediaCDNDeserializer());
        builder.registerTypeAdapter(LPConstants.LPMediaType.class, new LPMediaTypeDeserializer());
        builder.registerTypeAdapter(LPConstants.LPLinkType.class, new LPLinkTypeDeserializer());
        // Registered for the raw LPShortResult class; see LPShortResultDeserializer for the
        // members it reads.
        builder.registerTypeAdapter(LPShortResult.class, new LPShortResultDeserializer());
        // Replaces Gson's default date handling with epoch seconds in both directions.
        builder.registerTypeAdapter(Date.class, new LPDateDeserializer());
        // Maps LPGiftType to and from its integer type code, like the other enum adapters.
        builder.registerTypeAdapter(LPConstants.LPGiftType.class, new LPGiftSerializer());
        // Built once when the class loads; the adapters above apply only to this instance, not to
        // other Gson objects.
        gson = builder.create();

        jsonParser = new JsonParser();
    }

    /**
     * Returns null without parsing when json or type is null. Taking a Type lets callers pass
     * generic types, such as one obtained from a TypeToken.
     */
    public static <T> T parseString(String json, Type type) {
        T ret = null;
        try {
            if (json != null && type != null) {
                ret = gson.fromJson(json, type);
            }
        } catch (JsonSyntaxException jsonException) {
            Log.e(TAG, "catch exception when format json str:" + json);
            throw jsonException;
        }
        return ret;
    }

    /**
     * A null data gives an empty string instead of the text null that Gson would write.
     */
    public static String toString(Object data) {
        if (data == null) {
            return "";
        }
        return gson.toJson(data);
    }

    /**
     * Converts an already parsed tree without a text round trip; the custom adapters still apply.
     */
    public static <T> T parseJsonObject(JsonObject object, Class<T> tClass) {
        return gson.fromJson(object, tClass);
    }

    /**
     * Unlike the Type overload, there is no null guard and no logging: errors come straight from
     * Gson.
     */
    public static <T> T parseString(String json, Class<T> clazz) {
        return gson.fromJson(json, clazz);
    }

    /**
     * Serializes through the custom adapters and then reparses. data must serialize to a JSON
     * object, since an array or primitive result makes getAsJsonObject throw.
     */
    public static JsonObject toJsonObject(Object data) {
        String json = toString(data);
        return jsonParser.parse(json).getAsJsonObject();
    }

    /**
     * Reads an integer and returns the LPEndType whose getType() equals it, scanning values() in
     * declaration order and stopping at the first match; an unknown code returns null instead of
     * failing. Writing emits that same integer, and if two constants shared a code, reading it
     * back would give the first declared.
     */
    private static class LPEndTypeDeserializer implements JsonDeserializer<LPConstants.LPEndType>, JsonSerializer<LPConstants.LPEndType> {

        @Override
        public LPConstants.LPEndType deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            LPConstants.LPEndType result = null;
            LPConstants.LPEndType[] endTypes = LPConstants.LPEndType.values();
            for (LPConstants.LPEndType endType : endTypes) {
                // getAsInt throws when the element is not numeric, and it is re-read on every pass
                // of the loop.
                if (json.getAsInt() == endType.getType()) {
                    result = endType;
                    break;
                }
            }
            return result;
        }

        @Override
        public JsonElement serialize(LPConstants.LPEndType src, Type typeOfSrc, JsonSerializationContext context) {
            // Writes a bare number: a constant whose getType() is 2 becomes 2.
            return new JsonPrimitive(src.getType());
        }
    }

    /**
     * Same integer-code mapping for LPMediaCDN. An unknown code yields null, which
     * LPMediaUtil.getStreamCDNName cannot switch on.
     */
    private static class LPMediaCDNDeserializer implements JsonDeserializer<LPConstants.LPMediaCDN>, JsonSerializer<LPConstants.LPMediaCDN> {

        @Override
        public LPConstants.LPMediaCDN deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            LPConstants.LPMediaCDN result = null;
            LPConstants.LPMediaCDN[] cdns = LPConstants.LPMediaCDN.values();
            for (LPConstants.LPMediaCDN cdn : cdns) {
                if (json.getAsInt() == cdn.getType()) {
                    result = cdn;
                    break;
                }
            }
            return result;
        }

        @Override
        public JsonElement serialize(LPConstants.LPMediaCDN src, Type typeOfSrc, JsonSerializationContext context) {
            return new JsonPrimitive(src.getType());
        }
    }

    /**
     * Same integer-code mapping for LPMediaType, with null on unknown codes.
     */
    private static class LPMediaTypeDeserializer implements JsonDeserializer<LPConstants.LPMediaType>, JsonSerializer<LPConstants.LPMediaType> {

        @Override
        public LPConstants.LPMediaType deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            LPConstants.LPMediaType result = null;
            LPConstants.LPMediaType[] linkTypes = LPConstants.LPMediaType.values();
            for (LPConstants.LPMediaType linkType : linkTypes) {
                if (json.getAsInt() == linkType.getType()) {
                    result = linkType;
                    break;
                }
            }
            return result;
        }

        @Override
        public JsonElement serialize(LPConstants.LPMediaType src, Type typeOfSrc, JsonSerializationContext context) {
            return new JsonPrimitive(src.getType());
        }
    }

    /**
     * LPLinkType version of the same lookup by getType().
     */
    private static class LPLinkTypeDeserializer implements JsonDeserializer<LPConstants.LPLinkType>, JsonSerializer<LPConstants.LPLinkType> {

        @Override
        public LPConstants.LPLinkType deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            LPConstants.LPLinkType result = null;
            LPConstants.LPLinkType[] linkTypes = LPConstants.LPLinkType.values();
            for (LPConstants.LPLinkType linkType : linkTypes) {
                if (json.getAsInt() == linkType.getType()) {
                    result = linkType;
                    break;
                }
            }
            return result;
        }

        @Override
        public JsonElement serialize(LPConstants.LPLinkType src, Type typeOfSrc, JsonSerializationContext context) {
            return new JsonPrimitive(src.getType());
        }
    }

    /**
     * LPSpeakState by integer code. An unknown code decodes to null, so a parsed field can be null
     * even when the JSON held a value.
     */
    private static class LPSpeakStateDeserializer implements JsonDeserializer<LPConstants.LPSpeakState>, JsonSerializer<LPConstants.LPSpeakState> {

        @Override
        public LPConstants.LPSpeakState deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            LPConstants.LPSpeakState result = null;
            LPConstants.LPSpeakState[] actionTypes = LPConstants.LPSpeakState.values();
            for (LPConstants.LPSpeakState speakState : actionTypes) {
                if (json.getAsInt() == speakState.getType()) {
                    result = speakState;
                    break;
                }
            }
            return result;
        }

        @Override
        public JsonElement serialize(LPConstants.LPSpeakState src, Type typeOfSrc, JsonSerializationContext context) {
            return new JsonPrimitive(src.getType());
        }
    }

    /**
     * LPUserState by integer code, under the same rules.
     */
    private static class LPUserStateDeserializer implements JsonDeserializer<LPConstants.LPUserState>, JsonSerializer<LPConstants.LPUserState> {

        @Override
        public LPConstants.LPUserState deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            LPConstants.LPUserState result = null;
            LPConstants.LPUserState[] actionTypes = LPConstants.LPUserState.values();
            for (LPConstants.LPUserState userState : actionTypes) {
                if (json.getAsInt() == userState.getType()) {
                    result = userState;
                    break;
                }
            }
            return result;
        }

        @Override
        public JsonElement serialize(LPConstants.LPUserState src, Type typeOfSrc, JsonSerializationContext context) {
            return new JsonPrimitive(src.getType());
        }
    }

    /**
     * LPUserType by integer code. An unknown code leaves null, which LPColorCompat treats as
     * neither Student nor Visitor.
     */
    private static class LPUserTypeDeserializer implements JsonDeserializer<LPConstants.LPUserType>, JsonSerializer<LPConstants.LPUserType> {

        @Override
        public LPConstants.LPUserType deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            LPConstants.LPUserType result = null;
            LPConstants.LPUserType[] actionTypes = LPConstants.LPUserType.values();
            for (LPConstants.LPUserType userType : actionTypes) {
                if (json.getAsInt() == userType.getType()) {
                    result = userType;
                    break;
                }
            }
            return result;
        }

        @Override
        public JsonElement serialize(LPConstants.LPUserType src, Type typeOfSrc, JsonSerializationContext context) {
            return new JsonPrimitive(src.getType());
        }
    }

    /**
     * LPClassType by integer code, under the same rules.
     */
    private static class LPClassTypeDeserializer implements JsonDeserializer<LPConstants.LPClassType>, JsonSerializer<LPConstants.LPClassType> {

        @Override
        public LPConstants.LPClassType deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            LPConstants.LPClassType result = null;
            LPConstants.LPClassType[] actionTypes = LPConstants.LPClassType.values();
            for (LPConstants.LPClassType classType : actionTypes) {
                if (json.getAsInt() == classType.getType()) {
                    result = classType;
                    break;
                }
            }
            return result;
        }

        @Override
        public JsonElement serialize(LPConstants.LPClassType src, Type typeOfSrc, JsonSerializationContext context) {
            return new JsonPrimitive(src.getType());
        }
    }

    /**
     * LPGiftType by integer code in both directions, under the same rules as the other enum
     * adapters.
     */
    private static class LPGiftSerializer implements JsonDeserializer<LPConstants.LPGiftType>, JsonSerializer<LPConstants.LPGiftType> {

        @Override
        public LPConstants.LPGiftType deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            LPConstants.LPGiftType result = null;
            LPConstants.LPGiftType[] endTypes = LPConstants.LPGiftType.values();
            for (LPConstants.LPGiftType endType : endTypes) {
                if (json.getAsInt() == endType.getType()) {
                    result = endType;
                    break;
                }
            }
            return result;
        }

        @Override
        public JsonElement serialize(LPConstants.LPGiftType src, Type typeOfSrc, JsonSerializationContext context) {
            return new JsonPrimitive(src.getType());
        }
    }

    /**
     * Dates travel as whole epoch seconds instead of Gson's default text form.
     */
    private static class LPDateDeserializer implements JsonDeserializer<Date>, JsonSerializer<Date> {

        @Override
        public Date deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            // Seconds to milliseconds: 1500 becomes 1,500,000 ms. getAsLong accepts values beyond
            // the int range.
            return new Date(json.getAsLong() * 1000); // in milliseconds
        }

        @Override
        public JsonElement serialize(Date src, Type typeOfSrc, JsonSerializationContext context) {
            // Integer division drops sub-second precision: 1,500,999 ms is written as 1500, so a
            // round trip loses up to 999 ms.
            return new JsonPrimitive(src.getTime() / 1000);
        }
    }

    /**
     * Unwraps the server envelope into an LPShortResult. code becomes errNo, msg becomes message,
     * and data is kept as a raw JsonElement for a later typed parse. There is no serializer here,
     * so writing uses Gson's default.
     */
    private static class LPShortResultDeserializer implements JsonDeserializer<LPShortResult> {

        @Override
        public LPShortResult deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            // The element must be a JSON object. A missing code or msg member makes get return
            // null and the chained call throw, while a missing data member just leaves data null.
            JsonObject jsonObject = json.getAsJsonObject();
            LPShortResult<JsonElement> result = new LPShortResult<>();
            result.errNo = jsonObject.get("code").getAsInt();
            result.message = jsonObject.get("msg").getAsString();
            result.data = jsonObject.get("data");

            return result;
        }
    }

    /**
     * Connects the shared gson to the networking library's JsonAdapter, so responses parsed there
     * get the same enum, date and envelope handling.
     */
    public static class LPShortResultTypeAdapter implements JsonAdapter {

        @Override
        public <T> T jsonStringToModel(Class<T> tClass, String s) {
            return gson.fromJson(s, tClass);
        }

        @Override
        public String modelToJsonString(Object o) {
            return gson.toJson(o);
        }

    }

}

/*
 * The fields are public and have no logic. data stays an unparsed JsonElement, so each caller
 * turns it into its own type.
 */
package com.zenberix.livecore.models;

import com.google.gson.JsonElement;

/**
 * The envelope of a live server answer: code, message, error text, status and the raw "data" that
 * the caller parses (LPJsonUtils.LPILiveResultDeserializer fills it).
 */
public class ILiveResult {
    public int code;
    public String msg;
    public String error_info;
    public int status;
    public JsonElement data;
}

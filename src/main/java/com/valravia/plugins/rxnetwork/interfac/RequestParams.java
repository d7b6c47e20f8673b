/*
 * Supplies a request's headers, its body type and the payload for each type: JSON map, string
 * pairs, files and a raw string. PostRequest uses getType to choose which payload it sends.
 */
package com.valravia.plugins.rxnetwork.interfac;

import com.valravia.plugins.rxnetwork.enums.BodyType;
import com.valravia.plugins.rxnetwork.model.FileWrapper;

import java.util.HashMap;
import java.util.Map;

public interface RequestParams {

    Map<String, String> getRequestHeaders();

    HashMap<String, Object> getJsonParams();

    HashMap<String, String> getUrlParams();

    HashMap<String, FileWrapper> getFileParams();

    String getStr();

    BodyType getType();

}

/*
 * Implementations choose the JSON library; jsonStringToModel builds an instance of modelClass from
 * the text.
 */
package com.baijiahulian.networkv2_rx;

/**
 * Turns models into JSON text and back for BJRxNetRequestManager.
 */
public interface JsonAdapter {

    String modelToJsonString(Object model);

    <T> T jsonStringToModel(Class<T> modelClass, String jsonString);
}

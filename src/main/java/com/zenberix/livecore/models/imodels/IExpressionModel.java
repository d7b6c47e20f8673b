/*
 * Getters only: the key, URL, name, English name and text of one emoji.
 */
package com.zenberix.livecore.models.imodels;

/** A chat expression (emoji picture) and its names. */
public interface IExpressionModel {

    String getKey();

    String getUrl();

    String getName();

    String getNameEn();

    String getText();
}

/*
 * Exposes a string and an integer through getFrom and getFromNo.
 */
package com.valravia.player.sdk;

public interface ExtraParamsListener {
	String getFrom();
	int getFromNo();
}

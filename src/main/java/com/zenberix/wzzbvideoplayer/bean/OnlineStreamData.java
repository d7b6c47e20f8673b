/*
 * Wraps a list of OnlineStreamItem under the JSON key data; the list is null when the key is
 * absent.
 */
package com.zenberix.wzzbvideoplayer.bean;

import java.util.ArrayList;

public class OnlineStreamData {
    public ArrayList<OnlineStreamItem> data;
}

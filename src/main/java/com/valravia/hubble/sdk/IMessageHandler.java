/*
 * Storage layer for HubbleClient: turns incoming O messages into stored T records, saves and
 * reloads them, picks each upload batch under a Strategy and deletes sent batches.
 */
package com.valravia.hubble.sdk;

import android.content.Context;

import androidx.annotation.NonNull;

import java.util.List;

public interface IMessageHandler<T, O> {

    void addMessageTrace(T message, String trace);

    void addMessage2DB(T message);

    List<T> getMessages();

    T transformMessage(O message);

    List<T> getEnableUploadMessages(@NonNull Strategy strategy, @NonNull List<T> localMessageList);

    void delete(T databases);

    void delete(List<T> databases);

    void recycle();

    void init(Context context);
}

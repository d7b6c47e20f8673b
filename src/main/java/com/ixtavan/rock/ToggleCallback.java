/*
 * Result callback for getToggleAsync that receives either the fetched toggle or the exception.
 */
package com.ixtavan.rock;

import androidx.annotation.NonNull;

import com.ixtavan.rock.http.pojo.Toggle;

/**
 * Toggle get callback
 */
public interface ToggleCallback {

    void onSuccess(@NonNull Toggle toggle);

    void onFailure(@NonNull Exception e);
}

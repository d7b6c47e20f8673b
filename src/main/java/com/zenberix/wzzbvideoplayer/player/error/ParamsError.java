/*
 * A checked throwable holding only a message; toString defers unchanged to Throwable.
 */
package com.zenberix.wzzbvideoplayer.player.error;

import androidx.annotation.NonNull;

public class ParamsError extends Throwable{
    public ParamsError(String msg) {
        super(msg);
    }


    @NonNull
    @Override
    public String toString() {
        return super.toString();
    }
}

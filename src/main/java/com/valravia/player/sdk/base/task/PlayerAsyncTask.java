/*
 * Runs a request through the shared player client on an AsyncTask background thread and reports
 * the outcome to an optional Handler. doInBackground calls excuteSync, which subclasses may
 * override. A caught exception is posted immediately as a failure from the background thread,
 * while a successful result is posted later from onPostExecute. The success flag links these two
 * steps so a failed task never also reports success. Cancellation suppresses result delivery, and
 * every message carries mType in arg2 so one handler can tell several tasks apart.
 */
package com.valravia.player.sdk.base.task;

import android.os.Handler;
import android.os.Message;

import com.valravia.player.sdk.base.api.RequestParam;
import com.valravia.player.sdk.base.api.exception.ParseException;
import com.valravia.player.sdk.base.api.exception.PlayerException;
import com.valravia.player.sdk.common.Constants;
import com.valravia.player.sdk.manager.AppContext;

import java.io.IOException;

/**
 * Runs a request off the main thread and posts the outcome to the handler: what MSG_WHAT_SUCCESS
 * carries a result, what MSG_WHAT_FAILED an error code, and arg2 is the type.
 */
public class PlayerAsyncTask<T> extends AsyncTask<Object, Object, T> {

    protected Handler mHandler;

    protected RequestParam<T> mParam;

    private boolean success = true;

    protected int mType;

    private boolean cacheFirst = false;

    /**
     * With a null handler mHandler stays null and every notify method becomes a no-op.
     */
    public PlayerAsyncTask(Handler handler, RequestParam<T> param, int type) {
        if (handler != null) {
            mHandler = handler;
        }
        mParam = param;
        mType = type;
    }

    public PlayerAsyncTask(Handler handler, RequestParam<T> param) {
        this(handler, param, 0);
    }

    public PlayerAsyncTask<T> setCacheFirst(boolean cache) {
        this.cacheFirst = cache;
        return this;
    }

    @Override
    protected T doInBackground(Object... params) {
        if (!isCancelled()) {
            // Error codes: -2 parse failure, -3 security check failure, -1 player or I/O error
            // with its message, 0 any other exception with its message.
            try {
                success = true;
                return excuteSync(params);
            } catch (ParseException e) {
                e.printStackTrace();
                notifyError(-2);
            } catch (com.valravia.player.sdk.base.api.exception.SecurityException e) {
                e.printStackTrace();
                notifyError(-3);
            } catch (PlayerException e) {
                e.printStackTrace();
                notifyError(-1,e.getMessage());
            } catch (IOException e) {
                e.printStackTrace();
                notifyError(-1,e.getMessage());
            }catch (Exception e) {
                e.printStackTrace();
                notifyError(0,e.getMessage());
            }
        }

        // Reached after a caught exception or when already cancelled. Marking failure stops
        // onPostExecute from posting the null result as a success.
        success = false;

        return null;
    }

    /**
     * The default sends mParam; PingbackAsyncTask overrides this to send its URLs instead.
     */
    public T excuteSync(Object... params) throws ParseException, com.valravia.player.sdk.base.api.exception.SecurityException, PlayerException, IOException{
        return AppContext.getInstance().getPlayerClient().request(mParam);
    }

    /**
     * A value published as progress reaches the handler as a cached result (arg1 1) ahead of the
     * final one, unless the task has failed or is cancelled.
     */
    @Override
    protected void onProgressUpdate(Object... values) {
        super.onProgressUpdate(values);
        if (!isCancelled()) {
            if (success && values != null && values.length > 0) {
                notifyResult(values[0],true);
            }
        }
    }

    @Override
    protected void onPostExecute(T t) {
        super.onPostExecute(t);
        if (!isCancelled()) {
            if (success) {
                notifyResult(t,false);
            }
        }
    }


    /**
     * obj holds the result, arg1 is 1 for a cached value and 0 for the final one, and nothing is
     * sent without a handler.
     */
    protected void notifyResult(Object userData, boolean isCache) {
        if (mHandler != null) {
            Message msg = Message.obtain();
            msg.what = Constants.MSG_WHAT_SUCCESS;
            msg.obj = userData;
            msg.arg1 = isCache ? 1 : 0;
            msg.arg2 = mType;
            mHandler.sendMessage(msg);
        }
    }

    protected void notifyError(int code) {
        notifyError(code, null);
    }

    /**
     * obj holds the error text or null, and arg1 holds the error code. Handler.sendMessage may be
     * called from the background thread; the handler receives the message on its own looper.
     */
    protected void notifyError(int code, String err) {
        if (mHandler != null) {
            Message msg = Message.obtain();
            msg.what = Constants.MSG_WHAT_FAILED;
            msg.obj = err;
            msg.arg1 = code;
            msg.arg2 = mType;
            mHandler.sendMessage(msg);
        }
    }
}

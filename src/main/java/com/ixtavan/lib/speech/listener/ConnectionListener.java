/*
 * Turns the WebSocket events of one evaluation session into SpeechEvalCallback calls. Each text
 * message is parsed as EvaluatorResponse JSON: a nonzero code or a missing result becomes an
 * error, and otherwise the result is forwarded, with a last-response flag also signalling end of
 * evaluation. The isMessageArrived flag is set by the first message; after that, a close or an EOF
 * failure reports nothing. With a null callback every event is ignored.
 */
package com.ixtavan.lib.speech.listener;

import com.ixtavan.lib.speech.ErrorUtils;
import com.ixtavan.lib.speech.SpeechCode;
import com.ixtavan.lib.speech.response.EvaluatorResponse;
import com.ixtavan.lib.speech.response.EvaluatorResult;
import com.ixtavan.lib.utils.XLog;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.EOFException;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

public class ConnectionListener extends WebSocketListener {

    private final SpeechEvalCallback speechEvalCallback;

    /* 用于判断服务器异常关闭时，我是否已经给用户反馈评测结果 */
    private boolean isMessageArrived = false;

    private Gson gson = new Gson();

    public ConnectionListener(SpeechEvalCallback speechEvalCallback) {
        this.speechEvalCallback = speechEvalCallback;
    }

    @Override
    public void onClosed(WebSocket webSocket, int code, String reason) {
        // Any message sets the flag, so only a close that comes before any message calls
        // onEndOfEval.
        if (isMessageArrived) {
            return;
        }

        if (speechEvalCallback != null) {
            speechEvalCallback.onEndOfEval();
        }
    }

    @Override
    public void onFailure(WebSocket webSocket, Throwable t, Response response) {
        // An EOFException after a message is ignored. Any other failure, or an EOF before any
        // message, is reported as WEBSOCKET_ERROR.
        if (isMessageArrived && t instanceof EOFException) {
            return;
        }

        if (speechEvalCallback != null) {
            speechEvalCallback.onErrorOfEval(ErrorUtils.create(SpeechCode.WEBSOCKET_ERROR, t));
        }
    }

    @Override
    public void onMessage(WebSocket webSocket, String text) {
        if (speechEvalCallback == null) {
            return;
        }

        // Set before parsing, so an error reply or malformed JSON still counts as an arrived
        // message for onClosed and onFailure.
        isMessageArrived = true;

        try {
            EvaluatorResponse evaluatorResponse = gson.fromJson(text, EvaluatorResponse.class);

            if (evaluatorResponse.getCode() != 0) {
                speechEvalCallback.onErrorOfEval(ErrorUtils.create(evaluatorResponse.getCode()));

            } else {
                EvaluatorResult evaluatorResult = evaluatorResponse.getEvaluatorResult();

                if (evaluatorResult != null) {
                    // The result is forwarded first with its last flag, and onEndOfEval follows
                    // only for the last one, so intermediate results leave the session open.
                    speechEvalCallback.onResultOfEval(evaluatorResult, evaluatorResult.isLastResponse());

                    if (evaluatorResult.isLastResponse()) {
                        speechEvalCallback.onEndOfEval();
                    }

                } else {
                    speechEvalCallback.onErrorOfEval(ErrorUtils.create(SpeechCode.RESULT_NULL));
                }
            }

        } catch (JsonSyntaxException e) {
            XLog.e(e);
            speechEvalCallback.onErrorOfEval(ErrorUtils.create(SpeechCode.JSON_PARSE_ERROR, e));
        }
    }
}

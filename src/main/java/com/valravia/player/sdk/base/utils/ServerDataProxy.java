package com.valravia.player.sdk.base.utils;

import android.os.Handler;
import android.os.Message;

import com.valravia.player.sdk.base.api.RequestParam;
import com.valravia.player.sdk.base.parser.EmptyParser;
import com.valravia.player.sdk.base.task.PingbackAsyncTask;
import com.valravia.player.sdk.base.task.PlayerAsyncTask;
import com.valravia.player.sdk.common.Constants;

/**
 * 服务器数据代理类
 */
public class ServerDataProxy {

    /**
     * 远程数据响应的Handler，定义响应数据的处理接口<br/>
     * 子类需要重写该类实现对远程数据响应的相应<br/>
     */
    public static abstract class RemoteDataHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int tag = msg.what;
            int req_type = msg.arg2;
            // MSG_WHAT_SUCCESS carries a result, with arg1 == 1 meaning success; MSG_WHAT_FAILED
            // carries an error, with arg1 as the error code and obj cast to String. arg2 holds the
            // request type in both cases.
            switch (tag) {
                // 请求结果
                case Constants.MSG_WHAT_SUCCESS:
                    handleNetResult(req_type, msg.arg1 == 1, msg.obj);
                    break;
                // 请求错误
                case Constants.MSG_WHAT_FAILED:
                    handleErrorMessage(req_type, msg.arg1, (String) msg.obj);
                    break;
                default:
                    break;
            }
        }

        /**
         * 远程数据请求响应的结果处理
         *
         * @param req_type 网络请求类型
         * @param succ     arg1 是否为 1
         * @param obj      请求结果
         */
        protected abstract void handleNetResult(int req_type, boolean succ, Object obj);

        /**
         * msg类值的错误处理
         *
         * @param req_type   网络请求类型
         * @param reqErrorNo 请求错误码
         * @param promptMsg  提示错误信息
         */
        protected abstract void handleErrorMessage(int req_type, int reqErrorNo, String promptMsg);

    }

    /**
     * 请求数据，结果不处理
     * 该接口请求远程URL，并不带参数，通常为打点操作
     */
    public static void requestWithoutCallback(String... url) {
        // Each URL is passed to a PingbackAsyncTask and no result is delivered to the caller.
        PingbackAsyncTask task = new PingbackAsyncTask(url);
        task.execute();
    }

    public static void requestWithoutCallback(String url) {
        RequestParam<String> param = new RequestParam<String>(new EmptyParser());
        param.setURL(url);
        // A null handler means the parsed response is not delivered to anyone.
        PlayerAsyncTask<String> task = new PlayerAsyncTask<String>(null, param);
        task.execute();
    }


    /**
     * 请求数据
     *
     * @param handler 接收数据处理任务
     * @param param   请求参数实体类
     * @see RemoteDataHandler
     */
    public static <T> PlayerAsyncTask<T> request(Handler handler, RequestParam<T> param) {
        // The request type defaults to 0, which reaches the handler as msg.arg2.
        return request(handler, param, 0);
    }

    /**
     * 请求数据
     *
     * @param handler        接收数据处理任务
     * @param param          请求参数实体类
     * @param reqDataMsgType 请求数据类型
     * @see RemoteDataHandler
     */
    public static <T> PlayerAsyncTask<T> request(Handler handler, RequestParam<T> param, int reqDataMsgType) {
        // param is required and checked before any task is created; the handler may be null.
        if (param == null) throw new IllegalArgumentException("param == null");
        PlayerAsyncTask<T> task = new PlayerAsyncTask<T>(handler, param, reqDataMsgType);
        task.execute();

        return task;
    }
}

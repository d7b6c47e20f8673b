/*
 * Asks the master server for connection details: login sends one "server_info_req" frame
 * describing the class, user and client, and the "server_info_res" reply is exposed as an
 * observable delivered on the Android main thread.
 */
package com.baijiahulian.liveplayer.network;

import com.baijiahulian.liveplayer.context.LPConstants;
import com.baijiahulian.liveplayer.models.LPLoginModel;
import com.baijiahulian.liveplayer.network.wsserver.LPWSServer;
import com.baijiahulian.liveplayer.utils.LPJsonUtils;
import com.baijiahulian.liveplayer.utils.LPWSResponseOnSubscribe;
import com.google.gson.JsonObject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

/**
 * master
 */
public class LPMasterServer extends LPWSServer {

    private static final String LP_MASTER_SERVER_INFO_REQ = "server_info_req";


    private static final String LP_MASTER_SERVER_INFO_RES = "server_info_res";

    private Observable<LPLoginModel> observableOfLogin;

    public LPMasterServer(String url) {
        super(url);
    }

    /**
     * number is sent as "teacher_number" and roomType as "class_type"; "end_type" is always the
     * Android value, and the text goes through sendLoginRequest rather than sendRequest.
     */
    public void login(String class_id, String number, LPConstants.LPUserType userType, int roomType) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("message_type", LP_MASTER_SERVER_INFO_REQ);
        jsonObject.addProperty("class_id", class_id);
        jsonObject.addProperty("teacher_number", number);
        jsonObject.addProperty("user_type", userType.getType());
        jsonObject.addProperty("class_type", roomType);
        jsonObject.addProperty("end_type", LPConstants.LPEndType.Android.getType());
        String request = LPJsonUtils.toString(jsonObject);
        sendLoginRequest(request);
    }

    // ----------------------- obs -----------------------

    public Observable<LPLoginModel> getObservableOfLogin() {
        // Built once and cached, so every caller shares the same instance.
        if (observableOfLogin == null) {
            observableOfLogin = Observable.create(new LPWSResponseOnSubscribe<>(this,
                    LPLoginModel.class, LP_MASTER_SERVER_INFO_RES))
                    .observeOn(AndroidSchedulers.mainThread());
        }
        return observableOfLogin;
    }

}

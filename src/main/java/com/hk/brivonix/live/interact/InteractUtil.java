/*
 * Turns interactive-question commands into dialog actions. The command's iframeUrl is combined
 * with its JSON data as query parameters and with publicParams. The operation then preloads the
 * page, opens an InteractDialogFragment, or closes the current one and briefly shows an
 * encouragement dialog. Callers pass the fragment they hold and must keep the returned one. A
 * separate playback path builds the parameters itself, and isSupportInteract rejects systems below
 * Android 5.0.
 */
package com.hk.brivonix.live.interact;

import android.content.Context;
import android.os.Build;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.valravia.android.zenberix_basesdk.fragment.BaseDialogFragment;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.hk.brivonix.live.interact.model.InteractModel;
import com.hk.brivonix.live.interact.presenter.InteractPresenter;
import com.hk.brivonix.live.interact.view.InteractDialogFragment;
import com.hk.brivonix.live.interact.view.RoomInteractEncourageDialogFragment;
import com.hk.brivonix.live_common.listener.OnDialogFragmentDismissListener;
import com.hk.brivonix.util.LiveRoomStatUtil;
import com.hk.zenvenix.common.applaction.BaseApplication;
import com.hk.zenvenix.common.util.JsonParse;
import com.hk.zenvenix.common.util.UrlUtils;
import com.hk.zenvenix.common.util.UserHolderUtil;
import com.zenberix.livecore.models.LPCommendModel;

import java.util.Map;
import java.util.Set;

public class InteractUtil {

    /**
     * Returns the fragment unchanged on invalid input, an unsupported system or an unknown
     * operation. It returns a new fragment for "open" when none is held, and null after "close".
     */
    public static BaseDialogFragment createInteractFragment(Context context, InteractModel model, BaseDialogFragment fragment, String tag) {
        if (context == null || model == null || model.lpCommendModel == null) {
            LiveRoomStatUtil.statErr(LiveRoomStatUtil.ErrorType.ERROR_TYPE_503, null);
            return fragment;
        }

        if (!InteractUtil.isSupportInteract()) {
            //不支持
            LiveRoomStatUtil.statErr(LiveRoomStatUtil.ErrorType.ERROR_TYPE_502, model.extraMap);
            return fragment;
        }

        LPCommendModel commendModel = model.lpCommendModel;
        String operation = commendModel.operation;
        String publicParams = commendModel.publicParams;
        String iframeUrl = commendModel.iframeUrl;

        JsonObject jsonObject;
        try {
            // When the data cannot be parsed, a fallback object with only type=live is used and
            // error 504 is recorded, but the command still proceeds.
            jsonObject = new JsonParser().parse(commendModel.data).getAsJsonObject();
        } catch (Exception e) {
            jsonObject = new JsonObject();
            jsonObject.addProperty("type", "live");
            LiveRoomStatUtil.statErr(LiveRoomStatUtil.ErrorType.ERROR_TYPE_504, model.extraMap);
        }

        iframeUrl = getInteractUrl(iframeUrl, jsonObject);

        iframeUrl = iframeUrl + "&" + publicParams;
        switch (operation) {
            case "preload":
                Log.e("TAG", InteractUtil.class.getSimpleName() + ": preload:" + iframeUrl);
                // Preload only loads the page into the shared web view through the presenter; no
                // fragment is created.
                InteractPresenter.getInstance().loadUrl(context, iframeUrl);
                break;

            case "open":
                // An existing fragment is kept, so a repeated "open" does not create a second
                // dialog.
                if (fragment == null) {
                    Log.e("TAG", InteractUtil.class.getSimpleName() + ": open:" + iframeUrl);
                    fragment = InteractDialogFragment.newInstance(iframeUrl);
                    ((InteractDialogFragment) fragment).setDialogTag(tag);
                    ((InteractDialogFragment) fragment).createStatistics(model.extraMap);
                }
                break;

            case "close":
                if (fragment != null) {
                    Log.e("TAG", InteractUtil.class.getSimpleName() + ": close:");
                    // The encouragement dialog is shown on the fragment's activity before the
                    // fragment is dismissed. It is passed a 3000 delay, and null is returned so
                    // the caller drops its reference.
                    RoomInteractEncourageDialogFragment dialogFragment = new RoomInteractEncourageDialogFragment();
                    dialogFragment.show(fragment.getActivity().getSupportFragmentManager(), "encourage");
                    fragment.dismiss();
                    dialogFragment.dismissDelay(3000);
                    fragment = null;
                }
                break;

            default:
                break;
        }

        return fragment;
    }

    /**
     * Appends each JSON entry as key=value joined by "&", with keys and values unencoded. For
     * example, {"type":"live","id":5} adds "type=live&id=5" after the checked url. A null value
     * appends the text "null".
     */
    public static String getInteractUrl(String url, @NonNull JsonObject jsonObject) {
        url = UrlUtils.checkEndWith(url);

        StringBuilder builder = new StringBuilder();
        try {
            // Any exception is swallowed, leaving whatever entries were already appended.
            JSONObject jsonObj = JsonParse.parseObject(jsonObject.toString());
            if (jsonObj != null) {
                Set<Map.Entry<String, Object>> entrySet = jsonObj.entrySet();
                for (Map.Entry<String, Object> entry : entrySet) {
                    String key = entry.getKey();
                    String value = entry.getValue() == null ? null : entry.getValue().toString();
                    builder.append(key).append("=").append(value).append("&");
                }
            }
        } catch (Exception e) {
        }

        //去掉末尾多余的&
        int lastAndIndex = builder.lastIndexOf("&");
        // The last character is removed only when the final "&" is the last character. An empty
        // builder gives -1 and stays unchanged.
        if (!(lastAndIndex == -1 || lastAndIndex != builder.length() - 1)) {
            builder.deleteCharAt(builder.length() - 1);
        }
        url = url + builder.toString();
        return url;
    }

    /**
     * Playback variant. The caller's "data" object is modified in place when present and
     * non-empty; otherwise a fresh object is used.
     */
    public static InteractDialogFragment handleCommendInLiveBack(BaseDialogFragment fragment, JsonObject jsonObject, String roomNumber, OnDialogFragmentDismissListener listener) {
        String iframeUrl = jsonObject.get("iframeUrl") != null ? jsonObject.get("iframeUrl").getAsString() : null;
        String operation = jsonObject.get("operation").getAsString();

        // jsonObject封装
        JsonObject obj = jsonObject.getAsJsonObject("data");
        if (obj == null || obj.size() == 0) {
            obj = new JsonObject();
        }
        // These fixed identity fields overwrite any keys of the same name in data.
        obj.addProperty("roomNumber", roomNumber);
        String userNumber = UserHolderUtil.getUserHolder().getUserId();
        obj.addProperty("userNumber", userNumber);
        obj.addProperty("role", "student");
        obj.addProperty("client", "android");
        obj.addProperty("type", "playback");

        iframeUrl = getInteractUrl(iframeUrl, obj);

        switch (operation) {
            case "open":
                // Unlike the live path, "open" always creates a new fragment even if one is
                // already held.
                fragment = InteractDialogFragment.newInstance(iframeUrl);
                ((InteractDialogFragment) fragment).setOnDialogFragmentDismissListener(listener);
                break;

            default:
                break;
        }
        return (InteractDialogFragment) fragment;
    }

    /**
     * 判断android版本
     */
    public static boolean isSupportInteract() {
        // Below Android 5.0 a long toast explains why the interaction is unavailable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return true;
        } else {
            // The toast appears on every rejected call, so each command on an old system shows it
            // again.
            Toast.makeText(BaseApplication.getInstance(), "当前手机系统版本不支持互动题，请升级至Android 5.0及以上的系统或更换设备进行学习", Toast.LENGTH_LONG).show();
            return false;
        }
    }

}

/*
 * Shows a web page in a small dialog window for an iframe operation. readArguments restores the
 * window geometry and the operation model from saved state, then builds the page URL from the
 * model, the presenter's public parameters and the model's JSON data, and sets dismissal rules by
 * operation type. getUrl returns that URL, and setWindowParams applies the restored geometry.
 * Messages from the page arrive in onMessage, which may close the dialog, pass data to the
 * presenter or build a chat extension. All live-room work goes through the presenter, which must
 * be set before readArguments runs for the URL to carry public parameters.
 */
package com.baijiahulian.live.ui.webDialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

import com.baijiahulian.live.ui.R;
import com.baijiahulian.live.ui.base.BaseWebDialogFragment;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zenberix.livecore.LiveSDK;
import com.zenberix.livecore.models.LPChatExtension;
import com.zenberix.livecore.models.roomresponse.LPIFrameOperationModel;
import com.zenberix.livecore.utils.LPJsonUtils;

import java.util.Map;
import java.util.Set;

/**
 * 弹出层
 */

public class PopWebDialogFragment extends BaseWebDialogFragment implements PopWebDialogContract.View {
    /**
     * Indexed by the LiveSDK deploy type number, so that number must be 0, 1 or 2, or the lookup
     * when building a URL throws ArrayIndexOutOfBoundsException.
     */
    public static final String[] host = {
            "https://test-interactive.school.example/student/index.html",
            "https://beta2-interactive.school.example/student/index.html",
            "https://interactive.school.example/student/index.html",
    };
    /**
     * Bundle key under which the serializable operation model is read back from saved state.
     */
    public static final String IFRAME_OPERATION_MODEL = "IFRAME_OPERATION_MODEL";
    // 用户职位头衔的key值
    private static final String USER_TITLE_CHANGE = "user_title_change";
    private int windowParamsHeight; // 小窗口高
    private int windowParamsWidth;  // 小窗口宽
    private int windowParamsGravity; // 小窗口位置
    private int windowParamsX; // 小窗口偏移量X
    private int windowParamsY; // 小窗口偏移量Y
    private int windowParamsAnimations; // 小窗口动画
    private LPIFrameOperationModel operationModel;
    private String _url, _host;

    private PopWebDialogContract.Presenter presenter;

    @Override
    protected void readArguments(Bundle arguments, Bundle savedInstanceState) {
        // Geometry and model are read only from savedInstanceState, never from arguments. The
        // sizes are restored before public params are requested, because the presenter asks this
        // view for the iframe width and height.
        if (savedInstanceState != null) {
            windowParamsHeight = savedInstanceState.getInt(WINDOW_PARAMS_HEIGHT);
            windowParamsWidth = savedInstanceState.getInt(WINDOW_PARAMS_WIDTH);
            windowParamsGravity = savedInstanceState.getInt(WINDOW_PARAMS_GRAVITY);
            windowParamsAnimations = savedInstanceState.getInt(WINDOW_PARAMS_ANIMATIONS);
            windowParamsX = savedInstanceState.getInt(WINDOW_PARAMS_X);
            windowParamsY = savedInstanceState.getInt(WINDOW_PARAMS_Y);
            operationModel = (LPIFrameOperationModel) savedInstanceState.getSerializable(IFRAME_OPERATION_MODEL);

            // An interactive quiz gets controls and a loading indicator on a white background,
            // while a selection card gets a transparent background.
            if (operationModel != null && operationModel.type.equals("iframe_operation_interactiveQuiz")) {
                showControls();
                setLoadingVisible(true);
                super.hideBackground().contentBackgroundColor(ContextCompat.getColor(getContext(), R.color.live_white));
            } else if (operationModel != null && operationModel.type.equals("iframe_operation_selectionCard")) {
                super.hideBackground().contentBackgroundColor(ContextCompat.getColor(getContext(), R.color.live_transparent));
            }
        }

        // Without a presenter, the URL carries no public params.
        String publicParams = presenter != null ? presenter.getPublicParams() : "";
        // An empty iframeUrl means the URL is built from the host table and a route. Otherwise the
        // model's own URL is used.
        if (operationModel != null && TextUtils.isEmpty(operationModel.iframeUrl)) {
            // Only an open operation from the expected source builds a route URL; any other
            // operation dismisses the dialog.
            if (operationModel != null && operationModel.from.equals("gaotu") && operationModel.operation.equals("open")) {
                _host = host[LiveSDK.getDeployType().getType()];
                int index;
                // Maps the type to a route. For example, "rank" gives 3, which gives host +
                // "#/course/rank?". Unlisted types give -1, which matches no route case, so _url
                // is not assigned here.
                switch (operationModel.type) {
                    case "iframe_operation_redEnvelope": //红包
                        index = 1;
                        break;
                    case "iframe_operation_survey": //随堂测
                        index = 0;
                        break;
                    case "checkIn": //打卡
                        index = 2;
                        break;
                    case "rank": //排行榜
                        index = 3;
                        break;
                    default:
                        index = -1;
                }
                switch (index) {
                    case 0:
                        _url = _host + "#/exercise?";
                        break;
                    case 1:
                        _url = _host + "#/redEnvelope?";
                        break;
                    case 2:
                        _url = _host + "#/checkIn?";
                        break;
                    case 3:
                        _url = _host + "#/course/rank?";
                        break;
                }
            } else {
                dismissAllowingStateLoss();
            }
            // Public params follow the route's trailing "?".
            _url = _url + publicParams;
        } else {
            _url = operationModel != null ? operationModel.iframeUrl : "";
            // Keeps exactly one separator before the params: "a?x=1" becomes "a?x=1&", while "a"
            // becomes "a?".
            _url = _url.contains("?") ? _url + "&" : _url + "?";
            _url = _url + publicParams;
        }

        // Runs after the URL is chosen. It reads only the operation type.
        dialogSetting();

        // data is a JSON object string. Each top-level entry is appended as &key=value with double
        // quotes stripped, so {"id":"7","n":2} adds "&id=7&n=2".
        if (operationModel != null && operationModel.data != null) {
            Set<Map.Entry<String, JsonElement>> entrySet = new JsonParser().parse(operationModel.data).getAsJsonObject().entrySet();
            for (Map.Entry entry : entrySet) {
                _url = _url + "&" + entry.getKey().toString() + "=" + entry.getValue().toString().replace("\"", "");
            }
        }
        hideTitleBar();
    }

    // dialog的相关设置
    private void dialogSetting() {
        int index;
        // Survey, red envelope, selection card and pre-class quiz cannot be closed by an outside
        // touch and get a key listener. checkIn can be closed by an outside touch. Other types
        // change nothing here.
        switch (operationModel.type) {
            case "iframe_operation_survey": //随堂测
                index = 0;
                break;
            case "iframe_operation_redEnvelope": //红包
                index = 1;
                break;
            case "iframe_operation_preClassQuiz": //课前问题
                index = 3;
                break;
            case "iframe_operation_selectionCard": //讲座问题 双开，加答案
                index = 2;
                break;
            case "checkIn": //点名反馈调查问卷
                index = 4;
                break;
            default:
                index = -1;
        }
        switch (index) {
            case 0:
            case 1:
            case 2:
                setTouchOutsideCancelable(false);
                initKeyListener();
                break;
            case 3:
                setTouchOutsideCancelable(false);
                initKeyListener();
                break;
            case 4:
                setTouchOutsideCancelable(true);
                break;
        }
    }

    @Override
    protected String getUrl() {
        return _url;
    }

    @Override
    protected String getPageTag() {
        return null;
    }

    @Override
    protected String getPageName() {
        return "bridge";
    }

    @Override
    protected void onError(String url) {
    }

    @Override
    protected String getPageType() {
        return operationModel != null ? operationModel.type : "";
    }

    @Override
    protected String getJsCallbackName() {
        // Names the page's JS callback for the operation type. Types without a callback get an
        // empty string.
        String functionName;
        switch (operationModel.type) {
            case "iframe_operation_survey": //随堂测
                functionName = "getQuizMore";
                break;
            case "iframe_operation_preClassQuiz": //课前连连看
                functionName = "preClassQuizEnd";
                break;
            case "iframe_operation_selectionCard": //讲座问题 双开，加答案
                functionName = "finishAnswer";
                break;
            default:
                functionName = "";
        }
        return functionName;
    }

    @Override
    protected void onBackKey() {
        // Asks the live room to show its exit prompt; this override does not dismiss the dialog
        // itself.
        if (presenter != null) {
            presenter.showExit();
        }
    }

    @Override
    public void onDestroy() {
        // Reports event 332 before the base teardown runs.
        presenter.linkReport("332");
        super.onDestroy();
    }

    @Override
    protected int getLayoutId() {
        return super.getLayoutId();
    }

    /**
     * @param layoutParams IFrame的大小，位置参数
     * @Description 通过LayoutParams 来设置小窗口的大小 指定小窗口位置
     */
    @Override
    protected void setWindowParams(WindowManager.LayoutParams layoutParams) {
        // Base values are applied first and then overwritten by the restored geometry. Every field
        // is 0 if no saved state was read.
        super.setWindowParams(layoutParams);
        layoutParams.height = windowParamsHeight;
        layoutParams.width = windowParamsWidth;
        layoutParams.gravity = windowParamsGravity;
        layoutParams.windowAnimations = windowParamsAnimations;
        layoutParams.x = windowParamsX;
        layoutParams.y = windowParamsY;
    }

    @Override
    public int getIFrameHeight() {
        // Also feeds the height into the presenter's public params.
        return windowParamsHeight;
    }

    @Override
    public int getIFrameWidth() {
        return windowParamsWidth;
    }

    @Override
    protected void onMessage(String message) {
        // For checkIn, the room number is saved on every message, before the message is parsed.
        if (operationModel.type.equals("checkIn")) {
            presenter.saveRoomNumber();
        }
        // The message must be a JSON object with a string "type".
        JsonObject jsonObject = LPJsonUtils.toJsonObject(message);
        // Closing and recommendCourse act only while the dialog is showing. On close, 331 and then
        // 328 are reported before dismissing.
        if ((jsonObject.get("type").getAsString().equals("closeWin"))
                && (getDialog() != null) && (getDialog().isShowing())) {
            if (presenter != null) {
                presenter.linkReport("331");
                presenter.linkReport("328");
            }
            dismissAllowingStateLoss();
        } else if ((jsonObject.get("type").getAsString().equals("recommendCourse"))
                && (getDialog() != null) && (getDialog().isShowing())) {
            // The recommendCourse data object is forwarded whole, and then the dialog closes.
            JsonObject data = jsonObject.get("data").getAsJsonObject();
            presenter.commonDataCallBack(data);
            dismissAllowingStateLoss();
        }

        // Checked whatever the type. A data object keyed user_title_change carries a value with
        // title and successiveHitTimes, a string parsed as an int, so "3" becomes 3.
        if (jsonObject.has("data") && jsonObject.get("data").isJsonObject() && jsonObject.getAsJsonObject("data").has("key")
                && USER_TITLE_CHANGE.equals(jsonObject.getAsJsonObject("data").get("key").getAsString())) {
            JsonObject mJsonObject = jsonObject.get("data").getAsJsonObject().get("value").getAsJsonObject();
            if (presenter != null) {
                LPChatExtension extension = new LPChatExtension();
                LPChatExtension.User mUser = new LPChatExtension.User();
                mUser.title = mJsonObject.get("title").getAsString();
                mUser.successiveHitTimes = Integer.parseInt(mJsonObject.get("successiveHitTimes").getAsString());
                extension.user = mUser;
                // Goes to changeExtension here, not to presenter.extensionChange.
                changeExtension(extension);
            }
        }
    }

    @Override
    public void setPresenter(PopWebDialogContract.Presenter presenter) {
        // A null presenter is ignored, so any earlier presenter stays.
        if (presenter != null) {
            this.presenter = presenter;
        }
    }

    @Override
    protected void reportEvent(String eventType) {
        // Events raised by the base class are forwarded as link reports.
        if (presenter != null) {
            presenter.linkReport(eventType);
        }
    }

    /**
     * Receives the extension built in onMessage. The body is empty in this class, so the message
     * has no effect unless this is overridden.
     */
    public void changeExtension(LPChatExtension lpChatExtension) {

    }
}

/*
 * Builds string-keyed parameter maps that describe a live or replay classroom activity, and sends
 * them under fixed numeric event ids through HubbleUtil's show and click calls, using the
 * application instance as the context. The map builders gather room, course, lesson and question
 * fields from one of four sources: a language view, replay video params, a live command model or a
 * test submit result. Most builders then merge entries supplied by the caller on top, so the
 * caller's keys win. The reporting methods are grouped by activity. Those taking a boolean result
 * pick one of two ids from it. The language reporters rebuild their map from the view on every
 * call. No state is kept between calls.
 */
package com.hk.brivonix.util;

import com.google.gson.JsonObject;
import com.hk.brivonix.live.language.presenter.LanguageContract;
import com.hk.brivonix.live.testclass.model.LiveTestSubmitModel;
import com.hk.brivonix.live_common.model.ButtonUrlModel;
import com.hk.zenvenix.common.applaction.BaseApplication;
import com.hk.zenvenix.common.util.HubbleUtil;
import com.zenberix.livecore.models.LPCommendModel;
import com.zenberix.pbvm.models.enterroomparams.IVideoInfoParams;

import java.util.HashMap;

public class LiveRoomStatUtil {

    /********** 语言演练 **********/
    public static final String RECEIVED_LANGUAGE = "5316193403561984";  //接收到语言演练

    /********** 选词填空 **********/
    public static final String RECEIVED_INTERACTION = "5316183114475520";  //接收到语音互动操作

    /********** 随堂测验 **********/
    public static final String RECEIVED_TEST_CLASS = "5316097601333248";  //接收到随堂测验操作

    /********** 阶段考试 **********/
    public static final String RECEIVED_TEST_PAGER = "5316107409647616";  //接收到阶段考试操作

    /********** 互动测评 **********/
    public static final String RECEIVED_INTERACTION_CARD = "5316173283158016";  //接收到互动测评操作

    /********** 选择测评 **********/
    public static final String RECEIVED_SELECTION_CARD = "5316146367981568";  //接收到选择测评操作

    public static final String RECEIVED_COMMAND = "6135660476065792";  //接收到的命令

    /**
     * Code strings in the form statErr takes as errorType. statErr stores the chosen code in the
     * map under the key errorType. Only some of the codes carry a meaning note.
     */
    public static class ErrorType{
        public static final String ERROR_TYPE_101 = "101";
        public static final String ERROR_TYPE_102 = "102";
        public static final String ERROR_TYPE_103 = "103";
        public static final String ERROR_TYPE_104 = "104";
        public static final String ERROR_TYPE_105 = "105";
        public static final String ERROR_TYPE_201 = "201";
        public static final String ERROR_TYPE_202 = "202";
        public static final String ERROR_TYPE_203 = "203";
        public static final String ERROR_TYPE_204 = "204";
        public static final String ERROR_TYPE_301 = "301";
        public static final String ERROR_TYPE_401 = "401";
        public static final String ERROR_TYPE_501 = "501"; // 选择题数据有误
        public static final String ERROR_TYPE_502 = "502"; //接收到的选择题是过期数据或非法数据
        public static final String ERROR_TYPE_503 = "503"; //接收到的选择题数据被打开过
        public static final String ERROR_TYPE_504 = "504"; //选择题选项错误，非A-F、小写选项
        public static final String ERROR_TYPE_505 = "505";//没有提交
        public static final String ERROR_TYPE_506 = "506";
        public static final String ERROR_TYPE_507 = "507";
        public static final String ERROR_TYPE_508 = "508";// 互动测评 选项有误
        public static final String ERROR_TYPE_601 = "601";// 选词测评 选项有误
        public static final String ERROR_TYPE_602 = "602";// 听说考试唤起失败
    }

    /**
     * A null view returns an empty map, so the language reporters still send their event, just
     * without these fields. play_type is "1" when the view reports live and "3" otherwise, which
     * matches the 1 live / 3 replay coding of the other builders. questionId and pushId are stored
     * as given, null included, since HashMap accepts null values.
     */
    private static HashMap<String, String> combineLanguageMap(LanguageContract.View view, String questionId, String pushId) {
        HashMap<String, String> map = new HashMap<>();
        if (view == null) {
            return map;
        }
        map.put("room_number", view.getRoomNumber());
        map.put("sub_room_number", view.getSubRoomNumber());
        map.put("play_type", view.isLive() ? "1" : "3");
        map.put("clazz_number", view.getCourseNumber());
        map.put("clazz_lesson_number", view.getLessonNumber());
        map.put("question_number", questionId);
        map.put("push_id", pushId);

        return map;
    }

    /**
     * Replay builder: play_type is always "3". room_number and sub_room_number both get the video
     * params' entity number. The two nested params objects are null-checked separately, so a
     * missing one only leaves its own keys out. The caller's map is copied in last, so any key it
     * holds overrides these defaults, play_type included. A new map is returned and the caller's
     * map is left as it was.
     */
    private static HashMap<String, String> getBasicLiveBackStatMap(IVideoInfoParams iVideoInfoParams, HashMap<String, String> map) {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("play_type", "3");
        if (iVideoInfoParams != null) {
            if (iVideoInfoParams.getVideoInfoParams() != null) {
                hashMap.put("room_number", iVideoInfoParams.getVideoInfoParams().getEntityNumber());
                hashMap.put("sub_room_number", iVideoInfoParams.getVideoInfoParams().getEntityNumber());
            }
            if (iVideoInfoParams.getBIZParams() != null) {
                hashMap.put("clazz_number", iVideoInfoParams.getBIZParams().courseNumber);
                hashMap.put("clazz_lesson_number", iVideoInfoParams.getBIZParams().lessonId);
            }
        }
        if (map != null && !map.isEmpty()) {
            hashMap.putAll(map);
        }
        return hashMap;
    }

    /**
     * Live builder: play_type "1" is set only when model is non-null, so with a null model the
     * result has no play_type unless map supplies one. fid, lesson and course come from liveInfo.
     * As in the replay builder, map's entries are applied last and override the defaults.
     */
    public static HashMap<String, String> getBasicLiveStatMap(LPCommendModel model, ButtonUrlModel.LiveInfo liveInfo, HashMap<String, String> map) {
        HashMap<String, String> hashMap = new HashMap<>();
        if (model != null) {
            hashMap.put("room_number", model.roomNum);
            hashMap.put("sub_room_number", model.subRoomNum);
            hashMap.put("play_type", "1");
        }
        if (liveInfo != null) {
            hashMap.put("fid", liveInfo.fid);
            hashMap.put("clazz_lesson_number", liveInfo.lessonId);
            hashMap.put("clazz_number", liveInfo.courseNumber);
        }
        if (map != null && !map.isEmpty()) {
            hashMap.putAll(map);
        }
        return hashMap;
    }

    /**
     * Writes the command's operation into map, creating map when it is null, then lays that map
     * over the replay defaults. The map passed in is changed and keeps the operation key
     * afterwards; the returned map is a separate copy.
     */
    public static HashMap<String, String> getLiveBackReceivedCommandStatMap(JsonObject jsonObject, IVideoInfoParams iVideoInfoParams, HashMap<String, String> map) {
        if (map == null) {
            map = new HashMap<>();
        }
        if (jsonObject != null) {
            map.put("operation", jsonObject.get("operation").getAsString());
        }
        return getBasicLiveBackStatMap(iVideoInfoParams, map);
    }


    /**
     * Live counterpart: operation comes from the model, and the same model and liveInfo fill the
     * base fields. With a null model and a null liveInfo the result is an empty map.
     */
    public static HashMap<String, String> getLiveReceivedCommandStatMap(LPCommendModel model, ButtonUrlModel.LiveInfo liveInfo) {
        HashMap<String, String> map = new HashMap<>();
        if (model != null) {
            map.put("operation", model.operation);
        }
        return getBasicLiveStatMap(model, liveInfo,  map);
    }

    /**
     *  answer_count	答案数量	Int
     question_number	题号	int
     clazz_lesson_number	讲次id	std_123
     group_number	分组id	std_123
     clazz_number	课程id	std_123
     right_count	正确数量	Int
     question_count	题目数量	Int
     room_number	房间id	std_123
     sub_room_number	子房间id	std_123
     play_type	模式	1.直播 3.回放
     * @param questionId
     * @param data
     * @param answerCount
     * @return
     */
    public static HashMap<String, String> getTestCommitStatMap(int questionId, LiveTestSubmitModel data, int answerCount) {
        // No submit data gives null rather than an empty map, so callers receive null to check
        // before reporting.
        if (data == null) {
            return null;
        }
        HashMap<String, String> map = new HashMap<>();
        // Counts go through String.valueOf. For example, answerCount 3 and rightCount 2 become "3"
        // and "2". play_type is the data's type value as it is, not forced to 1 or 3.
        map.put("answer_count", String.valueOf(answerCount));
        map.put("right_count", String.valueOf(data.rightCount));
        map.put("question_count", String.valueOf(data.qCount));
        map.put("clazz_lesson_number", data.cellClazzLessonNumber);
        map.put("group_number", data.interactiveGroupNumber);
        map.put("clazz_number", data.cellClazzNumber);
        map.put("room_number", data.roomNumber);
        map.put("sub_room_number", data.subRoomNumber);
        map.put("play_type", String.valueOf(data.type));
        map.put("question_number", String.valueOf(questionId));
        return map;
    }
    /*
       ----------------------随堂测验汇报-----------------------
    */

    /**
     * hubbleId：5316099237111808
     * @param result
     * @param map
     */
    public static void testClassDetailResult(boolean result, HashMap<String, String> map) {
        // true sends the first id and false the second. The map goes to HubbleUtil as passed, with
        // no null or empty check.
        HubbleUtil.onClickEvent(BaseApplication.getInstance(), result ? "5316099237111808" : "5321336391886848", map);
    }

    /**
     * hubbleId:5316101937915904
     * @param map
     */
    public static void testClassAnswer(HashMap<String, String> map) {
        HubbleUtil.onClickEvent(BaseApplication.getInstance(), "5316101937915904", map);
    }

    /**
     * hubbleId;5321346558617600
     * @param map
     */
    public static void testClassCommitBtn(HashMap<String, String> map) {
        HubbleUtil.onClickEvent(BaseApplication.getInstance(), "5321346558617600", map);
    }

    /**
     * hubbleId:5316103529916416
     * @param result
     * @param map
     */
    public static void testClassCommitResult(boolean result, HashMap<String, String> map) {
        HubbleUtil.onClickEvent(BaseApplication.getInstance(), result ? "5316103529916416" : "5321354942965760", map);
    }

    /*
      ----------------------阶段考试汇报----------------------
    */

    /**
     * hubbleId:5316108771158016
     * @param result
     * @param map
     */
    public static void testPagerDetailResult(boolean result, HashMap<String, String> map) {
        // The stage exam reporters follow the same pattern as the class test ones, with their own
        // ids.
        HubbleUtil.onClickEvent(BaseApplication.getInstance(), result ? "5316108771158016" : "5321382504327168", map);
    }

    /**
     * hubbleId：5316110718822400
     * @param map
     */
    public static void testPagerAnswer(HashMap<String, String> map) {
        HubbleUtil.onClickEvent(BaseApplication.getInstance(), "5316110718822400", map);
    }

    /**
     * hubbleId:5321391313348608
     * @param map
     */
    public static void testPagerCommitBtn(HashMap<String, String> map) {
        HubbleUtil.onClickEvent(BaseApplication.getInstance(), "5321391313348608", map);
    }

    /**
     * hubbleId；5316112532531200
     * @param result
     * @param map
     */
    public static void testPagerCommitResult(boolean result, HashMap<String, String> map) {
        HubbleUtil.onClickEvent(BaseApplication.getInstance(), result ? "5316112532531200" : "5321400306264064", map);
    }

    /*
    ----------------------选词填空汇报----------------------
    */
    /**
     * hubbleId:5395133897140224
     * 接收到语音互动测评（选词填空）
     * @param map
     */
    public static void interactionShow(HashMap<String, String> map) {
        // Unlike the other reporters, the word-fill reporters send nothing when the map is null or
        // empty, so these events are never recorded without context fields.
        if (map == null || map.isEmpty()) return;
        // Recorded as a show event. The close, refresh and close confirm/cancel handlers below
        // record click events.
        HubbleUtil.onShowEvent(BaseApplication.getInstance(), "5395133897140224", map);
    }

    /**
     * hubbleId:5395227497883648
     * 收到语音互动关闭
     * @param map
     */
    public static void interactionCloseClick(HashMap<String, String> map) {
        if (map == null || map.isEmpty()) return;
        HubbleUtil.onClickEvent(BaseApplication.getInstance(), "5395227497883648", map);
    }

    /**
     * hubbleId:5395223829506048
     * 收到语音互动刷新
     * @param map
     */
    public static void interactionRefreshClick(HashMap<String, String> map) {
        if (map == null || map.isEmpty()) return;
        HubbleUtil.onClickEvent(BaseApplication.getInstance(), "5395223829506048", map);
    }

    /**
     * hubbleId:5395235489343488
     * 收到语音互动关闭确定
     * @param map
     */
    public static void interactionCloseSureClick(HashMap<String, String> map) {
        if (map == null || map.isEmpty()) return;
        HubbleUtil.onClickEvent(BaseApplication.getInstance(), "5395235489343488", map);
    }

    /**
     * hubbleId:5395233907697664
     * 收到语音互动关闭取消
     * @param map
     */
    public static void interactionCloseCancelClick(HashMap<String, String> map) {
        if (map == null || map.isEmpty()) return;
        HubbleUtil.onClickEvent(BaseApplication.getInstance(), "5395233907697664", map);
    }

    /**
     * hubbleId:5316177310476288
     * @param map
     */
    public static void interactionCardAnswer(HashMap<String, String> map) {
        // No guard here: the map goes to HubbleUtil even when it is null or empty.
        HubbleUtil.onClickEvent(BaseApplication.getInstance(), "5316177310476288", map);
    }

    /**
     * hubbleId:5316179412609024
     * hubbleId:5321429382424576
     * @param result
     * @param map
     */
    public static void interactionCardCommitResult(boolean result, HashMap<String, String> map) {
        HubbleUtil.onClickEvent(BaseApplication.getInstance(), result ? "5316179412609024" : "5321429382424576", map);
    }

    /*
  ----------------------互动测评汇报----------------------
  */
    /**
     * hubbleId:5316175185864704
     * 接收到语音互动测评
     * @param map
     */
    public static void interactionCardShow(HashMap<String, String> map) {
        // Although it marks a card being received, it is sent through onClickEvent, as
        // selectionCardShow is too. Switching the call would change how the event is recorded.
        HubbleUtil.onClickEvent(BaseApplication.getInstance(), "5316175185864704", map);
    }

    /*
   ---------------- -------选择测评汇报----------------------
   */
    /**
     * hubbleId:5316147789129728
     * 接收到选择测评
     * @param map
     */
    public static void selectionCardShow(HashMap<String, String> map) {
        HubbleUtil.onClickEvent(BaseApplication.getInstance(), "5316147789129728", map);
    }

    /**
     * hubbleId:5316149191337984
     * @param map
     */
    public static void selectionCardAnswer(HashMap<String, String> map) {
        HubbleUtil.onClickEvent(BaseApplication.getInstance(), "5316149191337984", map);
    }

    /**
     * hubbleId:5316150753781760
     * hubbleId:5321420027553792
     * @param result
     * @param map
     */
    public static void selectionCardCommitResult(boolean result, HashMap<String, String> map) {
        HubbleUtil.onClickEvent(BaseApplication.getInstance(), result ? "5316150753781760" : "5321420027553792", map);
    }

    /*
    ----------------------语言演练汇报----------------------
    */

    public static void languageShow(LanguageContract.View view, String questionNumber, String pushId) {
        // The only language reporter sent as a show event. Every language reporter builds a new
        // map from the view, question number and push id, so a null view still reports, with an
        // empty map.
        HubbleUtil.onShowEvent(BaseApplication.getInstance(), "5031903897348096", combineLanguageMap(view, questionNumber, pushId));
    }

    public static void languageSocketFailed(LanguageContract.View view, String questionNumber, String pushId) {
        // The socket-failure and permission-refused events are clicks under their own ids and
        // carry only the base language fields.
        HubbleUtil.onClickEvent(BaseApplication.getInstance(), "5032937758550016", combineLanguageMap(view, questionNumber, pushId));
    }

    public static void languagePermissionRefused(LanguageContract.View view, String questionNumber, String pushId) {
        HubbleUtil.onClickEvent(BaseApplication.getInstance(), "5032933524334592", combineLanguageMap(view, questionNumber, pushId));
    }

    public static void languageAnswer(LanguageContract.View view, String questionNumber, String pushId) {
        HubbleUtil.onClickEvent(BaseApplication.getInstance(), "5316197699315712", combineLanguageMap(view, questionNumber, pushId));
    }

    public static void languageCommitBtn(LanguageContract.View view, String questionNumber, String pushId) {
        HubbleUtil.onClickEvent(BaseApplication.getInstance(), "4885423531911168", combineLanguageMap(view, questionNumber, pushId));
    }

    /**
     * Entries in map are applied after the base fields and replace them when a key matches. For
     * example, passing play_type overrides the live/replay value taken from the view. The result
     * flag picks the success or failure id.
     */
    public static void languageCommitResult(boolean result, LanguageContract.View view, String questionNumber, String pushId, HashMap<String, String> map) {
        HashMap<String, String> resultMap = combineLanguageMap(view, questionNumber, pushId);
        if (map != null && !map.isEmpty()) {
            resultMap.putAll(map);
        }
        HubbleUtil.onClickEvent(BaseApplication.getInstance(), result ? "5316199310911488" : "5066666179586048", resultMap);
    }

    public static void languageDetailResult(boolean result, LanguageContract.View view, String questionNumber, String pushId, HashMap<String, String> map) {
        HashMap<String, String> resultMap = combineLanguageMap(view, questionNumber, pushId);
        if (map != null && !map.isEmpty()) {
            resultMap.putAll(map);
        }
        HubbleUtil.onClickEvent(BaseApplication.getInstance(), result ? "5316196009732096" : "5032935637477376", resultMap);
    }

    /**
     * Unlike its neighbours, this one does not skip an empty map, but putAll of an empty map adds
     * nothing, so the outcome is the same.
     */
    public static void languageEvaResult(boolean result, LanguageContract.View view, String questionNumber, String pushId, HashMap<String, String> map) {
        HashMap<String, String> resultMap = combineLanguageMap(view, questionNumber, pushId);
        if (map != null) {
            resultMap.putAll(map);
        }
        HubbleUtil.onClickEvent(BaseApplication.getInstance(), result ? "5066664606525440" : "5322822251538432", resultMap);
    }

    /**
     * Sends a click event under whatever id the caller chooses, with the map unchanged.
     */
    public static void statCommandReceived(String hubbleId, HashMap<String, String> map) {
        HubbleUtil.onClickEvent(BaseApplication.getInstance(), hubbleId, map);
    }

    /**
     * errorType is written into the caller's own map and replaces any earlier errorType, so a map
     * reused for later events still carries that key. A null map becomes a new map holding only
     * errorType.
     */
    public static void statErr(String errorType, HashMap<String, String> map) {
        if (map == null) {
            map = new HashMap<>();
        }
        map.put("errorType", errorType);
        HubbleUtil.onClickEvent(BaseApplication.getInstance(), "5321457901987840", map);
    }

    /**
     * The generic entry points: the caller decides the id, and the choice between
     * statByEventIdShow and statByEventIdClick decides whether HubbleUtil records a show or a
     * click.
     */
    public static void statByEventIdShow(String eventId, HashMap<String, String> map) {
        HubbleUtil.onShowEvent(BaseApplication.getInstance(), eventId, map);
    }

    public static void statByEventIdClick(String eventId, HashMap<String, String> map) {
        HubbleUtil.onClickEvent(BaseApplication.getInstance(), eventId, map);
    }
}

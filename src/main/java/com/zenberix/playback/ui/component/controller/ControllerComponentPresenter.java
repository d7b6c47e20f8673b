/*
 * Holds the playback controller's marker lists and keeps the attached view in step with them.
 * Student marks are fetched from a dot host, added locally by markDot and sent back as a whole
 * list by asyncUploadDot. Teacher marks and video-question marks are fetched from other hosts.
 * Each fetch runs asynchronously, fills its list in the success callback, merges the result into
 * allDotList or mergeDotList, then notifies the view. Student marks stay ordered by second with
 * pointIndex numbered from 1. clear, releaseData and destroy empty different sets of lists, and
 * destroy also cancels the fetches and detaches the view.
 */
package com.zenberix.playback.ui.component.controller;

import android.text.TextUtils;

import com.valravia.android.zenberix_basesdk.util.LPRxUtils;
import com.valravia.android.zenberix_network.OkCore;
import com.valravia.android.zenberix_network.callback.OkResSubscribe;
import com.valravia.android.zenberix_network.convert.JsonConvert;
import com.valravia.android.zenberix_network.convert.StringConvert;
import com.valravia.android.zenberix_network.request.GetRequest;
import com.valravia.android.zenberix_network.request.PostRequest;
import com.zenberix.pbvm.utils.LPJsonUtils;
import com.zenberix.playback.model.PBDotListModel;
import com.zenberix.playback.model.PBDotModel;
import com.zenberix.playback.model.TeaDotModel;
import com.zenberix.playback.ui.listener.PBDotDeleteListener;
import com.zenberix.playback.util.PBConstants;
import com.zenberix.wzzbvideoplayer.constant.PlayerConstants;
import com.zenberix.wzzbvideoplayer.log.BJLog;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class ControllerComponentPresenter implements ControllerComponentContract.Presenter {
    /**
     * May be null: the constructor accepts null, destroy sets it to null, and every notification
     * checks it first.
     */
    private ControllerComponentContract.View view;

    // 老师标记的打点列表
    private List<PBDotModel> teaDotList;
    // 学生标记的打点列表
    private List<PBDotModel> stuDotList;
    // 辅导老师标记的打点列表
    private List<PBDotModel> tutorsDotList;
    // 所有打点信息list
    private List<PBDotModel> allDotList;
    // 视频问题列表
    private List<PBDotModel> videoQuestionDotList;
    // 老师打点+视频问题
    private List<PBDotModel> mergeDotList;

    // 获取学生打点信息的订阅
    private Disposable disposableOfGetStuDotList;
    // 获取老师打点信息的订阅
    private Disposable disposableOfGetTeaDotList;
    // 视频问题订阅
    private Disposable disposableOfGetVideoQuestionDoList;
    /**
     * Only stored and returned through the getter and setter; none of the requests here read it.
     */
    private String entityNumber;

    /**
     * Overwritten by whichever fetch succeeds last, whether student, teacher or question.
     */
    private String snapShotPrefix = "";

    /**
     * Keyed by sessionId and filled only when a getDotList fetch succeeds, so getSnapShotPrefix
     * returns null for any other session.
     */
    private HashMap<String, String> snapFixMap;


    ControllerComponentPresenter(ControllerComponentContract.View view) {
        this.view = view;

        // The presenter registers itself with the view before any of the lists below are created.
        if (view != null) view.setPresenter(this);

        teaDotList = new ArrayList<>();
        stuDotList =  new ArrayList<>();
        tutorsDotList = new ArrayList<>();
        allDotList = new ArrayList<>();
        videoQuestionDotList = new ArrayList<>();
        mergeDotList = new ArrayList<>();
        snapFixMap = new HashMap<String, String>();
    }

    /**
     * 检查学生打点信息中是否有与给定时间相差不到一分钟的打点
     */
    private boolean checkOneMinuteDot(int playerCurrentSecond) {
        boolean result = false;
        for (PBDotModel model : stuDotList) {
            // The window is strictly under 60 seconds on either side. With a mark at 100, seconds
            // 41 to 159 match, while 40 and 160 do not.
            if (Math.abs(playerCurrentSecond - model.second) < 60) {
                result = true;
                break;
            }
        }

        return result;
    }

    /**
     * 老师打点信息，title去重
     */
    private void convertTeaList(List<PBDotModel> list, boolean isGtDotType) {
        if (list == null) return;

        // Compares each entry's type with every earlier entry. number counts the earlier matches
        // and lastIndex keeps the latest one. Three entries of one type titled T become T1, T2 and
        // T3: at j=1 the first gets 1 and the second 2, and at j=2 the third gets 3.
        for (int j = 0; j < list.size(); j++) {
            // 标题相同的数量
            int number = 0;
            // 最后一个相同 type 的位置
            int lastIndex = 0;
            String type = list.get(j).type;
            // In the GT path, entries typed 1, 2 or 3 keep their titles. Later entries of other
            // types can never match them.
            if (("1".equals(type) || "2".equals(type) || "3".equals(type)) && isGtDotType) continue;
            for (int i = 0; i < j; i++) {
                // 使用 type 字段代替标题比较是否重复
                if (!TextUtils.isEmpty(type) && type.equals(list.get(i).type)) {
                    number++;
                    lastIndex = i;
                }
            }

            if (number != 0) {
                // 第一次出现重复时，前一个同类 title 添加 1，当前添加 2，之后依次添加 3，4，5 等
                if (number == 1) {
                    PBDotModel model = list.get(lastIndex);
                    model.title = model.title + (number);
                }
                PBDotModel model = list.get(j);
                model.title = model.title + (number + 1);
            }
        }
    }

    /**
     * 插入点信息根据打点时间有序插入
     */
    private void insertStuDotList(PBDotModel model) {

        boolean result = false;
        // Inserts before the first dot whose second is greater than or equal to the new one. A new
        // dot at an existing second therefore lands ahead of it: with [10, 30], inserting 30 gives
        // [10, new 30, 30].
        for (int i = 0; i < stuDotList.size(); i++) {
            if (model.second <= stuDotList.get(i).second) {
                stuDotList.add(i, model);
                result = true;
                break;
            }
        }

        // Reached when the list is empty or every existing dot is earlier, so the dot is appended.
        if (!result) {
            stuDotList.add(stuDotList.size(), model);
        }

        // Renumbers the whole list from 1, because an insertion shifts every later position.
        for (int i = 0; i < stuDotList.size(); i++) {
            stuDotList.get(i).pointIndex = i + 1;
        }
    }

    /**
     * 提供所有信息
     */
    private void notifyAllDotList() {
        if (view != null) view.notifyAllDotList(allDotList);
    }


    /**
     * 通知视频问题信息
     */
    private void notifyQuestionDotList() {
        if (view != null) {
            // Sends nothing when there are no question dots. Otherwise it appends them to
            // mergeDotList and sends the merged list, which still holds whatever earlier
            // notifications added.
            if (videoQuestionDotList != null && videoQuestionDotList.size() > 0) {
                mergeDotList.addAll(videoQuestionDotList);
                view.notifyTeaDotList(mergeDotList);
            }
        }
    }

    /**
     * 提供学生打点信息
     */
    private void notifyStuDotList() {
        if (view != null) view.notifyStuDotList(stuDotList);
    }

    /**
     * 提供老师打点信息
     */
    private void notifyTeaDotList() {
        if (view != null) {
            if (teaDotList != null && teaDotList.size() > 0) {
                // Appends to mergeDotList rather than replacing it, so the view receives teacher
                // dots together with any question dots already merged.
                mergeDotList.addAll(teaDotList);
                view.notifyTeaDotList(mergeDotList);
            }
        }
    }

    /**
     * 预加载资源，清空数据
     */
    @Override
    public void clear() {
        // teaDotList is emptied before notifyTeaDotList runs, and that method sends nothing for an
        // empty list. The student list, by contrast, is sent empty. videoQuestionDotList and
        // snapFixMap are left untouched.
        if (teaDotList != null) {
            teaDotList.clear();
            notifyTeaDotList();
        }
        if (allDotList != null) {
            allDotList.clear();
        }
        if (stuDotList != null) {
            stuDotList.clear();
            notifyStuDotList();
        }
        if (tutorsDotList != null) {
            tutorsDotList.clear();
        }
        if (mergeDotList != null) {
            mergeDotList.clear();
        }
    }

    /**
     * 销毁释放资源
     */
    @Override
    public void destroy() {
        // Cancels the three stored fetch subscriptions before emptying the lists.
        LPRxUtils.unSubscribe(disposableOfGetTeaDotList);
        LPRxUtils.unSubscribe(disposableOfGetStuDotList);
        LPRxUtils.unSubscribe(disposableOfGetVideoQuestionDoList);
        if (teaDotList != null) {
            teaDotList.clear();
            notifyTeaDotList();
        }
        if (allDotList != null) {
            allDotList.clear();
        }
        if (stuDotList != null) {
            stuDotList.clear();
            notifyStuDotList();
        }
        if (tutorsDotList != null) {
            tutorsDotList.clear();
        }
        if (mergeDotList != null) {
            mergeDotList.clear();
        }
        // The view is detached last, so the notifications above still reach it.
        view = null;
    }

    @Override
    public void releaseData(){
        // Empties only the three source lists, without notifying the view. allDotList,
        // mergeDotList and tutorsDotList keep their contents.
        if (null != stuDotList) {
            stuDotList.clear();
        }
        if (null != teaDotList) {
            teaDotList.clear();
        }

        if (null != videoQuestionDotList) {
            videoQuestionDotList.clear();
        }
    }

    /**
     * 根据packageId and classInstId信息进行初始化
     */
    @Override
    public void getDotList(String packageId, String classInstId, final String sessionId) {
        BJLog.d("getDotList", "ss");
        // packageId is sent as entityNumber and classInstId as userNumber. The host is chosen by
        // indexing HOSTS_DOT with the current player environment type.
        HashMap<String, String> mParam = new HashMap<>();
        mParam.put("entityNumber", packageId);
        mParam.put("userNumber", classInstId);
        mParam.put("sessionId", sessionId);
        // Kept so destroy can cancel the fetch.
        disposableOfGetStuDotList =
                ((GetRequest) ((GetRequest) OkCore.get(PBConstants.HOSTS_DOT[PlayerConstants.PLAYER_ENV.getType()] + PBConstants.FETCH_DOT_INFO)
                .param(mParam))
                .converter(new JsonConvert<PBDotListModel>(PBDotListModel.class)))
                .execute(new OkResSubscribe<PBDotListModel>() {
                    @Override
                    public void onSuccess(PBDotListModel pbDotListModel) {
                        // Each success replaces the student list. Dots are tagged "0" and numbered
                        // in server order without being re-sorted.
                        stuDotList.clear();
                        if (pbDotListModel.dotLog != null) {
                            for (int i = 0; i < pbDotListModel.dotLog.length; i++) {
                                pbDotListModel.dotLog[i].dotType = "0";
                                pbDotListModel.dotLog[i].pointIndex = i + 1;
                            }
                            Collections.addAll(stuDotList, pbDotListModel.dotLog);
                        }

                        // Appended rather than replaced, so allDotList keeps teacher dots and any
                        // student dots added by an earlier success.
                        allDotList.addAll(stuDotList);
                        notifyAllDotList();
                        notifyStuDotList();
                        snapShotPrefix = pbDotListModel.snapshotPrefix;
                        // Stored under the sessionId captured from the call, which is what
                        // getSnapShotPrefix reads.
                        snapFixMap.put(sessionId, snapShotPrefix);

                    }

                    // Failures are only logged; the view is not told.
                    @Override
                    public void onFailed(long code, String message) {
                        // 接口异常不进行回调
                        BJLog.d("getDotList1", "failed");
                    }
                });
    }

    /**
     * 老师打点信息
     */
    @Override
    public void getGTTeaDotList(HashMap<String, String> mSaasConfig) {

        // The lists are emptied when the request starts, not when the response arrives, so they
        // stay empty until a success comes back.
        if (teaDotList != null) {
            teaDotList.clear();
        }
        if (tutorsDotList != null) {
            tutorsDotList.clear();
        }

        // mSaasConfig is sent as the query parameters.
        disposableOfGetTeaDotList = ((GetRequest) ((GetRequest) OkCore.get(PBConstants.HOSTS[PlayerConstants.PLAYER_ENV.getType()] + PBConstants.FETCH_TEA_DOT_INFO)
                .param(mSaasConfig))
                .converter(new JsonConvert<TeaDotModel>(TeaDotModel.class)))
                .execute(new OkResSubscribe<TeaDotModel>() {
                    @Override
                    public void onSuccess(TeaDotModel teaDotModel) {
                        if (teaDotModel.dotLog != null) {
                            for (PBDotModel dotModel : teaDotModel.dotLog) {
                                dotModel.dotType = "1";
                                // Dots with a negative second are dropped. This path never fills
                                // tutorsDotList.
                                if (dotModel.second >= 0) {
                                    teaDotList.add(dotModel);
                                }
                            }

                            // Passing true leaves types 1 to 3 out of the title suffixing.
                            convertTeaList(teaDotList, true);


                            allDotList.addAll(teaDotList);
                            notifyAllDotList();
                            notifyTeaDotList();
                            // The prefix is updated only when dotLog is present.
                            snapShotPrefix = teaDotModel.snapshotPrefix;
                        }
                    }

                    @Override
                    public void onFailed(long code, String message) {
                        // Failures are passed to the view as the server message, if a view is
                        // attached.
                        if (view != null) view.getDotListFailed(message);
                    }
                });
    }

    /**
     * 老师打点信息
     */
    @Override
    public void getHKTeaDotList(HashMap<String, String> mSaasConfig) {

        if (teaDotList != null) {
            teaDotList.clear();
        }
        if (tutorsDotList != null) {
            tutorsDotList.clear();
        }

        disposableOfGetTeaDotList = ((GetRequest) ((GetRequest) OkCore.get(PBConstants.HOSTS[PlayerConstants.PLAYER_ENV.getType()] + PBConstants.FETCH_TEA_DOT_INFO)
                .param(mSaasConfig))
                .converter(new JsonConvert<TeaDotModel>(TeaDotModel.class)))
                .execute(new OkResSubscribe<TeaDotModel>() {
                    @Override
                    public void onSuccess(TeaDotModel teaDotModel) {

                        if (teaDotModel.dotLog != null) {
                            for (PBDotModel dotModel : teaDotModel.dotLog) {
                                dotModel.dotType = "1";

                                // Type "1" dots go to tutorsDotList whatever their second, and
                                // they never reach teaDotList or allDotList.
                                if (dotModel.type != null && dotModel.type.equals("1")) {
                                    tutorsDotList.add(dotModel);
                                } else {
                                    // type为104，107时, 对应为课堂测试
                                    if (!TextUtils.isEmpty(dotModel.type) && (dotModel.type.equals("104") || dotModel.type.equals("107"))) {
                                        // Both codes are normalised to "107" with one fixed title,
                                        // so convertTeaList then treats them as duplicates of each
                                        // other and numbers them, for example 课堂测试1 and 课堂测试2.
                                        dotModel.title = "课堂测试";
                                        dotModel.type = "107";
                                    }

                                    if (dotModel.second >= 0) {
                                        teaDotList.add(dotModel);
                                    }
                                }
                            }

                            // Passing false means every non-empty type takes part in the
                            // suffixing.
                            convertTeaList(teaDotList,false);

                            allDotList.addAll(teaDotList);
                            notifyAllDotList();
                            notifyTeaDotList();
                            snapShotPrefix = teaDotModel.snapshotPrefix;
                        }
                    }

                    @Override
                    public void onFailed(long code, String message) {
                        if (view != null) view.getDotListFailed(message);
                    }
                });
    }

    /**
     * 视频问题打点信息
     */
    @Override
    public void getVideoQuestionDotList(HashMap<String, String> mSaasConfig) {

        if (videoQuestionDotList != null) {
            videoQuestionDotList.clear();
        }

        // Uses the HOST_FAST host and reads the body as a raw string, which is parsed into
        // TeaDotModel by LPJsonUtils inside the callback.
        disposableOfGetVideoQuestionDoList = ((GetRequest) ((GetRequest) OkCore.get(PBConstants.HOST_FAST[PlayerConstants.PLAYER_ENV.getType()] + PBConstants.FETCH_VIDEO_TEA_DOT_INFO)
                .param(mSaasConfig))
                .converter(new JsonConvert<String>(String.class)))
                .execute(new OkResSubscribe<String>() {
                    @Override
                    public void onSuccess(String qsDotModel) {
                        TeaDotModel teaDotModel = LPJsonUtils.parseString(qsDotModel, TeaDotModel.class);
                        if (teaDotModel.dotLog != null) {
                            for (PBDotModel dotModel : teaDotModel.dotLog) {
                                dotModel.dotType = "1";
                                if (dotModel.type != null && dotModel.type.equals("1")) {
                                    // Appends to tutorsDotList, which this method does not clear
                                    // first.
                                    tutorsDotList.add(dotModel);
                                } else {
                                    // type为1000，104，107时, 对应为课堂测试
                                    if (!TextUtils.isEmpty(dotModel.type) && (dotModel.type.equals("1000") || dotModel.type.equals("104") || dotModel.type.equals("107"))) {
                                        dotModel.title = "课堂测试";
                                        dotModel.type = "1000";
                                    }

                                    if (dotModel.second >= 0) {
                                        videoQuestionDotList.add(dotModel);
                                    }
                                }
                            }

                            convertTeaList(videoQuestionDotList,false);

                            // Question dots go into mergeDotList only; they are never added to
                            // allDotList.
                            notifyQuestionDotList();
                            snapShotPrefix = teaDotModel.snapshotPrefix;
                        }
                    }

                    // Failures are ignored, and the view is not notified.
                    @Override
                    public void onFailed(long code, String message) {
                    }
                });
    }

    @Override
    public void deleteDot(PBDotModel dotModel, PBDotDeleteListener listener) {
        // The dot is located with indexOf, so matching follows PBDotModel's equals.
        int index = stuDotList.indexOf(dotModel);
        if (index != -1) {
            // 删除打点 无接口回调
            if (listener != null) {
                stuDotList.remove(dotModel);
                allDotList.remove(dotModel);
                // Renumbers from the removed position onward, since earlier dots keep their
                // numbers. Removing the second of four dots turns the old third and fourth into 2
                // and 3.
                for (int i = index; i < stuDotList.size(); i++) {
                    stuDotList.get(i).pointIndex = i + 1;
                }

                notifyAllDotList();
                listener.deleteSuccess();
            }

            if (view != null) {
                view.deleteDotSuccess();
            }

        } else {
            if (listener != null)
                listener.deleteFailed();
        }

    }

    @Override
    public String getEntityNumber() {
        return entityNumber;
    }

    @Override
    public void setEntityNumber(String entityNumber) {
        this.entityNumber = entityNumber;
    }

    @Override
    public void markDot(String title, int second, String type, String titleType) {
        // 最近一分钟是否有标记
        if (checkOneMinuteDot(second)) {
            if (view != null) {
                view.markPointFailed("频繁标记不利于复习哦~");
                return;
            }
        }
        // The new dot is tagged "0" like fetched student dots. Its pointIndex is set by
        // insertStuDotList.
        PBDotModel pbDotModel = new PBDotModel();
        pbDotModel.title = title;
        pbDotModel.second = second;
        pbDotModel.type = type;
        pbDotModel.titleType = titleType;
        pbDotModel.dotType = "0";

        // 向stuDotList中添加数据，有序插入
        insertStuDotList(pbDotModel);

        // Added to the end of allDotList, which is not kept in time order.
        allDotList.add(pbDotModel);
        notifyStuDotList();
        notifyAllDotList();
        if (view != null) view.markPointSuss();
    }

    @Override
    public void asyncUploadDot(String packageId, String classInstId, String dotType, String sessionId) {
        HashMap<String, String> mParam = new HashMap<>();
        mParam.put("entityNumber", packageId);
        mParam.put("userNumber", classInstId);

        // dotType "2" maps to entityType "2", and any other value maps to "1". dotType must be
        // non-null because equals is called on it.
        if (dotType.equals("2")) {
            mParam.put("entityType", "2");
        } else {
            mParam.put("entityType", "1");

        }
        // The whole current student list is serialised, so the server receives every mark,
        // including additions and deletions made since the last upload.
        mParam.put("dotLog", LPJsonUtils.toString(stuDotList));
        mParam.put("sessionId", sessionId);
        ((PostRequest) ((PostRequest) OkCore.post(PBConstants.HOSTS_DOT[PlayerConstants.PLAYER_ENV.getType()] + PBConstants.SAVE_MARK_POINT)
                .upJson(LPJsonUtils.toString(mParam)))
                .converter(new StringConvert()))
                .execute(new OkResSubscribe<String>() {
                    // The response is read as a plain string and ignored in both outcomes, so
                    // upload errors are not reported.
                    @Override
                    public void onSuccess(String s) {

                    }

                    @Override
                    public void onFailed(long code, String message) {

                    }
                });

    }

    @Override
    public PBDotModel checkIFrame(int second) {
        // Looks for an exact second match among merged teacher and question dots only and returns
        // the first one, or null when none matches. Student dots are not searched.
        for (PBDotModel pbDotModel : mergeDotList) {
            if (pbDotModel.second == second) {
                return pbDotModel;
            }
        }
        return null;
    }

    @Override
    public String getSnapShotPrefix(String sessionId) {
        return snapFixMap.get(sessionId);
    }

    @Override
    public List<PBDotModel> getAllDotList() {
        // Returns the field itself, so callers see, and can change, the presenter's live list.
        return allDotList;
    }

    @Override
    public List<PBDotModel> getStuDotList() {
        return stuDotList;
    }

    @Override
    public List<PBDotModel> getTutorsDotList() {
        return tutorsDotList;
    }

    @Override
    public void resetMergeDotList() {
       // Apart from clear and destroy, this is the only way to drop dots that notifyTeaDotList and
       // notifyQuestionDotList have accumulated in mergeDotList.
       if(mergeDotList!=null){
           mergeDotList.clear();
       }
    }

}

/*
 * Keeps the list of playable videos for the playback view and tracks which one is current.
 * initVideoInfoParams or notifyData supplies the list, and startLoad or getDefParams picks the
 * default item. The navigation and select methods move the current item through the list, and the
 * getters derive the entity number, next session and session list from it. Many methods use the
 * list or the current item without checks, so the list must be set first and, for the session
 * getters, a current item chosen.
 */
package com.zenberix.playback.playback;

import android.text.TextUtils;

import com.valravia.android.zenberix_network.OkCore;
import com.zenberix.pbvm.models.enterroomparams.IVideoInfoParams;
import com.zenberix.pbvm.models.enterroomparams.videoInfo.CacheParams;
import com.zenberix.pbvm.models.enterroomparams.videoInfo.HKDirectInfoParams;
import com.zenberix.playback.model.PBSession;
import com.zenberix.playback.util.PBActionStatistics;
import com.zenberix.livecore.utils.LPRxUtils;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class PlaybackViewPresenter implements PlayBackViewContract.Presenter {
    private List<IVideoInfoParams> paramsList;
    private IVideoInfoParams currentParams;
    private PlayBackViewContract.View view;

    private Disposable disposableOfLoadVideoInfo;

    PlaybackViewPresenter(PlayBackViewContract.View view) {
        this.view = view;
        if (this.view != null) {
            this.view.setPresenter(this);
        }
        // Forwards each web API error reported by OkCore to PBActionStatistics.
        initNetMonitor();
    }


    /**
     * Picks the first entry flagged isDefPlay. The first entry is used only when no item is
     * current yet, so an already chosen current item survives when no entry is flagged.
     */
    private void doPlayDef() {
        if (paramsList.size() == 0) {
            return;
        }
        for (IVideoInfoParams params : paramsList) {
            if (params.getVideoInfoParams().isDefPlay()) {
                currentParams = params;
                break;
            }
        }
        if (currentParams == null) {
            currentParams = paramsList.get(0);
        }
    }

    private void initNetMonitor() {
        OkCore.getInstance().setNetMonitorListener(errInfoMap -> {
            PBActionStatistics.getInstance().onWebApiErrorReport(errInfoMap);
        });
    }

    private boolean validateParams() {
        // Fails only when no list has been set while a view is still attached.
        if (null == paramsList && view != null) {
            return false;
        }
        return true;
    }

    @Override
    public void destroy() {
        view = null;
        LPRxUtils.dispose(disposableOfLoadVideoInfo);
    }

    @Override
    public void doPlayGTSelect(String entityNumber, String sessionId) {
        for (int i = 0; i < paramsList.size(); i++) {
            IVideoInfoParams params = paramsList.get(i);
            // Both keys must match. The item's session id is turned into text, so a numeric 12
            // matches "12". With no match, the current item is unchanged.
            if (params.getVideoInfoParams().getEntityNumber().equals(entityNumber) &&
                    String.valueOf(params.getVideoInfoParams().getSessionId()).equals(sessionId)) {
                currentParams = params;
                break;
            }
        }
    }

    @Override
    public void doPlayNext() {
        if (paramsList.size() == 0) {
            return;
        }
        // 顺序的寻找当前视频现在在哪里
        if (null != currentParams) {
            int currentPos = paramsList.indexOf(currentParams);
            // Wraps around: with three entries, the last one (index 2) moves to index 0, and a
            // current item no longer in the list also goes to index 0. Without a current item,
            // nothing moves.
            if (currentPos == -1 || currentPos == paramsList.size() - 1) {
                currentParams = paramsList.get(0);
            } else {
                currentParams = paramsList.get(currentPos + 1);
            }
        }
    }

    @Override
    public void doPlayPrevious() {
        if (paramsList.size() == 0) {
            return;
        }
        // 顺序的寻找当前视频现在在哪里
        if (null != currentParams) {
            int currentPos = paramsList.indexOf(currentParams);
            // Does not wrap: at the first entry, or when the current item is not in the list, the
            // current item stays.
            if (currentPos == -1 || currentPos == 0) {
                return;
            } else {
                currentParams = paramsList.get(currentPos - 1);
            }
        }
    }

    @Override
    public void doPlaySelect(String entityNumber) {
        for (int i = 0; i < paramsList.size(); i++) {
            IVideoInfoParams params = paramsList.get(i);
            // The first entry with that entity number wins.
            if (params.getVideoInfoParams().getEntityNumber().equals(entityNumber)) {
                currentParams = params;
                break;
            }
        }
    }

    @Override
    public void doPlaySession(String sessionId) {
        // Changes the session inside the current item rather than choosing another entry; a
        // current item must exist.
        currentParams.getVideoInfoParams().resetSession(sessionId);
    }

    @Override
    public IVideoInfoParams getCurrentParams() {
        // Unlike doPlayDef, this loop does not stop at a match, so the last flagged entry becomes
        // current. With none flagged, the result stays null.
        if (currentParams == null) {
            for (IVideoInfoParams params : paramsList) {
                if (params.getVideoInfoParams().isDefPlay()) {
                    currentParams = params;
                }
            }
        }
        return currentParams;
    }

    @Override
    public IVideoInfoParams getDefParams() {
        // Same selection as doPlayDef, but it returns the result; an empty list gives null.
        if (paramsList.size() == 0) {
            return null;
        }
        for (IVideoInfoParams params : paramsList) {
            if (params.getVideoInfoParams().isDefPlay()) {
                currentParams = params;
                break;
            }
        }
        if (currentParams == null) {
            currentParams = paramsList.get(0);
        }
        return currentParams;
    }

    @Override
    public String getEntityNumber() {
        return currentParams.getVideoInfoParams().getEntityNumber();
    }

    @Override
    public String getNextSession() {
        if (currentParams.getVideoInfoParams() instanceof HKDirectInfoParams) {
            // Only direct-info items report a next session. A value of -1 means none and becomes
            // an empty string, as do all other item types.
            int currentSessionId = currentParams.getVideoInfoParams().getNextSession();
            return currentSessionId == -1 ? "" : String.valueOf(currentSessionId);
        } else if (currentParams.getVideoInfoParams() instanceof CacheParams) {

        }
        return "";
    }

    @Override
    public List<PBSession> getSessions() {
        List<PBSession> sessions = new ArrayList<>();
        // For direct-info items, the list holds up to three sessions in pre, in, post order, each
        // marked selected when its id equals targetSessionId as text.
        if (currentParams.getVideoInfoParams() instanceof HKDirectInfoParams) {
            if (((HKDirectInfoParams)currentParams.getVideoInfoParams()).preClass != null) {
                PBSession session = new PBSession();
                session.sessionId = String.valueOf(((HKDirectInfoParams)currentParams.getVideoInfoParams()).preClass.sessionId);
                if (session.sessionId.equals(String.valueOf(((HKDirectInfoParams)currentParams.getVideoInfoParams()).targetSessionId))) {
                    session.isSelected = true;
                }
                sessions.add(session);
            }
            if (((HKDirectInfoParams)currentParams.getVideoInfoParams()).inClass != null) {
                PBSession session = new PBSession();
                session.sessionId = String.valueOf(((HKDirectInfoParams)currentParams.getVideoInfoParams()).inClass.sessionId);
                if (session.sessionId.equals(String.valueOf(((HKDirectInfoParams)currentParams.getVideoInfoParams()).targetSessionId))) {
                    session.isSelected = true;
                }
                sessions.add(session);
            }
            if (((HKDirectInfoParams)currentParams.getVideoInfoParams()).postClass != null) {
                PBSession session = new PBSession();
                session.sessionId = String.valueOf(((HKDirectInfoParams)currentParams.getVideoInfoParams()).postClass.sessionId);
                if (session.sessionId.equals(String.valueOf(((HKDirectInfoParams)currentParams.getVideoInfoParams()).targetSessionId))) {
                    session.isSelected = true;
                }
                sessions.add(session);
            }
        } else if (currentParams.getVideoInfoParams() instanceof CacheParams) {
            // For cached items there is one entry per stored session info, marked selected when it
            // equals the item's sessionId; other item types give an empty list.
            if (((CacheParams)currentParams.getVideoInfoParams()).sessionInfos != null) {
                for (int i = 0; i < ((CacheParams)currentParams.getVideoInfoParams()).sessionInfos.size(); i++) {
                    PBSession session = new PBSession();
                    session.sessionId = ((CacheParams)currentParams.getVideoInfoParams()).sessionInfos.get(i).sessionId;
                    if (session.sessionId.equals(String.valueOf(((CacheParams)currentParams.getVideoInfoParams()).sessionId))) {
                        session.isSelected = true;
                    }
                    sessions.add(session);
                }
            }
        }
        return sessions;
    }

    @Override
    public void initVideoInfoParams(List<IVideoInfoParams> paramsList) {
        // Keeps the caller's list itself, so a later notifyData clears and refills that same list
        // object.
        this.paramsList = paramsList;
    }

    @Override
    public boolean isHaveNext() {
        // True when the current item is the last entry. An empty list also gives true, since
        // indexOf returns -1 and size - 1 is -1.
        int currentPos = paramsList.indexOf(currentParams);
        return currentPos == paramsList.size() - 1;
    }

    @Override
    public boolean isHavePre() {
        int currentPos = paramsList.indexOf(currentParams);
        // True only when the current item is the first entry.
        return currentPos == 0;
    }

    @Override
    public void notifyData(List<IVideoInfoParams> paramsList) {
        if (null == paramsList) {
            return;
        }
        // Refills the existing list in place, so holders of the same reference see the new
        // entries.
        if (this.paramsList != null) {
            this.paramsList.clear();
            this.paramsList.addAll(paramsList);
        } else {
            this.paramsList = paramsList;
        }

        // Re-points the current item at the refreshed entry with the same entity number; does
        // nothing if nothing is current yet.
        for (IVideoInfoParams params : this.paramsList) {
            // The loop does not break, so when several entries share the entity number, the last
            // one becomes current; entries with empty entity numbers are skipped.
            if (currentParams != null && !TextUtils.isEmpty(params.getVideoInfoParams().getEntityNumber()) &&
                    params.getVideoInfoParams().getEntityNumber().equals(currentParams.getVideoInfoParams().getEntityNumber())) {
                currentParams = params;
            }
        }
    }

    @Override
    public void startLoad() {
        // 先校验参数是否合法
        if (!validateParams()) {
            return;
        }
        doPlayDef();
    }
}

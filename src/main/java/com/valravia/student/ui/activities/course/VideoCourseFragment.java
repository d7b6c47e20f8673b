/*
 * Shows the user's recorded-course list, loaded page by page through a ListDataManager, and
 * reorders it so courses that have a play-history entry come first, newest play first, with
 * unplayed courses after them. Every REFRESH or LOAD_MORE event re-sorts the manager's own list in
 * place and binds it to the adapter again. A course-refresh, code-exchange or course-add broadcast
 * sets isNew and starts a refresh. The next REFRESH clears the flag and saves a play-history entry
 * for the first course in the list, so that course counts as studied.
 */
package com.valravia.student.ui.activities.course;

import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valravia.jinyou.R;
import com.valravia.student.common.Const;
import com.valravia.student.common.UrlContainer;
import com.valravia.student.common.store.db.util.CustomerDBUtil;
import com.valravia.student.manager.PlayHistoryManager;
import com.valravia.student.manager.listdata.IDataListener;
import com.valravia.student.manager.listdata.ListDataManager;
import com.valravia.student.model.PlayHistory;
import com.valravia.student.model.VideoCourseModel;
import com.valravia.student.ui.activities.BaseFragment;
import com.valravia.student.ui.viewsupport.paginglistview.PagingListView;
import com.common.lib.http.HttpResponse;
import com.common.lib.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

public class VideoCourseFragment extends BaseFragment {
    private ListDataManager<VideoCourseModel> mListManager;
    private PagingListView pagingListView;
    private VideoCourseAdapter adapter;

    /**
     * Set only by onReceive just before a refresh, and cleared by the next REFRESH event, so only
     * the refresh triggered by a broadcast records play history.
     */
    private boolean isNew = false;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_video_course;
    }

    @Override
    public void createView(LayoutInflater inflater, ViewGroup container, View rootView, Bundle savedInstanceState) {
        pagingListView = (PagingListView) rootView.findViewById(R.id.fragment_video_course_list);
    }

    @Override
    public void init(Bundle savedInstanceState) {
        // The manager must exist before initListView, because sortCourse reads
        // mListManager.getList(). The refresh comes last so that the listener always finds an
        // adapter.
        initListManager();
        initListView();
        mListManager.refresh();
    }

    private void initListManager() {
        RequestParams params = new RequestParams();
        params.setUrl(UrlContainer.GET_MY_VIDEO_COURSE);
        params.setHttpMethod(RequestParams.HttpMethod.GET);
        mListManager = new ListDataManager<>(params, "video", VideoCourseModel.class, CustomerDBUtil.DBType.TYPE_USER);
        mListManager.setListView(pagingListView, "「录播课」里空空如也\n快去寻找感兴趣的课程吧");
        mListManager.setListTag("list");
        mListManager.setListener(new IDataListener<VideoCourseModel>() {

            @Override
            public void onEvent(int type, String message, ListDataManager<VideoCourseModel> manager, HttpResponse response, Bundle data) {

                // Events that arrive after the fragment has left its activity are dropped before
                // they touch the adapter or the list view.
                if (!isAdded()) return;

                VideoCourseModel videoCourse = null;
                switch (type) {
                    case IDataListener.LOAD_MORE:
                        sortCourse();
                        adapter.notifyDataSetChanged();
                        break;
                    case IDataListener.REFRESH:
                        // A newly added course is recorded in the play history so it sorts to the top
                        if (isNew) {
                            isNew = false;
                            // An empty result after refresh leaves videoCourse null, so nothing is
                            // saved.
                            if (mListManager.getList().size() > 0) {
                                videoCourse = mListManager.getList().get(0);
                            }
                            if (videoCourse != null) {
                                PlayHistory playHistory = new PlayHistory();
                                playHistory.courseNumber = videoCourse.getNumber();
                                PlayHistoryManager.getInstance().save(playHistory);
                            }
                        }
                        sortCourse();
                        adapter.notifyDataSetChanged();
                        break;
                }
            }
        });
    }

    private void initListView() {
        adapter = new VideoCourseAdapter(getActivity());
        sortCourse();
    }

    /**
     * Sorts the manager's list object in place and hands that same object to the adapter, so the
     * manager and the adapter share one list. The adapter is set on the list view again on every
     * call, which redraws the rows.
     */
    private void sortCourse() {
        List<VideoCourseModel> videoList = mListManager.getList();
        sortList(videoList);
        adapter.setData(videoList);
        pagingListView.getListView().setAdapter(adapter);
    }

    /**
     * Partitions by whether PlayHistoryManager has a record for the course number, then rebuilds
     * the list as studied courses followed by unstudied ones. Unstudied courses keep their server
     * order. Null or empty lists are left untouched.
     */
    private void sortList(List<VideoCourseModel> videoList) {
        if (videoList == null || videoList.size() == 0) {
            return;
        }
        List<VideoCourseModel> listStudied = new ArrayList<>();  //学过
        List<VideoCourseModel> listNotStudied = new ArrayList<>(); //没学过
        int i;
        for (i = 0; i < videoList.size(); i++) {
            if (PlayHistoryManager.getInstance().find(videoList.get(i).getNumber()) != null) {
                listStudied.add(videoList.get(i));
            } else {
                listNotStudied.add(videoList.get(i));
            }
        }

        //进行最近的学过的排序
        if (listStudied.size() > 0) {
            // An exchange sort, newest first. timeJ holds the newest time seen so far for slot i,
            // and any later item with a larger updateTime is swapped into slot i. Example: times
            // [5, 9, 7]. At i=0, 9 is swapped in to give [9,5,7]. At i=1, 7 is swapped in to give
            // [9,7,5].
            for (i = 0; i < listStudied.size() - 1; i++) {
                PlayHistory playHistoryJ = PlayHistoryManager.getInstance().find(listStudied.get(i).getNumber());
                long timeJ = playHistoryJ.updateTime;
                for (int j = i + 1; j < listStudied.size(); j++) {
                    PlayHistory playHistoryT = PlayHistoryManager.getInstance().find(listStudied.get(j).getNumber());
                    long timeT = playHistoryT.updateTime;
                    if (timeJ < timeT) {
                        VideoCourseModel temp = listStudied.get(i);
                        listStudied.set(i, listStudied.get(j));
                        listStudied.set(j, temp);
                        timeJ = timeT;
                    }
                }
            }
        }
        // Clears and refills the same instance instead of returning a new list, so the manager
        // sees the new order.
        videoList.clear();
        videoList.addAll(listStudied);
        videoList.addAll(listNotStudied);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The manager is released with the view, because it holds a reference to pagingListView.
        mListManager.release();
    }

    @Override
    public void setBroadcastFilter(IntentFilter filter) {
        filter.addAction(Const.NOTIFY_ACTION.ACTION_MY_COURSE_REFRESH);
        filter.addAction(Const.NOTIFY_ACTION.ACTION_EXCHANGE_COURSE_CODE);
        filter.addAction(Const.NOTIFY_ACTION.ACTION_COURSE_ADD);
    }

    @Override
    public void onReceive(String action, int type, Bundle bundle) {
        super.onReceive(action, type, bundle);
        // Each of the three cases sets isNew and refreshes. A refresh action needs the update
        // type; the exchange and add actions need the succeed type. Any other combination is
        // ignored.
        if (action.equals(Const.NOTIFY_ACTION.ACTION_MY_COURSE_REFRESH)
                && type == Const.NOTIFY_TYPE.TYPE_OPERATION_UPDATE) {
            isNew = true;
            mListManager.refresh();
        } else if (action.equals(Const.NOTIFY_ACTION.ACTION_EXCHANGE_COURSE_CODE) && type == Const.NOTIFY_TYPE.TYPE_OPERATION_SUCCEED) {
            isNew = true;
            mListManager.refresh();
        } else if (action.equals(Const.NOTIFY_ACTION.ACTION_COURSE_ADD) && type == Const.NOTIFY_TYPE.TYPE_OPERATION_SUCCEED) {
            isNew = true;
            mListManager.refresh();
        }
    }

}

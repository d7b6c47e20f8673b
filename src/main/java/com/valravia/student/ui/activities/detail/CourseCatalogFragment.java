/*
 * Shows the section catalog of one course and picks its mode from the hosting activity's class. On
 * a live detail activity (type 2), init asks CourseManager for live sections, and the list is
 * filled when a live-section broadcast for the same course number arrives. On a video detail
 * activity (type 3), an expandable list is used, and the host supplies its data through
 * setVideoSectionList. Item and child clicks go to the host activity, which must implement the
 * matching listener interface. onAttach must run before getLayoutId and createView, because both
 * depend on mType.
 */
package com.valravia.student.ui.activities.detail;

import android.app.Activity;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.valravia.jinyou.R;
import com.valravia.student.common.Const;
import com.valravia.student.manager.CourseManager;
import com.valravia.student.model.LiveSection;
import com.valravia.student.model.VideoSection;
import com.valravia.student.model.VideoSectionList;
import com.valravia.student.ui.activities.BaseFragment;
import com.common.lib.utils.Logger;

import java.util.ArrayList;
import java.util.List;

public class CourseCatalogFragment extends BaseFragment {

    private ListView mListView;
    private ExpandableListView mExpandableListView;

    private BaseAdapter mAdapter;
    /**
     * Taken from the host intent's "id" extra. It defaults to 0 when the extra is absent, and init
     * then logs it as invalid and fetches nothing.
     */
    private long mNumber;

    /**
     * 2 for a live detail host, 3 for a video detail host, and otherwise 0. With 0, the non-video
     * layout is used and no sections are fetched.
     */
    private int mType;

    private VideoSectionExpandableAdapter expandableAdapter;

    private List<VideoSectionList> sectionList = new ArrayList<VideoSectionList>();

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mNumber = activity.getIntent().getLongExtra("id", 0);
        String className = activity.getClass().getSimpleName();
        if (LiveCourseDetailActivity.class.getSimpleName().equals(className)) {
            mType = 2;
        } else if (VideoCourseDetailActivity.class.getSimpleName().equals(className)) {
            mType = 3;
        }
    }

    @Override
    public int getLayoutId() {
        return mType == 3 ? R.layout.fragment_course_catalog_video : R.layout.fragment_course_catalog;
    }

    @Override
    public void createView(LayoutInflater layoutInflater, ViewGroup container, View rootView,
                           Bundle savedInstanceState) {
        // In video mode, both fields look up the same view id, so mListView and
        // mExpandableListView refer to one ExpandableListView. mListView is assigned in every
        // mode.
        if (mType == 3)
            mExpandableListView = (ExpandableListView) rootView.findViewById(R.id.fragment_course_catalog_list);
        mListView = (ListView) rootView.findViewById(R.id.fragment_course_catalog_list);
    }

    @Override
    public void init(Bundle savedInstanceState) {
        if (mNumber > 0) {
            // Only live mode fetches here. Video sections arrive through setVideoSectionList.
            switch (mType) {
                case 2: {
                    CourseManager.getInstance().fetchLiveCourseSection(mNumber);
                }
                break;

            }
        } else {
            Logger.e("CourseCatalog", "Invalid number");
        }

        mListView.setOnItemClickListener(mItemClickListener);
        if (mType == 3)
            mExpandableListView.setOnChildClickListener(childClickListener);
    }

    @Override
    public void setBroadcastFilter(IntentFilter filter) {
        filter.addAction(Const.NOTIFY_ACTION.ACTION_LIVE_COURSE_SECTION);
    }

    @Override
    public void onReceive(String action, int type, Bundle bundle) {
        if (Const.NOTIFY_ACTION.ACTION_LIVE_COURSE_SECTION.equals(action)) {
            // Broadcasts for other course numbers are ignored, so several open catalogs do not
            // overwrite each other.
            long number = bundle.getLong("number");
            if (number == mNumber) {
                switch (type) {
                    case Const.NOTIFY_TYPE.TYPE_OPERATION_SUCCEED: {
                        @SuppressWarnings("unchecked")
                        ArrayList<LiveSection> list = (ArrayList<LiveSection>) bundle.getSerializable("list");
                        LiveSectionAdapter adapter = new LiveSectionAdapter(getActivity());
                        adapter.setData(list);
                        mAdapter = adapter;
                        mListView.setAdapter(mAdapter);
                    }
                    break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Returns null until a successful live-section broadcast has been received.
     */
    public BaseAdapter getAdapter() {
        return mAdapter;
    }

    public VideoSectionExpandableAdapter getExpandableAdapter() {
        return expandableAdapter;
    }

    public ExpandableListView getmExpandableListView() {
        return mExpandableListView;
    }

    /**
     * Builds a new expandable adapter on every call. The given sections are appended to
     * sectionList, which is not cleared first. This only works in video mode, because
     * mExpandableListView is assigned only there.
     */
    public void setVideoSectionList(List<VideoSectionList> list, List<String> downloadedList, List<VideoSection> videoSection) {
        VideoSectionExpandableAdapter adapter = new VideoSectionExpandableAdapter(getActivity(), list, downloadedList, videoSection);
        adapter.setDownloadedList(downloadedList, false);
        sectionList.addAll(list);
        expandableAdapter = adapter;
        mExpandableListView.setAdapter(adapter);
    }

    /**
     * Has no effect until setVideoSectionList has created the expandable adapter.
     */
    public void setDownloadedList(List<String> downloadedList, boolean forceSet) {
        if (expandableAdapter != null) {
            expandableAdapter.setDownloadedList(downloadedList, false);
        }
    }

    /**
     * Parses the index as an int and asks the expandable adapter for that section; for example,
     * "3" looks up index 3. On a non-numeric string, or before the adapter exists, the exception
     * is printed and null is returned.
     */
    public Object getItemByIndex(String index) {
        int i;
        VideoSection section = null;
        try {
            i = Integer.valueOf(index);
            section = expandableAdapter.getItemByIndex(i);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return section;
    }

    /**
     * Requires mAdapter, so it can only be used after the live sections have arrived.
     */
    public Object getItem(int position) {
        return this.mAdapter.getItem(position);
    }

    /**
     * Delegates to the expandable adapter, so it requires setVideoSectionList to have been called
     * first.
     */
    public void setCurrentPosition(int pos) {
        expandableAdapter.setCurrentPosition(pos);
    }

    public int getCurrentPosition() {
        return expandableAdapter.getCurrentPosition();
    }

    private AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            // The host activity must implement OnItemClickListener, or this cast throws
            // ClassCastException.
            OnItemClickListener callback = (OnItemClickListener) getActivity();
            callback.onItemClick(position, mAdapter.getItem(position));
        }
    };

    private ExpandableListView.OnChildClickListener childClickListener = new ExpandableListView.OnChildClickListener() {

        @Override
        public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
            OnChildClickListener callback = (OnChildClickListener) getActivity();
            // The adapter's combined child id is narrowed to int before it is passed to the host.
            // The notify afterwards redraws the rows, and returning true marks the click as
            // handled.
            callback.onChildClick(groupPosition, childPosition, (int) expandableAdapter.getCombinedChildId(groupPosition, childPosition));
            expandableAdapter.notifyDataSetChanged();
            return true;
        }
    };

    public interface OnItemClickListener {
        void onItemClick(int position, Object object);
    }

    public interface OnChildClickListener {
        void onChildClick(int groupPosition, int childPosition, int id);
    }

    /**
     * Presents a single row that stacks the views of every mAdapter item vertically. The stack is
     * built only when convertView is null, and a reused view keeps its old contents. It requires
     * mAdapter to be non-null.
     */
    class LiveAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return 1;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                LinearLayout container = new LinearLayout(getActivity());
                container.setOrientation(LinearLayout.VERTICAL);
                for (int i = 0; i < mAdapter.getCount(); i++) {
                    View view = mAdapter.getView(i, null, null);
                    container.addView(view);
                }
                convertView = container;
            }
            return convertView;
        }

    }
}

/*
 * Displays a paged list of teachers for one subject id, taken from the fragment's "flag" argument.
 * createView reads that argument and wires the list's click listener. init then builds a
 * ListDataManager whose GET request carries the id as "subject_id", attaches a CourseAdapter and
 * starts the first refresh. Each REFRESH or LOAD_MORE event pushes the manager's current list into
 * the adapter. Tapping a row hands that row's url to ActionUtil.
 */
package com.valravia.student.ui.activities.teacher_tab;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.valravia.jinyou.R;
import com.valravia.student.common.UrlContainer;
import com.valravia.student.common.action.ActionUtil;
import com.valravia.student.common.store.db.util.CustomerDBUtil;
import com.valravia.student.manager.listdata.IDataListener;
import com.valravia.student.manager.listdata.ListDataManager;
import com.valravia.student.model.TeacherListItem;
import com.valravia.student.ui.activities.BaseFragment;
import com.valravia.student.ui.viewsupport.ResourceImageView;
import com.valravia.student.ui.viewsupport.paginglistview.PagingListView;
import com.common.lib.appcompat.AbstractAdapter;
import com.common.lib.http.HttpResponse;
import com.common.lib.http.RequestParams;

import java.util.List;

public class TeacherListFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    /**
     * Stays null when no arguments bundle was set; init builds the request and the cache key from
     * it, so it must be set before init runs.
     */
    public String mSubjectId;
    private PagingListView mPagingListView;
    private ListView mListView;
    private CourseAdapter mAdapter;
    private ListDataManager<TeacherListItem> mListManager;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_teacher_list;
    }

    @Override
    public void createView(LayoutInflater inflater, ViewGroup container, View root, Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            mSubjectId = bundle.getString("flag");
        }

        mPagingListView = (PagingListView) root.findViewById(R.id.course_of_teacher_listView);
        mListView = mPagingListView.getListView();
        mListView.setOnItemClickListener(this);
    }

    @Override
    public void init(Bundle savedInstanceState) {
        // The order matters. initListView reads mListManager.getList(), so the manager must exist
        // first. The listener writes into mAdapter, so the adapter must exist before refresh can
        // deliver an event.
        initListManager();
        initListView();
        mListManager.refresh();
    }

    private void initListManager() {
        RequestParams params = new RequestParams();
        params.setUrl(UrlContainer.TEACHER_LIST);
        params.setHttpMethod(RequestParams.HttpMethod.GET);
        params.put("subject_id", mSubjectId);

        // The second argument is built per subject, so different subjects never share a key; for
        // example, subject id 12 gives "teacher_12".
        mListManager = new ListDataManager<>(params, "teacher_" + mSubjectId, TeacherListItem.class, CustomerDBUtil.DBType.TYPE_USER);
        mListManager.setListView(mPagingListView);
        mListManager.setListTag("list");
        mListManager.setListener(new IDataListener<TeacherListItem>() {
            @Override
            public void onEvent(int type, String message, ListDataManager<TeacherListItem> listManager, HttpResponse response, Bundle extraParams) {
                if (!isAdded()) {//判断fragment是否已经detached，避免报错
                    return;
                }
                // The loading dialog is dismissed for every event that reaches an attached
                // fragment, including event types the switch below ignores.
                dismissLoadingDialog();
                List<TeacherListItem> list;
                switch (type) {
                    case IDataListener.LOAD_MORE:
                    case IDataListener.REFRESH:
                        // Both event types are handled the same way: the adapter is handed
                        // whatever getList() now returns and redraws. Any other event type leaves
                        // the shown list untouched.
                        list = listManager.getList();
                        mAdapter.setData(list);
                        mAdapter.notifyDataSetChanged();
                        break;
                }
            }
        });
    }

    private void initListView() {
        mAdapter = new CourseAdapter(getActivity());
        mAdapter.setData(mListManager.getList());
        mListView.setAdapter(mAdapter);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item comes from the clicked row view's tag, not from the adapter by position, so
        // each row view must carry its TeacherListItem as its tag.
        TeacherListItem item = (TeacherListItem) view.getTag();
        ActionUtil.sendToTarget(getActivity(), item.url);
    }


    /**
     * Binds each TeacherListItem into layout_teacher_list_item, filling in the picture url, the
     * name and the short introduction.
     */
    class CourseAdapter extends AbstractAdapter<TeacherListItem> {

        public CourseAdapter(Context context) {
            super(context);
        }

        @Override
        public int getLayoutId() {
            return R.layout.layout_teacher_list_item;
        }

        @Override
        public void initView(int position, View view, TeacherListItem data) {
            ResourceImageView courseImageView = (ResourceImageView) view.findViewById(R.id.layout_teacher_list_item_image);
            TextView nameView = (TextView) view.findViewById(R.id.layout_teacher_list_item_name);
            TextView contentView = (TextView) view.findViewById(R.id.layout_teacher_list_item_content);

            courseImageView.setImageUrl(data.pic_url);
            nameView.setText(data.name);
            contentView.setText(data.short_introduce);
        }
    }
}

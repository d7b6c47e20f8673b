/*
 * Lets the user redeem a course code and lists the codes already redeemed. A ListDataManager loads
 * the list with a GET on the exchange-code URL and reports through mIDataListener, which copies
 * the rows into mDataList for ExchangeCodeAdapter. A text watcher enables the redeem button only
 * once six or more characters are typed. A tap sends the code through CourseManager; the
 * ACTION_EXCHANGE_COURSE_CODE broadcast then either reloads the list or shows a toast with the
 * failure message. The title bar adds a menu entry that opens the rules page.
 */
package com.valravia.student.ui.activities.my;

import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.valravia.jinyou.R;
import com.valravia.student.common.Const;
import com.valravia.student.common.UrlContainer;
import com.valravia.student.manager.CourseManager;
import com.valravia.student.manager.listdata.IDataListener;
import com.valravia.student.manager.listdata.ListDataManager;
import com.valravia.student.model.ExchangeCodeModel;
import com.valravia.student.ui.activities.BaseActivity;
import com.valravia.student.ui.utils.ActivityJumper;
import com.valravia.student.ui.viewsupport.paginglistview.PagingListView;
import com.common.lib.http.HttpResponse;
import com.common.lib.http.RequestParams;
import com.common.lib.navigation.NavBarLayout;
import com.common.lib.navigation.NavBarMenu;
import com.common.lib.navigation.NavBarMenuItem;
import com.common.lib.navigation.OnNavBarMenuListener;
import com.hk.zenvenix.common.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 兑换码
 */
public class ExchangeCodeActivity extends BaseActivity implements View.OnClickListener
{
    private Button mExchangeBtn;
    private EditText mCodeView;
    private PagingListView mListView;

    /**
     * Backing list read by ExchangeCodeAdapter. Each list event replaces it whole; it is never
     * edited row by row.
     */
    private List<ExchangeCodeModel> mDataList = new ArrayList<ExchangeCodeModel>();
    /**
     * Created in initData and released in onDestroy. It is also refreshed after each successful
     * redemption.
     */
    private ListDataManager mListManager;

    private ExchangeCodeAdapter mAdapter;

    @Override
    protected int getLayoutId()
    {
        return R.layout.activity_exchange_code;
    }

    @Override
    protected void initBundleExtra()
    {

    }

    @Override
    protected void findViewById()
    {
        mExchangeBtn = (Button) findViewById(R.id.activity_exchange_code_btn);
        mCodeView = (EditText) findViewById(R.id.activity_exchange_code_edit);
        mListView = (PagingListView) findViewById(R.id.activity_exchange_code_list);
    }

    @Override
    protected void initTitle(NavBarLayout navBarLayout)
    {
        navBarLayout.setHomeAsUp(this);
        navBarLayout.setTitle(R.string.my_exchange);
        navBarLayout.setNavBarMenuListener(new OnNavBarMenuListener()
        {
            @Override
            public NavBarMenu onCreateOptionsMenu()
            {
                NavBarMenu menu = new NavBarMenu();
                // Both numeric arguments are 0, and 0 is the id that onOptionsItemSelected matches
                // to open the rules page.
                menu.addItem(0, 0, getString(R.string.exchange_code_rule), 1, true);
                return menu;
            }

            @Override
            public void onPrepareOptionsMenu(NavBarMenu menu)
            {

            }

            @Override
            public boolean onOptionsItemSelected(NavBarMenuItem item)
            {
                switch (item.getItemId())
                {
                    case 0:
                        ActivityJumper.intoExchangeRule(ExchangeCodeActivity.this);
                        break;
                }
                return false;
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState)
    {
        mAdapter = new ExchangeCodeAdapter();
        // mAdapter is assigned before the manager's listener is set, because the listener calls
        // notifyDataSetChanged on it.
        mListView.getListView().setAdapter(mAdapter);

        RequestParams params = new RequestParams();
        params.setUrl(UrlContainer.EXCHANGE_CODE_LIST);
        params.setHttpMethod(RequestParams.HttpMethod.GET);

        // The manager is fully set up (view, empty-list tip, tag, save mode, listener) before
        // refresh starts the first load.
        mListManager = new ListDataManager(params, null, ExchangeCodeModel.class);
        mListManager.setListView(mListView, getString(R.string.exchange_code_list_empty_tip));
        mListManager.setListTag(null);
        mListManager.setSaveMode(ListDataManager.SaveMode.NEVER);
        mListManager.setListener(mIDataListener);
        mListManager.refresh();

        mCodeView.addTextChangedListener(mCodeTextWatcher);
        mExchangeBtn.setOnClickListener(this);
        // Starts disabled because the field is empty. mCodeTextWatcher enables it once the text
        // reaches six characters.
        mExchangeBtn.setEnabled(false);
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.activity_exchange_code_btn:
                String code = mCodeView.getText().toString();
                // Empty input is caught here with a toast instead of a request. Otherwise a
                // progress dialog is shown until the exchange result broadcast arrives.
                if (TextUtils.isEmpty(code))
                {
                    ToastUtils.showShortToast(ExchangeCodeActivity.this, R.string.exchange_code_empty_tip);
                }
                else
                {
                    showProgressDialog(true);
                    CourseManager.getInstance().exchangeCourseCode(code);
                }
                break;
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Releases the list manager created in initData once the screen is destroyed.
        mListManager.release();
    }

    @Override
    public void setBroadcastFilter(IntentFilter filter)
    {
        filter.addAction(Const.NOTIFY_ACTION.ACTION_EXCHANGE_COURSE_CODE);
    }

    @Override
    public void onReceive(String action, int resultCode, Bundle data)
    {
        if (Const.NOTIFY_ACTION.ACTION_EXCHANGE_COURSE_CODE.equals(action))
        {
            // The dialog opened in onClick is dismissed first, whatever the result code.
            dismissProgressDialog();
            // TYPE_OPERATION_SUCCEED reloads the redeemed-code list; TYPE_OPERATION_FAILED shows the message from the data
            // bundle. Any other code only closes the dialog.
            if (resultCode == Const.NOTIFY_TYPE.TYPE_OPERATION_SUCCEED)
            {
                mListManager.refresh();
            }
            else if (resultCode == Const.NOTIFY_TYPE.TYPE_OPERATION_FAILED)
            {
                String message = data.getString("message");
                ToastUtils.showShortToast(ExchangeCodeActivity.this, message);
            }
        }
    }

    private TextWatcher mCodeTextWatcher = new TextWatcher()
    {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after)
        {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count)
        {

        }

        @Override
        public void afterTextChanged(Editable s)
        {
            String content = s.toString();
            // Six characters is the threshold. Five typed characters keep the button disabled, a
            // sixth enables it, and deleting back to five disables it again.
            if (content != null && content.length() >= 6)
            {
                mExchangeBtn.setEnabled(true);
            }
            else
            {
                mExchangeBtn.setEnabled(false);
            }
        }
    };

    /**
     * LOAD_MORE and REFRESH both copy the manager's full list into the adapter's list. Other event codes
     * change nothing on screen.
     */
    private IDataListener<ExchangeCodeModel> mIDataListener = new IDataListener<ExchangeCodeModel>()
    {
        @Override
        public void onEvent(int dataListenerEvent, String message, ListDataManager<ExchangeCodeModel> listManager, HttpResponse httpResponse, Bundle data)
        {
            switch (dataListenerEvent)
            {
                case IDataListener.LOAD_MORE:
                case IDataListener.REFRESH:
                    // Clearing before addAll keeps mDataList an exact copy of the manager's list,
                    // with no duplicate rows after repeated events.
                    ExchangeCodeActivity.this.mDataList.clear();
                    ExchangeCodeActivity.this.mDataList.addAll(listManager.getList());
                    mAdapter.notifyDataSetChanged();
                    break;
            }
        }
    };

    /**
     * Adapts mDataList to rows of item_exchange_code, one row per redeemed code. The item id is
     * always 0.
     */
    class ExchangeCodeAdapter extends BaseAdapter
    {
        @Override
        public int getCount()
        {
            return mDataList.size();
        }

        @Override
        public Object getItem(int position)
        {
            return mDataList.get(position);
        }

        @Override
        public long getItemId(int position)
        {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            ViewHolder viewHolder;
            // A new row is inflated and given a ViewHolder only when no recycled view is offered.
            // Recycled views carry their holder as the tag set in the ViewHolder constructor.
            if (convertView == null)
            {
                convertView = LayoutInflater.from(ExchangeCodeActivity.this).inflate(R.layout.item_exchange_code, null);
                viewHolder = new ViewHolder(convertView);
            }
            else
            {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            ExchangeCodeModel item = mDataList.get(position);
            viewHolder.fullData(item);
            return convertView;
        }
    }

    /**
     * Caches the three text views of one row. The constructor stores itself as the row's tag,
     * which getView relies on when a view is recycled.
     */
    class ViewHolder
    {
        TextView name;
        TextView exchangeCode;
        TextView exchangeDate;

        ViewHolder(View convertView)
        {
            name = (TextView) convertView.findViewById(R.id.item_exchange_code_course_name);
            exchangeCode = (TextView) convertView.findViewById(R.id.item_exchange_code_value);
            exchangeDate = (TextView) convertView.findViewById(R.id.item_exchange_code_date_value);

            convertView.setTag(this);
        }

        /**
         * Binds the course name, the code and its update time to the row, overwriting whatever a
         * recycled row showed.
         */
        void fullData(ExchangeCodeModel item)
        {
            name.setText(item.courseName);
            exchangeCode.setText(item.code);
            exchangeDate.setText(item.updateTime);
        }
    }
}

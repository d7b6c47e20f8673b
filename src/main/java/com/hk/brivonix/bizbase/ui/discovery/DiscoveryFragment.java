/*
 * Shows the discovery screen: a RecyclerView whose adapter holds a text header followed by the
 * model's groups, with a toolbar layout that appears only after the list scrolls past the header.
 * initData creates the presenter if needed, shows a progress dialog and requests the data; the
 * presenter answers through setDate, which hides the dialog and fills the adapter. Later reloads
 * go through refreshPoetry. They are triggered by login and logout events on EventBus, and on
 * resume by the static needFresh flag that ParentReadingAdapter click handlers set. setDate uses
 * the adapter and RecyclerView created in bindViews, so bindViews must have run before any data
 * arrives.
 */
package com.hk.brivonix.bizbase.ui.discovery;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dralania.base.ui.view.CommonTitleBar;
import com.google.android.material.appbar.AppBarLayout;
import com.gyf.immersionbar.ImmersionBar;
import com.hk.brivonix.bizbase.R;
import com.hk.brivonix.bizbase.manager.LinearLayoutManagerWrapper;
import com.hk.brivonix.bizbase.ui.discovery.adapter.DiscoveryAdapter;
import com.hk.brivonix.bizbase.ui.discovery.model.DiscoveryModel;
import com.hk.zenvenix.common.model.LoginEvent;
import com.hk.zenvenix.common.model.LogoutEvent;
import com.hk.zenvenix.common.ui.fragment.StudentBaseFragment;
import com.hk.zenvenix.common.util.DpPx;
import com.hk.zenvenix.common.util.ScreenUtil;
import com.hk.zenvenix.common.util.ViewQuery;

import de.greenrobot.event.EventBus;

public class DiscoveryFragment extends StudentBaseFragment implements DiscoveryContract.View {
    private DiscoveryAdapter mDiscoveryAdapter;
    private RecyclerView     mRecyclerView;

    /**
     * Set once initData has started the first load; onResume checks it so a pending needFresh does
     * not cause a reload before that first load.
     */
    private boolean             hasInitData;
    /**
     * Static, so it is shared by every instance; ParentReadingAdapter sets it after opening a
     * scheme, and onResume clears it and reloads once.
     */
    public static   boolean     needFresh;
    private         DiscoveryPresenter presenter;

    @Override
    protected int getLayoutId() {
        return R.layout.bizbase_fragment_discovery;
    }

    @Override
    protected void initData() {
        // Keeps the earlier presenter if initData runs again instead of creating a second one.
        if (null == presenter) {
            presenter = new DiscoveryPresenter(this);
        }
        showProgressDialog();
        presenter.getData(getContext());
        hasInitData = true;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pairs with the unregister call in onDestroy; between the two calls, the
        // onEventMainThread handlers receive login and logout events on the main thread.
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView ( LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState ) {
        // Builds the page from the shared base layout: an app bar with a title bar, and a
        // container into which the page's own layout is inflated.
        View     root = inflater.inflate( R.layout.bjbase_fragment_base, null);
        ViewGroup container1 = root.findViewById( R.id.bjbase_fragment_base_container);

        CommonTitleBar bar = (CommonTitleBar) root.findViewById( R.id.bjbase_fragment_base_title);
        appBarLayout = root.findViewById( R.id.bjbase_fragment_base_appbar_layout);

        // Because a parent is passed, inflate attaches the page layout to container1 and returns
        // container1 itself, so contentView is the base container; its layout params are the
        // CoordinatorLayout ones cast below.
        contentView = inflater.inflate(getLayoutId(), container1);

        if (isAppBarHidden()) {
            appBarLayout.setVisibility(View.GONE);
        } else if(!isScrollBehaviorDisabled()){
            // ScrollingViewBehavior lays the content out below the app bar and scrolls it with the
            // bar; this is skipped when the bar is hidden or scrolling is disabled.
            CoordinatorLayout.LayoutParams layoutParams = ( CoordinatorLayout.LayoutParams ) contentView.getLayoutParams();
            layoutParams.setBehavior( new AppBarLayout.ScrollingViewBehavior() );
        }
        initView(  contentView );

        return root;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // presenter is still null if initData never ran.
        if (presenter != null) {
            presenter.destroy();
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * Logout reloads the data, using the hosting activity as the request context.
     */
    public void onEventMainThread(LogoutEvent event) {
        if (presenter != null){
            presenter.refreshPoetry(getActivity());
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Re-applies the bar settings from bindViews except the dark status bar font, which is
        // only set there.
        if (!hidden){
            //每次显示Fragment 都需要去叠加一次
            ImmersionBar.with(this)
                    .navigationBarEnable( false )
                    .keyboardEnable(false)
                    .init();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A reload happens only after the first load has started. needFresh is cleared first, so
        // setting the flag once causes one reload; the flag is also consumed when presenter is
        // null.
        if (hasInitData) {
            if (needFresh) {
                needFresh = false;
                if (null != presenter) {
                    presenter.refreshPoetry(getActivity());
                }
            }
        }
    }

    @Override
    public void setDate(DiscoveryModel mDiscoveryModel) {
        dismissProgressDialog();
        // On failure the presenter passes null, so only the dialog is dismissed and the rows
        // already shown stay.
        if (mDiscoveryModel != null && mDiscoveryModel.getList() != null) {
            mDiscoveryAdapter.replaceData(mDiscoveryModel.group);

            // Adds 16dp of bottom space under the last data row. The header count is subtracted so
            // the header is not counted. For example, with one header and three groups, the child
            // at adapter position 3 maps to data index 2, which is the last.
            mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                    super.getItemOffsets(outRect, view, parent, state);
                    int position = parent.getChildAdapterPosition(view) - mDiscoveryAdapter.getHeaderLayoutCount();
                    if (position == mDiscoveryAdapter.getData().size() - 1) {
                        outRect.bottom = DpPx.dip2px(getContext(),16);
                    }
                }
            });
        }
    }

    @Override
    protected void bindViews( ViewQuery query) {
        // The content is padded down by the status bar height so the page starts below the status
        // bar area that ImmersionBar draws over.
        int   statusBarHeight = ScreenUtil.getStatusBarHeight(getContext());
        contentView.setBackgroundColor(getResources().getColor(R.color.resource_library_F8F8F8));
        contentView.setPadding(contentView.getPaddingLeft() , contentView.getPaddingTop() + statusBarHeight , contentView.getPaddingRight() , contentView.getPaddingBottom());
        ImmersionBar.with(this)
                .navigationBarEnable( false )
                .statusBarDarkFont(true)
                .init();

        // The header text goes into the adapter as a header view. This shifts adapter positions by
        // getHeaderLayoutCount, which DiscoveryAdapter and the item decoration subtract.
        mDiscoveryAdapter = new DiscoveryAdapter("");
        TextView headerText = ( TextView ) LayoutInflater.from( getContext() ).inflate(R.layout.bizbase_single_text_view, null);
        headerText.setText("发现");
        headerText.setTextColor(getResources().getColor(R.color.resource_library_333333));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT , ViewGroup.LayoutParams.WRAP_CONTENT);
        params.topMargin  = DpPx.dip2px(getContext(),14);
        params.leftMargin = DpPx.dip2px(getContext(),16);
        headerText.setLayoutParams(params);
        mDiscoveryAdapter.addHeaderView(headerText);

        mRecyclerView = query.id(R.id.bizbase_discovery_list).view();
        mRecyclerView.setLayoutManager( new LinearLayoutManagerWrapper(getContext()));
        mRecyclerView.setAdapter(mDiscoveryAdapter);
        // Position 0 is the header. The toolbar is shown once the first visible position is
        // greater than 0, meaning the header has scrolled out, and hidden again when the header
        // becomes visible.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled( recyclerView, dx, dy );
                LinearLayoutManager manager = ( LinearLayoutManager ) mRecyclerView.getLayoutManager();
                int     firstVisibleItemPosition = manager.findFirstVisibleItemPosition();
                if (firstVisibleItemPosition > 0) {
                    query.id( R.id.bizbase_fragment_discovery_tool_bar_layout ).visible();
                } else {
                    query.id( R.id.bizbase_fragment_discovery_tool_bar_layout ).gone();
                }
            }
        });
    }

    /**
     * Login reloads the data in the same way as logout.
     */
    public void onEventMainThread(LoginEvent event) {
        if(presenter != null) {
            presenter.refreshPoetry(getActivity());
        }
    }
}

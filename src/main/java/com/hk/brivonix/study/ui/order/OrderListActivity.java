/*
 * Shows the signed-in student's orders in a refreshable list with four status tabs, plus a
 * title-bar invoice menu that opens invoice web pages. Each tab click and the first load in
 * initData go to OrderListPresenter, which records the status and calls back into
 * createListManager to get a fresh ListManager for the shared RecyclerView and adapter. The
 * activity keeps that ListManager so tab clicks can be ignored while it is loading. EventBus
 * events received on the main thread refresh the list or update one order row.
 */
package com.hk.brivonix.study.ui.order;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.hk.brivonix.study.R;
import com.hk.brivonix.study.common.StudyUrlConstant;
import com.hk.brivonix.study.model.OrderListModel;
import com.hk.brivonix.study.ui.course.dialog.CommonConfirmCancelDialogFragment;
import com.hk.brivonix.study.ui.order.adapter.OrderListAdapter;
import com.hk.brivonix.study.ui.order.view.OrderTableView;
import com.hk.brivonix.study.view.menu.Menu;
import com.hk.brivonix.study.view.menu.MenuClickListener;
import com.hk.zenvenix.common.constant.UrlConstant;
import com.hk.zenvenix.common.list.ListManager;
import com.hk.zenvenix.common.model.CommonEvent;
import com.hk.zenvenix.common.ui.activity.ActivityController;
import com.hk.zenvenix.common.ui.activity.StudentBaseActivity;
import com.hk.zenvenix.common.ui.view.EmptyViewShoppingCar;
import com.hk.zenvenix.common.ui.view.RefreshRecyclerView;
import com.hk.zenvenix.common.util.BJActionUtil;
import com.hk.zenvenix.common.util.DpPx;
import com.hk.zenvenix.common.util.ViewQuery;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/student/order/list")
public class OrderListActivity extends StudentBaseActivity implements OrderListContract.View {
    /**
     * Menu ids that onMenuClick matches to pick which invoice page path is appended to the base
     * web URL.
     */
    private static final String INVOICE_MENU_OPEN = "open";
    private static final String INVOICE_MENU_RECORD = "record";

    private OrderListPresenter mPresenter;
    private List<OrderTableView> mTabViewList;

    private OrderListAdapter mAdapter;
    private ListManager mListManager;

    @Override
    protected int getLayoutId() {
        return R.layout.study_activity_order_list;
    }

    @Override
    protected void setupContent(ViewQuery viewQuery) {
        // 设置布局相关属性
        adjustTopOffsetDefault(getResources().getColor(R.color.resource_library_F8F8F8));
        setDefaultLeftIcon();
        setTitleResource(R.string.order_my);
        setRightResource(R.string.order_invoice);
        expandRightText(50);
        // The invoice menu dialog is built only on the first click and stored in
        // mInvoiceMenuDialogFragment, so later clicks reuse the same instance and its menu items.
        setTitleRightClickListener(v -> {
            if (mInvoiceMenuDialogFragment == null) {
                CommonConfirmCancelDialogFragment.Builder builder = new CommonConfirmCancelDialogFragment.Builder();
                builder.cancelText = getString(R.string.cancel);
                builder.menuShowLine = true;
                builder.menuItem = new ArrayList<>();
                builder.menuClickListener = new MenuClickListener() {
                    @Override
                    public void onMenuClick(Menu menu) {
                        // Both menu entries share the base web URL; the switch only appends the
                        // page path and query, and the result is passed to
                        // BJActionUtil.sendToTarget.
                        StringBuilder url = new StringBuilder(UrlConstant.BASE_WEB_URL);
                        String menuId = menu.getId();
                        switch (menuId) {
                            case INVOICE_MENU_OPEN:
                                url.append("mweb/page/invoiceOrderList?orderNumber=").append(0);
                                break;
                            case INVOICE_MENU_RECORD:
                                url.append("mweb/page/invoiceHistory");
                                break;
                            default:
                                break;
                        }
                        BJActionUtil.sendToTarget(OrderListActivity.this, url.toString());
                        // The menu closes after a choice; the state-loss variant lets the
                        // dismissal go through even if the activity state has already been saved.
                        mInvoiceMenuDialogFragment.dismissAllowingStateLoss();
                    }
                };
                Menu openMenu = new Menu();
                openMenu.setId(INVOICE_MENU_OPEN);
                openMenu.setContent(getString(R.string.order_invoice_open));
                openMenu.setContentColor(getResources().getColor(R.color.resource_library_FF6C00));
                openMenu.setContentSize(16);
                // Only the open entry sets an explicit height of 45dp, converted to pixels for
                // this context; the record entry sets no height.
                openMenu.setHeight(DpPx.dip2px(OrderListActivity.this, 45.0F));
                builder.menuItem.add(openMenu);

                Menu recordMenu = new Menu();
                recordMenu.setId(INVOICE_MENU_RECORD);
                recordMenu.setContent(getString(R.string.order_invoice_record));
                recordMenu.setContentSize(16);
                builder.menuItem.add(recordMenu);

                mInvoiceMenuDialogFragment = CommonConfirmCancelDialogFragment.newInstance(builder);
                // The cancel button only closes the dialog and starts no navigation.
                mInvoiceMenuDialogFragment.setOnCancelClickListener(new CommonConfirmCancelDialogFragment.OnCancelClickListener() {
                    @Override
                    public void onClick() {
                        mInvoiceMenuDialogFragment.dismissAllowingStateLoss();
                    }
                });
            }
            // Prevents showing the same fragment instance twice if the title is tapped again while
            // the menu is already attached.
            if (!mInvoiceMenuDialogFragment.isAdded()) {
                mInvoiceMenuDialogFragment.showAllowingStateLoss(getSupportFragmentManager(), "invoice", true);
            }
        });
        hideTitleBottomLine();
        // 注册eventbus
        EventBus.getDefault().register(this);
        // 设置tabView
        mTabViewList = new ArrayList<>();
        OrderTableView allOrderTab = viewQuery.id(R.id.student_activity_order_list_tab_all).view(OrderTableView.class);
        allOrderTab.setText(getResources().getString(R.string.order_status_tab_all));
        allOrderTab.setOnClickListener(mTabClickListener);
        mTabViewList.add(allOrderTab);
        OrderTableView paidOrderTab = viewQuery.id(R.id.student_activity_order_list_tab_paid).view(OrderTableView.class);
        paidOrderTab.setText(getResources().getString(R.string.order_status_tab_paid));
        paidOrderTab.setOnClickListener(mTabClickListener);
        mTabViewList.add(paidOrderTab);
        OrderTableView waitPayOrderTab = viewQuery.id(R.id.student_activity_order_list_tab_wait_pay).view(OrderTableView.class);
        waitPayOrderTab.setText(getResources().getString(R.string.order_status_tab_wait_pay));
        waitPayOrderTab.setOnClickListener(mTabClickListener);
        mTabViewList.add(waitPayOrderTab);
        OrderTableView cancelOrderTab = viewQuery.id(R.id.student_activity_order_list_tab_cancel).view(OrderTableView.class);
        cancelOrderTab.setText(getResources().getString(R.string.order_status_tab_cancel));
        cancelOrderTab.setOnClickListener(mTabClickListener);
        mTabViewList.add(cancelOrderTab);
    }

    /**
     * Selects the tab whose view id matches and clears every other tab. For example, passing the
     * paid tab's id marks the paid tab selected and the all, wait-pay and cancel tabs unselected.
     */
    private void tabViewStyleChange(int viewId) {
        for (int i = 0, size = mTabViewList.size(); i < size; i++) {
            OrderTableView view = mTabViewList.get(i);
            if (view.getId() == viewId) {
                view.setIsSelect(true);
            } else {
                view.setIsSelect(false);
            }
        }
    }

    private View.OnClickListener mTabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // While a request is running the click is dropped completely: the status does not
            // change, a new list manager is not created and the highlight stays the same.
            if (mListManager.isLoading()) {
                return;
            }
            final int id = v.getId();
            if (id == R.id.student_activity_order_list_tab_cancel) {
                mPresenter.tabCancelClick();
            } else if (id == R.id.student_activity_order_list_tab_wait_pay) {
                mPresenter.tabWaitPayClick();
            } else if (id == R.id.student_activity_order_list_tab_paid) {
                mPresenter.tabPaidClick();
            } else if (id == R.id.student_activity_order_list_tab_all) {
                mPresenter.tabAllClick();
            }
            // The highlight is updated after the presenter has started the new request for the
            // clicked tab.
            tabViewStyleChange(v.getId());
        }
    };

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The adapter must exist before tabAllClick, because that call synchronously reaches
        // createListManager, which attaches mAdapter.
        mAdapter = new OrderListAdapter();
        mPresenter = new OrderListPresenter(this);
        // Loads the all-orders list at start-up and highlights its tab to match; mTabViewList must
        // already be filled by setupContent.
        mPresenter.tabAllClick();
        tabViewStyleChange(R.id.student_activity_order_list_tab_all);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Under the greenrobot EventBus naming convention, this method receives each posted
     * CommonEvent on the main thread while the activity is registered.
     */
    public void onEventMainThread(CommonEvent event) {
        switch (event.getEventType()) {
            case 268435464:
                // This event type refreshes the current tab through the presenter without changing
                // which status is selected.
                mPresenter.onPaySuccess();
                break;
            case 536870968:
                // For this event type the order number is read from the event, and only that row
                // is updated, and only when both the adapter and the number are present.
                final String orderId = event.readString("number");
                if (mAdapter != null && !TextUtils.isEmpty(orderId)) {
                    mAdapter.notifyItemAfterSetAddress(orderId);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public ListManager createListManager() {
        // A new ListManager is created on every call but is bound to the same RecyclerView; the
        // presenter releases the previous one first. The field is kept so the tab listener can
        // check isLoading.
        mListManager = ListManager.with(viewQuery.id(R.id.student_activity_order_list_recycler).view(RefreshRecyclerView.class));
        EmptyViewShoppingCar emptyViewShoppingCar = new EmptyViewShoppingCar(this);
        emptyViewShoppingCar.emptyText("你还没有相关订单，快去选课吧");
        emptyViewShoppingCar.emptyButton("选择课程", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityController.goToMainActivity();
            }
        });
        // Every manager uses the same URL, adapter and model class; the status filter is added
        // afterwards by the presenter as a request parameter.
        mListManager.url(StudyUrlConstant.getOrderListUrl()).adapter(mAdapter).dataClass(OrderListModel.class).emptyView(emptyViewShoppingCar);
        return mListManager;
    }

    /**
     * Stays null until the invoice title button is first clicked.
     */
    CommonConfirmCancelDialogFragment mInvoiceMenuDialogFragment;
}

/*
 * Lists quiz answer options as selectable labels and keeps each item's isSelected flag in step
 * with taps, in multi-select or single-select mode. The list passed in is kept as options, and the
 * same items are added to the adapter's own data. Clicks update items through both lists. After
 * every tap, the optional OnOptionItemClickListener is notified without arguments, so a caller
 * must read the selection back from the items.
 */
package com.hk.brivonix.live.testclass.adapter;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hk.brivonix.live.R;
import com.hk.brivonix.live.testclass.model.LiveTestModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 选项选择适配器
 */
public class TestInClassOptionsAdapter extends BaseQuickAdapter<LiveTestModel.Item, BaseViewHolder> {
    /**
     * The list handed to the constructor; the click handler indexes it by adapter position.
     */
    List<LiveTestModel.Item> options = new ArrayList<>();
    private boolean isSingle;
    private OnOptionItemClickListener optionItemClickListener;

    public TestInClassOptionsAdapter(List<LiveTestModel.Item> optionsList, boolean isSingle) {
        super(R.layout.live_item_view_test_in_class_option);
        options = optionsList;
        this.isSingle = isSingle;
        addData(options);
    }

    public void setOptionItemClickListener(OnOptionItemClickListener listener) {
        optionItemClickListener = listener;
    }

    @Override
    protected void convert(BaseViewHolder helper, LiveTestModel.Item item) {
        // Captured at bind time and reused inside the click handler to find the matching item in
        // options.
        final int position = helper.getAdapterPosition();
        final TextView textView = helper.getView(R.id.student_recycler_item_test_in_class_option_text);
        textView.setText(item.optionIndex);
        // Rows are recycled, so the selected state and its colour are restored from the item on
        // every bind.
        textView.setSelected(item.isSelected);
        if (mContext != null) {
            textView.setTextColor(item.isSelected ? mContext.getResources().getColor(R.color.resource_library_FF6C00) : mContext.getResources().getColor(R.color.resource_library_5D5D5D));
        }

        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Multi-select mode simply toggles this row and copies the new state into its
                // item.
                if (!isSingle) {
                    // 多选

                    if (textView.isSelected()) {
                        textView.setSelected(false);
                    } else {
                        textView.setSelected(true);
                    }

                    LiveTestModel.Item item = options.get(position);
                    item.isSelected = textView.isSelected();
                    if (mContext != null) {
                        textView.setTextColor(textView.isSelected() ? mContext.getResources().getColor(R.color.resource_library_FF6C00) : mContext.getResources().getColor(R.color.resource_library_5D5D5D));
                    }
                } else {
                    // 单选

                    if (!textView.isSelected()) {
                        // Looks for an item already selected; if one is found it is cleared, this
                        // one is set, and notifyDataSetChanged rebinds all rows so both redraw
                        // from their flags.
                        for (int i = 0; i < getData().size(); i++) {
                            if (getData().get(i).isSelected) {

                                // 已选择其他item (通过 notifyDataSetChanged 刷新布局)
                                LiveTestModel.Item item = getData().get(i);
                                item.isSelected = false;
                                getData().get(position).isSelected = true;

                                // options 同时选中
                                LiveTestModel.Item item1 = options.get(position);
                                item1.isSelected = true;

                                // 改变背景图
                                notifyDataSetChanged();

                                break;

                            } else if (i == getData().size() - 1) {
                                // 未选择任何item (正常操作选项)

                                textView.setSelected(true);
                                // Reached only on the last pass with nothing selected; with four
                                // options and none chosen, i runs 0 to 3 and this runs at i = 3,
                                // updating the view in place without a refresh.
                                LiveTestModel.Item item = options.get(position);
                                item.isSelected = textView.isSelected();
                                if (mContext != null) {
                                    textView.setTextColor(mContext.getResources().getColor(R.color.resource_library_FF6C00));
                                }
                            }
                        }
                    } else {

                        // Tapping the already-selected option in single mode clears it, which
                        // leaves no option selected.
                        textView.setSelected(false);
                        LiveTestModel.Item item = options.get(position);
                        item.isSelected = textView.isSelected();
                        if (mContext != null) {
                            textView.setTextColor(mContext.getResources().getColor(R.color.resource_library_5D5D5D));
                        }
                    }

                }


                // Fired after every tap in both modes, including deselections.
                if (optionItemClickListener != null) {
                    optionItemClickListener.onOptionClick();
                }
            }
        });

    }

    public interface OnOptionItemClickListener {
        void onOptionClick();
    }
}

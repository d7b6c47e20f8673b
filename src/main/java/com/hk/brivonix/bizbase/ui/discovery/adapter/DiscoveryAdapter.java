/*
 * Registers a layout for each group type and binds each group to the custom view inside that
 * layout. Type 1 uses PoetryStyleItemView, type 2 StudyToolStyleItemView and type 3
 * ParentsReadingStyleItemView. The first data group has its name cleared before it is bound.
 */
package com.hk.brivonix.bizbase.ui.discovery.adapter;

import com.chad.library.adapter.base.BaseViewHolder;
import com.hk.brivonix.bizbase.R;
import com.hk.brivonix.bizbase.ui.discovery.model.DiscoveryModel;
import com.hk.brivonix.bizbase.ui.discovery.view.ParentsReadingStyleItemView;
import com.hk.brivonix.bizbase.ui.discovery.view.PoetryStyleItemView;
import com.hk.brivonix.bizbase.ui.discovery.view.StudyToolStyleItemView;
import com.hk.zenvenix.common.ui.adapter.StudentBaseMultiItemQuickAdapter;

public class DiscoveryAdapter extends StudentBaseMultiItemQuickAdapter<DiscoveryModel.GroupItem, BaseViewHolder> {

    public static final int DISCOVERY_ITEM_STYLE_POETRY             = 1;//古诗词
    public static final int DISCOVERY_ITEM_STYLE_STUDY_TOOL         = 2;//学习工具
    public static final int DISCOVERY_ITEM_STYLE_READING_WITH_PARENT = 3;//家校共读

    public DiscoveryAdapter( String tag) {
        super(  tag);
        // Each type must be registered here so that the base adapter inflates the matching layout;
        // the container ids looked up in convertItem belong to these layouts.
        addItemType(DISCOVERY_ITEM_STYLE_POETRY, R.layout.bizbase_discovery_linear_list);
        addItemType(DISCOVERY_ITEM_STYLE_STUDY_TOOL, R.layout.bizbase_discovery_gride_list);
        addItemType(DISCOVERY_ITEM_STYLE_READING_WITH_PARENT, R.layout.bizbase_discovery_parent_reading_list);
    }

    @Override
    protected void convertItem(BaseViewHolder baseViewHolder, DiscoveryModel.GroupItem data) {
        // Subtracting the header count gives the index in the data list, so only data index 0
        // qualifies. The name is cleared on the model object itself, so it stays empty if that
        // group is later bound at another position.
        if (baseViewHolder.getAdapterPosition() - getHeaderLayoutCount() == 0) {//首个分组不显示标题
            data.name = "";
        }
        // A type with no matching case binds nothing here.
        switch (data.getItemType()) {
            case DISCOVERY_ITEM_STYLE_POETRY:
                PoetryStyleItemView mPoetryStyleItemView = baseViewHolder.getView(R.id.bizbase_adapter_discovery_linear_container);
                mPoetryStyleItemView.setData(data);
                break;
            case DISCOVERY_ITEM_STYLE_STUDY_TOOL:
                StudyToolStyleItemView mStudyToolStyleItemView = baseViewHolder.getView(R.id.bizbase_adapter_discovery_gride_container);
                mStudyToolStyleItemView.setData(data);
                break;
            case DISCOVERY_ITEM_STYLE_READING_WITH_PARENT:
                ParentsReadingStyleItemView mParentsReadingStyleItemView = baseViewHolder.getView(R.id.bizbase_adapter_discovery_parent_reading_container);
                mParentsReadingStyleItemView.setData(data);
                break;
        }
    }
}

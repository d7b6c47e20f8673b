/*
 * Turns grouped lesson sections into one flat list for a multi-type list adapter. setTransformData
 * walks the groups, emitting a synthetic title row for each group followed by that group's button
 * rows, and stores the result in itemList. getItemType returns each row's type, so the adapter can
 * choose between TYPE_TITLE and TYPE_ITEM layouts.
 */
package com.hk.brivonix.study.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.hk.zenvenix.common.util.ListUtils;

import java.util.ArrayList;
import java.util.List;

public class SectionSelectModel {

    public static final int TYPE_TITLE = 0;
    public static final int TYPE_ITEM = 1;

    /**
     * assistantTeacherNumber : HDZJ-UVPP
     * cellClazzNumber : c123
     * items :[]
     */
    public String assistantTeacherNumber;
    public String cellClazzNumber;
    public List<SectionGroupItem> items;
    public List<SectionItem> itemList;


    //分组头部

    public static class SectionGroupItem {
        /**
         * title : 正在上课
         * buttons : [{"idx":1,"title":"第1讲课程介绍","progress":0},{"idx":2,"title":"第2讲课程介绍","progress":0}]
         */
        public String title;
        public List<SectionItem> buttons;

    }

    //分组item
    public static class SectionItem implements MultiItemEntity {
        public String title;
        public int idx;
        public int progress;//-1 未开始 1 进行中 -2 完成
        public String lessonNumber;
        public String cellClazzNumber;
        public int type;

        @Override
        public int getItemType() {
            return type;
        }
    }

    /**
     * A null or empty input returns early and leaves itemList as it was; otherwise itemList is
     * replaced by a new list. Null groups are skipped. Example: group G1 with buttons b1 and b2,
     * then group G2 with none, yield [title G1, b1, b2, title G2].
     */
    public void setTransformData(List<SectionGroupItem> sectionGroupItems) {
        if (ListUtils.isEmpty(sectionGroupItems)) {
            return;
        }
        itemList = new ArrayList<>();
        for (int i = 0; i < sectionGroupItems.size(); i++) {
            SectionGroupItem item = sectionGroupItems.get(i);
            if (item != null) {
                SectionItem section = new SectionItem();
                // The title row is a fresh SectionItem that carries only a type and a title.
                section.type = TYPE_TITLE;
                section.title = item.title;
                itemList.add(section);
                if (!ListUtils.isEmpty(item.buttons)) {
                    for (int j = 0; j < item.buttons.size(); j++) {
                        SectionItem sectionItem = item.buttons.get(j);
                        // Button objects are reused, not copied, so their type and cellClazzNumber
                        // are overwritten with TYPE_ITEM and this model's class number.
                        sectionItem.type = TYPE_ITEM;
                        sectionItem.cellClazzNumber = cellClazzNumber;
                        itemList.add(sectionItem);
                    }
                }
            }
        }
    }


}

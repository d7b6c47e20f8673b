package com.hk.brivonix.study.ui.course.view.calendar;

import android.view.View;

/**
 * T is the type passed as convertView; MonthView passes a View, or null when the cell is new and
 * must be created.
 */
public interface MonthViewAdapter<T> {
		/**
		 *
		 * @param convertView 要显示的选中View
		 * @param position convertView的下标
		 * @param monthView 选中View，所在的月View
		 * @return 日期View
		 */
		View getView(T convertView, int position, MonthView monthView);

		/**
		 * 当选中View时做的事
		 *
		 * @param monthView
		 *             当前选中View的月View
		 * @param position
		 *             选中View的下标
		 */
		void updateClickedView(MonthView monthView, int position);

		/**
		 * 获取上次选中View要做的恢复
		 *
		 * @param monthView
		 *             上次选中View所在的月View
		 * @param position
		 *             上次选中View的下标
		 */
		void recoveryLastClickView(MonthView monthView, int position);

		/**
		 * 更新红点
		 * @param model 红点数据
		 * @param monthView 要更新的月View
		 */
		void updateData(Object model, MonthView monthView);

}

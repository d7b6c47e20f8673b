/*
 * Draws a strip of seven day cells, labels each with its day of month or a today marker, shows a
 * lesson dot per day and keeps at most one cell selected. Data arrives through setData, which
 * copies the list, refreshes today's yyyy-MM-dd string and styles every cell through
 * setTextAndBackground. The first call selects today's cell and reports it with
 * onInitPositionSelected; later calls keep the selected index and report its new date with
 * onWeekItemClick. Taps and setClickPosition both go through the clickWeek methods, which move the
 * selection, restyle all seven cells and notify the listener. setData must run before any tap or
 * setClickPosition, because the styling reads list, which stays null until then.
 */
package com.hk.brivonix.study.ui.course.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hk.brivonix.study.R;
import com.hk.brivonix.study.model.MyCourseCourseTableModel;
import com.hk.zenvenix.common.util.ViewQuery;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CourseTableWeekView extends RelativeLayout {

    /**
     * Passed unchanged as dataPosition to onWeekItemClick; this class only reads it, so whoever
     * hosts the view assigns it before selections are reported.
     */
    public int viewPosition;
    /**
     * Current date as a yyyy-MM-dd string, compared by exact string equality with each entry's
     * date; recomputed at construction and on every setData, so a view kept past midnight picks up
     * the new day on its next data load.
     */
    private String today;
    private Context context;
    /**
     * Index 0 to 6 of the selected cell, or -1 while nothing is selected; tap handlers compare
     * against it to ignore taps on the cell already selected, and non-initial setData calls
     * restyle that index as selected.
     */
    private int clickPosition = -1;

    private OnWeekItemClickListener itemClickListener;
    private ViewQuery query;
    /**
     * Own copy of the last data passed to setData, null until the first call, which is how setData
     * tells the initial load from later ones. The unselected-style methods index it from 0 to 6,
     * so it must hold seven entries before any selection.
     */
    private List<MyCourseCourseTableModel.Date> list;

    /**
     * Cell indices 0 to 6 assigned in the constructor; each is both the position in list and the
     * clickWeek value handed to the listener.
     */
    private final int WEEK_ONE;
    private final int WEEK_TWO;
    private final int WEEK_THREE;
    private final int WEEK_FOUR;
    private final int WEEK_FIVE;
    private final int WEEK_SIX;
    private final int WEEK_SEVEN;

    /**
     * Receives selection changes: the initial auto-selection of today and every later selection
     * from a tap, setClickPosition or a reload.
     */
    public interface OnWeekItemClickListener {

        /**
         * Called only from the first setData, and only when today's date is one of the entries,
         * with that entry's index; onWeekItemClick is not fired for this initial selection.
         */
        void onInitPositionSelected(int clickPosition);

        /**
         * Carries the selected entry's date string, its cell index 0 to 6 and this view's
         * viewPosition.
         */
        void onWeekItemClick(String date, int clickWeek, int dataPosition);
    }

    public void setWeekItemClickListener(OnWeekItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public CourseTableWeekView(Context context) {
        this(context, null);
    }

    public CourseTableWeekView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The index constants are fixed before the click handlers that compare against them are
     * registered in initView.
     */
    public CourseTableWeekView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.WEEK_ONE = 0;
        this.WEEK_TWO = 1;
        this.WEEK_THREE = 2;
        this.WEEK_FOUR = 3;
        this.WEEK_FIVE = 4;
        this.WEEK_SIX = 5;
        this.WEEK_SEVEN = 6;
        this.context = context;
        initData();
        initView(context);
    }

    private void initView(Context context) {
        // Inflating with this as the parent attaches the layout's children to this RelativeLayout,
        // and ViewQuery wraps the returned root so later lookups by id search inside this view.
        query = ViewQuery.with(View.inflate(context, R.layout.study_view_course_table_week, this));
        initListener(context);
    }

    /**
     * Date and SimpleDateFormat use the device's default time zone, so today follows the phone's
     * clock.
     */
    private void initData() {
        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        today = sdf.format(date);
    }

    /**
     * Each clickWeek method keeps one order: record the new index, apply the selected style to
     * that cell, which also fires onWeekItemClick, then restore the unselected style on the other
     * six. Selecting index 2 after index 5 restyles cell three as selected and returns cell six to
     * its plain or today-outlined look.
     */
    private void clickWeekOne() {
        clickPosition = WEEK_ONE;
        onWeekOneClicked();
        onWeekTwoUnclicked();
        onWeekThreeUnclicked();
        onWeekFourUnclicked();
        onWeekFiveUnclicked();
        onWeekSixUnclicked();
        onWeekSevenUnclicked();
    }

    private void clickWeekTwo() {
        clickPosition = WEEK_TWO;
        onWeekTwoClicked();
        onWeekOneUnclicked();
        onWeekThreeUnclicked();
        onWeekFourUnclicked();
        onWeekFiveUnclicked();
        onWeekSixUnclicked();
        onWeekSevenUnclicked();
    }

    private void clickWeekThree() {
        clickPosition = WEEK_THREE;
        onWeekThreeClicked();
        onWeekOneUnclicked();
        onWeekTwoUnclicked();
        onWeekFourUnclicked();
        onWeekFiveUnclicked();
        onWeekSixUnclicked();
        onWeekSevenUnclicked();
    }

    private void clickWeekFour() {
        clickPosition = WEEK_FOUR;
        onWeekFourClicked();
        onWeekOneUnclicked();
        onWeekTwoUnclicked();
        onWeekThreeUnclicked();
        onWeekFiveUnclicked();
        onWeekSixUnclicked();
        onWeekSevenUnclicked();
    }

    private void clickWeekFive() {
        clickPosition = WEEK_FIVE;
        onWeekFiveClicked();
        onWeekOneUnclicked();
        onWeekTwoUnclicked();
        onWeekThreeUnclicked();
        onWeekFourUnclicked();
        onWeekSixUnclicked();
        onWeekSevenUnclicked();
    }

    private void clickWeekSix() {
        clickPosition = WEEK_SIX;
        onWeekSixClicked();
        onWeekOneUnclicked();
        onWeekTwoUnclicked();
        onWeekThreeUnclicked();
        onWeekFourUnclicked();
        onWeekFiveUnclicked();
        onWeekSevenUnclicked();
    }

    private void clickWeekSeven() {
        clickPosition = WEEK_SEVEN;
        onWeekSevenClicked();
        onWeekOneUnclicked();
        onWeekTwoUnclicked();
        onWeekThreeUnclicked();
        onWeekFourUnclicked();
        onWeekFiveUnclicked();
        onWeekSixUnclicked();
    }

    /**
     * Each unselected-style method restores one cell: the FF5F00 text colour with the thin FF5F00
     * outline drawable if its entry is today, otherwise the 9E3314 text colour with no background,
     * matching what setTextAndBackground gives an unselected cell on a reload.
     */
    private void onWeekSevenUnclicked() {
        if (list.get(6).date.equals(today)) {
            query.id(R.id.student_view_course_table_week_seven).view(TextView.class).setTextColor(context.getResources().getColor(R.color.resource_library_FF5F00));
            query.id(R.id.student_view_course_table_week_seven).view(TextView.class).setBackground(context.getResources().getDrawable(R.drawable.study_shape_table_ff5f00_1dp));
        } else {
            query.id(R.id.student_view_course_table_week_seven).view(TextView.class).setTextColor(context.getResources().getColor(R.color.resource_library_9E3314));
            query.id(R.id.student_view_course_table_week_seven).view(TextView.class).setBackground(null);
        }
    }

    private void onWeekSixUnclicked() {
        if (list.get(5).date.equals(today)) {
            query.id(R.id.student_view_course_table_week_six).view(TextView.class).setTextColor(context.getResources().getColor(R.color.resource_library_FF5F00));
            query.id(R.id.student_view_course_table_week_six).view(TextView.class).setBackground(context.getResources().getDrawable(R.drawable.study_shape_table_ff5f00_1dp));
        } else {
            query.id(R.id.student_view_course_table_week_six).view(TextView.class).setTextColor(context.getResources().getColor(R.color.resource_library_9E3314));
            query.id(R.id.student_view_course_table_week_six).view(TextView.class).setBackground(null);
        }
    }

    private void onWeekFiveUnclicked() {
        if (list.get(4).date.equals(today)) {
            query.id(R.id.student_view_course_table_week_five).view(TextView.class).setTextColor(context.getResources().getColor(R.color.resource_library_FF5F00));
            query.id(R.id.student_view_course_table_week_five).view(TextView.class).setBackground(context.getResources().getDrawable(R.drawable.study_shape_table_ff5f00_1dp));
        } else {
            query.id(R.id.student_view_course_table_week_five).view(TextView.class).setTextColor(context.getResources().getColor(R.color.resource_library_9E3314));
            query.id(R.id.student_view_course_table_week_five).view(TextView.class).setBackground(null);
        }
    }

    private void onWeekFourUnclicked() {
        if (list.get(3).date.equals(today)) {
            query.id(R.id.student_view_course_table_week_four).view(TextView.class).setTextColor(context.getResources().getColor(R.color.resource_library_FF5F00));
            query.id(R.id.student_view_course_table_week_four).view(TextView.class).setBackground(context.getResources().getDrawable(R.drawable.study_shape_table_ff5f00_1dp));
        } else {
            query.id(R.id.student_view_course_table_week_four).view(TextView.class).setTextColor(context.getResources().getColor(R.color.resource_library_9E3314));
            query.id(R.id.student_view_course_table_week_four).view(TextView.class).setBackground(null);
        }
    }

    private void onWeekThreeUnclicked() {
        if (list.get(2).date.equals(today)) {
            query.id(R.id.student_view_course_table_week_three).view(TextView.class).setTextColor(context.getResources().getColor(R.color.resource_library_FF5F00));
            query.id(R.id.student_view_course_table_week_three).view(TextView.class).setBackground(context.getResources().getDrawable(R.drawable.study_shape_table_ff5f00_1dp));
        } else {
            query.id(R.id.student_view_course_table_week_three).view(TextView.class).setTextColor(context.getResources().getColor(R.color.resource_library_9E3314));
            query.id(R.id.student_view_course_table_week_three).view(TextView.class).setBackground(null);
        }
    }

    private void onWeekTwoUnclicked() {
        if (list.get(1).date.equals(today)) {
            query.id(R.id.student_view_course_table_week_two).view(TextView.class).setTextColor(context.getResources().getColor(R.color.resource_library_FF5F00));
            query.id(R.id.student_view_course_table_week_two).view(TextView.class).setBackground(context.getResources().getDrawable(R.drawable.study_shape_table_ff5f00_1dp));
        } else {
            query.id(R.id.student_view_course_table_week_two).view(TextView.class).setTextColor(context.getResources().getColor(R.color.resource_library_9E3314));
            query.id(R.id.student_view_course_table_week_two).view(TextView.class).setBackground(null);
        }
    }

    private void onWeekOneUnclicked() {
        if (list.get(0).date.equals(today)) {
            query.id(R.id.student_view_course_table_week_one).view(TextView.class).setTextColor(context.getResources().getColor(R.color.resource_library_FF5F00));
            query.id(R.id.student_view_course_table_week_one).view(TextView.class).setBackground(context.getResources().getDrawable(R.drawable.study_shape_table_ff5f00_1dp));
        } else {
            query.id(R.id.student_view_course_table_week_one).view(TextView.class).setTextColor(context.getResources().getColor(R.color.resource_library_9E3314));
            query.id(R.id.student_view_course_table_week_one).view(TextView.class).setBackground(null);
        }
    }

    /**
     * Each selected-style method sets white text on the gradient drawable, then reports the
     * entry's date, the cell index and viewPosition; without a listener the style still changes
     * and nothing is reported.
     */
    private void onWeekSevenClicked() {
        query.id(R.id.student_view_course_table_week_seven).view(TextView.class).setTextColor(context.getResources().getColor(R.color.resource_library_white));
        query.id(R.id.student_view_course_table_week_seven).view(TextView.class).setBackground(context.getResources().getDrawable(R.drawable.study_bg_gradient_ff5f00_to_ff212c_r100));
        if (null != itemClickListener) {
            itemClickListener.onWeekItemClick(list.get(6).date, WEEK_SEVEN, viewPosition);
        }
    }

    private void onWeekSixClicked() {
        query.id(R.id.student_view_course_table_week_six).view(TextView.class).setTextColor(context.getResources().getColor(R.color.resource_library_white));
        query.id(R.id.student_view_course_table_week_six).view(TextView.class).setBackground(context.getResources().getDrawable(R.drawable.study_bg_gradient_ff5f00_to_ff212c_r100));
        if (null != itemClickListener) {
            itemClickListener.onWeekItemClick(list.get(5).date, WEEK_SIX, viewPosition);
        }
    }

    private void onWeekFiveClicked() {
        query.id(R.id.student_view_course_table_week_five).view(TextView.class).setTextColor(context.getResources().getColor(R.color.resource_library_white));
        query.id(R.id.student_view_course_table_week_five).view(TextView.class).setBackground(context.getResources().getDrawable(R.drawable.study_bg_gradient_ff5f00_to_ff212c_r100));
        if (null != itemClickListener) {
            itemClickListener.onWeekItemClick(list.get(4).date, WEEK_FIVE, viewPosition);
        }
    }

    private void onWeekFourClicked() {
        query.id(R.id.student_view_course_table_week_four).view(TextView.class).setTextColor(context.getResources().getColor(R.color.resource_library_white));
        query.id(R.id.student_view_course_table_week_four).view(TextView.class).setBackground(context.getResources().getDrawable(R.drawable.study_bg_gradient_ff5f00_to_ff212c_r100));
        if (null != itemClickListener) {
            itemClickListener.onWeekItemClick(list.get(3).date, WEEK_FOUR, viewPosition);
        }
    }

    private void onWeekThreeClicked() {
        query.id(R.id.student_view_course_table_week_three).view(TextView.class).setTextColor(context.getResources().getColor(R.color.resource_library_white));
        query.id(R.id.student_view_course_table_week_three).view(TextView.class).setBackground(context.getResources().getDrawable(R.drawable.study_bg_gradient_ff5f00_to_ff212c_r100));
        if (null != itemClickListener) {
            itemClickListener.onWeekItemClick(list.get(2).date, WEEK_THREE, viewPosition);
        }
    }

    private void onWeekOneClicked() {
        query.id(R.id.student_view_course_table_week_one).view(TextView.class).setTextColor(context.getResources().getColor(R.color.resource_library_white));
        query.id(R.id.student_view_course_table_week_one).view(TextView.class).setBackground(context.getResources().getDrawable(R.drawable.study_bg_gradient_ff5f00_to_ff212c_r100));
        if (null != itemClickListener) {
            itemClickListener.onWeekItemClick(list.get(0).date, WEEK_ONE, viewPosition);
        }
    }

    private void onWeekTwoClicked() {
        query.id(R.id.student_view_course_table_week_two).view(TextView.class).setTextColor(context.getResources().getColor(R.color.resource_library_white));
        query.id(R.id.student_view_course_table_week_two).view(TextView.class).setBackground(context.getResources().getDrawable(R.drawable.study_bg_gradient_ff5f00_to_ff212c_r100));
        if (null != itemClickListener) {
            itemClickListener.onWeekItemClick(list.get(1).date, WEEK_TWO, viewPosition);
        }
    }

    /**
     * Returns the day of month without a leading zero from the two characters after the last
     * hyphen: a string ending in -05 gives 5 and one ending in -17 gives 17. With no hyphen,
     * lastIndexOf returns -1 and the first two characters are read; fewer than two characters
     * after the hyphen throw StringIndexOutOfBoundsException and non-digits throw
     * NumberFormatException.
     */
    private String getDayFromDate(String str) {
        str.indexOf("-");
        int first = str.lastIndexOf("-");
        if (str.substring(first + 1, first + 2).equals("0")) {
            return String.valueOf(Integer.parseInt(str.substring(first + 2, first + 3)));
        } else {
            return String.valueOf(Integer.parseInt(str.substring(first + 1, first + 3)));
        }
    }

    /**
     * Each handler skips the tap when its cell is already selected, so tapping the selected day
     * again neither restyles anything nor fires onWeekItemClick.
     */
    private void initListener(final Context context) {
        query.id(R.id.student_view_course_table_week_one_container).clicked(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickPosition != WEEK_ONE) {
                    clickWeekOne();
                }
            }
        });
        query.id(R.id.student_view_course_table_week_two_container).clicked(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickPosition != WEEK_TWO) {
                    clickWeekTwo();
                }
            }
        });
        query.id(R.id.student_view_course_table_week_three_container).clicked(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickPosition != WEEK_THREE) {
                    clickWeekThree();
                }
            }
        });
        query.id(R.id.student_view_course_table_week_four_container).clicked(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickPosition != WEEK_FOUR) {
                    clickWeekFour();
                }
            }
        });
        query.id(R.id.student_view_course_table_week_five_container).clicked(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickPosition != WEEK_FIVE) {
                    clickWeekFive();
                }
            }
        });
        query.id(R.id.student_view_course_table_week_six_container).clicked(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickPosition != WEEK_SIX) {
                    clickWeekSix();
                }
            }
        });
        query.id(R.id.student_view_course_table_week_seven_container).clicked(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickPosition != WEEK_SEVEN) {
                    clickWeekSeven();
                }
            }
        });
    }

    /**
     * Styles one cell for setData. On the first load, today's cell becomes the selection and is
     * reported through onInitPositionSelected while other cells only get the default text colour;
     * on later loads the cell at clickPosition takes the selected style and fires onWeekItemClick,
     * today's cell otherwise gets the outlined style and the rest are cleared.
     */
    private void setTextAndBackground(TextView view, MyCourseCourseTableModel.Date date, int week, boolean isInit) {
        // Matching is exact string equality with the yyyy-MM-dd form of today; a match shows a
        // fixed one-character label in place of the day number.
        if (!TextUtils.isEmpty(today) && today.equals(date.date)) {
            view.setText("今");
            // Setting clickPosition here makes today the initial selection; if today is not in the
            // data, clickPosition is left unchanged, which before any selection is -1, so no cell
            // starts selected.
            if (isInit) {
                clickPosition = week;
                view.setTextColor(context.getResources().getColor(R.color.resource_library_white));
                view.setBackground(context.getResources().getDrawable(R.drawable.study_bg_gradient_ff5f00_to_ff212c_r100));
                if (null != itemClickListener) {
                    itemClickListener.onInitPositionSelected(week);
                }
            } else {
                // A reload keeps the selected index, not the selected date: if the new entry at
                // clickPosition holds a different date, the listener is told about that new date.
                if (clickPosition == week) {
                    view.setTextColor(context.getResources().getColor(R.color.resource_library_white));
                    view.setBackground(context.getResources().getDrawable(R.drawable.study_bg_gradient_ff5f00_to_ff212c_r100));
                    if (null != itemClickListener) {
                        itemClickListener.onWeekItemClick(date.date, week, viewPosition);
                    }
                } else {
                    view.setTextColor(context.getResources().getColor(R.color.resource_library_FF5F00));
                    view.setBackground(context.getResources().getDrawable(R.drawable.study_shape_table_ff5f00_1dp));
                }
            }
        } else {
            view.setText(getDayFromDate(date.date));
            // A fresh cell needs only the text colour here; its background is not touched on the
            // first load.
            if (isInit) {
                view.setTextColor(context.getResources().getColor(R.color.resource_library_9E3314));
            } else {
                if (clickPosition == week) {
                    view.setTextColor(context.getResources().getColor(R.color.resource_library_white));
                    view.setBackground(context.getResources().getDrawable(R.drawable.study_bg_gradient_ff5f00_to_ff212c_r100));
                    if (null != itemClickListener) {
                        itemClickListener.onWeekItemClick(date.date, week, viewPosition);
                    }
                } else {
                    view.setTextColor(context.getResources().getColor(R.color.resource_library_9E3314));
                    view.setBackground(null);
                }
            }
        }
    }

    /**
     * Replaces the week's data and restyles the cells from it. Only indices 0 to 6 are drawn;
     * extra entries are copied into list but never shown, and with fewer than seven the remaining
     * cells keep their previous text and style.
     */
    public void setData(List<MyCourseCourseTableModel.Date> data) {
        initData();
        // The first call is told apart from later ones by list being null, so isInit is true
        // exactly once per view instance.
        boolean isInit = false;
        if (null == list) {
            list = new ArrayList<>();
            isInit = true;
        } else {
            list.clear();
        }
        list.addAll(data);
        for (int i = 0; i < data.size(); i++) {
            if (i == 0) {
                setTextAndBackground(query.id(R.id.student_view_course_table_week_one).view(TextView.class), data.get(i), i, isInit);
                // The dot for each day is shown when its entry has lessons and removed from layout
                // with GONE otherwise.
                query.id(R.id.student_view_course_table_week_point_one).view(View.class).setVisibility(data.get(i).hasLesson ? VISIBLE : GONE);
            } else if (i == 1) {
                setTextAndBackground(query.id(R.id.student_view_course_table_week_two).view(TextView.class), data.get(i), i, isInit);
                query.id(R.id.student_view_course_table_week_point_two).view(View.class).setVisibility(data.get(i).hasLesson ? VISIBLE : GONE);
            } else if (i == 2) {
                setTextAndBackground(query.id(R.id.student_view_course_table_week_three).view(TextView.class), data.get(i), i, isInit);
                query.id(R.id.student_view_course_table_week_point_three).view(View.class).setVisibility(data.get(i).hasLesson ? VISIBLE : GONE);
            } else if (i == 3) {
                setTextAndBackground(query.id(R.id.student_view_course_table_week_four).view(TextView.class), data.get(i), i, isInit);
                query.id(R.id.student_view_course_table_week_point_four).view(View.class).setVisibility(data.get(i).hasLesson ? VISIBLE : GONE);
            } else if (i == 4) {
                setTextAndBackground(query.id(R.id.student_view_course_table_week_five).view(TextView.class), data.get(i), i, isInit);
                query.id(R.id.student_view_course_table_week_point_five).view(View.class).setVisibility(data.get(i).hasLesson ? VISIBLE : GONE);
            } else if (i == 5) {
                setTextAndBackground(query.id(R.id.student_view_course_table_week_six).view(TextView.class), data.get(i), i, isInit);
                query.id(R.id.student_view_course_table_week_point_six).view(View.class).setVisibility(data.get(i).hasLesson ? VISIBLE : GONE);
            } else if (i == 6) {
                setTextAndBackground(query.id(R.id.student_view_course_table_week_seven).view(TextView.class), data.get(i), i, isInit);
                query.id(R.id.student_view_course_table_week_point_seven).view(View.class).setVisibility(data.get(i).hasLesson ? VISIBLE : GONE);
            }
        }
    }

    /**
     * Selects a cell by index from code and behaves like a tap, except that it does not skip an
     * already selected index, so passing the current position restyles and fires onWeekItemClick
     * again. Values outside 0 to 6 are ignored.
     */
    public void setClickPosition(int position) {
        if (position == WEEK_ONE) {
            clickWeekOne();
        } else if (position == WEEK_TWO) {
            clickWeekTwo();
        } else if (position == WEEK_THREE) {
            clickWeekThree();
        } else if (position == WEEK_FOUR) {
            clickWeekFour();
        } else if (position == WEEK_FIVE) {
            clickWeekFive();
        } else if (position == WEEK_SIX) {
            clickWeekSix();
        } else if (position == WEEK_SEVEN) {
            clickWeekSeven();
        }
    }
}

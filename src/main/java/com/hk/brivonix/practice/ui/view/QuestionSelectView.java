/*
 * Lets the user jump between questions from a horizontal strip of titles, with an expand button
 * that reveals a four-column grid of the same titles. setData feeds one list to both adapters and
 * then, after layout, shows the expand button only when the strip cannot fully show its last
 * title. Clicks in either list go to one QuestionItemClickListener; a strip click also moves the
 * highlight there, while a grid click collapses the grid. setSelect lets the caller move the
 * highlight and scroll the strip to a position.
 */
package com.hk.brivonix.practice.ui.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hk.brivonix.practice.R;
import com.hk.brivonix.practice.interfaces.IQuestion;
import com.hk.brivonix.practice.util.AnswerViewItemDecoration;
import com.hk.brivonix.practice.util.CenterLayoutManager;
import com.hk.zenvenix.common.util.DpPx;
import com.hk.zenvenix.common.util.ViewQuery;

import java.util.List;

public class QuestionSelectView extends ConstraintLayout {

    private LinearLayout gridLin;

    private InterceptHorizontalRecycleView recyclerView;
    private RecyclerView myGridView;

    private QuestionItemAdapter itemAdapter;
    private QuestionItemAdapter myGridAdapter;

    private CenterLayoutManager centerLayoutManager;

    /**
     * The same list is given to both adapters and kept here by setData.
     */
    private List<? extends IQuestion> questions;

    private ViewQuery $;

    private ImageView expandImg;

    private QuestionItemClickListener questionItemClickListener;

    public QuestionSelectView(@NonNull Context context) {
        this(context, null);
    }

    public QuestionSelectView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }



    public QuestionSelectView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.practice_view_question_select, this, true);
        $ = ViewQuery.with(view);
        gridLin = $.id(R.id.question_select_grid_lin).view(LinearLayout.class);
        itemAdapter = new QuestionItemAdapter(getContext(), QuestionItemAdapter.HOR_TYPE);
        // The field is still null during construction; the working listeners are installed by
        // setQuestionItemClickListener.
        itemAdapter.setQuestionItemClickListener(questionItemClickListener);
        recyclerView = $.id(R.id.question_select_recycle).view(InterceptHorizontalRecycleView.class);
        centerLayoutManager = new CenterLayoutManager(getContext());
        centerLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        recyclerView.setLayoutManager(centerLayoutManager);
        // Puts 35 dp before every title except the first, so the strip has no leading gap.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                if (parent.getChildLayoutPosition(view) != 0) {
                    outRect.left = DpPx.dip2px(getContext(), 35);
                }
            }
        });
        recyclerView.setAdapter(itemAdapter);

        myGridAdapter = new QuestionItemAdapter(getContext(), QuestionItemAdapter.GRID_TYPE);
        myGridView = $.id(R.id.question_select_expand_gridview).view(RecyclerView.class);
        // Four columns, matching the count passed to the grid decoration below.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 4);
        myGridView.setLayoutManager(gridLayoutManager);
        myGridView.addItemDecoration(new AnswerViewItemDecoration(0, DpPx.dip2px(getContext(), 26), 4));
        myGridView.setAdapter(myGridAdapter);

        expandImg = $.id(R.id.question_select_expand_img).view(ImageView.class);
        // Toggles the grid container between shown and gone on each tap.
        expandImg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if ($.id(R.id.question_select_grid_lin).isVisibility()) {
                    $.id(R.id.question_select_grid_lin).visibility(View.GONE);
                } else {
                    $.id(R.id.question_select_grid_lin).visibility(View.VISIBLE);
                }
            }
        });

    }

    public void setData(List<? extends IQuestion> questions) {
        this.questions = questions;
        itemAdapter.setData(questions);
        myGridAdapter.setData(questions);
        // Posted so the check runs after the strip has been laid out with the new data. Example:
        // 10 titles with position 5 the last fully visible give 5 < 9, so the button shows; an
        // empty list gives -1 against -1 and hides it.
        post(new Runnable() {
            @Override
            public void run() {
                //判断最后一个是否完整显示
                int pos = centerLayoutManager.findLastCompletelyVisibleItemPosition();
                int size = itemAdapter.getItemCount();
                if (pos < size - 1) {
                    expandImg.setVisibility(View.VISIBLE);
                } else {
                    expandImg.setVisibility(View.GONE);
                }

            }
        });

    }

    /**
     * Must be called to wire clicks, since each adapter gets its own wrapper. The strip wrapper
     * highlights the clicked position first; the grid wrapper hides the grid first and leaves the
     * strip highlight where it was.
     */
    public void setQuestionItemClickListener(QuestionItemClickListener questionItemClickListener) {
        this.questionItemClickListener = questionItemClickListener;
        itemAdapter.setQuestionItemClickListener(new QuestionItemClickListener() {
            @Override
            public void onItemClick(IQuestion question, int position) {
                itemAdapter.setSelect(position);
                // The listener passed in must not be null, since both wrappers call it without a
                // check.
                questionItemClickListener.onItemClick(question, position);
            }
        });

        myGridAdapter.setQuestionItemClickListener(new QuestionItemClickListener() {
            @Override
            public void onItemClick(IQuestion question, int position) {
                $.id(R.id.question_select_grid_lin).visibility(View.GONE);
                questionItemClickListener.onItemClick(question, position);
            }
        });
    }

    /**
     * The adapter ignores positions at or past the list size, but the scroll is requested either
     * way; call this only after setData.
     */
    public void setSelect(int pos) {
        itemAdapter.setSelect(pos);
        centerLayoutManager.smoothScrollToPosition(recyclerView, new RecyclerView.State(), pos);

    }

    /**
     * Shared by the strip and the grid; type picks the item layout and whether the highlight
     * colour is applied.
     */
    class QuestionItemAdapter extends RecyclerView.Adapter<QuestionItemAdapter.ViewHolder> {

        class ViewHolder extends RecyclerView.ViewHolder {
            TextView titleView;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                titleView = itemView.findViewById(R.id.item_question_title);
            }
        }

        public static final int HOR_TYPE = 1;
        public static final int GRID_TYPE = 2;
        private List<? extends IQuestion> questions;
        private Context context;
        private int type;

        /**
         * Starts at 0, so the first title of the strip is highlighted before any selection.
         */
        private int clickPosition = 0;

        private QuestionItemClickListener questionItemClickListener;


        /**
         * This constructor leaves type at 0, matching neither constant, so items get the strip
         * layout without highlighting.
         */
        public QuestionItemAdapter(Context context, List<IQuestion> questions) {
            this.context = context;
            this.questions = questions;
        }

        public QuestionItemAdapter(Context context, int type) {
            this.context = context;
            this.type = type;
        }

        @Override
        public int getItemCount() {
            return questions == null ? 0 : questions.size();
        }

        public void setData(List<? extends IQuestion> questions) {
            this.questions = questions;
            notifyDataSetChanged();
        }

        public void setQuestionItemClickListener(QuestionItemClickListener questionItemClickListener) {
            this.questionItemClickListener = questionItemClickListener;
        }

        /**
         * Needs data set first; out-of-range positions are ignored and the highlight stays.
         */
        public void setSelect(int pos) {
            if (pos < questions.size()) {
                this.clickPosition = pos;
                notifyDataSetChanged();
            }
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

            if (null != holder) {
                // Only the strip colours its titles; grid items keep the colour from their layout.
                if (type == HOR_TYPE) {
                    if (clickPosition == position) {
                        holder.titleView.setTextColor(context.getResources().getColor(R.color.resource_library_FF5F00));
                    } else {
                        holder.titleView.setTextColor(context.getResources().getColor(R.color.resource_library_666666));
                    }
                }


                // The question's getTitle value is wrapped in the surrounding characters to form
                // the label.
                holder.titleView.setText("第" + questions.get(position).getTitle() + "题");
                holder.titleView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (null != questionItemClickListener) {
                            // Uses the position bound here, so the reported question is whatever
                            // sits at that index in the list when clicked.
                            questionItemClickListener.onItemClick(questions.get(position), position);
                        }

                    }
                });

            }
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // The strip layout is the default; the grid type inflates the grid layout in its
            // place.
            View view = LayoutInflater.from(getContext()).inflate(R.layout.practice_recycle_item_question_title, parent, false);
            if (type == GRID_TYPE) {
                view = LayoutInflater.from(getContext()).inflate(R.layout.practice_recycle_grid_item_question_title, parent, false);
            }
            ViewHolder viewHolder = new ViewHolder(view);
            return viewHolder;
        }
    }

    /**
     * Receives the clicked question together with its adapter position.
     */
    public interface QuestionItemClickListener {
        void onItemClick(IQuestion question, int position);
    }


}

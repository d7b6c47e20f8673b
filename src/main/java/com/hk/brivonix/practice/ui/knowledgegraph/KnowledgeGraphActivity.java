/*
 * Shows a class's knowledge graph: a horizontal strip of lesson-group or chapter tabs above a
 * vertical list of knowledge points, plus a colour legend, a one-time guide and an explain sheet.
 * initData stores the class number in the static KPointDataHelper and asks the presenter for data.
 * The presenter answers through the contract's View callbacks, chiefly show(), which builds both
 * lists. The two lists stay linked both ways: tapping a tab scrolls the content list, and
 * CustomItemDecoration moves the tab selection as the content scrolls, sharing lessonPosition and
 * contentManager with the tab handler. Tapping a point fetches its questions, and a non-empty
 * result is handed over through KPointDataHelper before jumping to the question screen.
 */
package com.hk.brivonix.practice.ui.knowledgegraph;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.hk.brivonix.dialog.DialogFactory;
import com.hk.brivonix.practice.R;
import com.hk.brivonix.practice.action.jumpaction.PracticeJumper;
import com.hk.brivonix.practice.model.KPracticeModel;
import com.hk.brivonix.practice.model.KnowledgePointModel;
import com.hk.zenvenix.common.ui.activity.StudentBaseActivity;
import com.hk.zenvenix.common.ui.view.RequestExceptionView;
import com.hk.zenvenix.common.util.AppCacheHolder;
import com.hk.zenvenix.common.util.DpPx;
import com.hk.zenvenix.common.util.HubbleUtil;
import com.hk.zenvenix.common.util.ListUtils;
import com.hk.zenvenix.common.util.ToastUtils;
import com.hk.zenvenix.common.util.ViewQuery;
import com.hk.zenvenix.common.util.ViewUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * @description 知识图谱
 */
@Route(path = "/practice/knowledgeGraph")
public class KnowledgeGraphActivity extends StudentBaseActivity implements KnowledgeGraphContract.View {

    /**
     * Horizontal manager for the tab strip; created in show() and used to bring the selected tab
     * into view.
     */
    private LinearLayoutManager lessonManager;
    /**
     * Vertical manager for the knowledge-point list; the tab click handler, the initial scroll and
     * the item decoration all scroll or read it.
     */
    private LinearLayoutManager contentManager;

    private KnowledgeGraphLessonsAdapter lessonsAdapter;
    private KnowledgePointContentAdapter contentAdapter;
    /**
     * Overlay for the first guide tip; it is built only after the guide's highlighted box has been
     * laid out.
     */
    KnowledgeGraphGuide1Manager manager;
    private KnowledgeGraphPresenter presenter;

    /**
     * First visible content position seen by the previous draw. Since -100 never equals a real
     * position, the first draw always syncs the tabs.
     */
    private int lastFirstVisiblePosition = -100;

    /**
     * Scratch value for onDrawOver: the chapter or lesson number parsed from the first visible
     * item's lessonIdx.
     */
    private int index;

    /**
     * Fill for the area below the last content row: the even or odd row colour, picked by item
     * count parity, at alpha 0x0D.
     */
    private int color_2;
    /**
     * Kept so that a repeated show() can remove the old decoration before adding a new one.
     */
    private CustomItemDecoration itemDecoration;
    /**
     * Tab labels from createList, with one label per five-lesson group or per chapter.
     */
    private List<String> list;

    /**
     * Index of the selected tab. show() sets it from latestLesson, and the decoration rewrites it
     * as the list scrolls.
     */
    private int lessonPosition;

    private RequestExceptionView requestExceptionView;

    @Override
    protected int getLayoutId() {
        return R.layout.practice_activity_knowledge_graph;
    }

    @Override
    protected void setupContent(ViewQuery viewQuery) {
        adjustTopOffsetDefault(getResources().getColor(R.color.white));
        setTitleString("知识图谱");
        setTitleSize(17);
        setDefaultLeftIcon();
    }

    /**
     * The class number comes only from the launching intent and is kept in the static helper. The
     * retry handler, the click handlers and onNewIntent read it from there, and onDestroy clears
     * it.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        KPointDataHelper.clazzNumber = getIntent().getStringExtra("clazzNumber");
        presenter = new KnowledgeGraphPresenter(this);
        presenter.requestData(KPointDataHelper.clazzNumber);
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("clazz_number", KPointDataHelper.clazzNumber);
        HubbleUtil.onShowEvent(this, "4795223171229696", hashMap);
    }

    /**
     * Builds the tab labels. For lessonType "lesson" it cuts lessonInfo into runs of five: 12
     * lessons give front_integer 2 and back_integer 2, hence "1-5节", "6-10节", "11-12节". 10 lessons
     * give just two labels, because a zero remainder adds none. Any other type yields "第N章"
     * labels, taking N from the text before the first "." in lessonIdx.
     */
    private void createList(final KnowledgePointModel knowledgeGraphModel) {
        list = new ArrayList<>();
        StringBuilder stringBuilder = new StringBuilder();

        if (TextUtils.equals(knowledgeGraphModel.lessonType, "lesson")) {
            int front_integer = knowledgeGraphModel.lessonInfo.size() / 5;
            int back_integer = knowledgeGraphModel.lessonInfo.size() % 5;
            for (int i = 1; i <= front_integer; i++) {
                stringBuilder.delete(0, stringBuilder.length());
                stringBuilder.append((i - 1) * 5 + 1);
                stringBuilder.append("-");
                stringBuilder.append(i * 5);
                stringBuilder.append("节");
                list.add(stringBuilder.toString());
            }
            if (back_integer != 0) {
                stringBuilder.delete(0, stringBuilder.length());
                stringBuilder.append(front_integer * 5 + 1);
                stringBuilder.append("-");
                stringBuilder.append(front_integer * 5 + back_integer);
                stringBuilder.append("节");
                list.add(stringBuilder.toString());
            }
        } else {
            // prev holds the last dotted chapter that was added, so "1.1", "1.2", "2.1" give only
            // 第1章 and 第2章. It is compared only with that previous entry, and undotted entries
            // never update it.
            String prev = "";
            for (int i = 0; i < knowledgeGraphModel.lessonInfo.size(); i++) {
                int chapter_index = knowledgeGraphModel.lessonInfo.get(i).lessonIdx.indexOf(".");
                // An index with no dot counts as a whole chapter and always gets its own label.
                if (chapter_index == -1) {
                    stringBuilder.delete(0, stringBuilder.length());
                    stringBuilder.append("第");
                    stringBuilder.append(knowledgeGraphModel.lessonInfo.get(i).lessonIdx);
                    stringBuilder.append("章");
                    list.add(stringBuilder.toString());
                } else {
                    String chapter_number = knowledgeGraphModel.lessonInfo.get(i).lessonIdx.substring(0, chapter_index);
                    if (!TextUtils.equals(chapter_number, prev)) {
                        stringBuilder.delete(0, stringBuilder.length());
                        stringBuilder.append("第");
                        stringBuilder.append(chapter_number);
                        stringBuilder.append("章");
                        list.add(stringBuilder.toString());
                        prev = chapter_number;
                    }
                }
            }
        }
    }

    /**
     * Renders a loaded model; a null model leaves the screen unchanged. It can run more than once,
     * because onNewIntent requests data again, so each call rebuilds both adapters and swaps the
     * item decoration. Each legend icon gets its full colour as outline and the 0x0D-alpha version
     * as fill.
     */
    @Override
    public void show(final KnowledgePointModel knowledgeGraphModel) {
        if (knowledgeGraphModel == null) {
            return;
        }
        viewQuery.id(R.id.knowledge_graph_guide_group_sign).visible();
        viewQuery.id(R.id.knowledge_graph_master_img).view(KnowledgePointView.class).setOutsideColor(Color.parseColor(knowledgeGraphModel.color.masterColor));
        viewQuery.id(R.id.knowledge_graph_master_img).view(KnowledgePointView.class).setInnerColor(Color.parseColor(getTransColor(knowledgeGraphModel.color.masterColor)));
        viewQuery.id(R.id.knowledge_graph_master_img).view().invalidate();

        viewQuery.id(R.id.knowledge_graph_ignorance_img).view(KnowledgePointView.class).setOutsideColor(Color.parseColor(knowledgeGraphModel.color.ignoranceColor));
        viewQuery.id(R.id.knowledge_graph_ignorance_img).view(KnowledgePointView.class).setInnerColor(Color.parseColor(getTransColor(knowledgeGraphModel.color.ignoranceColor)));
        viewQuery.id(R.id.knowledge_graph_ignorance_img).view().invalidate();

        viewQuery.id(R.id.knowledge_graph_unknown_img).view(KnowledgePointView.class).setOutsideColor(Color.parseColor(knowledgeGraphModel.color.unknownColor));
        viewQuery.id(R.id.knowledge_graph_unknown_img).view(KnowledgePointView.class).setInnerColor(Color.parseColor(getTransColor(knowledgeGraphModel.color.unknownColor)));
        viewQuery.id(R.id.knowledge_graph_unknown_img).view().invalidate();

        // A non-null but empty lessonInfo swaps both lists for the empty view. A null lessonInfo
        // skips both branches, and only the explain button is wired.
        if (knowledgeGraphModel.lessonInfo != null && knowledgeGraphModel.lessonInfo.size() == 0) {
            viewQuery.id(R.id.knowledge_graph_knowledge_point_container).gone();
            viewQuery.id(R.id.knowledge_graph_lessons).gone();
            viewQuery.id(R.id.knowledge_graph_empty_container).visible();
        } else if (knowledgeGraphModel.lessonInfo != null) {
            viewQuery.id(R.id.knowledge_graph_course_name_bg).view(KnowledgeGraphCourseNameBgView.class).setBgColor(knowledgeGraphModel.color.courseViewColor);
            viewQuery.id(R.id.knowledge_graph_course_name).text(knowledgeGraphModel.clazzName);

            // createList must run first, because the lessons adapter takes the label list and
            // lessonPosition in its constructor.
            createList(knowledgeGraphModel);

            // Chapter mode treats the chapter number before the dot as a 1-based tab index, so
            // latestLesson "3.2" or "3" both select tab 2. Other types use latestLesson minus one,
            // so "7" gives 6.
            if (TextUtils.equals(knowledgeGraphModel.lessonType, "chapter")) {
                int chapter_index = knowledgeGraphModel.latestLesson.indexOf(".");
                if (chapter_index != -1) {
                    lessonPosition = Integer.parseInt(knowledgeGraphModel.latestLesson.substring(0, chapter_index)) - 1;
                } else {
                    lessonPosition = Integer.parseInt(knowledgeGraphModel.latestLesson) - 1;
                }
            } else {
                lessonPosition = Integer.parseInt(knowledgeGraphModel.latestLesson) - 1;
            }

            lessonsAdapter = new KnowledgeGraphLessonsAdapter(list, lessonPosition);
            lessonsAdapter.setOnClickListener(position -> {
                // Chapter mode scrolls to the first item whose chapter equals the tab number plus
                // one. The chapter is the text before the dot, or the whole undotted index. If no
                // item matches, the list does not scroll.
                if (TextUtils.equals(knowledgeGraphModel.lessonType, "chapter")) {
                    for (int i = 0; i < knowledgeGraphModel.lessonInfo.size(); i++) {
                        int chapter_index = knowledgeGraphModel.lessonInfo.get(i).lessonIdx.indexOf(".");
                        if (chapter_index != -1) {
                            if (TextUtils.equals(knowledgeGraphModel.lessonInfo.get(i).lessonIdx.substring(0, chapter_index), String.valueOf(position + 1))) {
                                contentManager.scrollToPositionWithOffset(i, 0);
                                break;
                            }
                        } else {
                            if (TextUtils.equals(knowledgeGraphModel.lessonInfo.get(i).lessonIdx, String.valueOf(position + 1))) {
                                contentManager.scrollToPositionWithOffset(i, 0);
                                break;
                            }
                        }
                    }
                } else {
                    // Lesson groups hold five items each, so tab 2 opens at item 10, the first of
                    // lessons 11-15.
                    contentManager.scrollToPositionWithOffset(position * 5, 0);
                }
            });
            lessonManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
            viewQuery.id(R.id.knowledge_graph_lessons).view(RecyclerView.class).setLayoutManager(lessonManager);
            viewQuery.id(R.id.knowledge_graph_lessons).view(RecyclerView.class).setAdapter(lessonsAdapter);
            contentAdapter = new KnowledgePointContentAdapter(this, knowledgeGraphModel.lessonInfo, knowledgeGraphModel.color);
            // On a point tap, the handler logs the click and saves clazzLessonNumber in the shared
            // helper. It then asks the presenter for the point's questions. The answer arrives
            // through fetchKPointQuestionInfoSuccess or fetchKPointQuestionInfoFail.
            contentAdapter.setOnClickListener((chapterIndex, pointName, chapterNumber, clazzLessonNumber) -> {
                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put("clazz_number", KPointDataHelper.clazzNumber);
                HubbleUtil.onClickEvent(this, "5184471532201984", hashMap);
                KPointDataHelper.clazzLessonNumber = clazzLessonNumber;
                presenter.fetchQuestionInfo(chapterIndex, chapterNumber, pointName);
            });
            contentManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
            viewQuery.id(R.id.knowledge_graph_knowledge_content).view(RecyclerView.class).setLayoutManager(contentManager);
            viewQuery.id(R.id.knowledge_graph_knowledge_content).view(RecyclerView.class).setAdapter(contentAdapter);
            // The last 6 characters of the colour string are taken as RRGGBB and given alpha 0x0D
            // (13/255), so "#FF3A7BD5" becomes "#0D3A7BD5".
            if (knowledgeGraphModel.lessonInfo.size() % 2 == 0) {
                String colorStr = knowledgeGraphModel.color.evenViewColor;
                color_2 = Color.parseColor("#0D" + colorStr.substring(colorStr.length() - 6));
            } else {
                String colorStr = knowledgeGraphModel.color.oddViewColor;
                color_2 = Color.parseColor("#0D" + colorStr.substring(colorStr.length() - 6));
            }
            // Removing the previous decoration keeps a second show() from stacking dividers and
            // fills.
            if (itemDecoration != null) {
                viewQuery.id(R.id.knowledge_graph_knowledge_content).view(RecyclerView.class).removeItemDecoration(itemDecoration);
            }
            itemDecoration = new CustomItemDecoration(color_2, knowledgeGraphModel);
            viewQuery.id(R.id.knowledge_graph_knowledge_content).view(RecyclerView.class).addItemDecoration(itemDecoration);

            // Initial position: chapter mode scrolls to the item whose lessonIdx equals
            // latestLesson exactly, and stays at the top if none matches. Other types treat
            // latestLesson as 1-based, so "7" scrolls to item 6.
            if (knowledgeGraphModel.lessonType.equals("chapter")) {
                for (int i = 0; i < knowledgeGraphModel.lessonInfo.size(); i++) {
                    if (knowledgeGraphModel.lessonInfo.get(i).lessonIdx.equals(knowledgeGraphModel.latestLesson)) {
                        contentManager.scrollToPositionWithOffset(i, 0);
                        break;
                    }
                }
            } else {
                contentManager.scrollToPositionWithOffset(Integer.parseInt(knowledgeGraphModel.latestLesson) - 1, 0);
            }
            lessonManager.scrollToPositionWithOffset(lessonPosition, 0);
            // The flag is cleared before the guide is shown, so the guide appears at most once,
            // even if the screen is left before it is dismissed.
            if (AppCacheHolder.getAppCacheHolder().readFirstShowKnowledgeGraphGuide()) {
                AppCacheHolder.getAppCacheHolder().saveFirstShowKnowledgeGraphGuide(false);
                KnowledgeGraphGuideFragment fragment = new KnowledgeGraphGuideFragment();
                Bundle bundle = new Bundle();
                // show_type 0 is the first-run guide; the explain button uses 1 with the same
                // fragment class.
                bundle.putInt("show_type", 0);
                // Explain content is wrapped in the Serializable Explains holder only when
                // present, so the fragment may receive no explainContent key.
                if (!ListUtils.isEmpty(knowledgeGraphModel.explainContent)) {
                    KnowledgePointModel.Explains explains = new KnowledgePointModel.Explains();
                    explains.setExplainContents(knowledgeGraphModel.explainContent);
                    bundle.putSerializable("explainContent", explains);
                }
                fragment.setArguments(bundle);
                // Runs when the guide's next button is tapped. It reveals the first guide group,
                // tints its highlighted box and legend chips with the model colours, and queues
                // the tip overlay.
                fragment.setNextClickListener(() -> {
                    viewQuery.id(R.id.knowledge_graph_guide_first_group).visible();
                    GradientDrawable gradientDrawable = (GradientDrawable) viewQuery.id(R.id.knowledge_graph_guide_bg_1).view().getBackground();
                    // mutate() gives this drawable its own state, so recolouring it leaves other
                    // views that share the same background resource unchanged.
                    gradientDrawable.mutate();
                    gradientDrawable.setColor(Color.parseColor(knowledgeGraphModel.color.oddViewColor));
                    viewQuery.id(R.id.knowledge_graph_guide_bg_1).view().setBackground(gradientDrawable);
                    // The overlay needs the box's on-screen rect, which is valid only after
                    // layout. So the work waits for the next global layout pass and unregisters
                    // itself, which makes it run once.
                    viewQuery.id(R.id.knowledge_graph_guide_bg_1).view().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            viewQuery.id(R.id.knowledge_graph_guide_bg_1).view().getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            if (!ListUtils.isEmpty(knowledgeGraphModel.guideText)) {
                                Rect rect = new Rect();
                                viewQuery.id(R.id.knowledge_graph_guide_bg_1).view().getGlobalVisibleRect(rect);
                                // Only the first guideText entry is used. An empty list skips
                                // this step.
                                manager = new KnowledgeGraphGuide1Manager(KnowledgeGraphActivity.this, rect, knowledgeGraphModel.guideText.get(0));
                                // Dismissing the overlay hides the guide group again.
                                manager.setListener(() -> viewQuery.id(R.id.knowledge_graph_guide_first_group).gone());
                                manager.show();
                            }
                        }
                    });

                    // Each guide chip matches the legend icon style: a 0x0D-alpha fill, a 1dp
                    // stroke in the full colour and text in the full colour.
                    GradientDrawable masterBackground = new GradientDrawable();
                    masterBackground.setColor(Color.parseColor(getTransColor(knowledgeGraphModel.color.masterColor)));
                    masterBackground.setStroke(DpPx.dip2px(this, 1.0F), Color.parseColor(knowledgeGraphModel.color.masterColor));
                    viewQuery.id(R.id.knowledge_graph_guide_text_master).view().setBackground(masterBackground);
                    viewQuery.id(R.id.knowledge_graph_guide_text_master).textColor(Color.parseColor(knowledgeGraphModel.color.masterColor));

                    GradientDrawable ignoranceBackground = new GradientDrawable();
                    ignoranceBackground.setColor(Color.parseColor(getTransColor(knowledgeGraphModel.color.ignoranceColor)));
                    ignoranceBackground.setStroke(DpPx.dip2px(this, 1.0F), Color.parseColor(knowledgeGraphModel.color.ignoranceColor));
                    viewQuery.id(R.id.knowledge_graph_guide_text_ignorance).view().setBackground(ignoranceBackground);
                    viewQuery.id(R.id.knowledge_graph_guide_text_ignorance).textColor(Color.parseColor(knowledgeGraphModel.color.ignoranceColor));

                    GradientDrawable unknownBackground = new GradientDrawable();
                    unknownBackground.setColor(Color.parseColor(getTransColor(knowledgeGraphModel.color.unknownColor)));
                    unknownBackground.setStroke(DpPx.dip2px(this, 1.0F), Color.parseColor(knowledgeGraphModel.color.unknownColor));
                    viewQuery.id(R.id.knowledge_graph_guide_text_unknown).view().setBackground(unknownBackground);
                    viewQuery.id(R.id.knowledge_graph_guide_text_unknown).textColor(Color.parseColor(knowledgeGraphModel.color.unknownColor));
                });
                fragment.showAllowingStateLoss(getSupportFragmentManager(), "KnowledgeGraphGuideFragment");
                HubbleUtil.onShowEvent(this, "4795189387945984", null);
            }
        }
        // Wired for every non-null model, including a null or empty lessonInfo. It reuses the
        // guide fragment with show_type 1 and its own tag.
        viewQuery.id(R.id.knowledge_graph_explain_container).clicked(view -> {
            HubbleUtil.onClickEvent(this, "4795225031796736", null);
            KnowledgeGraphGuideFragment fragment = new KnowledgeGraphGuideFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("show_type", 1);
            if (!ListUtils.isEmpty(knowledgeGraphModel.explainContent)) {
                KnowledgePointModel.Explains explains = new KnowledgePointModel.Explains();
                explains.setExplainContents(knowledgeGraphModel.explainContent);
                bundle.putSerializable("explainContent", explains);
            }
            fragment.setArguments(bundle);
            fragment.showAllowingStateLoss(getSupportFragmentManager(), "KnowledgeGraphExplainFragment");
        });
    }

    /**
     * Applies the same 0x0D-alpha transform as color_2 and keeps the last 6 characters. The input
     * must therefore be at least 6 characters long, which holds for "#RRGGBB" and "#AARRGGBB".
     */
    private String getTransColor(String colorStr) {
        return "#0D" + colorStr.substring(colorStr.length() - 6);
    }

    /**
     * Both flags live on the activity rather than the decoration. As a result, the fill check runs
     * on the very first draw only, even after show() installs a new decoration.
     */
    private boolean isFirst = true;
    /**
     * Set when the first draw finds the last row ending above the list's bottom. From then on,
     * every draw paints the gap below that row with color_2.
     */
    private boolean isShow = false;

    /**
     * @description 自定义ItemDecoration
     */
    class CustomItemDecoration extends RecyclerView.ItemDecoration {

        private Paint paint;
        private Paint linePaint;
        private RecyclerView.LayoutParams params;

        private int firstVisiblePosition;
        private int one_dp;

        private View view;

        private KnowledgePointModel model;

        /**
         * paint fills the gap below the last row with the given colour. linePaint strokes 1dp
         * dividers in courseViewColor at alpha 0x40, which is 64/255, about a quarter.
         */
        public CustomItemDecoration(int color, KnowledgePointModel model) {
            this.model = model;

            paint = new Paint();
            paint.setAntiAlias(true);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(color);

            linePaint = new Paint();
            linePaint.setAntiAlias(true);
            //设置内部不填充，但是描边
            linePaint.setStyle(Paint.Style.STROKE);
            String colorStr = model.color.courseViewColor;
            linePaint.setColor(Color.parseColor("#40" + colorStr.substring(colorStr.length() - 6)));
            one_dp = DpPx.dip2px(KnowledgeGraphActivity.this, 1.0F);
            linePaint.setStrokeWidth(one_dp);
        }

        private void drawLine(Canvas canvas, float left, float top, float right, float bottom) {
            canvas.drawLine(left, top, right, bottom, linePaint);
        }

        private void drawSupplement(Canvas canvas, Rect rect) {
            canvas.drawRect(rect, paint);
        }

        /**
         * Reserves a 1dp gap under every row except the last, matching where onDrawOver draws the
         * dividers.
         */
        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            params = (RecyclerView.LayoutParams) view.getLayoutParams();
            if (params.getViewLayoutPosition() != model.lessonInfo.size() - 1) {
                outRect.set(0, 0, 0, one_dp);
            }
        }

        /**
         * Runs after the rows are drawn, on every frame. It first keeps the tab strip in step with
         * the list, then paints the gap fill and the dividers over the rows.
         */
        @Override
        public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
            firstVisiblePosition = contentManager.findFirstVisibleItemPosition();
            // Tab sync runs only when the first visible row changes, so frames where it stays the
            // same skip the parsing and the adapter refresh.
            if (firstVisiblePosition != lastFirstVisiblePosition) {
                lastFirstVisiblePosition = firstVisiblePosition;
                // In chapter mode, the first visible row's chapter number is the 1-based tab.
                // "4.2" selects tab 3, unless tab 3 is already selected.
                if (TextUtils.equals(model.lessonType, "chapter")) {
                    index = model.lessonInfo.get(firstVisiblePosition).lessonIdx.indexOf(".");
                    if (index != -1) {
                        index = Integer.parseInt(model.lessonInfo.get(firstVisiblePosition).lessonIdx.substring(0, index));
                    } else {
                        index = Integer.parseInt(model.lessonInfo.get(firstVisiblePosition).lessonIdx);
                    }
                    if (index != lessonPosition + 1) {
                        lessonPosition = index - 1;
                        viewQuery.id(R.id.knowledge_graph_lessons).view(RecyclerView.class).smoothScrollToPosition(lessonPosition);
                        lessonsAdapter.setCurrentPosition(lessonPosition);
                        // A full refresh redraws every tab, so the previous tab loses its
                        // highlight.
                        lessonsAdapter.notifyDataSetChanged();
                    }
                } else {
                    // Lesson mode maps a lesson number to its group of five by integer division:
                    // lessonIdx "7" gives (7 - 1) / 5 = 1, the "6-10节" tab, and "5" gives 0.
                    index = Integer.parseInt(model.lessonInfo.get(firstVisiblePosition).lessonIdx);
                    if (lessonPosition != (index - 1) / 5) {
                        lessonPosition = (index - 1) / 5;
                        viewQuery.id(R.id.knowledge_graph_lessons).view(RecyclerView.class).smoothScrollToPosition(lessonPosition);
                        lessonsAdapter.setCurrentPosition(lessonPosition);
                        lessonsAdapter.notifyDataSetChanged();
                    }
                }
            }

            // Measured once: if the last child ends above the list's bottom, the rows do not fill
            // the list.
            if (isFirst) {
                view = parent.getChildAt(parent.getChildCount() - 1);
                if (view.getBottom() < parent.getBottom()) {
                    isShow = true;
                }
                isFirst = false;
            }

            if (isShow) {
                view = parent.getChildAt(parent.getChildCount() - 1);
                // Fills from the last child's bottom down to the list's bottom, so the empty area
                // keeps a row tint.
                drawSupplement(canvas, new Rect(0, view.getBottom(), parent.getWidth(), parent.getBottom()));
            }

            // Dividers sit in the 1dp gaps from getItemOffsets. The last row gets no divider, just
            // as it gets no gap.
            for (int i = 0; i < parent.getChildCount(); i++) {
                view = parent.getChildAt(i);
                params = (RecyclerView.LayoutParams) view.getLayoutParams();
                if (params.getViewLayoutPosition() != model.lessonInfo.size() - 1) {
                    drawLine(canvas, 0, view.getBottom(), parent.getWidth(), view.getBottom());
                }
            }
        }
    }

    /**
     * Reuses this instance for a new class. setIntent makes getIntent return the new intent, then
     * the data is reloaded and show() rebuilds the screen.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        KPointDataHelper.clazzNumber = getIntent().getStringExtra("clazzNumber");
        presenter.requestData(KPointDataHelper.clazzNumber);
    }

    @Override
    public void showLoading() {
        showProgressDialog();
    }

    @Override
    public void hideLoading() {
        dismissProgressDialog();
    }

    @Override
    public void showNoNetwork() {
        // The retry button re-requests with whatever class number the helper holds at the time of
        // the tap.
        showNoNetWorkView(view -> presenter.requestData(KPointDataHelper.clazzNumber));
    }

    @Override
    public void hideNoNetwork() {
        hideNoNetWorkView();
    }

    @Override
    public void showExceptionView() {
        // Hides the normal content and inserts a full-size error view at index 0 of the content's
        // parent, which is the bottom of its drawing order.
        ViewUtil.setVisibility(contentView, View.GONE);
        requestExceptionView = new RequestExceptionView(this);
        requestExceptionView.setEmptyTip("哎呀，显示不了啦～");
        requestExceptionView.show(0);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        ((ViewGroup) contentView.getParent()).addView(requestExceptionView, 0, layoutParams);
    }

    @Override
    public void fetchKPointQuestionInfoSuccess(KPracticeModel kPracticeModel, String kPointName, int kPointId) {
        // A missing model or an empty question list shows a tip and stays on this screen.
        // Otherwise the model and point id go into the static helper before the jump, since
        // questionDetailV2 receives only the point name.
        if (kPracticeModel == null || ListUtils.isEmpty(kPracticeModel.questionList)) {
            DialogFactory.newTipBuilder()
                    .width(getContext().getResources().getDimensionPixelOffset(R.dimen.resource_library_270dp))
                    .autoClose(true)
                    .touchOutside(true)
                    .content("该知识点下，暂时没有题目哦")
                    .middle("我知道了")
                    .show(getSupportFragmentManager());
        } else {
            KPointDataHelper.kPracticeModel = kPracticeModel;
            KPointDataHelper.kPointId = kPointId;
            PracticeJumper.questionDetailV2(0, kPointName, null);
        }
    }

    @Override
    public void fetchKPointQuestionInfoFail(int code, String errorMsg) {
        ToastUtils.showShortToast(errorMsg);
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    protected void onDestroy() {
        // Clears the static class number so it does not outlive this screen, then releases the
        // presenter if initData created one.
        super.onDestroy();
        KPointDataHelper.clazzNumber = null;
        if (presenter != null) {
            presenter.destroy();
        }
    }
}

/*
 * Runs one question session in a ViewPager in one of several modes chosen by integer extras:
 * chapter practice fetched over the network, a practice report, a test paper, a paper report, or a
 * list of wrongly answered questions. Each mode builds the pager page list, which holds one
 * fragment per plain question, one per case question (sub-questions paged inside it), an indicator
 * page per paper group, and a closing answer-sheet page. It also builds ItemInfo records that map
 * each numbered question to its pager page. Network results come back through onReceive as
 * broadcast actions. Test mode runs a countdown thread that posts formatted time to a main-thread
 * Handler and submits the paper when time runs out.
 */
package com.valravia.student.ui.activities.question;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.valravia.jinyou.R;
import com.valravia.student.application.AppContext;
import com.valravia.student.common.Const;
import com.valravia.student.ui.activities.BaseActivity;
import com.valravia.student.ui.activities.BaseFragment;
import com.valravia.student.ui.activities.question.adapter.QuestionFragmentAdapter;
import com.valravia.student.ui.activities.question.fragment.CaseQuestionFragment;
import com.valravia.student.ui.activities.question.fragment.IndicatorFragment;
import com.valravia.student.ui.activities.question.fragment.PaperSheetFragment;
import com.valravia.student.ui.activities.question.fragment.QuestionFragment;
import com.valravia.student.ui.activities.question.fragment.SheetFragment;
import com.valravia.student.ui.activities.question.manager.QuestionManager;
import com.hk.brivonix.question.model.BorderModel;
import com.hk.brivonix.question.model.ItemInfo;
import com.hk.brivonix.question.model.PaperRecordModel;
import com.hk.brivonix.question.model.PracticeLocalItemModel;
import com.hk.brivonix.question.model.PracticeRecordModel;
import com.valravia.student.ui.activities.question.model.ProgressInfo;
import com.hk.brivonix.question.model.QuestionItemInfoModel;
import com.hk.brivonix.question.model.QuestionListModel;
import com.hk.brivonix.question.model.TestPaperModel;
import com.hk.brivonix.question.model.WrongDetailModel;
import com.valravia.student.ui.activities.question.model.WrongProgressModel;
import com.hk.brivonix.question.interfaces.CasePagerChangeListener;
import com.hk.brivonix.question.ui.view.SeekBarWithText;
import com.valravia.student.ui.viewsupport.EmptyView;
import com.common.lib.dialog.AlertDialog;
import com.common.lib.navigation.NavBarLayout;
import com.hk.zenvenix.common.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Hosts the question pager and the bottom tab bar (previous, sheet, view answer, next). Its click
 * handler routes tab taps to page moves, submission or answer toggling.
 */
public class QuestionExerciseActivity extends BaseActivity implements View.OnClickListener {

	private ViewPager pager;

	private EmptyView evMain;
	private LinearLayout llFormer;
	private LinearLayout llSheet;
	private LinearLayout llViewAnswer;
	private LinearLayout llNext;
	private LinearLayout llQuestionTab;
	private LinearLayout llDelete;
	private LinearLayout llShowSeekbar;
	private FrameLayout flWrong;
	private LinearLayout llWrongMask;
	private ImageView ivFormer;
	private ImageView ivViewAnswer;
	private ImageView ivNext;
	private TextView tvFormer;
	private TextView tvViewAnswer;
	private TextView tvNext;
	private TextView tvSheet;
	private SeekBarWithText sbWrong;

	private LinearLayout llSubmitSheet;
	/**
	 * Mode flags read from the launch extras. isAnalysisMode uses -1 for "not a report"; the value
	 * 1 also brings a wrong-index array. isTestMode is 0 outside papers, 2 hides the view-answer
	 * tab and 3 starts the timed exam with a submit button.
	 */
	private int isReciteMode = 0;
	private int isAnalysisMode = -1;
	private int isTestMode = 0;
	private int isWrongMode = 0;
	private int onlyNew = 0;
	private int questionType = 0;
	/**
	 * Practice request size; overwritten by the "total" extra in initBundleExtra before any
	 * request is sent.
	 */
	private int questionAmount = 5;
	/**
	 * answerTime is the exam length in minutes from the "ANSWER_TIME" extra. answerOverTime caches
	 * the last elapsed-seconds result of getAnswerTime.
	 */
	private int answerTime;
	private int answerOverTime;

	private String minorId;
	private String sectionId;
	private String chapterId;
	private String csName;
	private String subjectName;

	private QuestionListModel model;
	private TestPaperModel paperModel;
	private QuestionFragmentAdapter adapter;
	private List<BaseFragment> list;
	private List<BaseFragment> allList;
	private List<BorderModel> numList;
	/**
	 * One entry per numbered question, in question order; submission serializes this list as JSON
	 * and the report screens read it back through userSetting.
	 */
	private List<PracticeLocalItemModel> answeredList;

	/**
	 * Numbered-question count, with each case sub-question counted once, for a fetched practice
	 * set. It sizes the ItemInfo array and the analysis-visibility array.
	 */
	private int questionPagerTotal;
	/**
	 * Per-question result states passed on to the answer sheet in report modes, taken from the
	 * "STATEARRAY" extra.
	 */
	private int[] stateArray;
	private String year;
	/**
	 * String indexes of wrong questions for report mode 1. They are read by question number minus
	 * one, so question 3 reads wrongIndex[2].
	 */
	private String[] wrongIndex;

	/**
	 * Set once a sheet submission succeeds, so back navigation then closes without the
	 * leave-confirmation dialog. isRequest lets the incomplete-submit dialog send at most one
	 * request.
	 */
	private boolean isAnswerSumbitted = false;
	private boolean isRequest = true;

	/**
	 * Static so that setSheetCurrent can raise it without an instance. While true, the case-page
	 * callbacks skip the answer-tab refresh once and then clear it, and onPageSelected skips its
	 * case-question check.
	 */
	private static boolean isSheetCurrent = false;

	/**
	 * Static entry point set from outside. In report modes, mPosition picks the ItemInfo whose
	 * page is shown first, and caseCurrent tells case fragments to open on that sub-question.
	 * mPosition goes back to 0 after use.
	 */
	public static int mPosition = 0;
	public static boolean caseCurrent = false;

	/**
	 * Holds 1 when the analysis panel is open for the page at that index and 0 otherwise.
	 * refreshViewAnswerWhenScroll reapplies these states when the user returns to a page.
	 */
	private int[] analysisVisableArray;
	private static final int CASE_QUESTION_TYPE = 4;
	/**
	 * Index of the currently selected pager page. refreshTab keeps it updated, and the tab actions
	 * all act on list.get(curPosition).
	 */
	private int curPosition;
	private int caseCurrentPosition;

	private TextView tvCounting;
	/**
	 * Remaining exam time, counted down by the timer thread and read by timeFormat and
	 * getAnswerTime. isRunning is volatile so the loop sees a stop from the main thread.
	 */
	private int hour;
	private int min;
	private int sec;
	private int questionTotal;
	private volatile boolean isRunning = false;

	/**
	 * Page to restore after a wrong question is deleted and the list reloads.
	 */
	private int lastPostion;


	/**
	 * Created during field initialisation on the activity's thread, so its messages reach the main
	 * thread and it may touch views. Once the posted text reads "00:00:00" it stops the timer and
	 * shows the time-over dialog; a message that arrives after isRunning goes false is dropped.
	 */
	private Handler timeHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (!isRunning) {
				return;
			}
			tvCounting.setText(msg.obj.toString());
			if (msg.obj.toString().equals("00:00:00")) {
				isRunning = false;
				showTimeOverDlg();
			}
		}
	};

	/**
	 * CaseQuestionFragment calls this when its inner page changes. If the current page is a case
	 * question and the selected sub-page is a QuestionFragment, the answer tab shows open or
	 * closed to match whether that sub-question's analysis panel is on screen.
	 */
	CasePagerChangeListener casePagerChangerListener = new CasePagerChangeListener() {
		@Override
		public void setCaseIndex(int index) {
			if (!isSheetCurrent && list.get(curPosition) instanceof CaseQuestionFragment
					&& ((CaseQuestionFragment) list.get(curPosition)).getList().get(index) instanceof QuestionFragment) {
				if (((QuestionFragment) ((CaseQuestionFragment) list.get(curPosition)).getList().get(index)).getLlAnalysis().isShown()) {
					ivViewAnswer.setImageResource(R.drawable.ic_answer_close);
					tvViewAnswer.setText("关闭答案");
					tvViewAnswer.setTextColor(getResources().getColor(R.color.text_question_tab));
				} else {
					ivViewAnswer.setImageResource(R.drawable.ic_answer_examine);
					tvViewAnswer.setText("查看答案");
					tvViewAnswer.setTextColor(getResources().getColor(R.color.text_question_tab));
				}
			}
			// Cleared on every call, so a seekbar jump that raised isSheetCurrent suppresses
			// exactly one refresh.
			isSheetCurrent = false;
		}
	};

	/**
	 * Shared page list; it is replaced whenever a mode builds or rebuilds its pages, so callers
	 * should not hold on to an old reference.
	 */
	public List<BaseFragment> getPagerList() {
		return list;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_question_exercise;
	}

	/**
	 * Reads all mode flags and request parameters before the views are bound. findViewById and
	 * initTitle branch on these values, so this must run first. WRONGINDEX is read only for report
	 * mode 1.
	 */
	@Override
	protected void initBundleExtra() {
		Bundle bundle = getIntent().getExtras();
		isReciteMode = bundle.getInt("ISRECITEMODE");
		onlyNew = bundle.getInt("state");
		questionType = bundle.getInt("type");
		questionAmount = bundle.getInt("total");
		minorId = bundle.getString("id");
		chapterId = bundle.getString("chapterid");
		sectionId = bundle.getString("sectionid");
		csName = bundle.getString("CSNAME");
		subjectName = bundle.getString("SUBJECTNAME");
		isAnalysisMode = bundle.getInt("ISANALYSISMODE");
		if (isAnalysisMode == 1) {
			wrongIndex = bundle.getStringArray("WRONGINDEX");
		}
		isTestMode = bundle.getInt("TESTMODE");
		isWrongMode = bundle.getInt("ISWRONGMODE");
		year = bundle.getString("number");
	}

	@Override
	protected void findViewById() {
		pager = (ViewPager) findViewById(R.id.pager_question);
		llFormer = (LinearLayout) findViewById(R.id.ll_former_question);
		llSheet = (LinearLayout) findViewById(R.id.ll_sheet);
		llViewAnswer = (LinearLayout) findViewById(R.id.ll_view_answer);
		llNext = (LinearLayout) findViewById(R.id.ll_next_question);

		ivFormer = (ImageView) findViewById(R.id.iv_former_question);
		ivViewAnswer = (ImageView) findViewById(R.id.iv_view_answer);
		ivNext = (ImageView) findViewById(R.id.iv_next_question);

		tvFormer = (TextView) findViewById(R.id.tv_former_question);
		tvViewAnswer = (TextView) findViewById(R.id.tv_view_answer);
		tvNext = (TextView) findViewById(R.id.tv_next_question);
		llQuestionTab = (LinearLayout) findViewById(R.id.tab_question);
		llDelete = (LinearLayout) findViewById(R.id.ll_wrong_delete);
		llShowSeekbar = (LinearLayout) findViewById(R.id.ll_show_seekbar);
		flWrong = (FrameLayout) findViewById(R.id.fl_wrong);
		llWrongMask = (LinearLayout) findViewById(R.id.ll_exercise_mask);
		sbWrong = (SeekBarWithText) findViewById(R.id.sb_wrong_browser);
		tvSheet = (TextView) findViewById(R.id.tv_sheet);
		llSubmitSheet = (LinearLayout) findViewById(R.id.ll_submit_sheet);
		evMain = (EmptyView) findViewById(R.id.ev_exercise);

		llFormer.setOnClickListener(this);
		llSheet.setOnClickListener(this);
		llViewAnswer.setOnClickListener(this);
		llNext.setOnClickListener(this);
		llSubmitSheet.setOnClickListener(this);

		// Recite mode and test mode 2 show no view-answer tab at all. Wrong mode starts with the
		// tab in its closed "查看答案" state.
		if (isReciteMode == 1 || isTestMode == 2) {
			llViewAnswer.setVisibility(View.GONE);
		}
		if (isWrongMode == 1) {
			llViewAnswer.setClickable(true);
			ivViewAnswer.setImageResource(R.drawable.ic_answer_examine);
			tvViewAnswer.setTextColor(getResources().getColor(R.color.text_question_tab));
			tvViewAnswer.setText("查看答案");
		}
	}

	/**
	 * Titles are set in sequence, and a later match replaces an earlier one. Wrong mode therefore
	 * wins over everything, and test mode outside reports wins over "章节练习".
	 */
	@Override
	protected void initTitle(NavBarLayout navBarLayout) {
		if (isAnalysisMode != -1) {
			navBarLayout.setTitle("练习报告");
		} else {
			navBarLayout.setTitle("章节练习");
		}
		if (isTestMode != 0 && isAnalysisMode == -1) {
			navBarLayout.setTitle("模拟考试");
		}
		if (isWrongMode == 1) {
			navBarLayout.setTitle("错题");
		}
		// Report modes leave at once. Otherwise a non-recite session that has not yet been
		// submitted asks for confirmation first.
		navBarLayout.setHomeBackListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (isAnalysisMode != -1) {
					finishActivity();
				} else {
					if (isReciteMode == 0 && !isAnswerSumbitted) {
						showDlg();
					} else {
						finishActivity();
					}
				}
			}
		});
		// Timed exam only: adds the countdown label to the nav bar and starts the background tick
		// loop.
		if (isTestMode == 3) {
			tvCounting = new TextView(this);
			tvCounting.setTextColor(getResources().getColor(R.color.text_heavy));
			answerTime = getIntent().getExtras().getInt("ANSWER_TIME");
			// Minutes are split into hours and minutes: an answerTime of 90 starts the clock at
			// 01:30:00.
			hour = answerTime / 60;
			min = answerTime % 60;
			sec = 0;
			tvCounting.setText(timeFormat("", "", ""));
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			params.setMargins(0, 0, 30, 0);
			navBarLayout.addCustomView(tvCounting, params);
			isRunning = true;
			// Each tick first takes one second off the remaining time (borrowing from minutes,
			// then hours), then sleeps one second and posts the new text. From 00:01:00 the first
			// post is 00:00:59, after a one-second wait.
			Thread runTimeThread = new Thread(new Runnable() {
				@Override
				public void run() {
					while (isRunning) {
						// At 00:00:00 no field changes, so a zero start time posts "00:00:00"
						// after one second and the loop ends.
						if (sec != 0) {
							sec--;
						} else if (min != 0) {
							sec = 59;
							min--;
						} else if (hour != 0) {
							min = 59;
							sec = 59;
							hour--;
						}
						try {
							Thread.sleep(1000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}

						String strSec = "";
						String strMin = "";
						String strHour = "";
						String time = timeFormat(strSec, strMin, strHour);
						Message msg = timeHandler.obtainMessage();
						msg.obj = time;
						timeHandler.sendMessage(msg);
						// Ends the thread on the same text that makes the handler show the
						// time-over dialog.
						if (time.equals("00:00:00")) {
							break;
						}
					}
				}
			});
			runTimeThread.start();
		}
	}

	/**
	 * The three parameters are overwritten before use, so the result depends only on the hour, min
	 * and sec fields. Each part is zero-padded to two digits: 1, 5, 9 gives "01:05:09".
	 */
	private String timeFormat(String strSec, String strMin, String strHour) {
		strSec = (sec >= 0 && sec <= 9) ? "0" + sec : "" + sec;
		strMin = (min >= 0 && min <= 9) ? "0" + min : "" + min;
		strHour = (hour >= 0 && hour <= 9) ? "0" + hour : "" + hour;
		return strHour + ":" + strMin + ":" + strSec;
	}

	/**
	 * Picks exactly one setup path from the mode flags. Plain practice sends a topic request and
	 * builds its pages later in onReceive. Report, paper-report and test setups build pages from
	 * the intent extras. Wrong mode sends a wrong-detail request.
	 */
	@Override
	protected void initData(Bundle savedInstanceState) {
		if (isTestMode != 0) {
			getLlQuestionTab().setVisibility(View.GONE);
		} else {
			getLlQuestionTab().setVisibility(View.VISIBLE);
		}
		if (isAnalysisMode == -1 && isTestMode == 0 && isWrongMode == 0) {
			showLoading();
			QuestionManager.getInstance().getQuestionTopic(String.valueOf(questionType), String.valueOf(onlyNew), String.valueOf(minorId),
					String.valueOf(questionAmount), chapterId, sectionId);
		}

		if (isAnalysisMode != -1 && isTestMode == 0 && isWrongMode == 0) {
			initAnaylsisMode();
		}
		if (isAnalysisMode != -1 && isTestMode != 0 && isWrongMode == 0) {
			initPaperAnalysisMode();
		}
		if (isAnalysisMode == -1 && isTestMode != 0 && isWrongMode == 0) {
			initTestMode();
		}
		if (isWrongMode == 1) {
			initWrongMode();
		}
		// Every page change runs refreshTab first so curPosition is current. For a case page it
		// then syncs the answer tab with the shown sub-question's analysis panel, unless a seekbar
		// jump is in progress.
		pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int i, float v, int i1) {

			}

			@Override
			public void onPageSelected(int position) {
				refreshTab(position);
				if (!isSheetCurrent && list.get(position) instanceof CaseQuestionFragment) {
					final int caseCurrentPosition = ((CaseQuestionFragment) list.get(curPosition)).getCaseCurrentPosition();
					if (((CaseQuestionFragment) list.get(position)).getList().get(caseCurrentPosition) instanceof QuestionFragment) {
						if (isWrongMode == 1 || isWrongMode == 0) {
							if (((QuestionFragment) ((CaseQuestionFragment) list.get(curPosition)).getList().get(caseCurrentPosition)).getLlAnalysis()
									.isShown()) {
								ivViewAnswer.setImageResource(R.drawable.ic_answer_close);
								tvViewAnswer.setText("关闭答案");
								tvViewAnswer.setTextColor(getResources().getColor(R.color.text_question_tab));
							} else {
								ivViewAnswer.setImageResource(R.drawable.ic_answer_examine);
								tvViewAnswer.setText("查看答案");
								tvViewAnswer.setTextColor(getResources().getColor(R.color.text_question_tab));
							}
						}
					}
				}
			}

			@Override
			public void onPageScrollStateChanged(int i) {

			}
		});
	}

	/**
	 * Pages are built only when ACTION_GET_WRONG_DETAIL arrives, so the tab bar stays hidden until
	 * then.
	 */
	private void initWrongMode() {
		showLoading();
		llQuestionTab.setVisibility(View.GONE);
		QuestionManager.getInstance().getWrongDetail(minorId, year, chapterId);
	}

	/**
	 * Builds the paper pages on a worker thread and hands adapter setup back to the UI thread.
	 * showLoading and hideLoading are posted with runOnUiThread because they touch views.
	 */
	private void initTestMode() {
		Thread testInitThread = new Thread(new Runnable() {
			@Override
			public void run() {
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						showLoading();
					}
				});
				// Fresh lists on each run; numList gets one question count per group, then a
				// trailing 0.
				list = new ArrayList<BaseFragment>();
				numList = new ArrayList<BorderModel>();
				answeredList = new ArrayList<PracticeLocalItemModel>();
				paperModel = (TestPaperModel) getIntent().getExtras().getSerializable("model");
				int len = paperModel.getGroup_list().length;
				int indexPager = 0;
				for (int i = 0; i < len; i++) {
					int caseCount = 0;
					// For the group named "案例题", every topic is counted by its sub-question count.
					// For example, two case topics of 2 and 3 sub-questions give 5.
					if (paperModel.getGroup_list()[i].getName().equals("案例题")) {
						for (int j = 0; j < paperModel.getGroup_list()[i].getTopic_list().length; j++) {
							for (int k = 0; k < paperModel.getGroup_list()[i].getTopic_list()[j].getTopic_list().length; k++) {
								caseCount++;
							}
						}
						BorderModel bm = new BorderModel();
						bm.setNumber(caseCount);
						numList.add(bm);
					} else {
						int singleNumber = 0;
						int commonCount = 0;
						// For a group not named "案例题", a case topic adds its sub-question count
						// instead of one. A group with two plain topics and one case of 3
						// sub-questions gives 2 + 3 = 5.
						for (int j = 0; j < paperModel.getGroup_list()[i].getTopic_list().length; j++) {
							if (paperModel.getGroup_list()[i].getTopic_list()[j].getType() == CASE_QUESTION_TYPE) {
								singleNumber = paperModel.getGroup_list()[i].getTopic_list()[j].getTopic_list().length;
								commonCount = commonCount + singleNumber;
							} else {
								commonCount++;
							}
						}
						BorderModel bm = new BorderModel();
						bm.setNumber(commonCount);
						numList.add(bm);
					}
				}
				// The numbered-question count for the whole paper. It also sizes the ItemInfo
				// array built below.
				questionTotal = getTestQuestionPaperTotal(paperModel);
				BorderModel bm = new BorderModel();
				bm.setNumber(0);
				numList.add(bm);

				// Stored in shared user settings so isAllAnswered can later work out which answer
				// indices to skip.
				AppContext.getInstance().userSetting.setQuestionTestBroders(numList);
				int currentNumber = 1;

				QuestionItemInfoModel questionItemInfoModel = new QuestionItemInfoModel();
				ItemInfo[] itemInfos = new ItemInfo[questionTotal];
				List<ItemInfo> itemInfoList = new ArrayList<ItemInfo>();

				// Page layout per group: one IndicatorFragment, then one page per topic. A case
				// topic takes one page for all its sub-questions. With G1 holding two plain topics
				// and G2 one case of 3, the pages are Ind(0), Q(1), Q(2), Ind(3), Case(4), then
				// the sheet(5).
				for (int i = 0; i < len; i++) {
					IndicatorFragment indicatorFragment = new IndicatorFragment();
					Bundle indicatorBundle = new Bundle();
					indicatorBundle.putString("type", paperModel.getGroup_list()[i].getName());
					indicatorBundle.putString("DESC", paperModel.getGroup_list()[i].getDesc());
					indicatorBundle.putInt("number", i + 1);
					indicatorFragment.setArguments(indicatorBundle);
					list.add(indicatorFragment);
					indexPager++;
					int questionPagerTotal = getTestQuestionPaperTotal(paperModel);
					for (int j = 0; j < paperModel.getGroup_list()[i].getTopic_list().length; j++) {
						if (paperModel.getGroup_list()[i].getTopic_list()[j].getType() == CASE_QUESTION_TYPE) {
							// Case pages get the number of their first sub-question
							// (NOW_CURRENT_NUMBER) and the paper total so they can label each
							// sub-page.
							CaseQuestionFragment caseQuestionFragment = new CaseQuestionFragment(casePagerChangerListener);
							Bundle args = new Bundle();
							args.putInt("ISRECITEMODE", isReciteMode);
							args.putString("CSNAME", paperModel.getName());
							args.putInt("ISWRONGMODE", isWrongMode);
							args.putInt("INDEX_PAGER_NUMBER", j + 1);
							args.putInt("INDEX_PAGER", indexPager);
							args.putInt("TESTMODE", isTestMode);
							args.putInt("NOW_CURRENT_NUMBER", currentNumber);
							args.putInt("TOTAL_NUMBER", questionPagerTotal);
							args.putSerializable("model", paperModel.getGroup_list()[i].getTopic_list()[j]);
							args.putInt("ISANALYSISMODE", -1);
							caseQuestionFragment.setArguments(args);
							// Each sub-question gets its own answer slot and ItemInfo, all
							// pointing at the same pager page but with their own casePaperIndex.
							// In the example, questions 3 to 5 map to page 4 with indexes 0 to 2.
							for (int num = 0; num < paperModel.getGroup_list()[i].getTopic_list()[j].getTopic_list().length; num++) {
								PracticeLocalItemModel caseModel = new PracticeLocalItemModel();
								caseModel.setTopic_id(paperModel.getGroup_list()[i].getTopic_list()[j].getTopic_list()[num].getId());
								answeredList.add(caseModel);

								ItemInfo item = new ItemInfo();
								item.setCasePaperIndex(num);
								item.setCasePagerNumber(paperModel.getGroup_list()[i].getTopic_list()[j].getTopic_list().length);
								item.setPaperType(CASE_QUESTION_TYPE);
								item.setPagerNumber(indexPager);
								itemInfoList.add(item);
							}
							list.add(caseQuestionFragment);
							// Question numbering jumps by the sub-question count, so the next
							// topic after a 3-part case at number 3 starts at 6.
							currentNumber = currentNumber + paperModel.getGroup_list()[i].getTopic_list()[j].getTopic_list().length;
							indexPager++;
						} else {
							QuestionFragment questionFragment = new QuestionFragment();
							Bundle args = new Bundle();
							args.putInt("INDEX_PAGER", indexPager);
							args.putInt("GUIDE_PAGE_NUMBER", i + 1);
							args.putInt("ISRECITEMODE", isReciteMode);
							args.putInt("INDEX_PAGER_NUMBER", j + 1);
							args.putInt("CURRENT_NUMBER", currentNumber);
							args.putInt("TOTAL_NUMBER", questionTotal);
							args.putString("CSNAME", paperModel.getName());
							args.putSerializable("model", paperModel.getGroup_list()[i].getTopic_list()[j]);
							args.putInt("ISANALYSISMODE", -1);
							args.putInt("TESTMODE", isTestMode);
							questionFragment.setArguments(args);
							list.add(questionFragment);

							// paperType 1 marks a plain question; the sheet uses pagerNumber to
							// jump straight to its page.
							ItemInfo itemInfo = new ItemInfo();
							itemInfo.setPaperType(1);
							itemInfo.setPagerNumber(indexPager);
							itemInfoList.add(itemInfo);

							PracticeLocalItemModel caseModel = new PracticeLocalItemModel();
							caseModel.setTopic_id(paperModel.getGroup_list()[i].getTopic_list()[j].getId());
							answeredList.add(caseModel);
							indexPager++;
							currentNumber++;
						}
					}
				}


				// Copies the mapping into an array of length questionTotal, in question order.
				for (int i = 0; i < itemInfoList.size(); i++) {
					itemInfos[i] = itemInfoList.get(i);
				}
				questionItemInfoModel.setInfos(itemInfos);
				PaperSheetFragment sheetFragment = new PaperSheetFragment();
				Bundle sheetArgs = new Bundle();
				sheetArgs.putSerializable("QUESTION_INFO_MODEL", questionItemInfoModel);
				sheetArgs.putInt("TOTAL_NUMBER", questionTotal);
				sheetArgs.putInt("ISRECITEMODE", isReciteMode);
				sheetArgs.putInt("ISANALYSISMODE", -1);
				sheetArgs.putInt("TESTMODE", isTestMode);
				sheetArgs.putString("id", minorId);
				sheetArgs.putSerializable("model", paperModel);
				sheetArgs.putString("CSNAME", paperModel.getName());
				sheetFragment.setArguments(sheetArgs);
				list.add(sheetFragment);
				// One visibility slot for every page except the trailing sheet.
				analysisVisableArray = new int[list.size() - 1];
				// The adapter is attached on the UI thread only after the whole page list is
				// built. The first page is always an indicator, so the previous tab starts
				// disabled.
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						getLlQuestionTab().setVisibility(View.GONE);
						adapter = new QuestionFragmentAdapter(getSupportFragmentManager(), list);
						pager.setAdapter(adapter);
						pager.setCurrentItem(0);
						llFormer.setClickable(false);
						ivFormer.setImageResource(R.drawable.ic_question_upon_gray);
						tvFormer.setTextColor(getResources().getColor(R.color.grey_350));
						if (isTestMode == 3) {
							llSubmitSheet.setVisibility(View.VISIBLE);
							llViewAnswer.setVisibility(View.GONE);
						}
						hideLoading();
					}
				});
			}


		});
		testInitThread.start();
	}

	/**
	 * Counts numbered questions in a paper: 1 per plain topic, and the sub-question count for a
	 * case topic. Groups of [plain, case of 3] and [plain] give 1 + 3 + 1 = 5.
	 */
	private int getTestQuestionPaperTotal(TestPaperModel paperModel) {
		int pagerCount = 0;
		for (int i = 0; i < paperModel.getGroup_list().length; i++) {
			for (int j = 0; j < paperModel.getGroup_list()[i].getTopic_list().length; j++) {
				if (paperModel.getGroup_list()[i].getTopic_list()[j].getType() == CASE_QUESTION_TYPE) {
					pagerCount = pagerCount + paperModel.getGroup_list()[i].getTopic_list()[j].getTopic_list().length;
				} else {
					pagerCount++;
				}
			}
		}
		return pagerCount;
	}

	/**
	 * Rebuilds the paper pages for the report with recite mode forced to 1, so answers show as
	 * read-only. Loaded answers come from userSetting instead of new empty slots.
	 */
	private void initPaperAnalysisMode() {
		Thread testAnalysisThread = new Thread(new Runnable() {

			@Override
			public void run() {
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						showLoading();
					}
				});
				list = new ArrayList<BaseFragment>();
				numList = new ArrayList<BorderModel>();
				// Reads back the answers stored by the successful paper submission in onReceive.
				answeredList = AppContext.getInstance().userSetting.getUserAnswers();
				stateArray = getIntent().getExtras().getIntArray("STATEARRAY");
				String csName = getIntent().getExtras().getString("CSNAME");
				paperModel = (TestPaperModel) getIntent().getExtras().getSerializable("model");
				int analysisModeQuestionPagerTotal = getTestQuestionPaperTotal(paperModel);
				int len = paperModel.getGroup_list().length;
				int currentNumber = 1;
				for (int i = 0; i < len; i++) {
					int caseCount = 0;
					if (paperModel.getGroup_list()[i].getName().equals("案例题")) {
						for (int j = 0; j < paperModel.getGroup_list()[i].getTopic_list().length; j++) {
							for (int k = 0; k < paperModel.getGroup_list()[i].getTopic_list()[j].getTopic_list().length; k++) {
								caseCount++;
							}
						}
						BorderModel bm = new BorderModel();
						bm.setNumber(caseCount);
						numList.add(bm);
					} else {
						int singleNumber = 0;
						int commonCount = 0;
						for (int j = 0; j < paperModel.getGroup_list()[i].getTopic_list().length; j++) {
							if (paperModel.getGroup_list()[i].getTopic_list()[j].getType() == CASE_QUESTION_TYPE) {
								singleNumber = paperModel.getGroup_list()[i].getTopic_list()[j].getTopic_list().length;
								commonCount = commonCount + singleNumber;
							} else {
								commonCount++;
							}
						}
						BorderModel bm = new BorderModel();
						bm.setNumber(commonCount);
						numList.add(bm);
					}
				}
				AppContext.getInstance().userSetting.setQuestionTestBroders(numList);

				// Built before the pages so the start question from mPosition can be resolved both
				// while creating case fragments and when choosing the first page.
				final QuestionItemInfoModel questionItemInfoModel = getPaperQuestionItemInfoModel(paperModel);

				for (int i = 0; i < len; i++) {
					IndicatorFragment indicatorFragment = new IndicatorFragment();
					Bundle indicatorBundle = new Bundle();
					indicatorBundle.putString("type", paperModel.getGroup_list()[i].getName());
					indicatorBundle.putString("DESC", paperModel.getGroup_list()[i].getDesc());
					indicatorBundle.putInt("number", i + 1);
					indicatorFragment.setArguments(indicatorBundle);
					list.add(indicatorFragment);
					for (int j = 0; j < paperModel.getGroup_list()[i].getTopic_list().length; j++) {
						if (paperModel.getGroup_list()[i].getTopic_list()[j].getType() == CASE_QUESTION_TYPE) {
							CaseQuestionFragment caseQuestionFragment = new CaseQuestionFragment(casePagerChangerListener);
							Bundle caseBundle = new Bundle();
							caseBundle.putInt("ISRECITEMODE", 1);
							caseBundle.putString("CSNAME", paperModel.getName());
							caseBundle.putInt("TESTMODE", isTestMode);
							caseBundle.putInt("NOW_CURRENT_NUMBER", currentNumber);
							caseBundle.putInt("TOTAL_NUMBER", analysisModeQuestionPagerTotal);
							caseBundle.putSerializable("model", paperModel.getGroup_list()[i].getTopic_list()[j]);
							caseBundle.putInt("ISANALYSISMODE", isAnalysisMode);
							// When entering on a case sub-question, every case fragment is told
							// the sub-index of the chosen ItemInfo and that it runs in report
							// mode.
							if (caseCurrent) {
								caseBundle.putInt("CASE_CURRENT", questionItemInfoModel.getInfos()[mPosition].getCasePaperIndex());
								caseBundle.putBoolean("REPORT_MODE", true);
							}
							if (isAnalysisMode == 1) {
								caseBundle.putStringArray("WRONGINDEX", wrongIndex);
								caseBundle.putStringArray("WRONGANALYSISINDEX", wrongIndex);
							}
							caseQuestionFragment.setArguments(caseBundle);
							list.add(caseQuestionFragment);
							currentNumber = currentNumber + paperModel.getGroup_list()[i].getTopic_list()[j].getTopic_list().length;
						} else {
							QuestionFragment questionFragment = new QuestionFragment();
							Bundle args = new Bundle();
							args.putInt("ISRECITEMODE", 1);
							args.putInt("CURRENT_NUMBER", currentNumber);
							args.putInt("TOTAL_NUMBER", analysisModeQuestionPagerTotal);
							args.putSerializable("model", paperModel.getGroup_list()[i].getTopic_list()[j]);
							args.putInt("ISANALYSISMODE", isAnalysisMode);
							args.putInt("TESTMODE", isTestMode);
							args.putString("CSNAME", csName);
							// Adds one to the wrong index for the analysis label: a stored "3"
							// becomes "4". Integer.valueOf throws if the entry is not numeric.
							if (isAnalysisMode == 1) {
								args.putString("WRONGINDEX", wrongIndex[currentNumber - 1]);
								args.putString("WRONGANALYSISINDEX", String.valueOf(Integer.valueOf(wrongIndex[currentNumber - 1]) + 1));
							}
							questionFragment.setArguments(args);
							list.add(questionFragment);
							currentNumber++;
						}
					}
				}
				PaperSheetFragment sheetFragment = new PaperSheetFragment();
				Bundle sheetArgs = new Bundle();
				sheetArgs.putSerializable("QUESTION_INFO_MODEL", questionItemInfoModel);
				sheetArgs.putInt("TOTAL_NUMBER", analysisModeQuestionPagerTotal);
				sheetArgs.putInt("ISRECITEMODE", isReciteMode);
				sheetArgs.putInt("ISANALYSISMODE", isAnalysisMode);
				sheetArgs.putInt("TESTMODE", isTestMode);
				sheetArgs.putString("id", minorId);
				sheetArgs.putSerializable("model", paperModel);
				sheetArgs.putIntArray("STATEARRAY", stateArray);
				sheetArgs.putStringArray("WRONGINDEX", wrongIndex);
				sheetArgs.putString("CSNAME", csName);
				sheetFragment.setArguments(sheetArgs);
				list.add(sheetFragment);

				// Same sizing rule as the test build: one slot per page except the sheet.
				analysisVisableArray = new int[list.size() - 1];
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						adapter = new QuestionFragmentAdapter(getSupportFragmentManager(), list);
						pager.setAdapter(adapter);
						// Plain questions jump straight to their page. Case entries jump only
						// after checking that the mapped page really is a CaseQuestionFragment.
						if (questionItemInfoModel.getInfos()[mPosition].getPaperType() == 1) {
							pager.setCurrentItem(questionItemInfoModel.getInfos()[mPosition].getPagerNumber());
						} else {
							if (getPagerList().get(questionItemInfoModel.getInfos()[mPosition].getPagerNumber()) instanceof CaseQuestionFragment) {
								pager.setCurrentItem(questionItemInfoModel.getInfos()[mPosition].getPagerNumber());
							}
						}
						if (mPosition == 0) {
							llFormer.setClickable(false);
							ivFormer.setImageResource(R.drawable.ic_question_upon_gray);
							tvFormer.setTextColor(getResources().getColor(R.color.grey_350));
						} else {
							llFormer.setClickable(true);
							ivFormer.setImageResource(R.drawable.ic_question_upon);
							tvFormer.setTextColor(getResources().getColor(R.color.text_question_tab));
						}
						// Reset here so the next report opened starts at the first question unless
						// the caller sets mPosition again.
						mPosition = 0;
						llViewAnswer.setVisibility(View.GONE);
						hideLoading();
					}
				});
			}
		});
		testAnalysisThread.start();
	}

	/**
	 * Maps every numbered paper question to its pager page, using the same layout as initTestMode.
	 * The counter steps once per group for its indicator page and once per topic. Case
	 * sub-questions all share their topic's page and differ only by casePaperIndex.
	 */
	private QuestionItemInfoModel getPaperQuestionItemInfoModel(TestPaperModel paperModel) {
		QuestionItemInfoModel questionItemInfoModel = new QuestionItemInfoModel();
		ItemInfo[] itemInfos = new ItemInfo[getTestQuestionPaperTotal(paperModel)];
		List<ItemInfo> itemInfoList = new ArrayList<ItemInfo>();
		int index = 0;
		for (int i = 0; i < paperModel.getGroup_list().length; i++) {
			// The indicator page takes this index, so the group's first topic lands one page
			// later. The first topic of the first group is page 1.
			index++;
			for (int j = 0; j < paperModel.getGroup_list()[i].getTopic_list().length; j++) {
				if (paperModel.getGroup_list()[i].getTopic_list()[j].getType() == CASE_QUESTION_TYPE) {
					for (int k = 0; k < paperModel.getGroup_list()[i].getTopic_list()[j].getTopic_list().length; k++) {
						ItemInfo item = new ItemInfo();
						item.setCasePaperIndex(k);
						item.setCasePagerNumber(paperModel.getGroup_list()[i].getTopic_list()[j].getTopic_list().length);
						item.setPaperType(CASE_QUESTION_TYPE);
						item.setPagerNumber(index);
						itemInfoList.add(item);
					}
					index++;
				} else {
					ItemInfo item = new ItemInfo();
					item.setPaperType(1);
					item.setPagerNumber(index);
					itemInfoList.add(item);
					index++;
				}
			}
		}
		for (int i = 0; i < itemInfoList.size(); i++) {
			itemInfos[i] = itemInfoList.get(i);
		}
		questionItemInfoModel.setInfos(itemInfos);
		return questionItemInfoModel;
	}

	/**
	 * Builds the practice-report pages synchronously from the "model" extra, with no indicator
	 * pages: pager index i is topic i, and the last page is a SheetFragment.
	 */
	private void initAnaylsisMode() {
		model = (QuestionListModel) getIntent().getExtras().getSerializable("model");
		answeredList = AppContext.getInstance().userSetting.getUserAnswers();
		stateArray = getIntent().getExtras().getIntArray("STATEARRAY");
		int origin = getIntent().getExtras().getInt("ORIGIN");
		questionTotal = model.getList().length;
		// The numbering total comes from the stored answers, one per numbered question, rather
		// than from the topic count.
		int addCaseQuestionTotal = answeredList.size();
		list = new ArrayList<BaseFragment>();

		int currentNumber = 1;

		QuestionItemInfoModel questionItemInfoModel = getQuestionInfoModel(model);

		for (int i = 0; i < questionTotal; i++) {
			if (model.getList()[i].getType() == CASE_QUESTION_TYPE) {
				CaseQuestionFragment caseQuestionFragment = new CaseQuestionFragment(casePagerChangerListener);
				Bundle args = new Bundle();
				args.putInt("ISRECITEMODE", 1);
				args.putString("CSNAME", csName);
				args.putInt("NOW_CURRENT_NUMBER", currentNumber);
				args.putInt("TOTAL_NUMBER", addCaseQuestionTotal);
				args.putSerializable("model", model.getList()[i]);
				args.putInt("ISANALYSISMODE", isAnalysisMode);
				caseQuestionFragment.setArguments(args);
				if (isAnalysisMode == 1) {
					args.putStringArray("WRONGINDEX", wrongIndex);
					args.putStringArray("WRONGANALYSISINDEX", wrongIndex);
				}
				// Arguments are added to the same Bundle after setArguments, using the mPosition
				// entry so a chosen case sub-question opens first.
				if (caseCurrent) {
					args.putInt("CASE_CURRENT", questionItemInfoModel.getInfos()[mPosition].getCasePaperIndex());
					args.putBoolean("REPORT_MODE", true);
				}
				list.add(caseQuestionFragment);
				currentNumber = currentNumber + model.getList()[i].getTopic_list().length;
			} else {
				QuestionFragment questionFragment = new QuestionFragment();
				Bundle args = new Bundle();
				args.putInt("ISRECITEMODE", 1);
				args.putString("CSNAME", csName);
				args.putInt("CURRENT_NUMBER", currentNumber);
				args.putInt("TOTAL_NUMBER", addCaseQuestionTotal);
				args.putSerializable("model", model.getList()[i]);
				args.putInt("ISANALYSISMODE", isAnalysisMode);
				if (isAnalysisMode == 1) {
					args.putString("WRONGINDEX", wrongIndex[currentNumber - 1]);
					args.putString("WRONGANALYSISINDEX", wrongIndex[currentNumber - 1]);
				}
				questionFragment.setArguments(args);
				list.add(questionFragment);
				currentNumber++;
			}
		}
		SheetFragment sheetFragment = new SheetFragment();
		Bundle sheetArgs = new Bundle();
		sheetArgs.putSerializable("QUESTION_INFO_MODEL", questionItemInfoModel);
		sheetArgs.putInt("TOTAL_NUMBER", addCaseQuestionTotal);
		sheetArgs.putInt("ISRECITEMODE", 1);
		sheetArgs.putString("CSNAME", csName);
		sheetArgs.putString("id", "");
		sheetArgs.putString("SUBJECTNAME", subjectName);
		sheetArgs.putIntArray("STATEARRAY", stateArray);
		sheetArgs.putInt("ORIGIN", origin);
		sheetArgs.putInt("ISANALYSISMODE", isAnalysisMode);
		sheetArgs.putStringArray("WRONGINDEX", wrongIndex);
		sheetFragment.setArguments(sheetArgs);

		list.add(sheetFragment);

		// Sized by numbered questions, not pages. Every practice page index stays below this,
		// since a case topic takes one page but counts at least one number.
		analysisVisableArray = new int[addCaseQuestionTotal];
		adapter = new QuestionFragmentAdapter(getSupportFragmentManager(), list);
		pager.setAdapter(adapter);

		if (questionItemInfoModel.getInfos()[mPosition].getPaperType() == 1) {
			pager.setCurrentItem(questionItemInfoModel.getInfos()[mPosition].getPagerNumber());
		} else {
			if (getPagerList().get(questionItemInfoModel.getInfos()[mPosition].getPagerNumber()) instanceof CaseQuestionFragment) {
				pager.setCurrentItem(questionItemInfoModel.getInfos()[mPosition].getPagerNumber());
			}
		}
		if (mPosition == 0) {
			llFormer.setClickable(false);
			ivFormer.setImageResource(R.drawable.ic_question_upon_gray);
			tvFormer.setTextColor(getResources().getColor(R.color.grey_350));
		} else {
			llFormer.setClickable(true);
			ivFormer.setImageResource(R.drawable.ic_question_upon);
			tvFormer.setTextColor(getResources().getColor(R.color.text_question_tab));
		}
		mPosition = 0;
		llViewAnswer.setVisibility(View.GONE);
	}

	/**
	 * Maps numbered practice questions to pager pages. Pages match topic indexes one to one, so a
	 * case topic at index 2 with 3 parts adds three entries with pagerNumber 2 and casePaperIndex
	 * 0, 1, 2.
	 */
	private QuestionItemInfoModel getQuestionInfoModel(QuestionListModel model) {
		QuestionItemInfoModel questionItemInfoModel = new QuestionItemInfoModel();
		ItemInfo[] itemInfos = new ItemInfo[getModelListLength(model)];
		List<ItemInfo> itemInfoList = new ArrayList<ItemInfo>();
		for (int i = 0; i < model.getList().length; i++) {
			if (model.getList()[i].getType() == CASE_QUESTION_TYPE) {
				for (int j = 0; j < model.getList()[i].getTopic_list().length; j++) {
					ItemInfo item = new ItemInfo();
					item.setCasePagerNumber(model.getList()[i].getTopic_list().length);
					item.setPaperType(CASE_QUESTION_TYPE);
					item.setCasePaperIndex(j);
					item.setPagerNumber(i);
					itemInfoList.add(item);
				}
			} else {
				ItemInfo item = new ItemInfo();
				item.setPaperType(1);
				item.setPagerNumber(i);
				itemInfoList.add(item);
			}
		}
		for (int i = 0; i < itemInfoList.size(); i++) {
			itemInfos[i] = itemInfoList.get(i);
		}
		questionItemInfoModel.setInfos(itemInfos);
		return questionItemInfoModel;
	}

	/**
	 * Counts numbered practice questions: 1 per plain topic, and the sub-question count per case
	 * topic.
	 */
	private int getModelListLength(QuestionListModel model) {
		int count = 0;
		for (int i = 0; i < model.getList().length; i++) {
			if (model.getList()[i].getType() == CASE_QUESTION_TYPE) {
				for (int j = 0; j < model.getList()[i].getTopic_list().length; j++) {
					count++;
				}
			} else {
				count++;
			}
		}
		return count;
	}

	/**
	 * Keeps the tab bar in step with the selected page. It records curPosition, sets whether
	 * previous and next can be tapped, reapplies the saved answer-panel state where that applies,
	 * and hides the tab bar on sheet and indicator pages.
	 */
	private void refreshTab(int position) {
		curPosition = position;
		if (questionTotal == 1) {
			llFormer.setClickable(false);
			ivFormer.setImageResource(R.drawable.ic_question_upon_gray);
			tvFormer.setTextColor(getResources().getColor(R.color.grey_350));
		}
		// Any page after the first enables both arrows. The position == 0 check that follows then
		// turns previous off again on the first page.
		if (position > 0 && position < list.size()) {
			llFormer.setClickable(true);
			llNext.setClickable(true);
			ivFormer.setImageResource(R.drawable.ic_question_upon);
			ivNext.setImageResource(R.drawable.ic_question_unde);
			tvFormer.setTextColor(getResources().getColor(R.color.text_question_tab));
			tvNext.setTextColor(getResources().getColor(R.color.text_question_tab));
		}
		if (position == 0) {
			llFormer.setClickable(false);
			ivFormer.setImageResource(R.drawable.ic_question_upon_gray);
			tvFormer.setTextColor(getResources().getColor(R.color.grey_350));
		}
		// Only in live, non-recite practice or test, and only for positions below the question
		// count, is the stored panel state reapplied. Wrong mode always reapplies it.
		if (curPosition < questionTotal && isReciteMode == 0 && isAnalysisMode == -1) {
			refreshViewAnswerWhenScroll();
		}
		if (isWrongMode == 1) {
			refreshViewAnswerWhenScroll();
		}
		// Shown first and then hidden by type, so on the sheet or an indicator the bar ends up
		// hidden.
		getLlQuestionTab().setVisibility(View.VISIBLE);
		if (list.get(curPosition) instanceof SheetFragment) {
			getLlQuestionTab().setVisibility(View.GONE);
		}
		if (list.get(curPosition) instanceof PaperSheetFragment) {
			getLlQuestionTab().setVisibility(View.GONE);
		}
		if (list.get(curPosition) instanceof IndicatorFragment) {
			getLlQuestionTab().setVisibility(View.GONE);
		}
	}

	/**
	 * Registers every network result this screen handles. Each one is delivered to onReceive along
	 * with its success or failure type.
	 */
	@Override
	public void setBroadcastFilter(IntentFilter filter) {
		super.setBroadcastFilter(filter);
		filter.addAction(Const.NOTIFY_ACTION.ACTION_GET_QUESTION_TOPIC);
		filter.addAction(Const.NOTIFY_ACTION.ACTION_SUBMIT_SHEET);
		filter.addAction(Const.NOTIFY_ACTION.ACTION_SUBMIT_PAPER_SHEET);
		filter.addAction(Const.NOTIFY_ACTION.ACTION_GET_WRONG_DETAIL);
		filter.addAction(Const.NOTIFY_ACTION.ACTION_DELETE_WRONG);
	}

	/**
	 * Loading is hidden for every result first. Each action then has its own branch: build
	 * practice pages, open a report after a submit, build or clear the wrong-question list, or
	 * reload it after a delete.
	 */
	@Override
	public void onReceive(String action, int type, Bundle bundle) {
		super.onReceive(action, type, bundle);
		hideLoading();
		// The constant TYPE_OPERATION_SUCCEED marks a success result for the action and TYPE_OPERATION_FAILED marks a failure.
		// Every branch below pairs an action with one of the two.
		if (Const.NOTIFY_ACTION.ACTION_GET_QUESTION_TOPIC.equals(action) && Const.NOTIFY_TYPE.TYPE_OPERATION_SUCCEED == type) {
			// The fetched practice set replaces the model, the page list and the answer list, so a
			// repeated result rebuilds from scratch.
			QuestionListModel model = (QuestionListModel) bundle.getSerializable("model");
			this.model = model;
			questionTotal = model.getList().length;
			answeredList = new ArrayList<PracticeLocalItemModel>();
			// A set of 4 plain topics and one 3-part case gives questionTotal 5 (topics) but
			// questionPagerTotal 7 (numbered questions).
			questionPagerTotal = getQuestionPagerTotal(model);
			list = new ArrayList<BaseFragment>();
			int currentNumber = 1;
			QuestionItemInfoModel infoModel = new QuestionItemInfoModel();
			// ItemInfo entries use the topic index as page number, because practice has no
			// indicator pages. A case topic adds one entry per sub-question, matching
			// getQuestionInfoModel.
			ItemInfo[] itemInfo = new ItemInfo[questionPagerTotal];
			List<ItemInfo> infoList = new ArrayList<ItemInfo>();
			for (int i = 0; i < questionTotal; i++) {
				if (model.getList()[i].getType() == CASE_QUESTION_TYPE) {
					CaseQuestionFragment caseQuestionFragment = new CaseQuestionFragment(casePagerChangerListener);
					Bundle args = new Bundle();
					args.putInt("ISRECITEMODE", isReciteMode);
					args.putString("CSNAME", csName);
					args.putInt("INDEX_PAGER_NUMBER", i + 1);
					args.putInt("NOW_CURRENT_NUMBER", currentNumber);
					args.putInt("TOTAL_NUMBER", questionPagerTotal);
					args.putSerializable("model", model.getList()[i]);
					args.putInt("ISANALYSISMODE", -1);
					caseQuestionFragment.setArguments(args);
					for (int k = 0; k < model.getList()[i].getTopic_list().length; k++) {
						PracticeLocalItemModel itemModel1 = new PracticeLocalItemModel();
						itemModel1.setTopic_id(model.getList()[i].getTopic_list()[k].getId());
						answeredList.add(itemModel1);
						ItemInfo item = new ItemInfo();
						item.setPagerNumber(i);
						item.setPaperType(CASE_QUESTION_TYPE);
						item.setCasePagerNumber(model.getList()[i].getTopic_list().length);
						item.setCasePaperIndex(k);
						infoList.add(item);
					}
					list.add(caseQuestionFragment);
					currentNumber = currentNumber + model.getList()[i].getTopic_list().length;
				} else {
					PracticeLocalItemModel itemModel = new PracticeLocalItemModel();
					itemModel.setTopic_id(model.getList()[i].getId());
					answeredList.add(itemModel);
					QuestionFragment questionFragment = new QuestionFragment();
					Bundle args = new Bundle();
					args.putInt("ISRECITEMODE", isReciteMode);
					args.putString("CSNAME", csName);
					args.putInt("INDEX_PAGER_NUMBER", i + 1);
					args.putInt("CURRENT_NUMBER", currentNumber);
					args.putInt("TOTAL_NUMBER", questionPagerTotal);
					args.putSerializable("model", model.getList()[i]);
					args.putInt("ISANALYSISMODE", -1);
					questionFragment.setArguments(args);
					ItemInfo item = new ItemInfo();
					item.setPagerNumber(i);
					item.setPaperType(1);

					infoList.add(item);
					list.add(questionFragment);
					currentNumber++;
				}
			}
			for (int j = 0; j < infoList.size(); j++) {
				itemInfo[j] = infoList.get(j);
			}
			infoModel.setInfos(itemInfo);
			SheetFragment sheetFragment = new SheetFragment();
			Bundle sheetArgs = new Bundle();
			sheetArgs.putSerializable("QUESTION_INFO_MODEL", infoModel);
			sheetArgs.putInt("TOTAL_NUMBER", questionPagerTotal);
			sheetArgs.putInt("ISRECITEMODE", isReciteMode);
			sheetArgs.putString("CSNAME", csName);
			sheetArgs.putString("id", minorId);
			sheetArgs.putString("SUBJECTNAME", subjectName);
			sheetArgs.putInt("ISANALYSISMODE", -1);
			sheetArgs.putString("chapterid", chapterId);
			sheetArgs.putString("sectionid", sectionId);
			sheetFragment.setArguments(sheetArgs);
			list.add(sheetFragment);

			// One answer-panel slot per numbered question; the first page is selected and the
			// previous tab is disabled.
			analysisVisableArray = new int[questionPagerTotal];
			adapter = new QuestionFragmentAdapter(getSupportFragmentManager(), list);
			pager.setAdapter(adapter);
			pager.setCurrentItem(0);
			llFormer.setClickable(false);
			ivFormer.setImageResource(R.drawable.ic_question_upon_gray);
			tvFormer.setTextColor(getResources().getColor(R.color.grey_350));
		}
		if (Const.NOTIFY_ACTION.ACTION_GET_QUESTION_TOPIC.equals(action) && Const.NOTIFY_TYPE.TYPE_OPERATION_FAILED == type) {
			ToastUtils.showShortToast(QuestionExerciseActivity.this, bundle.getString("message"));
		}
		// Practice submission succeeded. The answers are saved to shared settings and the practice
		// report opens, carrying the same model, score and pass flag. Then this screen closes.
		if (Const.NOTIFY_ACTION.ACTION_SUBMIT_SHEET.equals(action) && Const.NOTIFY_TYPE.TYPE_OPERATION_SUCCEED == type) {
			isAnswerSumbitted = true;
			// Also closes the parent activity when this screen runs embedded in one.
			if (getParent() != null) {
				getParent().finish();
			}
			PracticeRecordModel practiceRecordModel = (PracticeRecordModel) bundle.getSerializable("model");
			Bundle bundleReport = new Bundle();
			bundleReport.putSerializable("model", model);
			bundleReport.putInt("ORIGIN", 0);
			bundleReport.putString("CSNAME", csName);
			bundleReport.putString("SUBJECTNAME", subjectName);
			bundleReport.putInt("PRACTICE_SCORE", practiceRecordModel.getScore());
			bundleReport.putBoolean("IS_PASS", practiceRecordModel.is_pass());
			AppContext.getInstance().userSetting.setUserAnswers(answeredList);
			Intent intent = new Intent(this, PracticeReportActivity.class);
			intent.putExtras(bundleReport);
			startActivity(intent);
			finishActivity();
		}
		if (Const.NOTIFY_ACTION.ACTION_SUBMIT_SHEET.equals(action) && Const.NOTIFY_TYPE.TYPE_OPERATION_FAILED == type) {
			ToastUtils.showShortToast(QuestionExerciseActivity.this, bundle.getString("message"));
		}
		// Paper submission succeeded. The score is passed as a double here, unlike the int
		// practice score, and the answers are saved for PaperReportActivity and the later
		// paper-report rebuild.
		if (Const.NOTIFY_ACTION.ACTION_SUBMIT_PAPER_SHEET.equals(action) && Const.NOTIFY_TYPE.TYPE_OPERATION_SUCCEED == type) {
			isAnswerSumbitted = true;
			PaperRecordModel paperRecordModel = (PaperRecordModel) bundle.getSerializable("model");
			Bundle bundleReport = new Bundle();
			bundleReport.putSerializable("model", paperModel);
			bundleReport.putString("CSNAME", paperModel.getName());
			bundleReport.putInt("ORIGIN", 0);
			bundleReport.putInt("REPORT_ORIGIN", 0);
			bundleReport.putDouble("PRACTICE_SCORE", paperRecordModel.getScore());
			bundleReport.putBoolean("IS_PASS", paperRecordModel.is_pass());
			AppContext.getInstance().userSetting.setUserAnswers(answeredList);
			Intent intent = new Intent(this, PaperReportActivity.class);
			intent.putExtras(bundleReport);
			startActivity(intent);
			finishActivity();
		}
		if (Const.NOTIFY_ACTION.ACTION_SUBMIT_PAPER_SHEET.equals(action) && Const.NOTIFY_TYPE.TYPE_OPERATION_FAILED == type) {
			ToastUtils.showShortToast(QuestionExerciseActivity.this, bundle.getString("message"));
		}
		if (Const.NOTIFY_ACTION.ACTION_GET_WRONG_DETAIL.equals(action) && Const.NOTIFY_TYPE.TYPE_OPERATION_SUCCEED == type) {
			llQuestionTab.setVisibility(View.VISIBLE);
			final WrongDetailModel detailModel = (WrongDetailModel) bundle.getSerializable("model");
			// A missing model or an empty topic list shows the empty view. The adapter is
			// refreshed so a page list cleared by a delete is no longer shown.
			if (detailModel == null || detailModel.getTopic_list().length <= 0) {
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
				evMain.setEmptyLayoutInstructionText("暂无错题");
				evMain.setVisibility(View.VISIBLE);
			} else {
				final String csName = detailModel.getName();
				answeredList = new ArrayList<PracticeLocalItemModel>();
				list = new ArrayList<BaseFragment>();
				// Total counts every case sub-question separately and is used for numbering and
				// for the answer-panel array.
				questionTotal = getDetailModelNumber(detailModel);
				int currentNumber = 1;
				for (int i = 0; i < detailModel.getTopic_list().length; i++) {
					if (detailModel.getTopic_list()[i].getType() == CASE_QUESTION_TYPE) {
						for (int j = 0; j < detailModel.getTopic_list()[i].getTopic_list().length; j++) {
							PracticeLocalItemModel itemModel = new PracticeLocalItemModel();
							itemModel.setTopic_id(detailModel.getTopic_list()[i].getId());
							// Answers arrive comma separated; keep only the option characters
							int answerLen = detailModel.getTopic_list()[i].getTopic_list()[j].getAnswer().length();
							// Array size is length minus length/2, which fits answers whose single
							// characters alternate with commas. "A,C" gives 3 - 1 = 2 slots
							// holding A and C; an empty answer gives an empty array.
							String[] yourAnswer = new String[answerLen - (answerLen / 2)];
							String str = "";
							int index = 0;
							for (int k = 0; k < answerLen; k++) {
								str = detailModel.getTopic_list()[i].getTopic_list()[j].getAnswer().substring(k, k + 1);
								if (!",".equals(str)) {
									yourAnswer[index] = str;
									index++;
								}
							}
							itemModel.setAnswer(yourAnswer);
							answeredList.add(itemModel);
						}
						Bundle args = new Bundle();
						args.putInt("ISWRONGMODE", isWrongMode);
						args.putSerializable("model", detailModel.getTopic_list()[i]);
						args.putInt("TOTAL_NUMBER", questionTotal);
						args.putInt("NOW_CURRENT_NUMBER", currentNumber);
						args.putString("CSNAME", csName);
						args.putInt("ISRECITEMODE", 1);
						args.putInt("ISANALYSISMODE", -1);
						CaseQuestionFragment caseQuestionFragment = new CaseQuestionFragment(casePagerChangerListener);
						caseQuestionFragment.setArguments(args);
						list.add(caseQuestionFragment);
						currentNumber = currentNumber + detailModel.getTopic_list()[i].getTopic_list().length;
					} else {
						PracticeLocalItemModel itemModel = new PracticeLocalItemModel();
						itemModel.setTopic_id(detailModel.getTopic_list()[i].getId());
						int answerLen = detailModel.getTopic_list()[i].getAnswer().length();
						String[] yourAnswer = new String[answerLen - (answerLen / 2)];
						String str = "";
						int index = 0;
						for (int k = 0; k < answerLen; k++) {
							str = detailModel.getTopic_list()[i].getAnswer().substring(k, k + 1);
							if (!",".equals(str)) {
								yourAnswer[index] = str;
								index++;
							}
						}
						itemModel.setAnswer(yourAnswer);
						answeredList.add(itemModel);
						Bundle args = new Bundle();
						args.putInt("ISWRONGMODE", isWrongMode);
						args.putSerializable("model", detailModel.getTopic_list()[i]);
						args.putInt("TOTAL_NUMBER", questionTotal);
						args.putInt("CURRENT_NUMBER", currentNumber);
						args.putString("CSNAME", csName);
						args.putInt("ISRECITEMODE", 1);
						QuestionFragment questionFragment = new QuestionFragment();
						questionFragment.setArguments(args);
						list.add(questionFragment);
						currentNumber++;
					}
				}
				// The wrong list has one page per topic and no sheet or indicator pages, so
				// pager.getCurrentItem() also indexes detailModel.getTopic_list(). The delete
				// handler relies on this.
				analysisVisableArray = new int[questionTotal];
				adapter = new QuestionFragmentAdapter(getSupportFragmentManager(), list);
				adapter.notifyDataSetChanged();
				pager.setAdapter(adapter);
				llDelete.setEnabled(true);
				llViewAnswer.setEnabled(true);
				llShowSeekbar.setEnabled(true);
				// After a delete, lastPostion can equal the new size when the last page was
				// removed. In that case the new last page is shown instead.
				if (lastPostion == list.size()) {
					pager.setCurrentItem(list.size() - 1);
				} else {
					pager.setCurrentItem(lastPostion);
				}

				llFormer.setVisibility(View.GONE);
				llNext.setVisibility(View.GONE);
				llViewAnswer.setVisibility(View.VISIBLE);
				llSheet.setVisibility(View.GONE);
				llDelete.setVisibility(View.VISIBLE);
				llShowSeekbar.setVisibility(View.VISIBLE);
				// Sends the ids of the current page's question as a JSON array of strings, all
				// sub-question ids for a case topic. It disables the tab actions until the reload
				// finishes, and records the page to restore.
				llDelete.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						lastPostion = curPosition;
						String answerId = "";
						if (detailModel.getTopic_list()[pager.getCurrentItem()].getType() == CASE_QUESTION_TYPE) {
							answerId = JSON.toJSONString(getWrongCaseQuestion(detailModel, pager.getCurrentItem()));
						} else {
							List<String> answer = new ArrayList<String>();
							answer.add(String.valueOf(detailModel.getTopic_list()[pager.getCurrentItem()].getId()));
							answerId = JSON.toJSONString(answer);
						}
						llDelete.setEnabled(false);
						llShowSeekbar.setEnabled(false);
						llViewAnswer.setEnabled(false);
						showLoading();
						// A successful delete comes back as ACTION_DELETE_WRONG, which clears the
						// lists and fetches the wrong detail again. That rebuilds the pages and
						// turns the buttons back on.
						QuestionManager.getInstance().deleteWrongQuestion(answerId);
					}
				});
				llShowSeekbar.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						if (flWrong.getVisibility() == View.VISIBLE) {
							flWrong.setVisibility(View.GONE);
						} else {
							flWrong.setVisibility(View.VISIBLE);
						}
					}
				});

				llWrongMask.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						flWrong.setVisibility(View.GONE);

					}
				});
				// Progress p maps to page p and is shown as p + 1. A single page still gets a
				// maximum of 1 so the bar has a range to move in.
				if (list.size() > 1) {
					sbWrong.setMax(list.size() - 1);
				} else {
					sbWrong.setMax(1);
				}
				sbWrong.setProgress(0);
				sbWrong.setOverlayText("1");
				sbWrong.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
					@Override
					public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
						// Only user drags move the pager. Programmatic progress changes do not.
						if (fromUser) {
							seekBar.setProgress(progress);
							sbWrong.setOverlayText(progress + 1 + "");
							pager.setCurrentItem(progress);
						}
					}

					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {
						// Raised while dragging so the case-page callbacks skip the answer-tab
						// update that the jump would cause.
						isSheetCurrent = true;
					}

					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {
						flWrong.setVisibility(View.GONE);
					}
				});
			}
		}
		if (Const.NOTIFY_ACTION.ACTION_GET_WRONG_DETAIL.equals(action) && Const.NOTIFY_TYPE.TYPE_OPERATION_FAILED == type) {
			ToastUtils.showShortToast(QuestionExerciseActivity.this, bundle.getString("message"));
			evMain.setEmptyLayoutInstructionText("暂无错题");
			evMain.setVisibility(View.VISIBLE);
			llDelete.setEnabled(true);
			llViewAnswer.setEnabled(true);
			llShowSeekbar.setEnabled(true);
		}
		// The lists are cleared before the new request, so the old pages are not used while the
		// reload is pending.
		if (Const.NOTIFY_ACTION.ACTION_DELETE_WRONG.equals(action) && Const.NOTIFY_TYPE.TYPE_OPERATION_SUCCEED == type) {
			answeredList.clear();
			list.clear();
			QuestionManager.getInstance().getWrongDetail(minorId, year, chapterId);
		}
		if (Const.NOTIFY_ACTION.ACTION_DELETE_WRONG.equals(action) && Const.NOTIFY_TYPE.TYPE_OPERATION_FAILED == type) {
			ToastUtils.showShortToast(QuestionExerciseActivity.this, bundle.getString("message"));
		}

	}

	/**
	 * Collects the ids of all sub-questions of the case topic at the given page index, as strings,
	 * for a JSON delete request.
	 */
	private Object getWrongCaseQuestion(WrongDetailModel detailModel, int currentItem) {
		List<String> itemModelList = new ArrayList<String>();
		for (int i = 0; i < detailModel.getTopic_list()[currentItem].getTopic_list().length; i++) {
			itemModelList.add(String.valueOf(detailModel.getTopic_list()[currentItem].getTopic_list()[i].getId()));
		}
		return itemModelList;
	}

	/**
	 * Builds one progress entry per case sub-page and one per other page. Each entry records its
	 * page index, and case entries also record the sub-page. The array is sized by getPagerTotal
	 * and filled in list order.
	 */
	private WrongProgressModel getProgressModel(List<BaseFragment> list) {
		WrongProgressModel progressModel = new WrongProgressModel();
		ProgressInfo[] progressInfos = new ProgressInfo[getPagerTotal(list)];
		List<ProgressInfo> progressInfoList = new ArrayList<ProgressInfo>();
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i) instanceof CaseQuestionFragment) {
				for (int j = 0; j < ((CaseQuestionFragment) list.get(i)).getCasePagerTotal(); j++) {
					ProgressInfo info = new ProgressInfo();
					info.setPagerIndex(i);
					info.setProgress(j);
					progressInfoList.add(info);
				}
			} else {
				ProgressInfo info = new ProgressInfo();
				info.setPagerIndex(i);
				progressInfoList.add(info);
			}
		}
		for (int i = 0; i < progressInfoList.size(); i++) {
			progressInfos[i] = progressInfoList.get(i);
		}
		progressModel.setProgressInfos(progressInfos);
		return progressModel;
	}

	/**
	 * Same walk as getProgressModel, producing ItemInfo entries with page numbers and case
	 * sub-indexes but no paperType.
	 */
	private QuestionItemInfoModel getWrongQuestionInfoModel(List<BaseFragment> list) {
		QuestionItemInfoModel questionItemInfoModel = new QuestionItemInfoModel();
		ItemInfo[] itemInfos = new ItemInfo[getPagerTotal(list)];
		List<ItemInfo> itemInfoList = new ArrayList<ItemInfo>();
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i) instanceof CaseQuestionFragment) {
				for (int j = 0; j < ((CaseQuestionFragment) list.get(i)).getCasePagerTotal(); j++) {
					ItemInfo item = new ItemInfo();
					item.setPagerNumber(i);
					item.setCasePaperIndex(j);
					itemInfoList.add(item);
				}
			} else {
				ItemInfo item = new ItemInfo();
				item.setPagerNumber(i);
				itemInfoList.add(item);
			}
		}
		for (int i = 0; i < itemInfoList.size(); i++) {
			itemInfos[i] = itemInfoList.get(i);
		}
		questionItemInfoModel.setInfos(itemInfos);
		return questionItemInfoModel;
	}

	/**
	 * Adds one per page, plus each case fragment's sub-page count: pages [Q, Case(3)] give 1 + (3
	 * + 1) = 5.
	 */
	private int getPagerTotal(List<BaseFragment> list) {
		int pagerCount = 0;
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i) instanceof CaseQuestionFragment) {
				pagerCount = pagerCount + ((CaseQuestionFragment) list.get(i)).getCasePagerTotal();
			}
			pagerCount++;
		}
		return pagerCount;
	}

	/**
	 * Counts numbered wrong questions: one per plain topic, and the sub-question count for each
	 * case topic.
	 */
	private int getDetailModelNumber(WrongDetailModel detailModel) {
		int detailCount = 0;
		for (int i = 0; i < detailModel.getTopic_list().length; i++) {
			if (detailModel.getTopic_list()[i].getType() == CASE_QUESTION_TYPE) {
				for (int j = 0; j < detailModel.getTopic_list()[i].getTopic_list().length; j++) {
					detailCount++;
				}
			} else {
				detailCount++;
			}
		}

		return detailCount;
	}

	/**
	 * Same count as getModelListLength, kept separately for the practice fetch path.
	 */
	private int getQuestionPagerTotal(QuestionListModel model) {
		int pagerCount = 0;
		for (int i = 0; i < model.getList().length; i++) {
			if (model.getList()[i].getType() == CASE_QUESTION_TYPE) {
				pagerCount = pagerCount + model.getList()[i].getTopic_list().length;
			} else {
				pagerCount++;
			}
		}
		return pagerCount;
	}

	/**
	 * Live answer slots in question order. Submission serializes this exact list.
	 */
	public List<PracticeLocalItemModel> getAnsweredList() {
		return answeredList;
	}

	public boolean isSheetCurrent() {
		return isSheetCurrent;
	}

	public static void setSheetCurrent(boolean isSheetCurrent) {
		QuestionExerciseActivity.isSheetCurrent = isSheetCurrent;
	}

	public ViewPager getPager() {
		return pager;
	}

	public LinearLayout getLlQuestionTab() {
		return llQuestionTab;
	}

	/**
	 * Previous and next move one page, and the sheet tab jumps to the last page, which is the
	 * sheet in every mode that has one. Submitting sends the paper answers with the elapsed
	 * seconds when every question is answered, and asks for confirmation otherwise.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ll_former_question:
				pager.setCurrentItem(pager.getCurrentItem() - 1);
				break;
			case R.id.ll_sheet:
				pager.setCurrentItem(list.size() - 1);
				break;
			case R.id.ll_submit_sheet:
				if (isAllAnswered(answeredList)) {
					showLoading();
					String topicList = JSON.toJSONString(getAnsweredList());
					QuestionManager.getInstance().submitPaperAnswerList(minorId, paperModel.getId(), topicList, String.valueOf(getAnswerTime()));
				} else {
					showSubmitDlg();
				}
				break;
			case R.id.ll_view_answer:
				refreshViewAnswerWhenClick();
				break;
			case R.id.ll_next_question:
				pager.setCurrentItem(pager.getCurrentItem() + 1);
				break;
			default:
				break;
		}
	}

	/**
	 * Live, non-recite sessions ask before leaving until a submission has succeeded. Report and
	 * recite sessions close at once.
	 */
	@Override
	public void onBackPressed() {
		if (isReciteMode != 1 && isAnalysisMode == -1) {
			if (isAnswerSumbitted) {
				finish();
			} else {
				showDlg();
			}
		} else {
			finish();
		}
	}

	/**
	 * Toggles the answer panel on the current page and updates the tab icon and label. A case page
	 * acts on its currently shown sub-question. An opened panel first runs checkAnswer, and the
	 * option adapter is switched according to practice, test or wrong mode.
	 */
	public void refreshViewAnswerWhenClick() {
		if (list.get(curPosition) instanceof CaseQuestionFragment) {

			// Case sub-question panels are not recorded in analysisVisableArray. Their open state
			// is read back from the view itself by the page callbacks.
			final int caseCurrentPosition = ((CaseQuestionFragment) list.get(curPosition)).getCaseCurrentPosition();
			if (((CaseQuestionFragment) list.get(curPosition)).getList().get(caseCurrentPosition) instanceof QuestionFragment) {
				if (((QuestionFragment) ((CaseQuestionFragment) list.get(curPosition)).getList().get(caseCurrentPosition)).getLlAnalysis()
						.getVisibility() == View.VISIBLE) {
					((QuestionFragment) ((CaseQuestionFragment) list.get(curPosition)).getList().get(caseCurrentPosition)).getLlAnalysis().setVisibility(
							View.GONE);
					// Each flag pair picks the adapter: practice uses the option list adapter,
					// tests use the test option adapter, and wrong mode flips recite mode the
					// other way round.
					if (isWrongMode == 0 && isTestMode == 0) {
						((QuestionFragment) ((CaseQuestionFragment) list.get(curPosition)).getList().get(caseCurrentPosition)).getOptionListAdapter()
								.setIsReciteMode(0);
						((QuestionFragment) ((CaseQuestionFragment) list.get(curPosition)).getList().get(caseCurrentPosition)).getOptionListAdapter()
								.notifyDataSetChanged();
						((QuestionFragment) ((CaseQuestionFragment) list.get(curPosition)).getList().get(caseCurrentPosition)).getRlTopInfo()
								.setBackgroundColor(getResources().getColor(R.color.white));
					}
					if (isWrongMode == 0 && isTestMode != 0) {
						((QuestionFragment) ((CaseQuestionFragment) list.get(curPosition)).getList().get(caseCurrentPosition)).getTestOptionListAdapter()
								.setIsReciteMode(0);
						((QuestionFragment) ((CaseQuestionFragment) list.get(curPosition)).getList().get(caseCurrentPosition)).getTestOptionListAdapter()
								.notifyDataSetChanged();
						((QuestionFragment) ((CaseQuestionFragment) list.get(curPosition)).getList().get(caseCurrentPosition)).getRlTopInfo()
								.setBackgroundColor(getResources().getColor(R.color.white));
					}
					if (isWrongMode == 1) {
						((QuestionFragment) ((CaseQuestionFragment) list.get(curPosition)).getList().get(caseCurrentPosition)).getOptionListAdapter()
								.setIsReciteMode(1);
						((QuestionFragment) ((CaseQuestionFragment) list.get(curPosition)).getList().get(caseCurrentPosition)).getOptionListAdapter()
								.notifyDataSetChanged();
						((QuestionFragment) ((CaseQuestionFragment) list.get(curPosition)).getList().get(caseCurrentPosition)).getRlTopInfo()
								.setBackgroundColor(getResources().getColor(R.color.white));
					}
					ivViewAnswer.setImageResource(R.drawable.ic_answer_examine);
					tvViewAnswer.setText("查看答案");
					tvViewAnswer.setTextColor(getResources().getColor(R.color.text_question_tab));

				} else {
					((QuestionFragment) ((CaseQuestionFragment) list.get(curPosition)).getList().get(caseCurrentPosition)).getLlAnalysis().setVisibility(
							View.VISIBLE);
					((QuestionFragment) ((CaseQuestionFragment) list.get(curPosition)).getList().get(caseCurrentPosition)).checkAnswer();
					if (isWrongMode == 0 && isTestMode == 0) {
						((QuestionFragment) ((CaseQuestionFragment) list.get(curPosition)).getList().get(caseCurrentPosition)).getOptionListAdapter()
								.setIsReciteMode(1);
						((QuestionFragment) ((CaseQuestionFragment) list.get(curPosition)).getList().get(caseCurrentPosition)).getOptionListAdapter()
								.notifyDataSetChanged();
						((QuestionFragment) ((CaseQuestionFragment) list.get(curPosition)).getList().get(caseCurrentPosition)).getRlTopInfo()
								.setBackgroundColor(getResources().getColor(R.color.white));
					}
					if (isWrongMode == 0 && isTestMode != 0) {
						((QuestionFragment) ((CaseQuestionFragment) list.get(curPosition)).getList().get(caseCurrentPosition)).getTestOptionListAdapter()
								.getIsReciteMode();
						((QuestionFragment) ((CaseQuestionFragment) list.get(curPosition)).getList().get(caseCurrentPosition)).getTestOptionListAdapter()
								.notifyDataSetChanged();
						((QuestionFragment) ((CaseQuestionFragment) list.get(curPosition)).getList().get(caseCurrentPosition)).getRlTopInfo()
								.setBackgroundColor(getResources().getColor(R.color.white));
					}
					if (isWrongMode == 1) {
						((QuestionFragment) ((CaseQuestionFragment) list.get(curPosition)).getList().get(caseCurrentPosition)).getOptionListAdapter()
								.setIsReciteMode(0);
						((QuestionFragment) ((CaseQuestionFragment) list.get(curPosition)).getList().get(caseCurrentPosition)).getOptionListAdapter()
								.notifyDataSetChanged();
						((QuestionFragment) ((CaseQuestionFragment) list.get(curPosition)).getList().get(caseCurrentPosition)).getRlTopInfo()
								.setBackgroundColor(getResources().getColor(R.color.white));
					}
					ivViewAnswer.setImageResource(R.drawable.ic_answer_close);
					tvViewAnswer.setText("关闭答案");
					tvViewAnswer.setTextColor(getResources().getColor(R.color.text_question_tab));
				}
			}
		} else if (list.get(curPosition) instanceof QuestionFragment) {
			// For a plain page, the toggle also stores the new state in analysisVisableArray at
			// the page index, so refreshViewAnswerWhenScroll can restore it when the page comes
			// back.
			if (((QuestionFragment) list.get(curPosition)).getLlAnalysis().getVisibility() == View.VISIBLE) {
				analysisVisableArray[curPosition] = 0;
				((QuestionFragment) list.get(curPosition)).getLlAnalysis().setVisibility(View.GONE);
				if (isWrongMode == 0 && isTestMode == 0) {
					((QuestionFragment) list.get(curPosition)).getOptionListAdapter().setIsReciteMode(0);
					((QuestionFragment) list.get(curPosition)).getOptionListAdapter().notifyDataSetChanged();
					((QuestionFragment) list.get(curPosition)).getRlTopInfo().setBackgroundColor(getResources().getColor(R.color.white));
				}
				if (isWrongMode == 0 && isTestMode != 0) {
					((QuestionFragment) list.get(curPosition)).getTestOptionListAdapter().setIsReciteMode(0);
					((QuestionFragment) list.get(curPosition)).getTestOptionListAdapter().notifyDataSetChanged();
					((QuestionFragment) list.get(curPosition)).getRlTopInfo().setBackgroundColor(getResources().getColor(R.color.white));
				}
				if (isWrongMode == 1) {
					((QuestionFragment) list.get(curPosition)).getRlTopInfo().setBackgroundColor(getResources().getColor(R.color.white));
					((QuestionFragment) list.get(curPosition)).getOptionListAdapter().setWrongToggle(1);
					((QuestionFragment) list.get(curPosition)).getOptionListAdapter().notifyDataSetChanged();
				}
				ivViewAnswer.setImageResource(R.drawable.ic_answer_examine);
				tvViewAnswer.setText("查看答案");
				tvViewAnswer.setTextColor(getResources().getColor(R.color.text_question_tab));

			} else {
				((QuestionFragment) list.get(curPosition)).getLlAnalysis().setVisibility(View.VISIBLE);
				analysisVisableArray[curPosition] = 1;
				((QuestionFragment) list.get(curPosition)).checkAnswer();
				if (isWrongMode == 0 && isTestMode == 0) {
					((QuestionFragment) list.get(curPosition)).getOptionListAdapter().setIsReciteMode(1);
					((QuestionFragment) list.get(curPosition)).getOptionListAdapter().notifyDataSetChanged();
				}
				if (isWrongMode == 0 && isTestMode != 0) {
					((QuestionFragment) list.get(curPosition)).getTestOptionListAdapter().setIsReciteMode(1);
					((QuestionFragment) list.get(curPosition)).getTestOptionListAdapter().notifyDataSetChanged();
				}
				if (isWrongMode == 1) {
					((QuestionFragment) list.get(curPosition)).getRlTopInfo().setBackgroundColor(getResources().getColor(R.color.white));
					((QuestionFragment) list.get(curPosition)).getOptionListAdapter().setWrongToggle(0);
					((QuestionFragment) list.get(curPosition)).getOptionListAdapter().notifyDataSetChanged();
				}
				ivViewAnswer.setImageResource(R.drawable.ic_answer_close);
				tvViewAnswer.setText("关闭答案");
				tvViewAnswer.setTextColor(getResources().getColor(R.color.text_question_tab));
			}
		}
	}

	/**
	 * Reapplies the stored panel state for a plain question page after a page change: state 1
	 * reopens the panel with answers marked, and state 0 hides it. The null checks cover fragments
	 * whose views do not exist yet.
	 */
	public void refreshViewAnswerWhenScroll() {
		if (list.get(curPosition) instanceof QuestionFragment) {
			// Pages never toggled keep the array default of 0, so they start with the panel hidden
			// and the tab reading "查看答案".
			if (analysisVisableArray[curPosition] == 1) {
				((QuestionFragment) list.get(curPosition)).checkAnswer();
				if (isWrongMode == 0 && isTestMode == 0) {
					((QuestionFragment) list.get(curPosition)).getOptionListAdapter().setIsReciteMode(1);
					((QuestionFragment) list.get(curPosition)).getOptionListAdapter().notifyDataSetChanged();
				}
				if (isWrongMode == 0 && isTestMode != 0) {
					((QuestionFragment) list.get(curPosition)).getTestOptionListAdapter().setIsReciteMode(1);
					((QuestionFragment) list.get(curPosition)).getTestOptionListAdapter().notifyDataSetChanged();
				}
				if (isWrongMode == 1) {
					RelativeLayout rlTop = ((QuestionFragment) list.get(curPosition)).getRlTopInfo();
					if (rlTop != null) {
						((QuestionFragment) list.get(curPosition)).getRlTopInfo().setBackgroundColor(getResources().getColor(R.color.white));
						((QuestionFragment) list.get(curPosition)).getOptionListAdapter().setWrongToggle(0);
						((QuestionFragment) list.get(curPosition)).getOptionListAdapter().notifyDataSetChanged();
					}
				}
				ivViewAnswer.setImageResource(R.drawable.ic_answer_close);
				tvViewAnswer.setText("关闭答案");
				tvViewAnswer.setTextColor(getResources().getColor(R.color.text_question_tab));
				LinearLayout llAnalysis = ((QuestionFragment) list.get(curPosition)).getLlAnalysis();
				if (llAnalysis != null) {
					((QuestionFragment) list.get(curPosition)).getLlAnalysis().setVisibility(View.VISIBLE);
				}

			} else {
				if (isWrongMode == 0 && isTestMode == 0) {
					((QuestionFragment) list.get(curPosition)).getOptionListAdapter().setIsReciteMode(0);
					((QuestionFragment) list.get(curPosition)).getOptionListAdapter().notifyDataSetChanged();
					((QuestionFragment) list.get(curPosition)).getRlTopInfo().setBackgroundColor(getResources().getColor(R.color.white));
				}
				if (isWrongMode == 0 && isTestMode != 0) {
					((QuestionFragment) list.get(curPosition)).getTestOptionListAdapter().setIsReciteMode(0);
					((QuestionFragment) list.get(curPosition)).getTestOptionListAdapter().notifyDataSetChanged();
					((QuestionFragment) list.get(curPosition)).getRlTopInfo().setBackgroundColor(getResources().getColor(R.color.white));
				}
				if (isWrongMode == 1) {
					RelativeLayout rlTop = ((QuestionFragment) list.get(curPosition)).getRlTopInfo();
					if (rlTop != null) {
						rlTop.setBackgroundColor(getResources().getColor(R.color.white));
						((QuestionFragment) list.get(curPosition)).getOptionListAdapter().setWrongToggle(1);
						((QuestionFragment) list.get(curPosition)).getOptionListAdapter().notifyDataSetChanged();
					}
				}
				ivViewAnswer.setImageResource(R.drawable.ic_answer_examine);
				tvViewAnswer.setText("查看答案");
				tvViewAnswer.setTextColor(getResources().getColor(R.color.text_question_tab));

				LinearLayout llAnalysis = ((QuestionFragment) list.get(curPosition)).getLlAnalysis();
				if (llAnalysis != null) {
					((QuestionFragment) list.get(curPosition)).getLlAnalysis().setVisibility(View.INVISIBLE);
				}
			}
		}
	}

	/**
	 * Leave-confirmation dialog: confirm closes through finishActivity, which also stops the
	 * timer. Cancel leaves the session untouched.
	 */
	private void showDlg() {
		AlertDialog dialog = new AlertDialog(this, 0).setTitleText("提示");
		dialog.setCanceledOnTouchOutsidePanel(false);
		dialog.setContentText("您尚未完成作答，确认退出？");
		dialog.setCancelable(true);
		dialog.setCancelText("取消");
		dialog.setConfirmText("确定");
		dialog.setConfirmClickListener(new AlertDialog.OnClickListener() {
			@Override
			public void onClick(AlertDialog alertDialog) {
				finishActivity();
			}
		});
		dialog.setCancelClickListener(new AlertDialog.OnClickListener() {

			@Override
			public void onClick(AlertDialog alertDialog) {

			}
		});
		dialog.show();
	}

	/**
	 * Checks that every question has an answer, skipping the indices at the group borders.
	 */
	private boolean isAllAnswered(List<PracticeLocalItemModel> answeredList) {
		// numList holds one count per group plus a trailing 0, as stored by the test or
		// paper-report build. Its size therefore decides how many border indices are skipped.
		List<BorderModel> numList = AppContext.getInstance().userSetting.getQuestionTestBorders();
		int num1 = 0;
		int num2 = 0;
		int num3 = 0;
		int size = numList.size();
		// With counts [2, 3, 0] the size is 3, so the skipped indices are 0, 3 and 2 + 3 + 2 = 7.
		// For sizes other than 2 or 3, num2 and num3 stay 0 and only index 0 is skipped.
		switch (size) {
			case 2:
				num2 = numList.get(0).getNumber() + 1;
				break;
			case 3:
				num2 = numList.get(0).getNumber() + 1;
				num3 = numList.get(0).getNumber() + numList.get(1).getNumber() + 2;
				break;
		}
		// Returns false at the first checked entry whose answer array is empty, and true when none
		// is found.
		for (int i = 0; i < answeredList.size(); i++) {
			if (i != num1 && i != num2 && i != num3) {
				if (answeredList.get(i).getAnswer().length == 0) {
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * Shown when the countdown reaches zero. It cannot be dismissed by back, and confirming
	 * submits whatever answers exist, with the full elapsed time.
	 */
	public void showTimeOverDlg() {
		AlertDialog dialog = new AlertDialog(this, 0).setTitleText("时间到!");
		dialog.setContentText("系统将帮您自动提交试卷.");
		dialog.setConfirmText("确定");
		dialog.setCancelable(false);
		dialog.setConfirmClickListener(new AlertDialog.OnClickListener() {
			@Override
			public void onClick(AlertDialog alertDialog) {
				showLoading();
				String topicList = JSON.toJSONString(getAnsweredList());
				QuestionManager.getInstance().submitPaperAnswerList(minorId, paperModel.getId(), topicList, String.valueOf(getAnswerTime()));
			}
		});
		dialog.show();
	}

	private void showSubmitDlg() {
		AlertDialog dialog = new AlertDialog(this, 0).setTitleText("温馨提示");
		dialog.setCanceledOnTouchOutsidePanel(false);
		dialog.setContentText("你还有题目没做完，确认交卷？");
		dialog.setCancelable(true);
		dialog.setCancelText("取消");
		dialog.setConfirmText("确定");
		dialog.setConfirmClickListener(new AlertDialog.OnClickListener() {
			@Override
			public void onClick(AlertDialog alertDialog) {
				// Guards against double taps: once a request has been sent from this dialog, later
				// confirms do nothing.
				if (isRequest) {
					isRequest = false;
					showLoading();
					String topicList = JSON.toJSONString(getAnsweredList());
					QuestionManager.getInstance().submitPaperAnswerList(minorId, paperModel.getId(), topicList, String.valueOf(getAnswerTime()));
				}
			}
		});
		dialog.setCancelClickListener(new AlertDialog.OnClickListener() {
			@Override
			public void onClick(AlertDialog alertDialog) {
			}
		});
		dialog.show();
	}

	public ImageView getIvViewAnswer() {
		return ivViewAnswer;
	}

	public TextView getTvViewAnswer() {
		return tvViewAnswer;
	}

	/**
	 * Stops the countdown loop before finishing, so no tick posts to a closed screen, and closes
	 * the seekbar overlay.
	 */
	private void finishActivity() {
		isRunning = false;
		flWrong.setVisibility(View.GONE);
		finish();
	}

	/**
	 * Ends the timer loop and drops queued tick messages, so no time-over dialog is shown for a
	 * destroyed activity.
	 */
	@Override
	protected void onDestroy() {
		isRunning = false;
		timeHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	public int[] getAnalysisVisableArray() {
		return analysisVisableArray;
	}

	/**
	 * Seconds spent on the exam so far.
	 */
	public int getAnswerTime() {
		// Full time in seconds minus the time left: a 90-minute exam with 01:20:15 remaining gives
		// 5400 - 3600 - 1200 - 15 = 585.
		answerOverTime = answerTime * 60 - hour * 3600 - min * 60 - sec;
		return answerOverTime;
	}
}

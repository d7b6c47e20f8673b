/*
 * Hosts the practice-record screen: two tabbed pages, chapter exercises then sprint papers, plus
 * the step that opens a record's report. Row taps in those lists show a progress dialog and
 * request a detail paper. The result comes back as a QuestionEvent, which this activity receives
 * through EventBus between initData and onDestroy. On success it flattens the paper's groups into
 * per-group question counts and a list of the user's answers. It stores both in QuestionHodler and
 * jumps to the practice report with the paper in a bundle.
 */
package com.hk.brivonix.question.ui.practice;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.hk.brivonix.question.R;
import com.hk.brivonix.question.common.QuestionConst;
import com.hk.brivonix.question.common.QuestionEventType;
import com.hk.brivonix.question.model.BorderModel;
import com.hk.brivonix.question.model.PracticeLocalItemModel;
import com.hk.brivonix.question.model.QuestionEvent;
import com.hk.brivonix.question.model.QuestionItemModel;
import com.hk.brivonix.question.model.TestPaperModel;
import com.hk.brivonix.question.util.QuestionHodler;
import com.hk.brivonix.question.util.QuestionJumper;
import com.hk.zenvenix.common.ui.activity.StudentBaseActivity;
import com.hk.zenvenix.common.ui.fragment.StudentBaseFragment;
import com.hk.zenvenix.common.ui.view.TabLayout;
import com.hk.zenvenix.common.util.ToastUtils;
import com.hk.zenvenix.common.util.ViewQuery;
import com.tencent.bugly.crashreport.CrashReport;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/question/practiceRecord")
public class PracticeRecordActivity extends StudentBaseActivity {

	/**
	 * Order matters: the chapter fragment is tab 0 and the paper fragment is tab 1, and each tab
	 * title comes from the name set here.
	 */
	private List<StudentBaseFragment> createFragmentList() {
		PracticeChapterFragment chapterFragment = PracticeChapterFragment.newInstance();
		chapterFragment.setTabName(getString(R.string.question_chapter_exercise));

		PracticePaperFragment paperFragment = PracticePaperFragment.newInstance();
		paperFragment.setTabName(getString(R.string.question_sprint_paper));

		List<StudentBaseFragment> fragmentList = new ArrayList<>();
		fragmentList.add(chapterFragment);
		fragmentList.add(paperFragment);
		return fragmentList;
	}

	private static class PracticeRecordFragmentAdapter extends FragmentPagerAdapter {

		private List<StudentBaseFragment> fragments;

		public PracticeRecordFragmentAdapter(FragmentManager fm, List<StudentBaseFragment> fragments) {
			super(fm);
			this.fragments = fragments;
		}

		@Override
		public int getCount() {
			// A null list yields no pages instead of throwing.
			return fragments == null ? 0 : fragments.size();
		}

		@Override
		public Fragment getItem(int position) {
			return fragments.get(position);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// Falls back to an empty title for a null list or a missing fragment.
			if (fragments != null && fragments.get(position) != null) {
				return fragments.get(position).getTabName();
			} else {
				return "";
			}
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.question_activity_practice_record;
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		// Pairs with unregister in onDestroy; events posted while the activity is not registered
		// are not delivered to it.
		EventBus.getDefault().register(this);
	}

	@Override
	protected void setupContent(ViewQuery query) {

		adjustTopOffsetDefault(-1);
		setDefaultLeftIcon();
		setTitleResource(R.string.question_practice_record);
		hideTitleBottomLine();

		ViewPager viewPager = viewQuery.id(R.id.question_activity_practice_record_pager).view(ViewPager.class);
		TabLayout tabLayout = viewQuery.id(R.id.question_activity_practice_record_tab).view(TabLayout.class);
		tabLayout.setupWithViewPager(viewPager);
		viewPager.setAdapter(new PracticeRecordFragmentAdapter(getSupportFragmentManager(), createFragmentList()));

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	public void onEventMainThread(QuestionEvent event) {
		if (event.eventType == QuestionEventType.ACTION_GET_PRACTICE_DETAIL_PAPER) {
			// Dismissed on both success and failure, so the spinner started by the row tap does
			// not stay up.
			dismissProgressDialog();
			if (event.getResult() == QuestionConst.Result.SUCCESS) {
				// The source type carried by the event decides chapter mode in the report bundle.
				int sourceType = event.readInt("source_type");
				TestPaperModel tpModel = (TestPaperModel) event.readSerializable("model");
				gotoReprot(tpModel, sourceType);
			}
		}
	}

	/**
	 * 跳转报告
	 */
	private void gotoReprot(TestPaperModel tpModel, int sourceType) {
		// A null paper does nothing beyond the already dismissed dialog.
		if (tpModel != null) {
			try {
				List<BorderModel> bordes = new ArrayList<BorderModel>();
				List<PracticeLocalItemModel> localItemList = new ArrayList<PracticeLocalItemModel>();

				for (int i = 0; i < tpModel.getGroup_list().length; i++) {
					PracticeLocalItemModel localItemModel;
					// 添加题号
					if (tpModel.getGroup_list()[i].getName().equals("案例题")) {
						// This first pass counts the group's questions for its border. A composite
						// case question counts as many as its child topics, or none if it has no
						// child list, and any other question counts as one. For example, two
						// single questions plus a case question with three children give 5. Both
						// branches compute the same count: one increments per child, the other
						// adds the child array's length.
						int num = 0;
						for (int j = 0; j < tpModel.getGroup_list()[i].getTopic_list().length; j++) {
							// 判断是否是复合题
							if (tpModel.getGroup_list()[i].getTopic_list()[j].getType() == QuestionConst.ExerciseCode.QUESTION_TYPE_CASE) {
								if (tpModel.getGroup_list()[i].getTopic_list()[j].getTopic_list() != null) {
									for (int k = 0; k < tpModel.getGroup_list()[i].getTopic_list()[j].getTopic_list().length; k++) {
										num++;
									}
								}
							} else {
								num++;
							}
						}
						BorderModel b = new BorderModel();
						b.setNumber(num);
						bordes.add(b);
					} else {
						int num = 0;
						for (int j = 0; j < tpModel.getGroup_list()[i].getTopic_list().length; j++) {
							// 判断是否是复合题
							if (tpModel.getGroup_list()[i].getTopic_list()[j].getType() == QuestionConst.ExerciseCode.QUESTION_TYPE_CASE) {
								if (tpModel.getGroup_list()[i].getTopic_list()[j].getTopic_list() != null) {
									num += tpModel.getGroup_list()[i].getTopic_list()[j].getTopic_list().length;
								}
							} else {
								num++;
							}
						}
						BorderModel b = new BorderModel();
						b.setNumber(num);
						bordes.add(b);
					}

					// This second pass appends one answer entry per question, in the same
					// flattened order the counts describe.
					for (int j = 0; j < tpModel.getGroup_list()[i].getTopic_list().length; j++) {

						// 判断是否是复合题
						if (tpModel.getGroup_list()[i].getTopic_list()[j].getType() == QuestionConst.ExerciseCode.QUESTION_TYPE_CASE) {
							if (tpModel.getGroup_list()[i].getTopic_list()[j].getTopic_list() != null) {
								for (int k = 0; k < tpModel.getGroup_list()[i].getTopic_list()[j].getTopic_list().length; k++) {
									localItemModel = new PracticeLocalItemModel();
									QuestionItemModel childModel = tpModel.getGroup_list()[i].getTopic_list()[j].getTopic_list()[k];
									// 判断是是否做答
									String tempAnswers = childModel.getAnswer();
									// An empty answer string means unanswered and becomes an empty
									// array; getAnswer must not return null here.
									if (tempAnswers.length() == 0) {
										localItemModel.setAnswer(new String[0]);
									} else {
										String[] answer;
										// Free-answer questions keep the whole text as one
										// element, and they are the only entries whose type is
										// set.
										if (childModel.getType() == QuestionConst.ExerciseCode.QUESTION_TYPE_ANSWER) {
											localItemModel.setType(childModel.getType());
											answer = new String[1];
											answer[0] = tempAnswers;
											localItemModel.setAnswer(answer);
										} else {
											// The sizing assumes single-character choices joined
											// by single commas: "A,C,D" has length 5, giving 5 -
											// 5/2 = 3 slots, filled with A, C and D as the commas
											// are skipped.
											answer = new String[tempAnswers.length() - tempAnswers.length() / 2];
											int answerIdx = 0;
											for (int n = 0; n < tempAnswers.length(); n++) {
												if (!",".equals(tempAnswers.substring(n, n + 1))) {
													answer[answerIdx] = tempAnswers.substring(n, n + 1);
													answerIdx++;
												}
											}
											localItemModel.setAnswer(answer);
										}

									}

									localItemList.add(localItemModel);
								}
							}
						} else {

							localItemModel = new PracticeLocalItemModel();
							// 判断是是否做答
							String tempAnswers = tpModel.getGroup_list()[i].getTopic_list()[j].getAnswer();
							if (tempAnswers.length() == 0) {
								String[] answers = new String[0];
								localItemModel.setAnswer(answers);
							} else if (tpModel.getGroup_list()[i].getTopic_list()[j].getType() == QuestionConst.ExerciseCode.QUESTION_TYPE_ANSWER) {
								localItemModel.setType(tpModel.getGroup_list()[i].getTopic_list()[j].getType());
								localItemModel.setAnswer(new String[]{tempAnswers});
							} else {
								// Same comma splitting as for child questions; "B" gives 1 - 0 = 1
								// slot.
								String[] answers = new String[tempAnswers.length() - tempAnswers.length() / 2];
								int answerIdx = 0;
								for (int n = 0; n < tempAnswers.length(); n++) {
									if (!",".equals(tempAnswers.substring(n, n + 1))) {
										answers[answerIdx] = tempAnswers.substring(n, n + 1);
										answerIdx++;
									}
								}
								localItemModel.setAnswer(answers);
							}

							localItemList.add(localItemModel);

						}
					}
				}

				// Answers and border counts are passed through QuestionHodler, not through the
				// bundle.
				QuestionHodler.setUserAnswers(localItemList);

				QuestionHodler.setQuestionTestBroders(bordes);
				Bundle data = new Bundle();
				data.putSerializable("model", tpModel);
				data.putString("name", tpModel.getPractice_name());
				data.putInt("origin", 1);
				// Chapter mode is 1 only for source type 1; every other source gives 0.
				data.putInt("chpater_mode", sourceType == 1 ? 1 : 0);
				data.putInt("source_type", sourceType);
				QuestionJumper.practiceReport(data);
			} catch (Exception e) {
				e.printStackTrace();
				ToastUtils.showShortToast(this, R.string.question_http_response_error_server);
				CrashReport.postCatchedException(e);
			}
		}
	}
}

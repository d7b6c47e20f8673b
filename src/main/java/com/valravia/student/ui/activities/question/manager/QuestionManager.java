/*
 * Turns each question-bank network request into an app-wide broadcast. A public method hands its
 * arguments to the matching QuestionApi call along with an anonymous HttpListener. That listener
 * packs the reply into a Bundle and sends it through AppContext's broadcaster under a single
 * action name. Results arrive only later, through the listener, so a caller must already be
 * registered for the action before calling. The handlers differ mainly in whether a reply that
 * parses to null is dropped silently or still forwarded as success, and in which keys they fill.
 */
package com.valravia.student.ui.activities.question.manager;

import android.os.Bundle;

import com.valravia.student.application.AppContext;
import com.valravia.student.common.Const;
import com.valravia.student.ui.activities.question.api.QuestionApi;
import com.valravia.student.ui.activities.question.model.BuySubjectResultModel;
import com.hk.brivonix.question.model.CategoryListModel;
import com.hk.brivonix.question.model.CategoryUserModel;
import com.hk.brivonix.question.model.ChapterListModel;
import com.valravia.student.ui.activities.question.model.HomepageModel;
import com.hk.brivonix.question.model.KnowLedgeModel;
import com.hk.brivonix.question.model.PaperRecordModel;
import com.valravia.student.ui.activities.question.model.PaperResultModel;
import com.hk.brivonix.question.model.PracticeRecordListModel;
import com.hk.brivonix.question.model.PracticeRecordModel;
import com.hk.brivonix.question.model.QuestionListModel;
import com.hk.brivonix.question.model.TestModel;
import com.hk.brivonix.question.model.TestPaperModel;
import com.hk.brivonix.question.model.WrongDetailModel;
import com.valravia.student.ui.activities.question.model.WrongListModel;
import com.valravia.student.ui.activities.question.model.WrongOptionModel;
import com.common.lib.http.HttpListener;
import com.common.lib.http.HttpResponse;
import com.common.lib.http.RequestParams;

/**
 * Wraps each QuestionApi request and turns its result into an app-wide broadcast, so callers never
 * get a return value. A caller must listen for the matching action name. In every method shown,
 * success uses code TYPE_OPERATION_SUCCEED and the failure path TYPE_OPERATION_FAILED. The message text goes under "message"
 * and a parsed result under "model".
 */
public class QuestionManager {
  /**
   * Holds the one instance that getInstance hands out; it stays null until the first call and is
   * never cleared afterwards.
   */
  private static QuestionManager mInstance = null;

  /**
   * Creates the instance on the first call and returns that same object on every later call, so
   * all callers share one QuestionManager with no state of its own beyond this field.
   */
  public static QuestionManager getInstance() {
    if (mInstance == null) {
      synchronized (QuestionManager.class) {
        mInstance = new QuestionManager();
      }
    }
    return mInstance;
  }

  /**
   * Private, so instances can come only from getInstance.
   */
  private QuestionManager() {

  }

  /**
   * 用户提交用户选择的分类数据
   *
   * @param majorId  分类id
   * @param minorIds 用户选中的科目的拼接字符串
   */
  public void submitCategory(String majorId, String minorIds) {
    // Both strings are passed through as given. The reply is not parsed into any model, so both
    // paths carry only message text under the action ACTION_SUBMIT_CATEGORY.
    QuestionApi.submitCategory(majorId, minorIds, new HttpListener() {
      @Override
      public void onSucceed(HttpResponse response, RequestParams requestParams) {
        Bundle bundle = new Bundle();
        // The server's message text is forwarded as is, so a listener can show it to the user
        // after the category is saved.
        bundle.putString("message", response.message);
        AppContext.getBroadcast().sendBroadcast(Const.NOTIFY_ACTION.ACTION_SUBMIT_CATEGORY, Const.NOTIFY_TYPE.TYPE_OPERATION_SUCCEED, bundle);
      }

      // errorNo is not forwarded; only strMsg reaches listeners, so they cannot tell kinds of
      // failure apart except by reading the text.
      @Override
      public void onFailure(int errorNo, String strMsg, RequestParams requestParams) {
        Bundle bundle = new Bundle();
        bundle.putString("message", strMsg);
        AppContext.getBroadcast().sendBroadcast(Const.NOTIFY_ACTION.ACTION_SUBMIT_CATEGORY, Const.NOTIFY_TYPE.TYPE_OPERATION_FAILED, bundle);
      }
    });
  }

  /**
   * 获取所有分类列表
   */
  public void getCategoryList() {
    QuestionApi.getCategory(new HttpListener() {
      @Override
      public void onSucceed(HttpResponse response, RequestParams requestParams) {
        // If the body does not parse into CategoryListModel, the handler returns before building a
        // bundle. No broadcast is sent at all, and a listener waiting on ACTION_GET_CATEGORY_LIST
        // hears nothing back for this request.
        CategoryListModel model = response.getResult(CategoryListModel.class);
        if (model == null) return;
        Bundle bundle = new Bundle();
        bundle.putString("message", response.message);
        bundle.putSerializable("model", model);
        AppContext.getBroadcast().sendBroadcast(Const.NOTIFY_ACTION.ACTION_GET_CATEGORY_LIST, Const.NOTIFY_TYPE.TYPE_OPERATION_SUCCEED, bundle);
      }

      @Override
      public void onFailure(int errorNo, String strMsg, RequestParams requestParams) {
        Bundle bundle = new Bundle();
        bundle.putString("message", strMsg);
        AppContext.getBroadcast().sendBroadcast(Const.NOTIFY_ACTION.ACTION_GET_CATEGORY_LIST, Const.NOTIFY_TYPE.TYPE_OPERATION_FAILED, bundle);
      }
    });
  }

  /**
   * 获取用户选择的分类列表
   */
  public void getUserCategoryList() {
    QuestionApi.getUserCategoryList(new HttpListener() {
      @Override
      public void onSucceed(HttpResponse response, RequestParams requestParams) {
        // Same rule as the full category list: a reply that parses to null ends the handler
        // silently, with neither a success nor a failure broadcast.
        CategoryUserModel model = response.getResult(CategoryUserModel.class);
        if (model == null) return;
        Bundle bundle = new Bundle();
        bundle.putString("message", response.message);
        bundle.putSerializable("model", model);
        AppContext.getBroadcast().sendBroadcast(Const.NOTIFY_ACTION.ACTION_GET_USR_CATEGORY_LIST, Const.NOTIFY_TYPE.TYPE_OPERATION_SUCCEED, bundle);
      }

      @Override
      public void onFailure(int errorNo, String strMsg, RequestParams requestParams) {
        Bundle bundle = new Bundle();
        bundle.putString("message", strMsg);
        AppContext.getBroadcast().sendBroadcast(Const.NOTIFY_ACTION.ACTION_GET_USR_CATEGORY_LIST, Const.NOTIFY_TYPE.TYPE_OPERATION_FAILED, bundle);
      }
    });
  }

  /**
   * 获取知识点数据
   */
  public void getKnowledgeMessage(String minorId) {
    QuestionApi.getKnowledgeData(minorId, new HttpListener() {
      @Override
      public void onSucceed(HttpResponse response, RequestParams requestParams) {
        // Here too a null parse sends nothing, so a knowledge screen only ever receives a non-null
        // KnowLedgeModel on success.
        KnowLedgeModel model = response.getResult(KnowLedgeModel.class);

        if (model == null) return;

        Bundle bundle = new Bundle();
        bundle.putString("message", response.message);
        bundle.putSerializable("model", model);
        AppContext.getBroadcast().sendBroadcast(Const.NOTIFY_ACTION.ACTION_REQUEST_QUESTION_KNOWLEDGE, Const.NOTIFY_TYPE.TYPE_OPERATION_SUCCEED, bundle);
      }

      @Override
      public void onFailure(int errorNo, String strMsg, RequestParams requestParams) {
        Bundle bundle = new Bundle();
        bundle.putString("message", strMsg);
        AppContext.getBroadcast().sendBroadcast(Const.NOTIFY_ACTION.ACTION_REQUEST_QUESTION_KNOWLEDGE, Const.NOTIFY_TYPE.TYPE_OPERATION_FAILED, bundle);
      }
    });
  }

  /**
   * 获取首页数据
   *
   * @param minorId 科目id
   */
  public void getHomepageData(String minorId) {
    QuestionApi.getHomepageData(minorId, new HttpListener() {
      @Override
      public void onSucceed(HttpResponse response, RequestParams requestParams) {
        // Success carries only the model. No message key is added, unlike the category handlers,
        // so reading message on this action's success bundle yields null.
        HomepageModel model = response.getResult(HomepageModel.class);
        if (model == null) return;
        Bundle bundle = new Bundle();
        bundle.putSerializable("model", model);
        AppContext.getBroadcast().sendBroadcast(Const.NOTIFY_ACTION.ACTION_GET_QUESTION_HOMEPAGE, Const.NOTIFY_TYPE.TYPE_OPERATION_SUCCEED, bundle);
      }

      @Override
      public void onFailure(int errorNo, String strMsg, RequestParams requestParams) {
        Bundle bundle = new Bundle();
        bundle.putString("message", strMsg);
        AppContext.getBroadcast().sendBroadcast(Const.NOTIFY_ACTION.ACTION_GET_QUESTION_HOMEPAGE, Const.NOTIFY_TYPE.TYPE_OPERATION_FAILED, bundle);
      }
    });
  }

  /**
   * 获取章节列表
   *
   * @param minorId 科目id
   */
  public void getChapterList(String minorId) {
    QuestionApi.getChapterList(minorId, new HttpListener() {
      @Override
      public void onSucceed(HttpResponse response, RequestParams requestParams) {
        // A null parse is dropped, and the success bundle again holds only the model, with no
        // message text.
        ChapterListModel model = response.getResult(ChapterListModel.class);
        if (model == null) return;
        Bundle bundle = new Bundle();
        bundle.putSerializable("model", model);
        AppContext.getBroadcast().sendBroadcast(Const.NOTIFY_ACTION.ACTION_GET_CHAPTER_LIST, Const.NOTIFY_TYPE.TYPE_OPERATION_SUCCEED, bundle);
      }

      @Override
      public void onFailure(int errorNo, String strMsg, RequestParams requestParams) {
        Bundle bundle = new Bundle();
        // The failure text is stored with putSerializable rather than putString; a String is
        // serializable, so it still sits under the message key.
        bundle.putSerializable("message", strMsg);
        AppContext.getBroadcast().sendBroadcast(Const.NOTIFY_ACTION.ACTION_GET_CHAPTER_LIST, Const.NOTIFY_TYPE.TYPE_OPERATION_FAILED, bundle);
      }
    });
  }

  /**
   * 获取试题列表
   *
   * @param type      试题类型
   * @param onlyNew   是否只取新题
   * @param minorId   科目id
   * @param amount    试题数量
   * @param chapterId 章节id
   * @param sectionId 小节id
   */
  public void getQuestionTopic(String type, String onlyNew, String minorId, String amount, String chapterId, String sectionId) {
    // All six arguments are strings and go to QuestionApi.getQuestionTopic in the same order they
    // arrive here.
    QuestionApi.getQuestionTopic(type, onlyNew, minorId, amount, chapterId, sectionId, new HttpListener() {
      @Override
      public void onSucceed(HttpResponse response, RequestParams requestParams) {
        // There is no null check here. A body that fails to parse still produces a success
        // broadcast whose model entry is null, so listeners on ACTION_GET_QUESTION_TOPIC must
        // check the model before using it.
        QuestionListModel model = response.getResult(QuestionListModel.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("model", model);
        AppContext.getBroadcast().sendBroadcast(Const.NOTIFY_ACTION.ACTION_GET_QUESTION_TOPIC, Const.NOTIFY_TYPE.TYPE_OPERATION_SUCCEED, bundle);
      }

      @Override
      public void onFailure(int errorNo, String strMsg, RequestParams requestParams) {
        Bundle bundle = new Bundle();
        bundle.putString("message", strMsg);
        AppContext.getBroadcast().sendBroadcast(Const.NOTIFY_ACTION.ACTION_GET_QUESTION_TOPIC, Const.NOTIFY_TYPE.TYPE_OPERATION_FAILED, bundle);

      }
    });
  }

  /**
   * 提交答案
   *
   * @param minorId    科目id
   * @param chapterId  章节id
   * @param sectionId  小节id
   * @param answerList 答题列表
   */
  public void submitAnswerList(String minorId, String chapterId, String sectionId, String answerList) {
    // answerList is a single string that this method hands over unchanged; any encoding of the
    // answers happens in the caller.
    QuestionApi.submitQuestionList(minorId, chapterId, sectionId, answerList, new HttpListener() {
      @Override
      public void onSucceed(HttpResponse response, RequestParams requestParams) {
        // The submission reply is parsed as PracticeRecordModel and sent together with the server
        // message. A null parse is still forwarded under the success code.
        PracticeRecordModel responseModel = response.getResult(PracticeRecordModel.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("model", responseModel);
        bundle.putString("message", response.message);
        AppContext.getBroadcast().sendBroadcast(Const.NOTIFY_ACTION.ACTION_SUBMIT_SHEET, Const.NOTIFY_TYPE.TYPE_OPERATION_SUCCEED, bundle);
      }

      @Override
      public void onFailure(int errorNo, String strMsg, RequestParams requestParams) {
        Bundle bundle = new Bundle();
        bundle.putString("message", strMsg);
        // Failure sends code TYPE_OPERATION_FAILED, so a listener can tell success from failure by the code.
        AppContext.getBroadcast().sendBroadcast(Const.NOTIFY_ACTION.ACTION_SUBMIT_SHEET, Const.NOTIFY_TYPE.TYPE_OPERATION_FAILED, bundle);
      }
    });
  }

  /**
   * 获取试卷列表
   */

  public void getPaperListInMain(String minorId) {
    // Issues the same QuestionApi.getPaperList request as getPaperList below but answers on
    // ACTION_GET_PAPER_LIST_MAIN. Two listeners can therefore each receive only the reply they
    // asked for.
    QuestionApi.getPaperList(minorId, new HttpListener() {
      @Override
      public void onSucceed(HttpResponse response, RequestParams requestParams) {
        // A null parse is not filtered out: the success broadcast goes out with a null model entry
        // and no message key.
        PaperResultModel model = response.getResult(PaperResultModel.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("model", model);
        AppContext.getBroadcast().sendBroadcast(Const.NOTIFY_ACTION.ACTION_GET_PAPER_LIST_MAIN, Const.NOTIFY_TYPE.TYPE_OPERATION_SUCCEED,
            bundle);
      }

      @Override
      public void onFailure(int errorNo, String strMsg, RequestParams requestParams) {
        Bundle bundle = new Bundle();
        bundle.putString("message", strMsg);
        AppContext.getBroadcast().sendBroadcast(Const.NOTIFY_ACTION.ACTION_GET_PAPER_LIST_MAIN, Const.NOTIFY_TYPE.TYPE_OPERATION_FAILED, bundle);
      }
    });
  }

  /**
   * Same request and parsing as getPaperListInMain; only the action name, ACTION_GET_PAPER_LIST,
   * differs.
   */
  public void getPaperList(String minorId) {
    QuestionApi.getPaperList(minorId, new HttpListener() {
      @Override
      public void onSucceed(HttpResponse response, RequestParams requestParams) {
        PaperResultModel model = response.getResult(PaperResultModel.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("model", model);
        AppContext.getBroadcast().sendBroadcast(Const.NOTIFY_ACTION.ACTION_GET_PAPER_LIST, Const.NOTIFY_TYPE.TYPE_OPERATION_SUCCEED,
            bundle);
      }

      @Override
      public void onFailure(int errorNo, String strMsg, RequestParams requestParams) {
        Bundle bundle = new Bundle();
        bundle.putString("message", strMsg);
        AppContext.getBroadcast().sendBroadcast(Const.NOTIFY_ACTION.ACTION_GET_PAPER_LIST, Const.NOTIFY_TYPE.TYPE_OPERATION_FAILED, bundle);
      }
    });
  }

  /**
   * 获取购买科目列表
   */
  public void getPaperCourseList(final String majorId) {
    // majorId is declared final, though the callbacks never read it. The reply parses into
    // BuySubjectResultModel, and a null parse is still broadcast as success.
    QuestionApi.getPaperCourseList(majorId, new HttpListener() {
      @Override
      public void onSucceed(HttpResponse response, RequestParams requestParams) {
        BuySubjectResultModel model = response.getResult(BuySubjectResultModel.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("model", model);
        AppContext.getBroadcast().sendBroadcast(Const.NOTIFY_ACTION.ACTION_GET_BUY_SUBJECT_LIST, Const.NOTIFY_TYPE.TYPE_OPERATION_SUCCEED,
            bundle);
      }

      @Override
      public void onFailure(int errorNo, String strMsg, RequestParams requestParams) {
        Bundle bundle = new Bundle();
        bundle.putString("message", strMsg);
        AppContext.getBroadcast().sendBroadcast(Const.NOTIFY_ACTION.ACTION_GET_BUY_SUBJECT_LIST, Const.NOTIFY_TYPE.TYPE_OPERATION_FAILED,
            bundle);
      }
    });
  }

  /**
   * 获取试卷详情
   */
  public void getPaperDetail(final String paperId) {
    // Loads one paper by id and parses it into TestModel. getPracticeDetailPaper, by contrast,
    // reads a past attempt into TestPaperModel.
    QuestionApi.getPaperDetail(paperId, new HttpListener() {
      @Override
      public void onSucceed(HttpResponse response, RequestParams requestParams) {
        TestModel model = response.getResult(TestModel.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("model", model);
        AppContext.getBroadcast().sendBroadcast(Const.NOTIFY_ACTION.ACTION_GET_PAPER_DETAIL, Const.NOTIFY_TYPE.TYPE_OPERATION_SUCCEED, bundle);
      }

      @Override
      public void onFailure(int errorNo, String strMsg, RequestParams requestParams) {
        Bundle bundle = new Bundle();
        bundle.putString("message", strMsg);
        AppContext.getBroadcast().sendBroadcast(Const.NOTIFY_ACTION.ACTION_GET_PAPER_DETAIL, Const.NOTIFY_TYPE.TYPE_OPERATION_FAILED, bundle);
      }
    });
  }

  /**
   * 提交试卷数据
   */
  public void submitPaperAnswerList(String minorId, String paperId, String answerList, String answerTime) {
    // answerTime and answerList are forwarded untouched. The reply carries a PaperRecordModel,
    // which may be null, plus the server message on ACTION_SUBMIT_PAPER_SHEET.
    QuestionApi.submitPaperQuestionList(minorId, paperId, answerList, answerTime, new HttpListener() {
      @Override
      public void onSucceed(HttpResponse response, RequestParams requestParams) {
        PaperRecordModel model = response.getResult(PaperRecordModel.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("model", model);
        bundle.putString("message", response.message);
        AppContext.getBroadcast().sendBroadcast(Const.NOTIFY_ACTION.ACTION_SUBMIT_PAPER_SHEET, Const.NOTIFY_TYPE.TYPE_OPERATION_SUCCEED, bundle);
      }

      @Override
      public void onFailure(int errorNo, String strMsg, RequestParams requestParams) {
        Bundle bundle = new Bundle();
        bundle.putString("message", strMsg);
        AppContext.getBroadcast().sendBroadcast(Const.NOTIFY_ACTION.ACTION_SUBMIT_PAPER_SHEET, Const.NOTIFY_TYPE.TYPE_OPERATION_FAILED, bundle);
      }
    });
  }

  /*
    获取错题设置信息
    */
  public void getWrongOption() {
    QuestionApi.getWrongSetOption(new HttpListener() {
      @Override
      public void onSucceed(HttpResponse response, RequestParams requestParams) {
        // The body is parsed as an array, so the model entry holds a WrongOptionModel array rather
        // than a single object; listeners must cast it back to that array type.
        WrongOptionModel[] model = response.getResult(WrongOptionModel[].class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("model", model);
        AppContext.getBroadcast().sendBroadcast(Const.NOTIFY_ACTION.ACTION_GET_WRONG_OPTION, Const.NOTIFY_TYPE.TYPE_OPERATION_SUCCEED, bundle);
      }

      @Override
      public void onFailure(int errorNo, String strMsg, RequestParams requestParams) {
        Bundle bundle = new Bundle();
        bundle.putString("message", strMsg);
        AppContext.getBroadcast().sendBroadcast(Const.NOTIFY_ACTION.ACTION_GET_WRONG_OPTION, Const.NOTIFY_TYPE.TYPE_OPERATION_FAILED, bundle);
      }
    });
  }

  /*
  获取错题列表
   */
  public void getWrongItems(String minorId, String year) {
    // Lists wrong answers for one minorId and year; getWrongDetail takes the same two values plus
    // chapterId.
    QuestionApi.getWrongList(minorId, year, new HttpListener() {
      @Override
      public void onSucceed(HttpResponse response, RequestParams requestParams) {
        WrongListModel model = response.getResult(WrongListModel.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("model", model);
        AppContext.getBroadcast().sendBroadcast(Const.NOTIFY_ACTION.ACTION_GET_WRONG_ITEMS, Const.NOTIFY_TYPE.TYPE_OPERATION_SUCCEED, bundle);
      }

      @Override
      public void onFailure(int errorNo, String strMsg, RequestParams requestParams) {
        Bundle bundle = new Bundle();
        bundle.putString("message", strMsg);
        AppContext.getBroadcast().sendBroadcast(Const.NOTIFY_ACTION.ACTION_GET_WRONG_ITEMS, Const.NOTIFY_TYPE.TYPE_OPERATION_FAILED, bundle);
      }
    });
  }

  /*
  获取错题详情
   */
  public void getWrongDetail(String minorId, String year, String chapterId) {
    QuestionApi.getWrongDetail(minorId, year, chapterId, new HttpListener() {
      @Override
      public void onSucceed(HttpResponse response, RequestParams requestParams) {
        // As with the list, a null WrongDetailModel is still sent under the success code.
        WrongDetailModel model = response.getResult(WrongDetailModel.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("model", model);
        AppContext.getBroadcast().sendBroadcast(Const.NOTIFY_ACTION.ACTION_GET_WRONG_DETAIL, Const.NOTIFY_TYPE.TYPE_OPERATION_SUCCEED, bundle);
      }

      @Override
      public void onFailure(int errorNo, String strMsg, RequestParams requestParams) {
        Bundle bundle = new Bundle();
        bundle.putString("message", strMsg);
        AppContext.getBroadcast().sendBroadcast(Const.NOTIFY_ACTION.ACTION_GET_WRONG_DETAIL, Const.NOTIFY_TYPE.TYPE_OPERATION_FAILED, bundle);
      }
    });
  }

  /**
   * 删除错题
   */
  public void deleteWrongQuestion(String answerId) {
    QuestionApi.deleteWrongQuestion(answerId, new HttpListener() {
      @Override
      public void onSucceed(HttpResponse response, RequestParams requestParams) {
        // Success sends no bundle, only the action and the code, so a listener learns that the
        // delete went through but gets no message or model.
        AppContext.getBroadcast().sendBroadcast(Const.NOTIFY_ACTION.ACTION_DELETE_WRONG, Const.NOTIFY_TYPE.TYPE_OPERATION_SUCCEED);
      }

      @Override
      public void onFailure(int errorNo, String strMsg, RequestParams requestParams) {
        Bundle bundle = new Bundle();
        bundle.putString("message", strMsg);
        AppContext.getBroadcast().sendBroadcast(Const.NOTIFY_ACTION.ACTION_DELETE_WRONG, Const.NOTIFY_TYPE.TYPE_OPERATION_FAILED, bundle);
      }
    });
  }

  /**
   * 获取试卷或章节练习记录列表
   *
   * @param minorId 科目id
   * @param source  练习来源，1：章节练习，2：试卷
   * @param page    页码
   */
  public void getPracticeList(String minorId, final String source, String page) {
    // source is final so that both callbacks can read it to pick the action. For example, source
    // "1" routes to ACTION_GET_PRACTICE_LIST_CHAPTER and "2" to ACTION_GET_PRACTICE_LIST_PAPER;
    // any other value, including null, sends nothing.
    QuestionApi.getPracticeList(minorId, source, page, new HttpListener() {
      @Override
      public void onSucceed(HttpResponse response, RequestParams requestParams) {
        PracticeRecordListModel model = response.getResult(PracticeRecordListModel.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("model", model);
        // A null parse sends nothing at all, even though the bundle has already been built above.
        if (model != null) {
          if ("1".equals(source)) {
            AppContext.getBroadcast().sendBroadcast(Const.NOTIFY_ACTION.ACTION_GET_PRACTICE_LIST_CHAPTER, Const.NOTIFY_TYPE.TYPE_OPERATION_SUCCEED, bundle);
          }
          if ("2".equals(source)) {
            AppContext.getBroadcast().sendBroadcast(Const.NOTIFY_ACTION.ACTION_GET_PRACTICE_LIST_PAPER, Const.NOTIFY_TYPE.TYPE_OPERATION_SUCCEED, bundle);
          }
        }
      }

      @Override
      public void onFailure(int errorNo, String strMsg, RequestParams requestParams) {
        Bundle bundle = new Bundle();
        bundle.putString("message", strMsg);
        // Failures are routed by the same source check, so an unknown source stays silent on
        // failure as well, and a caller passing "3" would never hear back.
        if ("1".equals(source)) {
          AppContext.getBroadcast().sendBroadcast(Const.NOTIFY_ACTION.ACTION_GET_PRACTICE_LIST_CHAPTER, Const.NOTIFY_TYPE.TYPE_OPERATION_FAILED, bundle);
        }
        if ("2".equals(source)) {
          AppContext.getBroadcast().sendBroadcast(Const.NOTIFY_ACTION.ACTION_GET_PRACTICE_LIST_PAPER, Const.NOTIFY_TYPE.TYPE_OPERATION_FAILED, bundle);
        }
      }
    });
  }

  /**
   * 获取章节练习详情
   *
   * @param practiceId 练习记录id
   */
  public void getPracticeDetailChapter(String practiceId) {
    // Sends the same getPracticeDetail request as getPracticeDetailPaper. Here the body parses
    // into QuestionListModel, the same type getQuestionTopic sends, so one question-list reader
    // can handle both.
    QuestionApi.getPracticeDetail(practiceId, new HttpListener() {
      @Override
      public void onSucceed(HttpResponse response, RequestParams requestParams) {
        QuestionListModel model = response.getResult(QuestionListModel.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("model", model);
        // Only a non-null model is broadcast; if parsing fails, the listener on
        // ACTION_GET_PRACTICE_DETAIL_CHAPTER receives nothing.
        if (model != null) {
          AppContext.getBroadcast().sendBroadcast(Const.NOTIFY_ACTION.ACTION_GET_PRACTICE_DETAIL_CHAPTER, Const.NOTIFY_TYPE.TYPE_OPERATION_SUCCEED, bundle);
        }
      }

      @Override
      public void onFailure(int errorNo, String strMsg, RequestParams requestParams) {
        Bundle bundle = new Bundle();
        bundle.putString("message", strMsg);
        AppContext.getBroadcast().sendBroadcast(Const.NOTIFY_ACTION.ACTION_GET_PRACTICE_DETAIL_CHAPTER, Const.NOTIFY_TYPE.TYPE_OPERATION_FAILED, bundle);
      }
    });
  }

  /**
   * 获取历史试卷详情
   *
   * @param practiceId 练习记录id
   */
  public void getPracticeDetailPaper(String practiceId) {
    // Shares its request with getPracticeDetailChapter but parses into TestPaperModel and answers
    // on ACTION_GET_PRACTICE_DETAIL_PAPER. The caller picks the method that fits the kind of
    // record whose id it holds.
    QuestionApi.getPracticeDetail(practiceId, new HttpListener() {
      @Override
      public void onSucceed(HttpResponse response, RequestParams requestParams) {
        TestPaperModel model = response.getResult(TestPaperModel.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("model", model);
        // As in the chapter variant, a null TestPaperModel suppresses the success broadcast
        // entirely.
        if (model != null) {
          AppContext.getBroadcast().sendBroadcast(Const.NOTIFY_ACTION.ACTION_GET_PRACTICE_DETAIL_PAPER, Const.NOTIFY_TYPE.TYPE_OPERATION_SUCCEED, bundle);
        }
      }

      @Override
      public void onFailure(int errorNo, String strMsg, RequestParams requestParams) {
        Bundle bundle = new Bundle();
        bundle.putString("message", strMsg);
        AppContext.getBroadcast().sendBroadcast(Const.NOTIFY_ACTION.ACTION_GET_PRACTICE_DETAIL_PAPER, Const.NOTIFY_TYPE.TYPE_OPERATION_FAILED, bundle);
      }
    });
  }

  /**
   * 通知刷新用户分类列表
   */


  public void updateUserCategoryList() {
    // Makes no request: it only notifies listeners of ACTION_UPDATE_USR_CATEGORY_LIST with the
    // success code and no bundle, so each listener decides for itself what to reload.
    AppContext.getBroadcast().sendBroadcast(Const.NOTIFY_ACTION.ACTION_UPDATE_USR_CATEGORY_LIST, Const.NOTIFY_TYPE.TYPE_OPERATION_SUCCEED);
  }
}

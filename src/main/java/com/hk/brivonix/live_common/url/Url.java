/*
 * Gathers the HTTP endpoints used by live and playback features as static builders. Each one
 * appends a fixed path to UrlConstant.BASE_URL, read at the moment of the call.
 * getLanguageSocketUrl is the exception: it picks a websocket address from the application's
 * environment code instead.
 */
package com.hk.brivonix.live_common.url;

import com.hk.zenvenix.common.applaction.BaseApplication;
import com.hk.zenvenix.common.constant.UrlConstant;

/**
 * @desc: 直播相关接口地址统一管理
 */
public class Url {

  /**
   * Same pattern as every builder here. The returned string depends only on BASE_URL and the
   * literal path.
   */
  public static String reportDataUrl() {
    return UrlConstant.BASE_URL + "sapi/v1/reportData/report";
  }

  public static String getStagePreferUrl() {
    return UrlConstant.BASE_URL + "sapi/memberLogic/stagePrefer/list";
  }

  public static String getSaveInterestLabelUrl() {
    return UrlConstant.BASE_URL + "sapi/memberLogic/student/update";
  }


  /**
   * 课前测试
   */
  public static String getTestPagerUrl() {
    // Lives under the v2 path, while most other test-paper endpoints use the unversioned playLogic
    // path.
    return UrlConstant.BASE_URL + "sapi/v2/playLogic/examDetail";
  }


  /**
   * 课堂测试提交
   */
  public static String getLiveTestPagerSubmitUrl() {
    return UrlConstant.BASE_URL + "sapi/playLogic/testPager/answerQuestion";
  }


  /**
   * 课堂随堂测试提交
   */
  public static String getLiveTestInClassSubmitUrl() {
    // Distinct from getSurveySubmitUrl, which ends in answerQuestion without the V2 suffix.
    // Choosing the wrong builder sends data to the other endpoint.
    return UrlConstant.BASE_URL + "sapi/playLogic/randomInteractive/answerQuestionV2";
  }


  public static String getLiveAddCreditUrl() {
    return UrlConstant.BASE_URL + "sapi/creditLogic/liveCheckinAddCredit";
  }

  public static String getLiveSignInfo() {
    return UrlConstant.BASE_URL + "sapi/creditLogic/getLiveCheckinInfo";
  }


  /**
   * 课前测试推流实时人数
   */
  public static String getTestPagerLivePusherCountUrl() {
    // Targets the testPager path, whereas getReceiverSurveyReportUrl targets a randomInteractive
    // path with the same final segment.
    return UrlConstant.BASE_URL + "sapi/playLogic/testPager/updatePersonCount";
  }


  /**
   * 随堂测试提交
   */
  public static String getSurveySubmitUrl() {
    return UrlConstant.BASE_URL + "sapi/playLogic/randomInteractive/answerQuestion";
  }

  /**
   * 投屏信息
   */
  public static String getProjectionScreenUrl() {
    return UrlConstant.BASE_URL + "sapi/playLogic/screen/mobileInfo";
  }

  /**
   * 答卷的回放
   */
  public static String getPlaybackTestPagerRecordUrl() {
    // The path segment getRcord is spelled as it stands, and changing it changes the request path.
    // getPlaybackTestInClassRecordUrl uses the same segment.
    return UrlConstant.BASE_URL + "sapi/playLogic/testPager/getRcord";
  }

  /**
   * 随堂测试的回放
   */
  public static String getPlaybackTestInClassRecordUrl() {
    return UrlConstant.BASE_URL + "sapi/playLogic/randomInteractive/getRcord";
  }

  /**
   * 上传云视频上课的数据
   */
  public static String getCloudRecordUrl() {
    return UrlConstant.BASE_URL + "sapi/v1/statisticsData/uploadProgress";
  }


  /**
   * Returns the playV2 video path, not a button-specific path.
   */
  public static String getButtonUrl() {
    return UrlConstant.BASE_URL + "sapi/video/playV2";
  }

  /**
   * 获取微课题答题测试保存的地址
   */
  public static String getVideoAnswerRecordUrl() {
    return UrlConstant.BASE_URL + "sapi/v2/playLogic/getAnswerRecords";
  }

  /**
   * 点播练习答题提交
   */
  public static String getVideoExercisesSubmitUrl() {
    return UrlConstant.BASE_URL + "sapi/v2/playLogic/paperCommit";
  }

  /**
   * 学科阳台的数据获取地址
   */
  public static String getLanguageUrl() {
    return UrlConstant.BASE_URL + "sapi/v2/playLogic/spokenPaper";
  }

  /**
   * 学科阳台的实时推流
   */
  public static String getLanguagePushCount() {
    return UrlConstant.BASE_URL + "sapi/v2/playLogic/spokenPaperPushCount";
  }

  /**
   * 学科阳台的答题提交
   */
  public static String getPostLanguageAnswerUrl() {
    return UrlConstant.BASE_URL + "sapi/v2/playLogic/spokenPaperAnswer";
  }

  /**
   * 学科阳台的滑动socket
   */
  public static String getLanguageSocketUrl() {
    // The address depends on the environment code rather than on BASE_URL. Codes 3 and 4 yield the
    // same host, and any code other than 2, 3 or 4 yields the same address as code 1.
    String socketUrl;
    // Read on every call, so a changed environment code takes effect the next time this is called.
    int code = BaseApplication.getInstance().getEnvironmentCode();
    switch (code) {
      case 1:
        socketUrl = "wss://www.live-host.example/spoken_paper";
        break;
      case 2:
        socketUrl = "wss://beta.live-host.example/spoken_paper";
        break;
      case 3:
        socketUrl = "wss://test.live-host.example/spoken_paper";
        break;
      case 4:
        socketUrl = "wss://test.live-host.example/spoken_paper";
        break;
      default:
        socketUrl = "wss://www.live-host.example/spoken_paper";
        break;
    }
    return socketUrl;
  }

  /**
   * 学科阳台的信用分标签地址
   */
  public static String getCreditLabelUrl() {
    return UrlConstant.BASE_URL + "sapi/v2/playLogic/creditLabel";
  }


  /**
   * 直播课的基本信息
   */
  public static String getLiveBasicInfo() {
    return UrlConstant.BASE_URL + "sapi/playLogic/liveInfo/basicInfo";
  }

  /**
   * 晋级赛的分组数据
   */
  public static String getLiveCreditPersonalUrl() {
    // Paged ranking endpoint for class lessons; getLiveCreditClazzUrl is its subclass counterpart.
    return UrlConstant.BASE_URL + "sapi/v1/sapiCreditLogicAPI/liveRankForClazzLessonPaged";
  }

  /**
   * 当前直播间对战的班级数据
   */
  public static String getLiveCreditClazzUrl() {
    return UrlConstant.BASE_URL + "sapi/v1/sapiCreditLogicAPI/liveRankForSubclazzPaged";
  }

  /**
   * 实时地址
   */
  public static String getReceiverSurveyReportUrl() {
    // Has no playLogic segment, so it is a separate endpoint from the testPager person-count
    // builder.
    return UrlConstant.BASE_URL + "sapi/randomInteractive/updatePersonCount";
  }


  public static String getRecommendCourseInfoUrl() {
    return UrlConstant.BASE_URL + "sapi/liveRecommendCourse/detail";
  }

  public static String getRecommendCoursesInfoUrl() {
    return UrlConstant.BASE_URL + "sapi/liveRecommendCourse/details";
  }

  /**
   * 福袋数据
   */
  public static String getRewardUrl() {
    // Shares its doc comment with getRewardGiftsUrl, but the two return different paths, reward
    // and rewardGifts.
    return UrlConstant.BASE_URL + "sapi/v1/sapiRewardLogicAPI/reward";
  }

  /**
   * 福袋数据
   */
  public static String getRewardGiftsUrl() {
    return UrlConstant.BASE_URL + "sapi/v1/sapiRewardLogicAPI/rewardGifts";
  }


  /**
   * 福袋信用分
   */
  public static String getLotteryCredit() {
    // Credit increase uses the sapiCreditLogicAPI path, while getRobLuckyLotteryCredit uses a
    // separate studyCenterLogic path.
    return UrlConstant.BASE_URL + "sapi/v1/sapiCreditLogicAPI/increaseCredit";
  }

  /**
   * 提交选项卡题目
   */
  public static String getSubmitOptionsCardQuestionUrl() {
    return UrlConstant.BASE_URL + "sapi/v1/sapiPlayLogicAPI/answerQuestion";
  }

  /**
   * 选项卡作答数
   */
  public static String getOptionsCardUpdatePersonCountUrl() {
    return UrlConstant.BASE_URL + "sapi/v1/sapiPlayLogicAPI/answerCardUpdatePersonCount";
  }

  /**
   * 提交互动卡题目
   */
  public static String getSubmitInteractionCardQuestionUrl() {
    return UrlConstant.BASE_URL + "sapi/v1/sapiPlayLogicAPI/interactiveCardQuestion";
  }

  /**
   * 互动卡题目作答点击率
   */
  public static String getInteractionCardUpdatePersonCountUrl() {
    return UrlConstant.BASE_URL + "sapi/v1/sapiPlayLogicAPI/interactiveCardUpdatePersonCount";
  }


  /**
   * 举手反馈
   */
  public static String getMicrollStateReportUrl() {
    return UrlConstant.BASE_URL + "sapi/playLogic/microPhone/addRecord";
  }

  public static String getLotteryDetailUrl() {
    return UrlConstant.BASE_URL + "sapi/v1/playLogic/lotteryDetail";
  }

  public static String getLotteryScanUrl() {
    return UrlConstant.BASE_URL + "sapi/v1/playLogic/lotteryScan";
  }

  /**
   * The method name is used as it stands. The path it returns ends in lotteryJoin.
   */
  public static String getLotteryJoinlUrl() {
    return UrlConstant.BASE_URL + "sapi/v1/playLogic/lotteryJoin";
  }

  public static String getLotteryResultlUrl() {
    return UrlConstant.BASE_URL + "sapi/v1/playLogic/lotteryResult";
  }

  /**
   * Unlike most builders here, the version segment v1 comes after credit in this path rather than
   * right after sapi.
   */
  public static String getRobLuckyLotteryCredit() {
    return UrlConstant.BASE_URL + "sapi/studyCenterLogic/credit/v1/luckyRedPacket";
  }
}

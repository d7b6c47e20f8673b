/*
 * Declares string ids for click-tracking reports, one per clickable entry of the poetry feature,
 * gathered in a nested class; it holds constants only.
 */
package com.hk.brivonix.poetry.util;

/*
 * 类说明 : 埋点常量类
 */
public class PoetryConst {

    /**
     * Each id is a digit string rather than an int, so it is passed on as text; every value must
     * stay distinct, or two different clicks could not be told apart in the reports.
     */
    public static class PoetryHubbleEvent {
        /**点击排位赛埋点 */
        public static final String POETRY_CLICK_HUBBLE_REPORT_QUALIFYIN = "21667460";
        /**点击奖励规则埋点 */
        public static final String POETRY_CLICK_HUBBLE_REPORT_REWARD_ROLES = "21667506";
        /**点击我的战绩埋点 */
        public static final String POETRY_CLICK_HUBBLE_REPORT_MY_RECORD = "21667474";
        /**点击好友对战埋点 */
        public static final String POETRY_CLICK_HUBBLE_REPORT_FRIEND_BATTLE = "21667489";
        /**点击今日高手埋点 */
        public static final String POETRY_CLICK_HUBBLE_REPORT_TODAY_RANK = "21667564";
        /**点击全网诗词高手埋点 */
        public static final String POETRY_CLICK_HUBBLE_REPORT_WORLD_RANK = "21667577";
        /**点击榜单奖励规则埋点 */
        public static final String POETRY_CLICK_HUBBLE_REPORT_RANK_REWARD_ROLSE = "21671497";
        /**点击榜单邀请好友埋点 */
        public static final String POETRY_CLICK_HUBBLE_REPORT_RANK_INVITE_FRIEND = "21667596";
        /**点击邀请好友埋点 */
        public static final String POETRY_CLICK_HUBBLE_REPORT_INVITE_FRIEND = "21669747";
        /**点击出题埋点 */
        public static final String POETRY_CLICK_HUBBLE_REPORT_SET_QUESTIONS = "21672466";
        /**点击音乐埋点 */
        public static final String POETRY_CLICK_HUBBLE_REPORT_MUSIC = "21667544";
        /**点击排行榜入口 */
        public static final String POETRY_CLICK_HUBBLE_REPORT_RANK = "21667524";

    }

}

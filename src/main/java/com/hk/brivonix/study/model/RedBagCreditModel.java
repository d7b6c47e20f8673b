/*
 * Describes a red envelope the user received: its type, the packet and entity numbers, and the
 * linked class numbers. It carries a statistics map for IStatistics. createStatistics stores the
 * given map by reference, and getStatistics returns that same map, which stays null until
 * createStatistics is called.
 */
package com.hk.brivonix.study.model;

import com.hk.brivonix.study.interfaces.IStatistics;

import java.io.Serializable;
import java.util.HashMap;

public class RedBagCreditModel implements Serializable, IStatistics<HashMap<String, String>> {

    /**
     * Compare this against REDENVELOPE_TYPE_SYSTEM or REDENVELOPE_TYPE_SPEED.
     */
    public String redType;//获得红包的类型：系统红包：systemRedEnvelope；抢红包：speedRedEnvelope

    public String packetNumber;//抢到的红包id

    public String entityNumber;//	实体编号(课程编号/套餐编号)

    public String clazzType;//班级类型：BEFORE_CLASS BETWEEN_CLASS

    //关联班级

    public String cellSubClazzNumber;//s+xxx
    public String cellClazzNumber;//c+xxx
    public String cellLessonNumber;//l+xxx

    private HashMap<String, String> mStatistics;


    public static final String REDENVELOPE_TYPE_SYSTEM = "systemRedEnvelope";//系统红包
    public static final String REDENVELOPE_TYPE_SPEED = "speedRedEnvelope";//抢红包

    @Override
    public void createStatistics(HashMap<String, String> createStatistics) {
        mStatistics = createStatistics;
    }

    @Override
    public HashMap<String, String> getStatistics() {
        return mStatistics;
    }

}

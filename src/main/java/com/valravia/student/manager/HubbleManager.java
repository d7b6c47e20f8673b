/*
 * Reports usage events to HubbleStatisticsSDK: a click-type "app_start" event and a page-type
 * "page_view" event carrying time on page, course type, sku and page class. Before each event the
 * uid of the current account, if one exists, is set as the SDK user id. When no account exists,
 * setUserId is skipped for that event.
 */
package com.valravia.student.manager;

import android.content.Context;
import android.content.IntentFilter;

import com.valravia.hubble.sdk.HubbleStatisticsSDK;
import com.valravia.student.application.AppContext;
import com.valravia.student.common.Const;
import com.common.lib.appcompat.AbstractManager;

import java.util.HashMap;

/**
 * Hubble统计上报管理
 */
public class HubbleManager extends AbstractManager
{
    /**
     * Created lazily by getInstance with a check, a lock, and a second check.
     */
    private static HubbleManager hubbleManager;

    /**
     * 获取实例
     */
    public static HubbleManager getInstance()
    {
        if(null == hubbleManager)
        {
            synchronized(CourseManager.class)
            {
                if(null == hubbleManager)
                {
                    hubbleManager = new HubbleManager();
                }
            }
        }
        return hubbleManager;
    }

    @Override
    public void init()
    {

    }

    @Override
    public void release()
    {
    }

    @Override
    protected boolean registerReceiver()
    {
        return false;
    }

    @Override
    protected void setBroadcastFilter(IntentFilter filter)
    {

    }

    /**
     * 发送app启动信息
     */
    public void sendAppStartInfo()
    {
        if(AppContext.getInstance().userAccount!=null){
            // uid is converted with String.valueOf because setUserId is called with a String.
            HubbleStatisticsSDK.setUserId(String.valueOf(AppContext.getInstance().userAccount.uid));
        }
        HashMap<String, String> param=new HashMap<String, String>();
        // The parameter map stays empty and the fourth argument is null; only the event type and
        // the "app_start" name describe this event.
        HubbleStatisticsSDK.onEvent(AppContext.getInstance(), Const.HUBBLE_EVENT_TYPE_CLICK,"app_start", null, param);
    }

    /**
     * 发送页面停留时间信息
     */
    public void sendPageTimeInfo(Context context, String pageTime, String rClassName, String course_number, String courseType)
    {
        if(AppContext.getInstance().userAccount!=null){
            HubbleStatisticsSDK.setUserId(String.valueOf(AppContext.getInstance().userAccount.uid));
        }
        HashMap<String, String> param=new HashMap<String, String>();
        // Values go in as given; a HashMap accepts null values, so a null argument is stored
        // rather than rejected before reaching the SDK.
        param.put("time_on_page", pageTime);
        param.put("course_type", courseType);//课程类型
        param.put("sku_id",course_number);//sku ID
        param.put("rclass",rClassName);//当前页面类型
        HubbleStatisticsSDK.onEvent(context, Const.HUBBLE_EVENT_TYPE_PAGE, "page_view", null, param);
    }

}

/*
 * Keeps in-memory views of offline packages and their resources, mirrored in SQLite tables and in
 * files under FileManager.AppFilePath. offlineMap holds package beans keyed by md5. resDataMap
 * holds resources of open packages keyed by androidRelatedRule for url matching. resDataUrlMap
 * holds resources fetched one url at a time. Most methods dereference these maps without a null
 * check, so init (or, for the first two maps, handleOfflineEvent) must run first. A server list
 * enters through handleRequestData, which starts downloads for new md5s and then refreshes changed
 * packages and deletes flagged ones; download results come back through handleOfflineEvent and
 * handleResData, which update the maps, persist them and notify listeners.
 */
package com.hk.zenvenix.offline.common;

import android.text.TextUtils;

import com.hk.zenvenix.offline.Sqlite.OfflineSqliteManager;
import com.hk.zenvenix.offline.bean.OfflineBean;
import com.hk.zenvenix.offline.bean.OfflineBeanList;
import com.hk.zenvenix.offline.bean.OfflineEvent;
import com.hk.zenvenix.offline.bean.ResData;
import com.hk.zenvenix.offline.bean.ResDataLists;
import com.hk.zenvenix.offline.util.FileManager;
import com.hk.zenvenix.offline.util.FileUtil;
import com.hk.zenvenix.offline.util.LogUtil;
import com.hk.zenvenix.offline.util.NotificatManager;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 离线下载缓存的管理者类；
 * 支持sqlite
 */
public class OfflineCacheManager {
    /**
     * Package beans keyed by md5; replaced wholesale by init, and lazily created by
     * handleOfflineEvent if still null.
     */
    private Map<String, OfflineBean> offlineMap;
    /**
     * Resources of open packages keyed by androidRelatedRule, so two resources with the same rule
     * keep only the last one put.
     */
    private Map<String, ResData> resDataMap;
    /**
     * Url-mode resources keyed by androidRelatedRule; only init assigns it, so handleResData needs
     * init to have run.
     */
    private Map<String,ResData> resDataUrlMap;
    private static volatile OfflineCacheManager offlineLoadManager;
    /**
     * When false, neither handleOfflineEvent nor refreshData adds resources to resDataMap,
     * although they are still written to the database.
     */
    public boolean isUpadtebeanList=true;
    /**
     * md5 of the first bean handleOfflineEvent receives while this is empty; OfflineReload's
     * parameter of the same name shadows it.
     */
    private String testMd5;

    /**
     * Double-checked locking; the volatile field makes the instance visible fully constructed to
     * other threads, but its maps stay null until init.
     */
    public static OfflineCacheManager getInstance() {
        if (offlineLoadManager == null) {
            synchronized (OfflineCacheManager.class) {
                if (offlineLoadManager == null) {
                    offlineLoadManager = new OfflineCacheManager();
                }
            }
        }
        return offlineLoadManager;
    }

    public void init(){
        LogUtil.log(OfflineCacheManager.class,"init");
        // Each query assigns a new map, so any entries added in memory before init are dropped.
        offlineMap = OfflineSqliteManager.getInstance(OfflineManager.getInstance().getmContext()).queryOfflinePort();

        resDataMap = OfflineSqliteManager.getInstance(OfflineManager.getInstance().getmContext()).queryResData("mode_offline",String.valueOf(1));
        resDataUrlMap = OfflineSqliteManager.getInstance(OfflineManager.getInstance().getmContext()).queryResData("mode_down");
       TestDataManager.getInstance().setCacheList(offlineMap);
    }

    /**
     * 判断是否存在当前的md5对应的数据
     */
    public boolean offlineContainsKey(String md5) {
        // Throws NullPointerException if neither init nor handleOfflineEvent has created
        // offlineMap.
        return offlineMap.containsKey(md5);
    }

    /**
     * 获取当前缓存的ResData的MAP
     */
    public Map<String, ResData> getResDataUrlMap() {
        return resDataUrlMap;
    }

    public String getTestMd5() {
        return testMd5;
    }

    /**
     * 获取测试界面数据
     */
    public Map<String, OfflineBean> getTestOfflineData(){
         // Queries the database on every call, so it reflects persisted rows rather than in-memory
         // changes to offlineMap.
         return OfflineSqliteManager.getInstance(OfflineManager.getInstance().getmContext()).queryOfflinePort();
    }

    /**
     * 增加缓存数据
     *
     * @param md5
     * @param value
     */
    public void addOfflineMap(String md5,OfflineBean value){
        // Replaces any bean already stored under the same md5; nothing is written to the database
        // here.
        offlineMap.put(md5,value);
    }

    /**
     * 获取具体的缓存数据
     *
     */
    public OfflineBean getOfflineValue(String md5){
         return offlineMap.get(md5);
    }

    /**
     * 离线加载该功能
     */
    public void loadOfflineData(List<OfflineBean> resBeansList){
        OfflineClientManager.getInstance().startService(resBeansList);
    }

    public void loadUrlResData(String url){
        LogUtil.log(OfflineCacheManager.class,"开启服务去下载————url——————");
        OfflineClientManager.getInstance().startService(url);
    }

    /**
     * 获取离线缓存数据状态
     */
    public ResData getResData(String url){
        // Matches by substring: the first entry whose key occurs anywhere in url wins, and HashMap
        // order is unspecified, so with keys "a.js" and "lib/a.js" a url ending in "lib/a.js" may
        // return either.
        if(resDataMap!=null){
            Set<Map.Entry<String,ResData>> sets = resDataMap.entrySet();
            for (Map.Entry<String,ResData> entry : sets) {
                if(url.contains(entry.getKey())){
                    return entry.getValue();
                }
            }
        }
        return null;
    }


    /**
     * 重新加载指定md5的离线数据
     */
    public void OfflineReload(String testMd5){
         if(TextUtils.isEmpty(testMd5)){
             return;
         }
         //清除列表
        OfflineBean offlineBean=offlineMap.get(testMd5);
         // An unknown md5 returns before anything is deleted.
         if(offlineBean!=null){
             offlineMap.remove(testMd5);
         }else{
             return;
         }

        // Removes every resource tied to this package, whatever its androidRelatedRule key; the
        // iterator's remove avoids ConcurrentModificationException.
        Set<Map.Entry<String,ResData>> sets = resDataMap.entrySet();
        for (Iterator<Map.Entry<String,ResData>> it = sets.iterator(); it.hasNext();) {
            Map.Entry<String,ResData> entry = it.next();
            if (testMd5.equals(entry.getValue().md5)) {
                it.remove();
            }
        }
         //清除数据库数据
        ArrayList<String> lists=new ArrayList<String>();
        lists.add(testMd5);
        OfflineSqliteManager.getInstance(OfflineManager.getInstance().getmContext()).delOfflinePortToMd5(lists);
        OfflineSqliteManager.getInstance(OfflineManager.getInstance().getmContext()).delResData(lists);
        //清除文件数据
        FileManager.delAllFile(FileManager.AppFilePath+offlineBean.getZipFilepath());
        FileManager.delAllFile(FileManager.AppFilePath+offlineBean.getZipContentPath());
        //从新加载数据
        List<OfflineBean> lists1=new ArrayList<OfflineBean>();
        lists1.add(offlineBean);
        // The removed bean object itself is queued, so it keeps its old field values.
        OfflineClientManager.getInstance().startService(lists1);

    }

    /**
     * 清除文件管理
     */
    public void checkFileData(){
        List<String> clean = new ArrayList<String>();
        // Expected to list the root's subdirectories under the "folders" key.
        Map<String, ArrayList<String>> file = FileUtil.getFileName(FileManager.AppFilePath);
        //根据数据库缓存为空
        if (offlineMap == null) {
            return;
        }
        // An empty cache deletes the whole root, but the method continues; with map_md5 empty
        // every folder listed earlier is queued again below.
        if (offlineMap.size() <= 0) {
            // Deletes the whole root when nothing is cached.
            FileManager.deleteDirectory(FileManager.AppFilePath);
        }
        //获取需要的数据列表
        Map<String, ArrayList<String>> map_md5 = new HashMap<String, ArrayList<String>>();
        // Groups md5s by moduleName, matching the disk layout AppFilePath/moduleName/md5/; beans
        // {m1: A, m2: A, m3: B} give {A: [m1, m2], B: [m3]}.
        Set<Map.Entry<String, OfflineBean>> sets = offlineMap.entrySet();
        for (Map.Entry<String, OfflineBean> entry : sets) {
            if (map_md5.containsKey(entry.getValue().moduleName)) {
                ArrayList<String> strings = map_md5.get(entry.getValue().moduleName);
                strings.add(entry.getKey());
            } else {
                ArrayList<String> strings = new ArrayList<String>();
                strings.add(entry.getKey());
                map_md5.put(entry.getValue().moduleName, strings);
            }
        }

        if (file != null) {
            if (file.containsKey("folders") && file.get("folders").size() > 0) {
                ArrayList<String> strings = file.get("folders");
                for (int k = 0; k < strings.size(); k++) {
                    Map<String, ArrayList<String>> flie_temp = FileUtil.getFileName(FileManager.AppFilePath + strings.get(k) + File.separator);
                    // A folder named after a known module is scanned one level deeper; a module
                    // folder whose listing is null or empty is kept untouched.
                    if (flie_temp != null && flie_temp.size() > 0 && map_md5.containsKey(strings.get(k))) {
                        ArrayList<String> tmep_flie = map_md5.get(strings.get(k));
                        ArrayList<String> tmep_flie_1 = flie_temp.get("folders");
                        // Strips subfolders that match a cached md5, so only leftovers stay in
                        // tmep_flie_1; for A holding m1 and old, only old remains.
                        for (int j = 0, size = tmep_flie.size(); j < size; j++) {
                            for (Iterator it = tmep_flie_1.iterator(); it.hasNext(); ) {
                                String x = (String) it.next();
                                if (x.equals(tmep_flie.get(j))) {
                                    it.remove();
                                }
                            }
                        }
                        if (tmep_flie_1.size() > 0) {
                            for (int s = 0; s < tmep_flie_1.size(); s++) {
                                // Each leftover md5 folder inside a live module is queued for
                                // deletion.
                                clean.add(FileManager.AppFilePath + strings.get(k) + File.separator + tmep_flie_1.get(s) + File.separator);
                            }
                        }
                    } else if (!map_md5.containsKey(strings.get(k))) {
                        clean.add(FileManager.AppFilePath + strings.get(k) + File.separator);
                    }
                }
            }
        }

        if (clean.size() > 0) {
            for (int l = 0; l < clean.size(); l++) {
                // Deletion runs after the scan so listings are not changed while being walked.
                FileManager.deleteDirectory(clean.get(l));
            }
        }
    }


    /**
     * 离线数据初始化或者增加数据；
     * 处理了离线数据拉取回来的资源数据
     * @param offlineEvent
     */
    public void handleOfflineEvent(OfflineEvent offlineEvent) {
        LogUtil.log(OfflineCacheManager.class,"handleOfflineEvent");
        // Creating the maps here lets download events arrive before init without a
        // NullPointerException.
        if(offlineMap==null){
            offlineMap=new HashMap<String,OfflineBean>();
        }
        if(resDataMap==null){
            resDataMap=new HashMap<String,ResData>();
        }
        if (offlineEvent != null) {
            if (offlineEvent.offlinebeans!=null&&offlineEvent.offlinebeans.size()>0) {
                int offlineBeanSize=offlineEvent.offlinebeans.size();
                LogUtil.log(OfflineCacheManager.class,"handleOfflineEvent__"+offlineBeanSize);
                for(OfflineBean bean:offlineEvent.offlinebeans){
                    String md5=bean.md5;
                     String offlineStr=bean.toString();
                    LogUtil.log(OfflineCacheManager.class,"返回数据内容：："+md5+"_______"+offlineStr);
                    if(TextUtils.isEmpty(testMd5)){
                        testMd5=bean.md5;
                    }
                    // Beans are put first so the resource loop below can find beans delivered in
                    // this same event.
                    offlineMap.put(bean.md5,bean);
                }
                // The whole list is persisted, the callback is told "data", and "cache" listeners
                // are notified.
                OfflineSqliteManager.getInstance(OfflineManager.getInstance().getmContext()).insertOfflinePort(offlineEvent.offlinebeans);
                OfflineManager.getInstance().getmOfflineCallback().insertOfflineData("data");
                //发送通知数据
                NotificatManager.getInstance().notify("cache", null);
            }else{
                LogUtil.log(OfflineCacheManager.class,"handleOfflineEvent_offlineEvent.offlinebeans为null");
            }

            //表示对新数据进行处理
            if(offlineEvent.mapRes!=null&&offlineEvent.mapRes.size()>0){
                int size=offlineEvent.mapRes.size();
                LogUtil.log(OfflineCacheManager.class,"handleOfflineEvent_"+size);
                Iterator<Map.Entry<String, ResDataLists>> iter_offlineEvent = offlineEvent.mapRes.entrySet().iterator();
                ArrayList<ResData> allResDatas=new ArrayList<ResData>();
                while (iter_offlineEvent.hasNext()) {
                        Map.Entry<String, ResDataLists> entry_temp = iter_offlineEvent.next();
                        // mapRes keys are package md5s, each holding that package's resource list.
                        ArrayList<ResData> temp = entry_temp.getValue().resDatas;
                       String offline_md5=entry_temp.getKey();
                         if(temp!=null&&temp.size()>0) {
                            for(ResData res:temp){
                                OfflineBean offlineBean=offlineMap.get(offline_md5);
                                // Resources only get status, md5 and a local path when their
                                // package bean is known; otherwise they are still stored without
                                // them.
                                if(offlineBean!=null){
                                    res.status=offlineBean.status;
                                    res.md5=offline_md5;
                                    // Local path is AppFilePath + content path + separator + real
                                    // file name, i.e. the file inside the unpacked package.
                                    res.locationPath=FileManager.AppFilePath + offlineBean.getZipContentPath()+File.separator+res.getResRealFileName();
                                }
                                //离线模式数据
                                res.resMode="mode_offline";
                                // Every resource is collected for the database, regardless of
                                // whether its package is open.
                                allResDatas.add(res);
                                //数据推荐
                                if(offlineBean!=null&&offlineBean.isOpenStatus()&&isUpadtebeanList){
                                    String md5=res.md5;
                                    String relatedRule=res.androidRelatedRule;
                                    LogUtil.log(OfflineCacheManager.class,"数据推荐：："+md5+"____"+relatedRule);
                                    //利用androidRelatedRule作为键值
                                    resDataMap.put(res.androidRelatedRule,res);
                                }
                            }
                         }

                }
                int allResDatasSize=allResDatas.size();
                LogUtil.log(OfflineCacheManager.class,"handleOfflineEvent___allResDatas___"+allResDatasSize);
                OfflineSqliteManager.getInstance(OfflineManager.getInstance().getmContext()).insertResData(allResDatas);
            }else{
                LogUtil.log(OfflineCacheManager.class,"handleOfflineEvent_offlineEvent.mapRes为null");
            }
        }
    }

    /**
     * 处理离线数据
     * @param value
     */
    public void handleRequestData(OfflineBeanList value){
        LogUtil.log(OfflineCacheManager.class,"handleOfflineData");
        List<OfflineBean> addOffline=new ArrayList<OfflineBean>();
        ArrayList<String> refreshData=new ArrayList<String>();
        // A non-null value must carry a non-null list, or size() throws.
        if (value != null && value.list.size() > 0) {
            for (OfflineBean offlineBean : value.list) {
                if (OfflineCacheManager.getInstance().offlineContainsKey(offlineBean.md5)) {
                    //刷新离线数据
                    offlineBean.dataStatus = 20;
                    // A known package is marked for refresh only when the stored bean's isEquals
                    // rejects the incoming bean's string form.
                    if (!OfflineCacheManager.getInstance().getOfflineValue(offlineBean.md5).isEquals(offlineBean.toString())) {
                        refreshData.add(offlineBean.md5);
                    }
                    // The incoming bean replaces the stored one, so refreshData later reads its
                    // new status.
                    OfflineCacheManager.getInstance().addOfflineMap(offlineBean.md5, offlineBean);
                } else {
                    //添加数据
                    offlineBean.dataStatus = 10;
                    addOffline.add(offlineBean);

                    OfflineManager.getInstance().getmOfflineCallback().addLocalOffline(offlineBean.md5);
                }
            }
            //分发缓存的保留数据的更新
            NotificatManager.getInstance().notify("offline",value.list);
        }
        if (addOffline.size() > 0) {
            int offline_size=addOffline.size();
            LogUtil.log(OfflineCacheManager.class,"handleOfflineData_addOffline_size()_"+offline_size);
            for(OfflineBean offlineBean:addOffline){
                String form=offlineBean.toString();
                LogUtil.log(OfflineCacheManager.class,"handleOfflineData_addOffline_"+form);
            }
            OfflineCacheManager.getInstance().loadOfflineData(addOffline);
        }else{
            LogUtil.log(OfflineCacheManager.class,"handleOfflineData_addOffline_为空");
        }

        int refreshData_size=refreshData.size();
        LogUtil.log(OfflineCacheManager.class,"handleOfflineData_refreshData_size()_"+refreshData_size);
        if(refreshData.size()>0){
            for(String md5:refreshData){
                LogUtil.log(OfflineCacheManager.class,"handleOfflineData_refreshData_"+md5);
            }
        }

        // Always called, even with an empty list, so delData runs on every server list.
        OfflineCacheManager.getInstance().refreshAndDelData(refreshData);
    }

    /**
     * 删除数据文件
     * @param md5
     */
    public void delDataToMd5(String md5){
        LogUtil.log(OfflineCacheManager.class,"删除md5：：："+md5);
         // Throws NullPointerException if the maps have not been created.
         int offlineMapSize=offlineMap.size();
        LogUtil.log(OfflineCacheManager.class,"offlineMap.size：：："+offlineMapSize);
        int resDataMapSize=resDataMap.size();
        LogUtil.log(OfflineCacheManager.class,"resDataMap.size：：："+resDataMapSize);

        //清除列表
        OfflineBean offlineBean=offlineMap.get(md5);
        if(offlineBean!=null){
            offlineMap.remove(md5);
        }else{
            return;
        }
        int offlineMapSize1=offlineMap.size();
        LogUtil.log(OfflineCacheManager.class,"offlineMap.size：：删除后：：；："+offlineMapSize1);
        //此处需要循环删除
        Set<Map.Entry<String,ResData>> sets = resDataMap.entrySet();
        for (Iterator<Map.Entry<String,ResData>> it = sets.iterator(); it.hasNext();) {
            Map.Entry<String,ResData> entry = it.next();
            if (md5.equals(entry.getValue().md5)) {
                it.remove();
            }
        }
        int resDataMapSize1=resDataMap.size();
        LogUtil.log(OfflineCacheManager.class,"resDataMap.size：删除后：："+resDataMapSize1);
        //清除数据库数据
        ArrayList<String> lists=new ArrayList<String>();
        lists.add(md5);
        OfflineSqliteManager.getInstance(OfflineManager.getInstance().getmContext()).delOfflinePortToMd5(lists);
        OfflineSqliteManager.getInstance(OfflineManager.getInstance().getmContext()).delResData(lists);
        //清除文件数据
          FileManager.delAllFile(FileManager.AppFilePath+offlineBean.getZipFilepath());
          FileManager.delAllFile(FileManager.AppFilePath+offlineBean.getZipContentPath());
    }

    /**
     * 刷新数据
     * @param refreshData 需要刷新的md5列表
     * 更新开启关闭状态，关闭的从推荐资源中移除，开启的重新从数据库加载资源
     */
    private void refreshData(ArrayList<String> refreshData){
        LogUtil.log(OfflineCacheManager.class,"refreshData");
        //需要动态更新的数据如果打开着，还需要用bean获得；
        ArrayList<String> isBeanList=new ArrayList<String>();
        if (refreshData != null && refreshData.size() > 0) {
            for (String md5 : refreshData) {
                //离线下载开启的需要推荐的状态
                int status=offlineMap.get(md5).status;
                boolean isOpen=offlineMap.get(md5).isOpenStatus();
                //表示需要返回的beanList数据
                if(isOpen){
                    isBeanList.add(md5);
                    LogUtil.log(OfflineCacheManager.class,"refreshData：先关闭后打开的数据：：："+md5);
                }

                if(resDataMap!=null&&refreshData.size()>0){
                    //此处需要循环删除
                    Set<Map.Entry<String,ResData>> sets = resDataMap.entrySet();
                    for (Iterator<Map.Entry<String,ResData>> it = sets.iterator(); it.hasNext();) {
                        Map.Entry<String,ResData> entry = it.next();
                        if (md5.equals(entry.getValue().md5)) {
                            // Only closed packages lose their resources here; open ones keep
                            // existing entries until the reload below.
                            if(!isOpen) {
                                it.remove();
                                LogUtil.log(OfflineCacheManager.class,"refreshData：先打开后关闭的数据：：："+md5);
                            }
                        }
                    }
                }

                //更新开启关闭的状态
                OfflineSqliteManager.getInstance(OfflineManager.getInstance().getmContext()).updateOfflinePortStatus(md5,status);
                //更新资源数据的状态
                OfflineSqliteManager.getInstance(OfflineManager.getInstance().getmContext()).updateResDataTomd5(md5,status);
                OfflineManager.getInstance().getmOfflineCallback().refreshLocalOffline(md5);
            }

            if(isBeanList.size()>0&&isUpadtebeanList){
                Map<String,ResData> resDataMapnew=OfflineSqliteManager.getInstance(OfflineManager.getInstance().getmContext()).queryResDataToMd5s(isBeanList);
                // putAll overwrites entries whose keys already exist, so reloaded resources
                // replace stale ones.
                resDataMap.putAll(resDataMapnew);
            }

        }

    }

    /**
     * 删除离线列表
     */
    private void delData(){
        LogUtil.log(OfflineCacheManager.class,"delData");
        ArrayList<String> delMd5Lists=new ArrayList<String>();
        Map<String, OfflineBean> delMap = new HashMap<>();
        Iterator<Map.Entry<String, OfflineBean>> iterator=offlineMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, OfflineBean> next=iterator.next();
            if(next.getValue().isNeedDel()){
                delMap.put(next.getKey(),next.getValue());
                delMd5Lists.add(next.getKey());
                // Removing through the iterator avoids ConcurrentModificationException while
                // scanning offlineMap.
                iterator.remove();
            }
        }

        int resDataMapSize=resDataMap.size();
        LogUtil.log(OfflineCacheManager.class,"resDataMap_开始_size__"+resDataMapSize);
        if(delMap.size()>0){
            Iterator<Map.Entry<String, ResData>> iterator_del=resDataMap.entrySet().iterator();
            while(iterator_del.hasNext()){
                ResData resData=iterator_del.next().getValue();
                // delMap is keyed by md5, so each resource is dropped when its package is being
                // deleted.
                if(delMap.containsKey(resData.md5)){
                    iterator_del.remove();
                }
            }
        }
        int resDataMapSize1=resDataMap.size();
        LogUtil.log(OfflineCacheManager.class,"resDataMap_结束_size__"+resDataMapSize1);
         //清除数据库数据
        OfflineSqliteManager.getInstance(OfflineManager.getInstance().getmContext()).delOfflinePortToMd5(delMd5Lists);
        OfflineSqliteManager.getInstance(OfflineManager.getInstance().getmContext()).delResData(delMd5Lists);
         //清除离线包下文件
        if(delMap.size()>0){
            for(Map.Entry<String, OfflineBean> delOfflineBean:delMap.entrySet()){
                FileManager.delAllFile(FileManager.AppFilePath+delOfflineBean.getValue().getZipFilepath());
                FileManager.delAllFile(FileManager.AppFilePath+delOfflineBean.getValue().getZipContentPath());
            }
        }

        //保留的离线数据管理
        if(delMd5Lists.size()>0){
            // The callback is only called when at least one package was deleted.
            OfflineManager.getInstance().getmOfflineCallback().delLocalOffline(delMd5Lists);
        }

    }

    /**
     * 刷新和删除数据
     */
    public void refreshAndDelData(ArrayList<String> refreshData){
          LogUtil.log(OfflineCacheManager.class, "refreshAndDelData");
          refreshData(refreshData);
          delData();
        //发送通知实时缓存列表数据
          NotificatManager.getInstance().notify("cache", null);
    }

    /**
     * 处理url的资源信息；返回的数据需要增加到列表中，同时需要保存到数据库
     */
    public void handleResData(ResData resData){
        if(resData==null){
            return;
        }
        // Replaces any earlier url resource with the same rule; needs resDataUrlMap from init.
        resDataUrlMap.put(resData.androidRelatedRule,resData);
        ArrayList<ResData> resDataArrayList=new ArrayList<ResData>();
        resDataArrayList.add(resData);
        OfflineSqliteManager.getInstance(OfflineManager.getInstance().getmContext()).insertResData(resDataArrayList);
        // Tells the callback "url", as opposed to "data" for package events.
        OfflineManager.getInstance().getmOfflineCallback().insertOfflineData("url");

    }




}

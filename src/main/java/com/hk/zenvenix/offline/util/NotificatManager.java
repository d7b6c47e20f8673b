/*
 * Process-wide publish/subscribe hub: listeners implementing NotificationInfe register, and notify
 * calls, on each of them in registration order, the method matching the key offline, res or cache.
 * The singleton keeps a reference to every listener until destory removes it.
 */
package com.hk.zenvenix.offline.util;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息分发类
 */
public class NotificatManager {
    private static NotificatManager notificatData;
    private List<NotificationInfe> list = new ArrayList<>();
    public static final String offline = "offline";
    public static final String res = "res";
    public static final String cache = "cache";

    /**
     * Created lazily on the first call, under a class lock.
     */
    public static NotificatManager getInstance() {
        if (notificatData == null) {
            synchronized (NotificatManager.class) {
                if (notificatData == null) {
                    notificatData = new NotificatManager();
                }
            }
        }
        return notificatData;
    }


    public void register(NotificationInfe notificationInfe) {
        // Duplicates are allowed; a listener registered twice is notified twice, and each destory
        // removes only one occurrence.
        list.add(notificationInfe);
    }

    public void destory(NotificationInfe notificationInfe) {
        list.remove(notificationInfe);
    }

    public void notify(String key, Object object) {
        for (NotificationInfe notification : list) {
            // An unrecognized key reaches no listener, while a null key makes the String switch
            // throw NullPointerException.
            switch (key) {
                case offline:
                    notification.notificatOfflinedata(object);
                    break;
                case res:
                    notification.notificatRes(object);
                    break;
                case cache:
                    notification.notificatCache(object);
                    break;
            }
        }
    }

    public interface NotificationInfe {
        void notificatOfflinedata(Object object);

        void notificatRes(Object object);

        void notificatCache(Object object);
    }

}

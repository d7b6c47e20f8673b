package com.baijiahulian.common.push.xiaomi;

import com.baijiahulian.common.push.receiver.BJPushReceiver;

/**
 * Stand-in for the Xiaomi channel's receiver; it hands on messages as BJPushReceiver does.
 */
public abstract class BJXiaomiBaseMessageReceiver extends BJPushReceiver {
}

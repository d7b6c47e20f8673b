/*
 * Static registry of pooled managers shared by the whole app. add skips managers already present
 * by equals, and release tears down every entry.
 */
package com.common.lib.common;

import com.common.lib.appcompat.AbstractManager;

import java.util.ArrayList;
import java.util.List;

public class ManagerPool {

	private static List<AbstractManager> list = new ArrayList<>();
	
	public static void add(AbstractManager m) {
		if (!list.contains(m)) {
			list.add(m);
		}
	}
	
	public static boolean contains(AbstractManager m) {
		return list.contains(m);
	}
	
	public static void release() {
		for (AbstractManager m : list) {
			// The receiver is unregistered before release so no broadcast reaches a manager that
			// has already released its resources.
			m.unregisterReceiver();
			m.release();
		}
		list.clear();
	}
}

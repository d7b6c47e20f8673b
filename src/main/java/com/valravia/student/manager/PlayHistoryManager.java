/*
 * Stores playback history per course in the per-user database through one lazily created instance.
 * save stamps the current time before inserting or updating, find looks up a row by course number
 * as its key, and getHistorys returns all rows.
 */
package com.valravia.student.manager;

import android.content.IntentFilter;

import com.valravia.student.common.store.db.util.CustomerDBUtil;
import com.valravia.student.model.PlayHistory;
import com.common.lib.appcompat.AbstractManager;

import java.util.List;

public class PlayHistoryManager extends AbstractManager {

	private static PlayHistoryManager playHistoryManager;
	private CustomerDBUtil mDb;

	private PlayHistoryManager() {
		mDb = CustomerDBUtil.newInstance(CustomerDBUtil.DBType.TYPE_USER);
	}

	public static PlayHistoryManager getInstance() {
		if (playHistoryManager == null) {
			synchronized (PlayHistoryManager.class) {
				if (playHistoryManager == null) {
					playHistoryManager = new PlayHistoryManager();
				}
			}
		}
		return playHistoryManager;
	}

	@Override
	public void init() {

	}

	@Override
	public void release() {

	}

	@Override
	protected boolean registerReceiver() {
		return false;
	}

	@Override
	protected void setBroadcastFilter(IntentFilter filter) {

	}

	public void save(PlayHistory history) {
		// Overwrites updateTime on every save, so any value set by the caller is replaced.
		history.updateTime = System.currentTimeMillis();
		mDb.saveOrUpdate(history, null);
	}


	public PlayHistory find(long courseNumber) {
		return mDb.find(PlayHistory.class, String.valueOf(courseNumber));
	}

	public List<PlayHistory> getHistorys() {
		return mDb.findALL(PlayHistory.class);
	}
}

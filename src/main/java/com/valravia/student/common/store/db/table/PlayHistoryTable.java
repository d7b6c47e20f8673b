/*
 * Row type for play_history. Each new instance is stamped with the current epoch milliseconds, the
 * field CustomerDBUtil's findALL sorts by.
 */
package com.valravia.student.common.store.db.table;

import com.valravia.student.common.store.db.base.DBTableEntity;
import com.common.lib.database.annotation.Table;

@Table(name = "play_history")
public class PlayHistoryTable extends DBTableEntity {

    public PlayHistoryTable(){
        timestamp=System.currentTimeMillis();
    }
}

/*
 * Maps video_download using only the fields inherited from DBTableEntity, such as seq_id and
 * content.
 */
package com.valravia.student.common.store.db.table;

import com.valravia.student.common.store.db.base.DBTableEntity;
import com.common.lib.database.annotation.Table;

@Table(name="video_download")
public class VideoDownloadItemTable extends DBTableEntity{
}

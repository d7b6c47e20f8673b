/*
 * Persists DBDataModel objects through a DbUtils database. Each model becomes a row whose seq_id
 * comes from getSeqId, whose content holds the model serialized by fastjson, and whose type is an
 * optional grouping tag. Reads select rows of the model's table, optionally by type or a
 * WhereBuilder and ordered by timestamp, then rebuild models by parsing content into the requested
 * class. Each instance works on AppContext's common or user database, chosen by DBType at
 * creation. Writes go through convertEntity, which first looks up the existing row by seq_id so
 * that a save reuses that row. Most DbException and reflection failures are printed and swallowed.
 */
package com.valravia.student.common.store.db.util;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.valravia.student.application.AppContext;
import com.valravia.student.common.store.db.base.DBDataModel;
import com.valravia.student.common.store.db.base.DBTableEntity;
import com.common.lib.database.DbUtils;
import com.common.lib.database.exception.DbException;
import com.common.lib.database.sqlite.Selector;
import com.common.lib.database.sqlite.WhereBuilder;
import com.common.lib.database.table.Table;
import com.hk.zenvenix.common.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class CustomerDBUtil {

    /**
     * Defaults to the common database; the no-argument constructor sets the same value.
     */
    private DBType mDBType = DBType.TYPE_COMMON;

    private CustomerDBUtil() {
        mDBType = DBType.TYPE_COMMON;
    }

    private CustomerDBUtil(DBType type) {
        mDBType = type;
    }

    public static CustomerDBUtil newInstance(DBType type) {
        CustomerDBUtil util = new CustomerDBUtil(type);
        return util;
    }

    public static CustomerDBUtil newInstance() {
        CustomerDBUtil util = new CustomerDBUtil();
        return util;
    }

    /**
     * The database is read from AppContext on every call rather than cached, so whichever DbUtils
     * it holds at that moment is used. That DbUtils may be null, which most methods check.
     */
    public DbUtils getDB() {
        return mDBType == DBType.TYPE_COMMON ? AppContext.getInstance().commonDB : AppContext.getInstance().userDB;
    }


    /**
     * Stores the models with a null type tag.
     */
    public <T extends DBDataModel> void saveOrUpdate(List<T> modelList) {
        saveOrUpdate(modelList, null);
    }

    /**
     * The whole list is converted first and then written in one saveOrUpdateAll call. A null list
     * throws NullPointerException in convertEntity's loop, because only DbException is caught
     * here.
     */
    public <T extends DBDataModel> void saveOrUpdate(List<T> listModel, String type) {
        try {
            DbUtils db = getDB();
            if (db != null) {
                List<DBTableEntity> listEntity = convertEntity(listModel, type);
                // An entity found by seq_id is the stored row itself and carries its id, so saving
                // it writes to that row.
                db.saveOrUpdateAll(listEntity);
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public <T extends DBDataModel> void saveOrUpdate(T model, String type) {
        if (model != null) {
            try {
                DbUtils db = getDB();
                if (db != null) {
                    DBTableEntity entity = convertEntity(model,type);
                    db.saveOrUpdate(entity);
                }
            } catch (DbException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Performs exactly the same steps as saveOrUpdate(T, String); the row's position comes only
     * from its stored timestamp when read back.
     */
    public <T extends DBDataModel> void saveOrUpdate2Top(T model,String type) {
        if (model != null) {
            try {
                DbUtils db = getDB();
                if (db != null) {
                    DBTableEntity entity = convertEntity(model, type);
                    db.saveOrUpdate(entity);
                }
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A throwaway instance of clzz is created only to learn its table class, so clzz needs an
     * accessible no-argument constructor.
     */
    public <T extends DBDataModel> int count(Class<T> clzz, WhereBuilder whereBuilder) throws DbException{
        // If reflection fails, the count stays -1 and -1 is returned, letting a caller tell the
        // failure apart from an empty match.
        long count = -1;
        DbUtils db = getDB();
        try {
            T model = clzz.newInstance();
            Selector selector = Selector.from(model.getDBClass());
            selector.where(whereBuilder);
            count = db.count(selector);
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        // The long count from DbUtils is narrowed to int here.
        return (int) count;
    }

    public <T extends DBDataModel> void update(T model) {
        // The default column list is just content, so only the JSON copy of the model is
        // rewritten.
        update(model,"content");
    }

    /**
     * Builds a fresh entity from the model and updates only the named columns, after borrowing the
     * stored row's id by seq_id lookup.
     */
    public <T extends DBDataModel> void update(T model , String... updateColumnName) {
        try {
            DbUtils db = getDB();
            if (db == null) return;
            Selector selector = Selector.from(model.getDBClass());
            selector.where("seq_id","=",model.getSeqId());
            DBTableEntity dbObj = (DBTableEntity)getDB().findFirst(selector);

            DBTableEntity entity = model.convertToDBEntity();
            if (dbObj != null) {
                // Copying the stored id is what points db.update at the existing row. Without a
                // match, the entity keeps whatever id convertToDBEntity gave it.
                entity.setId(dbObj.getId());
            }
            entity.seq_id = model.getSeqId();
            // Content is always refreshed from the current model, even when "content" is not among
            // the listed columns.
            entity.content = JSON.toJSONString(model);

            db.update(entity,updateColumnName);

        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Does the same per-model lookup as update, but collects the entities and sends them in one
     * updateAll call. A null or empty list returns at once.
     */
    public <T extends DBDataModel> void updateAll(List<T> models , String... updateColumnName) {
        if (models == null || models.size() <= 0) return;
        DbUtils db = getDB();
        if (db == null) return;
        List<DBTableEntity> dbList = new ArrayList<>();
        try {
            for (T item:models) {
                Selector selector = Selector.from(item.getDBClass());
                selector.where("seq_id","=",item.getSeqId());
                DBTableEntity dbObj = (DBTableEntity)getDB().findFirst(selector);
                // Models without a stored row are skipped.
                if (dbObj == null) continue;
                DBTableEntity entity = item.convertToDBEntity();
                entity.setId(dbObj.getId());
                entity.seq_id = item.getSeqId();
                entity.content = JSON.toJSONString(item);
                dbList.add(entity);
            }
            db.updateAll(dbList,updateColumnName);

        } catch (DbException e) {
            e.printStackTrace();
        }

    }


    /**
     * Defaults isDesc to true, so rows come ordered by timestamp with newest first.
     */
    public <T extends DBDataModel> List<T> findALL(Class< T > clzz) {
        return findALL(clzz,true);
    }

    /**
     * Returns null rather than an empty list when the database is missing, the table does not
     * exist yet, or reflection or the query fails.
     */
    public <T extends DBDataModel> List<T> findALL(Class< T > clzz,boolean isDesc) {
        List< T > listT = null;
        try {
            DbUtils db = getDB();
            if (db != null) {
                DBDataModel model = clzz.newInstance();
                // Checking tableIsExist first keeps a query from running against a table that was
                // never created.
                if (db.tableIsExist(model.getDBClass())) {
                    List<DBTableEntity > list = db.findAll(Selector.from(model.getDBClass()).orderBy("timestamp",isDesc));
                    listT = convertModel(list, clzz);
                }
            }
        } catch (DbException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return listT;
    }

    public <T extends DBDataModel> List<T> findALL(Class<T> clzz,String type){
        return findALL(clzz,type,true);
    }

    public <T extends DBDataModel> List<T> findALL(Class<T> clzz,String type,boolean isDesc){
        List< T > listT = null;
        try {
            DbUtils db = getDB();
            if (db != null) {
                DBDataModel model = clzz.newInstance();
                if (db.tableIsExist(model.getDBClass())) {
                    // Only rows whose type column equals the given tag are selected, matching what
                    // saveOrUpdate(list, type) wrote.
                    List<DBTableEntity > list = db.findAll(Selector.from(model.getDBClass()).where("type","=",type).orderBy("timestamp",isDesc));
                    listT = convertModel(list, clzz);
                }
            }
        } catch (DbException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return listT;
    }

    /**
     * Every exception is caught here. When findFirst returns null for an unknown seqId,
     * convertModel dereferences it and the resulting exception is swallowed, so the result is
     * null.
     */
    public <T extends DBDataModel> T find(Class<T> clzz , String seqId) {
        T t = null;
        try {
            DbUtils db = getDB();
            if (db != null) {
                DBDataModel dbDataModel = clzz.newInstance();
                DBTableEntity dbTableEntity = (DBTableEntity)db.findFirst(Selector.from(dbDataModel.getDBClass()).where("seq_id","=",seqId));
                t = (T) convertModel(dbTableEntity,clzz);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return t;
    }

    public <T extends DBDataModel> List<T> find(Class< T > clzz, WhereBuilder clause){
        return find(clzz, clause, null);
    }

    /**
     * A null isDesc adds no ordering, so rows come in whatever order the database returns them.
     */
    public <T extends DBDataModel> List<T> find(Class<T> clzz , WhereBuilder clause, Boolean isDesc ) {
        List< T > listT = null;
        try {
            DbUtils db = getDB();
            if (db != null) {
                DBDataModel model = clzz.newInstance();
                if (db.tableIsExist(model.getDBClass())) {
                    Selector selector = Selector.from(model.getDBClass()).where(clause);
                    if (isDesc != null) {
                        selector.orderBy("timestamp", isDesc);
                    }
                    List<DBTableEntity > list = db.findAll(selector);
                    listT = convertModel(list, clzz);
                }
            }
        } catch (DbException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return listT;
    }

    /**
     * Converts each model through the seq_id lookup, so models already stored are deleted as their
     * stored rows, ids included.
     */
    public <T extends DBDataModel> void deleteAll(List<T> listModel) {
        if (listModel == null || listModel.size() <= 0) return;
        DbUtils db = getDB();
        if (db == null) return;
        try {
            db.deleteAll(convertEntity(listModel));
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes every row of the table mapped by clzz's model; a null class fails fast with
     * NullPointerException.
     */
    public <T extends DBDataModel> void deleteAll(Class<T> clzz) {
        if (clzz == null)  throw new NullPointerException();
        try {
            DbUtils db = getDB();
            if (db != null) {
                DBDataModel dataModel = clzz.newInstance();
                db.deleteAll(dataModel.getDBClass());
            }
        } catch (DbException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes rows by seq_id only, so any other row sharing that seq_id in the same table is
     * removed too.
     */
    public <T extends DBDataModel> void delete(T t) {
        if (t == null) return;
        try {
            DbUtils db = getDB();
            if (db != null) {
                db.delete(t.getDBClass(), WhereBuilder.b("seq_id", "=", t.getSeqId()));
            }

        } catch (DbException e) {
            e.printStackTrace();
        }

    }

    public <T extends DBDataModel> void delete(Class<T> clzz , String seq_id) {
        if (clzz == null) throw new NullPointerException();
        try {
            DbUtils db = getDB();
            if (db != null) {
                DBDataModel dbDataModel = (DBDataModel) clzz.newInstance();
                db.delete(dbDataModel.getDBClass(), WhereBuilder.b("seq_id", "=", seq_id));
            }
        } catch (DbException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    public <T extends DBDataModel> void delete(Class<T> clzz , WhereBuilder clause) {
        if (clzz == null) throw new NullPointerException();
        try {
            DbUtils db = getDB();
            if (db != null) {
                DBDataModel dbDataModel = (DBDataModel) clzz.newInstance();
                db.delete(dbDataModel.getDBClass(),clause);
            }
        } catch (DbException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * Converts with a null type tag, which is enough to identify the rows to delete.
     */
    private <T extends DBDataModel> List<DBTableEntity> convertEntity(List<T> listModel) {
        return convertEntity(listModel, null);
    }

    /**
     * Keeps input order, one entity per model. A model whose conversion fails adds a null entry.
     */
    private <T extends DBDataModel> List<DBTableEntity> convertEntity(List<T> listModel, String type) {
        List<DBTableEntity > listEntity = new ArrayList<>();
        for(DBDataModel model : listModel) {
            listEntity.add(convertEntity(model,type));
        }
        return listEntity;
    }

    /**
     * Reuses the stored row with this seq_id when one exists, keeping its id and other columns.
     * Otherwise it builds a new entity and stamps seq_id. On any exception it prints it and
     * returns whatever entity was reached so far, null if the lookup itself failed.
     */
    private DBTableEntity convertEntity(DBDataModel model,String type) {
        DBTableEntity entity = null;
        try {
            Selector selector = Selector.from(model.getDBClass());
            selector.where("seq_id","=",model.getSeqId());
            entity = (DBTableEntity)getDB().findFirst(selector);

            if (entity == null) {
                entity = model.convertToDBEntity();
                // Falls back to a bare instance of the table class when the model supplies no
                // entity, so seq_id and content can still be set.
                if (entity == null) {
                    entity = (DBTableEntity) model.getDBClass().newInstance();
                }
                entity.seq_id = model.getSeqId();
            }
            entity.content = JSON.toJSONString(model);
            // Type is always overwritten; saving an existing row with a null type clears its
            // earlier tag.
            entity.type = type;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return entity;
    }

    /**
     * Null input gives null output. Otherwise each row's content is parsed into clzz, in row
     * order.
     */
    private < T extends DBDataModel> List<T> convertModel(List<DBTableEntity> listEnity, Class< T> clzz) {
        List< T > listModel;
        if (listEnity == null) {
            listModel = null;
        } else {
            listModel = new ArrayList<T>();
            for (DBTableEntity entiy : listEnity) {
                T dataModel = (T) convertModel(entiy, clzz);
                listModel.add(dataModel);
            }
        }
        return listModel;
    }

    private < T extends DBDataModel> DBDataModel convertModel(DBTableEntity dbTableEntity , Class< T > clzz) {
        // Only the JSON in content is used to rebuild the model, so columns outside content do not
        // feed the result.
        T model = JSON.parseObject(dbTableEntity.content, clzz);
        return model;
    }

    /**
     * Debug aid that logs the mapped table name and column map under the dbdebug tag, showing a
     * long toast when no database is available.
     */
    @SuppressWarnings("unchecked")
    public void showTabColumns(Class clzz) {
        DbUtils db = getDB();
        if (db == null) {
            ToastUtils.showLongToast(AppContext.getInstance(),"db 为空！");
        }
        Table table = Table.get(db, clzz);
        Log.e("dbdebug",table.tableName +"****"+table.columnMap);
    }


    /**
     * TYPE_COMMON selects AppContext.commonDB in getDB, and TYPE_USER selects userDB.
     */
    public enum DBType {
        TYPE_USER,
        TYPE_COMMON
    }
}

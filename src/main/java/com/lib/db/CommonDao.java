/*
 * Generic ORMLite data access for one JSONResponseData entity type with Long ids, built on the Dao
 * taken from the application's DB helper. Every query and write catches SQLException, prints it
 * and returns a fallback instead of throwing: null from findAll, findTop, getItem and
 * queryforFirst, an empty list from the column finders, -2 from delete and -1 from countOf.
 * Subclasses add entity-specific lookups on top of these helpers.
 */
package com.lib.db;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;
import com.tordatix.ECApplication;
import com.lib.net.data.JSONResponseData;
import com.lib.service.base.HttpService;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class CommonDao<T extends JSONResponseData> {

    /**
     * Stays null if getDao throws in the constructor, and is null again after release; the methods
     * that touch it then throw NullPointerException.
     */
    protected Dao<T, Long> mDao;
    protected ECApplication mApp;

    public CommonDao(Class<T> cls, ECApplication app) {
        mApp = app;
        try {
            mDao = app.getDbHelper().getDao(cls);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void release() {
        mDao = null;
    }

    /**
     * Wraps the loop in a Runnable and passes it to HttpService.execThread instead of running it
     * here; saveOrUpdateAllSync runs the same loop directly.
     */
    public void saveOrUpdateAll(final List<T> data) {
        Runnable run=new Runnable() {
            @Override
            public void run() {
                for (T item : data) {
                    saveOrUpdate(item);
                }
            }
        };
        HttpService.execThread(run);
    }

    /**
     * Runs on the calling thread and returns only after every item has gone through saveOrUpdate.
     */
    public void saveOrUpdateAllSync(List<T> data) {
        for (T item : data) {
            saveOrUpdate(item);
        }
    }
    public void saveOrUpdateAllSync(T data) {
        saveOrUpdate(data);
    }

    /**
     * If createOrUpdate fails, the row is retried as a plain update. A second failure is printed.
     */
    public void saveOrUpdate(T t) {
        try {
            mDao.createOrUpdate(t);
        } catch (SQLException e) {
            try {
                mDao.update(t);
            } catch (SQLException e1) {
                e1.printStackTrace();
            }
        }
    }

    public int delete(T t) {
        // -2 marks an exception, distinct from a result of 0 rows deleted.
        int rs = -2;
        try {
            rs = mDao.delete(t);
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return rs;
    }

    public void deleteAll() {
        // An empty DeleteBuilder has no WHERE clause, so every row of the table is removed.
        DeleteBuilder<T, Long> deleteBuilder = mDao.deleteBuilder();
        try {
            mDao.delete(deleteBuilder.prepare());
        } catch (SQLException e) {
            e.printStackTrace();
        }

    }

    public List<T> findAll() {
        List<T> data = null;
        try {
            data = mDao.queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return data;
    }

    /**
     * The argument is used verbatim as the WHERE clause, for example "id > 5"; no row limit is
     * added.
     */
    public List<T> findTop(String sql) {
        List<T> data = null;
        try {
            QueryBuilder<T, Long> queryBuilder = mDao.queryBuilder();
            queryBuilder.where().raw(sql);
            data = mDao.query(queryBuilder.prepare());
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return data;
    }

    /**
     * Lets the database return the first row where col equals arg; null when nothing matches or
     * the query fails.
     */
    public T getItem(String col, Object arg) {
        T data = null;
        QueryBuilder<T, Long> queryBuilder = mDao.queryBuilder();
        Where<T, Long> where = queryBuilder.where();
        try {
            where.eq(col, arg);
            data = mDao.queryForFirst(queryBuilder.prepare());
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return data;
    }

    public List<T> findByColumn(String col, Object arg) {
        List<T> data = new ArrayList<T>();
        QueryBuilder<T, Long> queryBuilder = mDao.queryBuilder();
        Where<T, Long> where = queryBuilder.where();
        try {
            where.eq(col, arg);
            data = mDao.query(queryBuilder.prepare());
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return data;
    }

    public List<T> findByColumnIn(String col, List arg) {
        List<T> data = new ArrayList<T>();
        QueryBuilder<T, Long> queryBuilder = mDao.queryBuilder();
        Where<T, Long> where = queryBuilder.where();
        try {
            where.in(col, arg);
            data = mDao.query(queryBuilder.prepare());
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return data;
    }

    public List<T> findByGt(String col, Object arg) {
        List<T> data = new ArrayList<T>();
        QueryBuilder<T, Long> queryBuilder = mDao.queryBuilder();
        Where<T, Long> where = queryBuilder.where();
        try {
            where.gt(col, arg);
            data = mDao.query(queryBuilder.prepare());
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * The same column is both matched and written: updateAll("checked", 0, 1) sets checked to 0 on
     * every row where it is 1.
     */
    public void updateAll(String col, Object arg, Object wherestr) {
        UpdateBuilder<T, Long> updateBuilder = mDao.updateBuilder();
        Where<T, Long> where = updateBuilder.where();
        try {
            where.eq(col, wherestr);
            updateBuilder.updateColumnValue(col, arg);
            mDao.update(updateBuilder.prepare());
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void update(T bean) {
        try {
            mDao.update(bean);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * -1 signals a failed count, while 0 is a successful count with no match.
     */
    public long countOf(String col, Object value) {
        long count = -1;
        QueryBuilder<T, Long> queryBuilder = mDao.queryBuilder();
        Where<T, Long> where = queryBuilder.where();
        try {
            where.eq(col, value);
            count = mDao.countOf(queryBuilder.prepare());
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return count;
    }

    /**
     * Deletes every row whose col equals arg, not only one.
     */
    public void deleteById(String col, String arg) {
        DeleteBuilder<T, Long> deleteBuilder = mDao.deleteBuilder();
        Where<T, Long> where = deleteBuilder.where();
        try {
            where.eq(col, arg);
            mDao.delete(deleteBuilder.prepare());
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the first row of an unfiltered query, in no defined order; unlike the other methods
     * the exception is dropped without printing.
     */
    public T queryforFirst() {
        T data = null;
        QueryBuilder<T, Long> queryBuilder = mDao.queryBuilder();
        try {
            data = mDao.queryForFirst(queryBuilder.prepare());
        } catch (SQLException e) {
        }
        return data;
    }

    /**
     * Loads all matching rows through findByColumn and keeps the first, whereas getItem has the
     * database return a single row.
     */
    public T queryforFirst(String col, Object obj) {
        T data = null;
        List<T> datas=findByColumn(col,obj);
        if (datas!=null&&datas.size()>0)
            data = datas.get(0);
        return data;
    }
}

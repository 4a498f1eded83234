/*
 * Wraps an ORMLite Dao, keyed by Long, for one entity type and offers save, delete, query, count
 * and bulk-update helpers that subclasses call by column name. The constructor gets the Dao from
 * the application's database helper, and the methods share it through mDao. SQLExceptions are
 * caught inside the methods, so callers get a sentinel instead: null, an empty list, -1, -2 or
 * nothing. Only saveOrUpdateAll hands its work to HttpService.execThread; the other methods run
 * where they are called.
 */
package com.lib.dao;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;
import com.tordatix.ECApplication;
import com.lib.bean.common.JSONResponseData;
import com.lib.service.common.HttpService;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class CommonDao<T extends JSONResponseData> {
	/**
	 * This is null if getDao threw in the constructor or after release(), and any later call that
	 * uses it then throws NullPointerException.
	 */
	protected Dao<T, Long> mDao;
	protected ECApplication mApp;

	public CommonDao(Class<T> cls,ECApplication app) {
		this.mApp=app;
		try {
			mDao = app.getDbHelper().getDao(cls);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	public void release(){
		mDao=null;
	}
	/**
	 * The loop runs in a Runnable passed to HttpService.execThread, so this may return before the
	 * rows are written; use saveOrUpdateAllSync when they must be stored first.
	 */
	public void saveOrUpdateAll(final List<T> data) {
		Runnable run=new Runnable() {
			@Override
			public void run() {
				for (T t : data) {
					saveOrUpdate(t);
				}
			}
		};
		HttpService.execThread(run);
	}
	public void saveOrUpdateAllSync(final List<T> data) {
		for (T t : data) {
			saveOrUpdate(t);
		}
	}
	public void saveOrUpdateAllSync(final T data) {
		saveOrUpdate(data);
	}

	/**
	 * When createOrUpdate fails, a plain update is tried. A second failure is printed; the caller
	 * is not told the row was not stored.
	 */
	public void saveOrUpdate(final T t){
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
		// A value of -2 means the delete threw; otherwise this is ORMLite's count of deleted rows.
		int rs=-2;
		try {
			rs=mDao.delete(t);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return rs;
	}

	public void deleteAll() {
		// A builder with no where clause deletes every row of the table.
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
			// On failure data stays null, not an empty list.
			data = mDao.queryForAll();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return data;
	}

	/**
	 * sql is used verbatim as the WHERE clause, e.g. findTop("id > 5"); no LIMIT is added, and an
	 * error returns null.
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

	public T getItem(String col, Object arg)
	{
		QueryBuilder<T, Long> queryBuilder = mDao.queryBuilder();
		Where<T, Long> where = queryBuilder.where();
		T t =null;
		try {
			where.eq(col, arg);
			t= mDao.queryForFirst(queryBuilder.prepare());
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return t;
	}
	public List<T> findByColumn(String col, Object arg) {
		// Starting from an empty list means a failed query returns an empty list, not null.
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

	/**
	 * arg holds the accepted values; col "id" with ["9","11"] matches rows 9 and 11.
	 */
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
	 * The same column is matched and set: updateAll("checked", 1, 0) turns every row with checked
	 * = 0 into checked = 1.
	 */
	public void updateAll(String col, Object arg, Object wherestr) {
		UpdateBuilder<T, Long> updateBuilder = mDao.updateBuilder();
		Where<T, Long> where = updateBuilder.where();
		try {
			where.eq(col,wherestr);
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
	 * -1 marks a failed count, so it differs from a real count of 0.
	 */
	public long countOf(String col, Object value) {
		long c = -1;
		QueryBuilder<T, Long> queryBuilder = mDao.queryBuilder();
		Where<T, Long> where = queryBuilder.where();
		try {
			where.eq(col, value);
			c = mDao.countOf(queryBuilder.prepare());
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return c;
	}

	/**
	 * This deletes every row whose col equals arg, so a non-unique column removes several rows.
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
	 * No ordering is set, so the database decides which row comes first; an exception is dropped
	 * without printing and yields null.
	 */
	public T queryforFirst() {
		T instance = null;
		QueryBuilder<T, Long> queryBuilder = mDao.queryBuilder();
		try {
			instance = mDao.queryForFirst(queryBuilder.prepare());
		} catch (SQLException e) {
		}
		return instance;
	}
	/**
	 * Unlike getItem, this loads every match through findByColumn and then takes the first.
	 */
	public T queryforFirst(String col, Object obj) {
		T instance = null;
		List<T> data=findByColumn(col, obj);
		if(data!=null && data.size()>0){
			instance=data.get(0);
		}
		return instance;
	}	

}

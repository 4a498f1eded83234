/*
 * Opens the SQLite database through ORMLite, creates the entity tables on first open and hands out
 * one cached DAO per entity class. Each construction empties the userconfig table and reinserts
 * the fourteen rows of initData, so edits saved to that table do not survive the next
 * construction. onUpgrade adds an idgen column to six tables when the stored version differs.
 */
package com.lib.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.tordatix.ECApplication;
import com.lib.net.data.Advert;
import com.lib.net.data.Baidu;
import com.lib.net.data.Collect;
import com.lib.net.data.JSONResponseData;
import com.lib.net.data.Report;
import com.lib.net.data.SystemConfig;
import com.lib.net.data.UserConfig;
import com.lib.net.data.UserInfo;

import java.util.HashMap;

public class DBHelper extends OrmLiteSqliteOpenHelper {

    /**
     * Keyed by the entity's simple class name, so two classes with the same simple name would
     * share one DAO.
     */
    private HashMap<String, CommonDao> daos = new HashMap<String, CommonDao>();

    /**
     * Database name "tordatix", schema version 1.
     */
    public DBHelper(Context context) {
        super(context, "tordatix", null, 1);
        // Assigned before any DAO can be built, since createDao passes mApp to every DAO it
        // creates.
        mApp = (ECApplication) context.getApplicationContext();
        // On first open getWritableDatabase runs onCreate, which already calls initData; update
        // then deletes those rows before inserting them again, so ids 1 to 14 are not inserted
        // twice.
        update(this.getWritableDatabase());
    }

    private ECApplication mApp;

    /**
     * The cast holds because createDao builds a UserDao for UserInfo on first request and returns
     * that cached instance afterwards.
     */
    public UserDao getUserDao() {
        return (UserDao) createDao(UserInfo.class);
    }

    public UserConfigDao getUserConfigDao() {
        return (UserConfigDao) createDao(UserConfig.class);
    }

    public BaiduDao getBaiduDao() {
        return (BaiduDao) createDao(Baidu.class);
    }

    /**
     * UserInfo, UserConfig and Baidu get their subclasses so the typed getters can cast the
     * result; any other class gets a plain CommonDao, created once and then reused.
     */
    public <T extends JSONResponseData> CommonDao<T> createDao(Class<T> cla) {
        CommonDao<T> dao = null;
        String key = cla.getSimpleName();
        if (daos.get(key) == null) {
            if (UserInfo.class.equals(cla)) {
                dao = (CommonDao<T>) new UserDao(mApp);
            } else if (UserConfig.class.equals(cla)) {
                dao = (CommonDao<T>) new UserConfigDao(mApp);
            }else if(Baidu.class.equals(cla)){
                dao=(CommonDao<T>)new BaiduDao(mApp);
            }else {
                dao = new CommonDao<T>(cla, mApp);
            }

            daos.put(key, dao);
        } else {
            dao = daos.get(key);
        }

        return dao;
    }

    @Override
    public void onCreate(SQLiteDatabase db, ConnectionSource connection) {
        // Errors are printed and not rethrown, so a failing table leaves the tables after it
        // uncreated and initData unrun.
        try {
            TableUtils.createTableIfNotExists(connection, Advert.class);
            TableUtils.createTableIfNotExists(connection, SystemConfig.class);
            TableUtils.createTableIfNotExists(connection, UserInfo.class);
            TableUtils.createTableIfNotExists(connection, UserConfig.class);
            TableUtils.createTableIfNotExists(connection, Collect.class);
            TableUtils.createTableIfNotExists(connection, Baidu.class);
            TableUtils.createTableIfNotExists(connection, Report.class);
            initData(db);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Ids 1-8 use type 3, ids 9-12 type 2 and ids 13-14 type 1; checked is 1 only for ids 4 to 7
     * and 10.
     */
    private void initData(SQLiteDatabase db) {
        String column = "(name,image,checked,type,id) ";
        String[] sql = {
                "INSERT INTO userconfig" + column + " VALUES('美国',2130838103,0,3,1);",
                "INSERT INTO userconfig" + column + " VALUES('英国',2130838102,0,3,2);",
                "INSERT INTO userconfig" + column + " VALUES('加拿大',2130838092,0,3,3);",
                "INSERT INTO userconfig" + column + " VALUES('澳洲',2130838090,1,3,4);",
                "INSERT INTO userconfig" + column + " VALUES('日本',2130838096,1,3,5);",
                "INSERT INTO userconfig" + column + " VALUES('新加坡',2130838100,1,3,6);",
                "INSERT INTO userconfig" + column + " VALUES('香港',2130838095,1,3,7);",
                "INSERT INTO userconfig" + column + " VALUES('其它',2130838098,0,3,8);",
                "INSERT INTO userconfig" + column + " VALUES('高中',2130838094,0,2,9);",
                "INSERT INTO userconfig" + column + " VALUES('大专',2130838093,1,2,10);",
                "INSERT INTO userconfig" + column + " VALUES('本科',2130838091,0,2,11);",
                "INSERT INTO userconfig" + column + " VALUES('研究生',2130838104,0,2,12);",
                "INSERT INTO userconfig" + column + " VALUES('学生',2130838101,0,1,13);",
                "INSERT INTO userconfig" + column + " VALUES('家长',2130838097,0,1,14);"
        };
        for (String s : sql)
            db.execSQL(s);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, ConnectionSource connection, int oldv, int newv) {
        // Every version change runs the same ALTER statements; an error, such as a column that
        // already exists, skips the remaining ones and is ignored. Report is not altered.
        if (oldv != newv) {
            try {
                db.execSQL("ALTER TABLE " + Advert.class.getSimpleName() + " ADD idgen long;");
                db.execSQL("ALTER TABLE " + SystemConfig.class.getSimpleName() + " ADD idgen long;");
                db.execSQL("ALTER TABLE " + UserInfo.class.getSimpleName() + " ADD idgen long;");
                db.execSQL("ALTER TABLE " + UserConfig.class.getSimpleName() + " ADD idgen long;");
                db.execSQL("ALTER TABLE " + Collect.class.getSimpleName() + " ADD idgen long;");
                db.execSQL("ALTER TABLE " + Baidu.class.getSimpleName() + " ADD idgen long;");
            } catch (Exception e) {

            }

        }
    }

    private void update(SQLiteDatabase db) {
        db.execSQL("DELETE FROM  userconfig ;");
        initData(db);
    }

    @Override
    public void close() {
        super.close();
    }
}

/*
 * Opens the SQLite database through ORMLite, creates eight entity tables on first use and seeds
 * the userconfig table with fourteen fixed rows. The constructor opens a writable database, which
 * runs onCreate or onUpgrade as needed, and then clears and reseeds userconfig. createDao keeps
 * one DAO per entity class. It picks a typed subclass for four classes and the generic CommonDao
 * for the rest, and the typed getters cast its result.
 */
package com.lib.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.tordatix.ECApplication;
import com.lib.bean.common.JSONResponseData;
import com.lib.bean.data.Advert;
import com.lib.bean.data.BindInfo;
import com.lib.bean.data.Cache;
import com.lib.bean.data.Collect;
import com.lib.bean.data.Report;
import com.lib.bean.data.SystemConfig;
import com.lib.bean.data.UserConfig;
import com.lib.bean.data.UserInfo;

import java.util.HashMap;

/**
 * The database file is "tordatix", at schema version 1.
 */
public class DBHelper extends OrmLiteSqliteOpenHelper {
    /**
     * Keyed by class simple name, so each entity keeps one DAO for the helper's lifetime.
     */
    private HashMap<String,CommonDao> daos=new HashMap<String,CommonDao>();
    private ECApplication mApp;
    public DBHelper(Context context) {
        super(context, "tordatix", null,1);
        mApp=(ECApplication) context.getApplicationContext();
        // On a fresh install getWritableDatabase triggers onCreate, which seeds userconfig; update
        // then deletes and reseeds it, leaving one copy of rows 1 to 14.
        update(getWritableDatabase());
    }

    public UserDao getUserDao(){
    	// These casts hold only because createDao maps UserInfo, UserConfig and BindInfo to these
    	// subclasses.
    	return (UserDao) createDao(UserInfo.class);
    }
    public UserConfigDao getUserConfigDao(){
    	return (UserConfigDao) createDao(UserConfig.class);
    }
    public BaiduDao getBaiduDao(){
    	return (BaiduDao) createDao(BindInfo.class);
    }

	@SuppressWarnings("rawtypes")
	public <T extends JSONResponseData> CommonDao<T> createDao(Class<T> cla){
		CommonDao dao=null;
		String key=cla.getSimpleName();
		// Once a DAO is cached under this name, it is returned unchanged.
		if(daos.get(key)==null){
			if(UserInfo.class.equals(cla)){
				dao=new UserDao(mApp);
			}else if(UserConfig.class.equals(cla)){
				dao=new UserConfigDao(mApp);
			}else if(BindInfo.class.equals(cla)){
				dao=new BaiduDao(mApp);
			}else if(Cache.class.equals(cla)){
				dao=new CacheDao(mApp);
			}else{
				dao=new CommonDao<T>(cla,mApp);
			}
			daos.put(key, dao);
		}else{
			dao=daos.get(key);
		}
		return dao;
	}	
	
    @Override
    public void onCreate(SQLiteDatabase database,
            ConnectionSource connectionSource)
    {
        try
        {
        	TableUtils.createTableIfNotExists(connectionSource, Advert.class);
        	TableUtils.createTableIfNotExists(connectionSource, SystemConfig.class);
        	TableUtils.createTableIfNotExists(connectionSource, UserInfo.class);
        	TableUtils.createTableIfNotExists(connectionSource, UserConfig.class);
        	TableUtils.createTableIfNotExists(connectionSource, Collect.class);
        	TableUtils.createTableIfNotExists(connectionSource, BindInfo.class);
        	TableUtils.createTableIfNotExists(connectionSource, Report.class);
        	TableUtils.createTableIfNotExists(connectionSource, Cache.class);
            // Seeding happens here only when the tables are created; if any earlier call throws,
            // the remaining tables and the seed are skipped.
            initData(database);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

    }
    
    
    private void initData(SQLiteDatabase db){
    	// The rows have fixed ids 1 to 14: type 3 holds ids 1 to 8, type 2 ids 9 to 12, and type 1
    	// ids 13 and 14, matching UserConfigDao's getNation, getEdu and getGroup.
    	String column="(name,image,checked,type,id) ";
    	String sql[]=new String[]{
    			"INSERT INTO userconfig"+column+" VALUES('美国',2130838104,0,3,1);" ,
    			"INSERT INTO userconfig"+column+" VALUES('英国',2130838103,0,3,2);",
    			"INSERT INTO userconfig"+column+" VALUES('加拿大',2130838093,0,3,3);",
    			"INSERT INTO userconfig"+column+" VALUES('澳洲',2130838091,1,3,4);",
    			"INSERT INTO userconfig"+column+" VALUES('日本',2130838097,1,3,5);",
    			"INSERT INTO userconfig"+column+" VALUES('新加坡',2130838101,1,3,6);",
    			"INSERT INTO userconfig"+column+" VALUES('香港',2130838096,1,3,7);",
    			"INSERT INTO userconfig"+column+" VALUES('其它',2130838099,0,3,8);",
    			"INSERT INTO userconfig"+column+" VALUES('高中',2130838095,0,2,9);",
    			"INSERT INTO userconfig"+column+" VALUES('大专',2130838094,1,2,10);",
    			"INSERT INTO userconfig"+column+" VALUES('本科',2130838092,0,2,11);",
    			"INSERT INTO userconfig"+column+" VALUES('研究生',2130838105,0,2,12);",
    			"INSERT INTO userconfig"+column+" VALUES('学生',2130838102,0,1,13);",
    			"INSERT INTO userconfig"+column+" VALUES('家长',2130838098,0,1,14);"
    	};
    	for(String s:sql){
    		db.execSQL(s);
    	}
    }
	@Override
	public void onUpgrade(SQLiteDatabase db,ConnectionSource connectionSource,
			int oldVersion, int newVersion) {
		// Any version change runs the same six ALTERs, each adding an idgen column; Report and
		// Cache are left out. They share one try block, so the first failure, such as a column
		// that already exists, skips the rest and is dropped.
		if (oldVersion != newVersion) {
			try {
				// Table names come from each class's simple name, so renaming an entity class
				// changes which table is altered.
				db.execSQL("ALTER TABLE "+Advert.class.getSimpleName()+" ADD idgen long;");
				db.execSQL("ALTER TABLE "+SystemConfig.class.getSimpleName()+" ADD idgen long;");
				db.execSQL("ALTER TABLE "+UserInfo.class.getSimpleName()+" ADD idgen long;");
				db.execSQL("ALTER TABLE "+UserConfig.class.getSimpleName()+" ADD idgen long;");
				db.execSQL("ALTER TABLE "+Collect.class.getSimpleName()+" ADD idgen long;");
				db.execSQL("ALTER TABLE "+BindInfo.class.getSimpleName()+" ADD idgen long;");
			} catch (Exception e) {
			}
		}

	}
	
	// Reseeds the userconfig table every time the helper is created
	private void update(SQLiteDatabase db){
		// Deleting first keeps the fixed ids from being inserted twice, including right after
		// onCreate has seeded them.
		String sql="DELETE FROM  userconfig ;";
		db.execSQL(sql);
		initData(db);
	}
	
	@Override
	public void close() {
		super.close();
	}
}

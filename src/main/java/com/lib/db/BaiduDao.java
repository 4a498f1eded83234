package com.lib.db;

import com.tordatix.ECApplication;
import com.lib.net.data.Baidu;

public class BaiduDao extends CommonDao<Baidu> {

    public BaiduDao(ECApplication app) {
        super(Baidu.class, app);
    }

    /**
     * Goes through saveOrUpdate, so it falls back to update and only prints a failure.
     */
    public void saveBaidu(Baidu baidu) {
        this.saveOrUpdate(baidu);
    }

}

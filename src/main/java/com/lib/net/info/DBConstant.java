package com.lib.net.info;

public interface DBConstant
{

	/**
	 * Several request codes below share values, so read each one only in its own context.
	 */
	int DB_HAS_PARISED = 1;

	int DB_NO_PARISED = 0;

	// 掩码
	int DB_USER_MASK = 4;

	// 时间排序
	// 时间排序:desc降序,aesc升序
	public int REQ_TIMEORDER_DESC = 1;
	// 时间排序:desc降序,aesc升序
	public int REQ_TIMEORDER_AESC = 2;

	// 收藏
	public int REQ_COLLECT = 0;
	// 取消收藏
	public int REQ_COLLECT_CANCEL = 1;

	// 添加关注
	public int REQ_ATTENT = 1;
	// 取消关注
	public int REQ_ATTENT_CANCEL = 2;

	public int REQ_GOOD_ARTICLE = 21;// 我的点赞

	public int REQ_EXAMPLE_ARTICLE = 28;// 我的例文

}

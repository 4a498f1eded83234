/*
 * Placeholder comparator: compare calls every pair equal, and gen returns its compar argument
 * unchanged.
 */
package com.lib.net.info;

import com.lib.net.data.JSONResponseData;

import java.util.Comparator;

public class BaseComparator<T> implements Comparator<T>
{

	@Override
	public int compare(T lhs, T rhs)
	{
		return 0;
	}

	public int gen(JSONResponseData lhs, JSONResponseData rhs, int compar, long lhsTm, long rhsTm)
	{
		return compar;
	}

}

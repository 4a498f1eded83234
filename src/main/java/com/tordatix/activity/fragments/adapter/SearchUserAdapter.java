/*
 * User list adapter built on BaseRecyclerAdapter with SearchUserViewHolder as the holder class.
 * Binding is left to the base behavior, and the request is only stored through setmRequest.
 */
package com.tordatix.activity.fragments.adapter;

import android.content.Context;

import com.tordatix.activity.fragments.adapter.holder.SearchUserViewHolder;
import com.lib.bean.data.Request;
import com.lib.bean.data.UserInfo;

public class SearchUserAdapter extends BaseRecyclerAdapter<UserInfo, SearchUserViewHolder> {

	private Request mRequest;

	public SearchUserAdapter(Context context, Class<SearchUserViewHolder> vhClassName) {
		super(context, vhClassName);
	}

	public SearchUserAdapter(Context context) {
		super(context, SearchUserViewHolder.class);
	}

	public void setmRequest(Request mRequest) {
		this.mRequest = mRequest;
	}

	@Override
	public void onBindViewHolder(SearchUserViewHolder holder, int position) {
		// Only delegates to the base binding.
		super.onBindViewHolder(holder, position);
	}

}

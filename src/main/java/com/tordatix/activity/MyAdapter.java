/*
 * Shows each string in the list as the label of a button row. A click on any button asks the host
 * activity, cast to DetailActivity, to animate with that button, so the activity passed in must be
 * a DetailActivity.
 */
package com.tordatix.activity;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.tordatix.R;

import java.util.List;

public class MyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
	private List<String> beans;
	private Activity act;
	
	public MyAdapter(List<String> data, Activity act)
	{
		this.beans = data;
		this.act = act;
	}
	
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
	{
		// The item is inflated with no parent, so the layout params on the item's root are not
		// applied.
		View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_attion,null);
		RecyclerView.ViewHolder holder = new ButtonHolder(v);
		return holder;
	}
	
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
	{
		ButtonHolder buttonHolder = (ButtonHolder)holder;
		// Only the label changes on rebind. The click listener is set once per holder in its
		// constructor.
		buttonHolder.button.setText(beans.get(position));
	}
	
	@Override
	public int getItemCount()
	{
		return beans.size();
	}

	public class ButtonHolder extends RecyclerView.ViewHolder
	{
		public Button button;

		public ButtonHolder(View itemView)
		{
			super(itemView);
			this.button = (Button)itemView.findViewById(R.id.btnAddAttion);
			this.button.setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View v)
				{
					((DetailActivity)act).animateActivity(act, button);
				}
			});
		}
	}
}

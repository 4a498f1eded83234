// Stand-in for the chat demo's emoji grid adapter: one cell per name (ee_N or delete_expression),
// each cell an ImageView built in code showing the emoji's dot or the platform's delete icon.
package com.easemob.chatuidemo.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.easemob.chatuidemo.utils.SmileUtils;

import java.util.List;

public class ExpressionAdapter extends ArrayAdapter<String> {

	public ExpressionAdapter(Context context, int textViewResourceId, List<String> objects) {
		super(context, textViewResourceId, objects);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView cell = (ImageView) convertView;
		if (cell == null) {
			cell = new ImageView(getContext());
			int size = (int) (40 * getContext().getResources().getDisplayMetrics().density);
			cell.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, size));
			cell.setScaleType(ImageView.ScaleType.CENTER);
		}
		String name = getItem(position);
		if (name.startsWith("ee_")) {
			cell.setImageDrawable(SmileUtils.getSmileDrawable(getContext(), Integer.parseInt(name.substring(3))));
		} else {
			cell.setImageResource(android.R.drawable.ic_input_delete);
		}
		return cell;
	}
}

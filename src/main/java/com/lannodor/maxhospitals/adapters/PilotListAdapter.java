/*
 * Shows a checklist of PilotChecklistItem rows, each with a label and a checkbox whose ticked
 * state lives in checkState instead of the recycled views. Tapping the checkbox or the label flips
 * that row's flag and calls notifyDataSetChanged, after which getView redraws each visible
 * checkbox from checkState.
 */
package com.lannodor.maxhospitals.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.lannodor.maxhospitals.R;
import com.lannodor.maxhospitals.models.PilotChecklistItem;

import java.util.List;

public class PilotListAdapter extends BaseAdapter {

	Context context;
	List<PilotChecklistItem> rowItem;
	ViewHolder holder;
	View rowView;
	/**
	 * One flag per item, sized from the list at construction, so the list must not grow
	 * afterwards.
	 */
	boolean[] checkState;

	public PilotListAdapter(Context context, List<PilotChecklistItem> rowItem) {
		this.context = context;
		this.rowItem = rowItem;
		this.checkState = new boolean[rowItem.size()];

	}

	@Override
	public int getCount() {

		return rowItem.size();
	}

	@Override
	public Object getItem(int position) {

		return rowItem.get(position);
	}

	@Override
	public long getItemId(int position) {

		// indexOf finds the first equal element, so duplicate items share the earliest one's id.
		return rowItem.indexOf(getItem(position));
	}

	public View getView(final int position, View convertView, ViewGroup parent) {

		holder = new ViewHolder();
		PilotChecklistItem obj = rowItem.get(position);
		LayoutInflater mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		if (convertView == null) {
			rowView = new View(context);

			rowView = mInflater.inflate(R.layout.pilot_check_list, parent,
					false);
			holder.tvItemName = (TextView) rowView
					.findViewById(R.id.txt_pilotlist);

			holder.check = (CheckBox) rowView.findViewById(R.id.cb_pilotlist);

			rowView.setTag(holder);
		} else {
			rowView = convertView;

			// A recycled row brings its earlier holder from the tag, replacing the one created
			// above.
			holder = (ViewHolder) rowView.getTag();
		}
		holder.tvItemName.setText(obj.getItems());

		final int pos = position;

		// Setting the box on every bind clears any tick left from the row's previous item.
		if (checkState[position]) {
			holder.check.setChecked(true);
		} else {
			holder.check.setChecked(false);
		}

		// toggle the check state when the checkbox or the text is clicked
		holder.check.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The CheckBox toggles its own display first, and flipping the flag keeps the two
				// matched; for example, unticked row 2 turns ticked and checkState[2] goes from
				// false to true.
				for (int i = 0; i < checkState.length; i++) {

					if (i == pos) {
						if (checkState[i] == true)
							checkState[i] = false;
						else if (checkState[i] == false)
							checkState[i] = true;
					}
				}
				notifyDataSetChanged();
			}
		});

		holder.tvItemName.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				for (int i = 0; i < checkState.length; i++) {

					if (i == pos) {
						if (checkState[i] == true)
							checkState[i] = false;
						else if (checkState[i] == false)
							checkState[i] = true;
					}
				}
				notifyDataSetChanged();
			}
		});
		return rowView;

	}

	public class ViewHolder {
		TextView tvItemName;
		CheckBox check;

	}
}

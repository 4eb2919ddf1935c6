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

/**
 * Adapter for the cleaning checklist; each row shows an item name and a checkbox whose state is
 * kept in checkState by position.
 */
public class CleaningListAdapter extends BaseAdapter {
	Context context;
	View rowView;
	List<PilotChecklistItem> rowItem;
	ViewHolder holder;
	boolean[] checkState;

	public CleaningListAdapter(Context context, List<PilotChecklistItem> rowItem) {
		this.context = context;
		this.rowItem = rowItem;
		// The array is sized once from the list, so items added to the list later have no check
		// slot and will index past the array.
		this.checkState = new boolean[rowItem.size()];
	}

	public int getCount() {

		return rowItem.size();
	}

	public Object getItem(int position) {

		return rowItem.get(position);
	}

	public long getItemId(int position) {

		// Returns the index of the first equal item, so duplicate items share the id of their
		// first occurrence.
		return rowItem.indexOf(getItem(position));
	}

	public View getView(final int position, View convertView, ViewGroup parent) {

		// inflate the layout to be used as listview
		holder = new ViewHolder();
		PilotChecklistItem obj = rowItem.get(position);
		LayoutInflater mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A recycled row already carries its holder as a tag, so inflation and lookups happen only
		// for new rows.
		if (convertView == null) {
			// Get the layout resource and call it a row.
			rowView = new View(context);

			// create a custom row layout to be used as listview
			rowView = mInflater.inflate(R.layout.cleaning_check_list,
					parent, false);

			// get the elements of the layout
			holder.tvItemName = (TextView) rowView
					.findViewById(R.id.txt_cleaninglist);
			holder.check = (CheckBox) rowView
					.findViewById(R.id.cb_cleaninglist);
			rowView.setTag(holder);
		} else {
			// if the layout is already used.get the original layout to be used
			// as listview
			rowView = convertView;

			// get the elements of the layout
			holder = (ViewHolder) rowView.getTag();
		}

		// set value of checklist item
		holder.tvItemName.setText(obj.getItems());

		final int pos = position;

		// restore the stored check state of this row
		if (checkState[position]) {
			holder.check.setChecked(true);
		} else {
			holder.check.setChecked(false);
		}

		// check the checkbox if the user clicked on the checkbox
		holder.check.setOnClickListener(new View.OnClickListener() {

			// A click stores the checkbox's new checked or unchecked state for this row.
			public void onClick(View arg0) {
				for (int i = 0; i < checkState.length; i++) {
					if (i == pos) {
						checkState[i] = ((CheckBox) arg0).isChecked();
					}
				}
				// Redraws the list so the stored state is applied to the visible checkbox.
				notifyDataSetChanged();
			}
		});

		// check the checkbox if the user clicked on the text of the list
		holder.tvItemName.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				for (int i = 0; i < checkState.length; i++) {
					if (i == pos) {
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

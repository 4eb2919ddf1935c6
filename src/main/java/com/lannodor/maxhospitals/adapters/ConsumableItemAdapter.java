/*
 * Backs a list of consumed items, showing each item's name and quantity. getView binds rows from
 * array_pojo, the list passed to the constructor. That list is held rather than copied, so
 * deletions and refreshEvents change the caller's list in place.
 */
package com.lannodor.maxhospitals.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannodor.maxhospitals.R;
import com.lannodor.maxhospitals.models.ConsumableItems;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for consumed items; each row has a delete icon that removes the item from the database
 * and the list.
 */
public class ConsumableItemAdapter extends BaseAdapter {

	Context c;

	LayoutInflater inflater;
	ArrayList<ConsumableItems> array_pojo;
	ConsumableItems consumable_item_pojo;

	public ConsumableItemAdapter(Context c,
			ArrayList<ConsumableItems> array_pojo) {
		super();
		this.c = c;
		this.array_pojo = array_pojo;
	}

	@Override
	public int getCount() {
		return array_pojo.size();
	}

	@Override
	public Object getItem(int position) {
		return array_pojo.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		View row = convertView;

		// The inflater is fetched on first use and then reused for every later row.
		if (inflater == null) {
			inflater = (LayoutInflater) c
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
		if (convertView == null) {
			row = inflater.inflate(R.layout.consumed_list_view, parent, false);

		}

		// A new holder is built on each call, so every bind looks up the three views again.
		MyViewHolder holder = new MyViewHolder(row);
		holder.item_consumables.setText(array_pojo.get(position).getItemname());
		holder.quantity_consumables.setText(array_pojo.get(position)
				.getQuantityNum());
		holder.img_delet.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				System.out.println("tyrueu" + position);
				DBAdapter dbAdapter = new DBAdapter(c.getApplicationContext());
				dbAdapter.open();
				try {
					// The record key is the item name parsed as an integer; if parsing or the
					// delete throws, the finally block still closes the database.
					dbAdapter.delete(Integer.valueOf(array_pojo.get(position)
							.getItemname()));
				} finally {
					dbAdapter.close();
				}

				// position is the one captured when this row was bound; notifyDataSetChanged
				// rebinds the visible rows so rows below pick up their shifted positions.
				array_pojo.remove(position);
				notifyDataSetChanged();

			}
		});

		row.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});

		return row;
	}

	public String getSelectedItemID() {
		return consumable_item_pojo.getItemname();
	}

	public String getSelectedItemName() {
		return consumable_item_pojo.getQuantityNum();
	}

	// Replaces the adapter's items with the given list and refreshes the view
	public void refreshEvents(List<ConsumableItems> eventsList) {
		// Clearing and refilling keeps the same list object instead of replacing the field.
		array_pojo.clear();
		array_pojo.addAll(eventsList);
		notifyDataSetChanged();
	}

	class MyViewHolder {

		TextView item_consumables;
		TextView quantity_consumables;
		ImageView img_delet;

		public MyViewHolder(View v) {
			item_consumables = (TextView) v
					.findViewById(R.id.item_consumables);
			quantity_consumables = (TextView) v
					.findViewById(R.id.quantity_consumables);
			img_delet = (ImageView) v.findViewById(R.id.img_delet);

		}

	}
}

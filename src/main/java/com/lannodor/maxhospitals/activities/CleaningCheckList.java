/*
 * Lists cleaning checklist items from the cleaning_checklist string array, one PilotChecklistItem
 * per entry, in a ListView backed by PilotListAdapter. Submit opens HomePage, the screen stays on
 * while shown, and back presses do nothing.
 */
package com.lannodor.maxhospitals.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ListView;

import com.lannodor.maxhospitals.R;
import com.lannodor.maxhospitals.adapters.PilotListAdapter;
import com.lannodor.maxhospitals.models.PilotChecklistItem;

import java.util.ArrayList;
import java.util.List;

public class CleaningCheckList extends Activity {

	ListView cleaningList;
	Button btnSubmit;
	List<PilotChecklistItem> rowItem;
	String [] ItemName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_cleaning_checklist);
		cleaningList = (ListView) findViewById(R.id.cleaning_list);
		btnSubmit = (Button) findViewById(R.id.btn_submit);

		rowItem = new ArrayList<PilotChecklistItem>();

		ItemName = getResources().getStringArray(R.array.cleaning_checklist);

		// One row per array entry, in the order the array gives them.
		for (int i = 0; i < ItemName.length; i++){
			PilotChecklistItem ReportItem = new PilotChecklistItem(ItemName[i]);
			rowItem.add(ReportItem);
		}

		PilotListAdapter adapter = new PilotListAdapter(getApplicationContext(), rowItem);
		cleaningList.setAdapter(adapter);

		btnSubmit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Starts HomePage without finishing this activity, so it stays on the back stack.
				Intent i=new Intent(getApplicationContext(),HomePage.class);
				startActivity(i);
			}
		});
	}
	
	// Back navigation is disabled on this screen.
	@Override
	public void onBackPressed() {

	}
}

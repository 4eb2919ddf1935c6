/*
 * Shows a pilot preflight checklist, one PilotChecklistItem per string in the pilot_checklist
 * array resource, in the order the array lists them, and opens HomePage when submit is pressed.
 * The submit handler does not read the list's state before moving on.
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

/**
 * PilotChecklist activity for pilot displays prefilghtlist
 */
public class PilotChecklist extends Activity {

    Button btnSubmit;
    ListView pilotList;
    List<PilotChecklistItem> rowItem;
    String[] ItemName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_pilot_checklist);

        pilotList = (ListView)findViewById(R.id.pilot_list);
        btnSubmit = (Button)findViewById(R.id.btn_submit);

        rowItem = new ArrayList<PilotChecklistItem>();
        // The number and order of checklist rows come from the string array.
        ItemName = getResources().getStringArray(R.array.pilot_checklist);
        for (int i = 0; i < ItemName.length; i++) {
            PilotChecklistItem item = new PilotChecklistItem(ItemName[i]);
            rowItem.add(item);

        }
        PilotListAdapter adapter = new PilotListAdapter(this,rowItem);
        pilotList.setAdapter(adapter);


        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(getApplicationContext(),HomePage.class);
                // Adds the extra "intent" with the value "login_intent" to the HomePage intent.
                intent.putExtra("intent","login_intent");
                startActivity(intent);
            }
        });
    }

    /**
     * Has the public void method(View) signature that an android:onClick attribute requires; it
     * closes this screen.
     */
    public void back(View v){
        finish();
    }
}

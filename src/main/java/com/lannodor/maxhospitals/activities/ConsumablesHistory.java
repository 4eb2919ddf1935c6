/*
 * Lists the consumables recorded as used for one event, identified by the event_id intent extra.
 * onCreate opens DBAdapter, fetches that event's inventory history cursor and copies each row's
 * name and count into inv_list. It then binds the same cursor to ConsumableCursorAdapter, which
 * maps used_inventory_name and used_inventory_count onto the row text views. The cursor stays open
 * while the list shows it, and onDestroy closes it before closing the database.
 */
package com.lannodor.maxhospitals.activities;

import android.app.ListActivity;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.widget.SimpleCursorAdapter;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lannodor.maxhospitals.R;
import com.lannodor.maxhospitals.adapters.DBAdapter;

import java.util.ArrayList;

public class ConsumablesHistory extends ListActivity   {
    private DBAdapter mDbHelper;
    private Cursor mCursor;
    private SharedPreferences prefs;
    Context mcontext;
    TextView item_name,item_used_count,item_available_qty,txt_eventid;
    ListView listView;
    String eventid;
    DBAdapter dbAdapter;
    /**
     * Name and count pairs copied from the cursor, for example {"Gloves","2"}; the list view reads
     * the cursor, not this list.
     */
    private ArrayList<String[]> inv_list;
    private String[] from;
    private int[] to;
    ConsumableCursorAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.inventory_history);



        //textview creation
        txt_eventid = (TextView) findViewById(R.id.txt_eventid);
        listView = (ListView)findViewById(R.id.list);


        //Database Creation
        mDbHelper = new DBAdapter(getApplicationContext());
        mDbHelper.open();

        //get eventid from intent
        eventid = getIntent().getStringExtra("event_id");

        //fetch inventory history based on eventid
        mCursor = mDbHelper.fetchInventoryHistory(eventid);

        // set Array declaration for adding values
        inv_list = new ArrayList<String[]>();

        //display event id in textview
        txt_eventid.setText(eventid);


        //get default shared preferences
        prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

        //while loop for adding values
        mCursor.moveToFirst();
        // Reads every row starting from the first. Afterwards the cursor sits past the last row,
        // which does not matter to the cursor adapter because it moves to each position itself.
        while (!mCursor.isAfterLast()) {
            System.out.println("inside loop");
            final String used_inventory_name = mCursor.getString(mCursor.getColumnIndex("used_inventory_name"));
            final String used_inventory_count = mCursor.getString(mCursor.getColumnIndex("used_inventory_count"));
            String[] used_inventory = { used_inventory_name, used_inventory_count };

            // Adding value to inv_list
            inv_list.add(used_inventory);
            mCursor.moveToNext();
        }
        try {
            // Column name declaration of text view
            from = new String[] {"used_inventory_name","used_inventory_count"};

            // Set result array
            to = new int[] { R.id.txtItemname,
                    R.id.txtUsed};

            //ConsumableCursorAdapter with inflate layout, and mCursor
            adapter = new ConsumableCursorAdapter(ConsumablesHistory.this, R.layout.consumable_history_list, mCursor, from, to);
            setListAdapter(adapter);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //ConsumableCursorAdapter
    public class ConsumableCursorAdapter extends SimpleCursorAdapter {

        /**
         * Uses the deprecated constructor without flags. Binding is left entirely to
         * SimpleCursorAdapter's from/to column mapping.
         */
        @SuppressWarnings("deprecation")
        public ConsumableCursorAdapter(Context context, int layout, Cursor c, String[] from, int[] to) {
            super(context, layout, c, from, to);
        }

        @Override
        public void bindView(View view, Context context, Cursor cursor) {
            super.bindView(view, context, cursor);
        }

        /**
         * The superclass reuses or inflates the row and binds it. item_name and item_used_count
         * are then pointed at that row's views, so they always refer to the most recently built
         * row.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            convertView = super.getView(position, convertView, parent);
            item_name = (TextView) convertView.findViewById(R.id.txtItemname);
            item_used_count = (TextView) convertView.findViewById(R.id.txtUsed);

            return convertView;

        }
    }
    /**
     * Closes the cursor before the database it came from, and calls super last.
     */
    @Override
    protected void onDestroy() {
        if (mCursor != null) {
            mCursor.close();
        }
        if (mDbHelper != null) {
            mDbHelper.close();
        }
        super.onDestroy();
    }

    //onclick code for back button
    public void back(View v) {
        super.onBackPressed();
        finish();
    }
    //To display the toast message
    public void display(String text) {
        // set xml
        LayoutInflater inflater = getLayoutInflater();
        View layout = inflater.inflate(R.layout.toast,
                (ViewGroup) findViewById(R.id.toast_layout_root));

        TextView txt = (TextView) layout.findViewById(R.id.text);
        txt.setText(text);

        Toast toast = new Toast(getApplicationContext());
        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(layout);
        toast.show();
    }

}

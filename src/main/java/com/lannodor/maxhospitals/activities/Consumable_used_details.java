/*
 * Shows the remarks_tab6 layout, which holds available and used quantity fields, and its view
 * button opens InventoryManagement.
 */
package com.lannodor.maxhospitals.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.lannodor.maxhospitals.R;

public class Consumable_used_details extends Activity {


    Button btn_view;
    ImageView left, right;
    EditText quantity_item_available, quantity_item_used;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.remarks_tab6);

        quantity_item_available = (EditText) findViewById(R.id.quantity_item_available);
        quantity_item_used = (EditText) findViewById(R.id.quantity_item_used);
        btn_view = (Button) findViewById(R.id.btn_view);


        // Each click starts InventoryManagement without finishing this activity, so pressing Back
        // returns here.
        btn_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Consumable_used_details.this, InventoryManagement.class);
                startActivity(intent);
            }
        });

    }
}

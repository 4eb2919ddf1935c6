/*
 * Shows the stored extrication and treatment details for the current record: defibrillation, CPR,
 * immobilization, delivery, arrest rhythm, ventilation, airway, oxygen, hemorrhage, IV and AED.
 * onCreate binds the views and reads the record id from default shared preferences under
 * "id_basic". It copies every column of the first row of fetchExtrication into String fields and
 * closes the cursor. Then it writes those fields into the views, turning flag columns into Yes/No
 * text and joining six status columns into one comma-separated line. display is the same toast
 * helper as in EMTRemarksHistory and reports a missing row.
 */
package com.lannodor.maxhospitals.activities;

import android.app.Activity;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.lannodor.maxhospitals.R;
import com.lannodor.maxhospitals.adapters.DBAdapter;

public class ExtricationHistory extends Activity {
    private DBAdapter mDbHelper;
    private SharedPreferences prefs;
    private Cursor mCursor;
    /**
     * One String per column of the first row; columns that look numeric, such as joules or
     * cpr_time, are also read as text and shown unchanged.
     */
    String manual_defib, spinal_immobilization, spinal_immobilization_details, limb_immobilization, limb_immobilization_by, delivery, delivery_time;
    String delivery_status, transported, joules, shock, cpr_started, cpr_time;
    String rhytim, rhytim_type, time_one, arrest_time, apgar, ventilation_method;
    /**
     * status1 to status6 each hold one column and are used only when they are joined into status.
     */
    String ventilation, status1, status2, status3, status4, status5, status6, hemorrage, hemorrage_time;
    String oxygen_administered, oxygen_administered_by, oxygen_lma, lma_size, lma_time, airway_used, status;
    String limb_immobilization_time, aed_used, iv_cath;
    String  ns, rl, d5, d25, dns;
       Button bt_back;
    /**
     * Bound in onCreate from activity_extrication; each id must exist in that layout, otherwise
     * findViewById returns null and the matching setText throws inside the try below, which skips
     * all later view updates.
     */
    TextView txt_manualdata, txt_joulesdata, txt_shockdata, txt_cprdata, txt_cprtimedata, txt_spinalImmobilizationdata;
    TextView txt_spinalImmobilizationdetailsdata, txt_spinalImmobilizationbydata, txt_spinalImmobilizationtimedata, txt_transporteddata;
    TextView txt_arresttimedata, txt_apgar, txt_apgar_val, txt_delivarydata, txt_deliverytimedata, txt_deliverystatusdata;
    TextView txt_arrestrhythmdata, txt_arrestrhythmtypedata, txt_artificialvdata, txt_artificialvmdata, txt_locdata;
    TextView txt_airwaydata, txt_lmadata, txt_timedata, txt_hemmorrhagedata, txt_hemotimedata, txt_oxyadmdata, txt_bydata, txt_lmadetailsdata;
    TextView txt_aeddata, txt_aedtimedata, txt_ivcath;
    TextView txt_gauge1data, txt_gauge2data;
    String basic_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_extrication);
        txt_locdata = (TextView) findViewById(R.id.txt_locdata);
        txt_airwaydata = (TextView) findViewById(R.id.txt_airwaydata);
        txt_lmadata = (TextView) findViewById(R.id.txt_lmadata);
        txt_timedata = (TextView) findViewById(R.id.txt_timedata);
        txt_apgar = (TextView) findViewById(R.id.txt_apgar);
        txt_apgar_val = (TextView) findViewById(R.id.txt_apgarcol);
        txt_hemmorrhagedata = (TextView) findViewById(R.id.txt_hemmorrhagedata);
        txt_hemotimedata = (TextView) findViewById(R.id.txt_hemotimedata);
        txt_oxyadmdata = (TextView) findViewById(R.id.txt_oxyadmdata);
        txt_bydata = (TextView) findViewById(R.id.txt_bydata);
        txt_lmadetailsdata = (TextView) findViewById(R.id.txt_lmadetailsdata);

        txt_artificialvdata = (TextView) findViewById(R.id.txt_artificialvdata);
        txt_artificialvmdata = (TextView) findViewById(R.id.txt_artificialvmdata);
        txt_arresttimedata = (TextView) findViewById(R.id.txt_arresttimedata);
        txt_arrestrhythmdata = (TextView) findViewById(R.id.txt_arrestrhythmdata);
        txt_arrestrhythmtypedata = (TextView) findViewById(R.id.txt_arrestrhythmtypedata);
        txt_transporteddata = (TextView) findViewById(R.id.txt_transporteddata);
        txt_delivarydata = (TextView) findViewById(R.id.txt_delivarydata);
        txt_deliverytimedata = (TextView) findViewById(R.id.txt_deliverytimedata);
        txt_deliverystatusdata = (TextView) findViewById(R.id.txt_deliverystatusdata);

        txt_spinalImmobilizationdata = (TextView) findViewById(R.id.txt_spinalImmobilizationdata);
        txt_spinalImmobilizationdetailsdata = (TextView) findViewById(R.id.txt_spinalImmobilizationdetailsdata);
        txt_spinalImmobilizationbydata = (TextView) findViewById(R.id.txt_spinalImmobilizationbydata);
        txt_spinalImmobilizationtimedata = (TextView) findViewById(R.id.txt_spinalImmobilizationtimedata);
        txt_cprdata = (TextView) findViewById(R.id.txt_cprdata);
        txt_cprtimedata = (TextView) findViewById(R.id.txt_cprtimedata);

        txt_manualdata = (TextView) findViewById(R.id.txt_manualdata);
        txt_spinalImmobilizationbydata = (TextView) findViewById(R.id.txt_spinalImmobilizationbydata);
        txt_joulesdata = (TextView) findViewById(R.id.txt_joulesdata);
        txt_shockdata = (TextView) findViewById(R.id.txt_shockdata);
        txt_aeddata = (TextView) findViewById(R.id.txt_aeddata);
        txt_aedtimedata = (TextView) findViewById(R.id.txt_aedtimedata);
        txt_ivcath = (TextView) findViewById(R.id.txt_ivcatchval);
       
        // The back button only finishes the activity and sets no result.
        bt_back = (Button) findViewById(R.id.bt_back);
        bt_back.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        
                        finish();
                    }
                });
      
        prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // Uses the record id saved under id_basic, or an empty string when none has been saved.
        basic_id = prefs.getString("id_basic", "");
          mDbHelper = new DBAdapter(this);
        mDbHelper.open();
        mCursor = mDbHelper.fetchExtrication(basic_id);
        System.out.println("cursor size:" + mCursor.getCount());
        // Only the first row is copied; any further rows are ignored.
        if (mCursor != null && mCursor.moveToFirst()) {
            System.out.println("inide");
            // Every column is looked up by name, so the cursor must contain each named column.
            manual_defib = mCursor.getString(mCursor.getColumnIndex("manual_defib"));
            joules = mCursor.getString(mCursor.getColumnIndex("joules"));
            shock = mCursor.getString(mCursor.getColumnIndex("shock"));
            cpr_started = mCursor.getString(mCursor.getColumnIndex("cpr_started"));
            cpr_time = mCursor.getString(mCursor.getColumnIndex("cpr_time"));
            spinal_immobilization = mCursor.getString(mCursor.getColumnIndex("spinal_immobile"));
            spinal_immobilization_details = mCursor.getString(mCursor.getColumnIndex("spinal_immobile_detail"));
            limb_immobilization = mCursor.getString(mCursor.getColumnIndex("limb_immobile"));
            limb_immobilization_by = mCursor.getString(mCursor.getColumnIndex("limb_immobile_by"));

            delivery = mCursor.getString(mCursor.getColumnIndex("delivery"));
            delivery_time = mCursor.getString(mCursor.getColumnIndex("delivery_time"));
            delivery_status = mCursor.getString(mCursor.getColumnIndex("delivery_status"));
          // iv_cath is read from the column line_one and later fills txt_ivcath.
          iv_cath = mCursor.getString(mCursor.getColumnIndex("line_one"));
            System.out.println("iv_cath" + iv_cath);
            rhytim = mCursor.getString(mCursor.getColumnIndex("arrest_rhytim"));
            rhytim_type = mCursor.getString(mCursor.getColumnIndex("arrest_rhytim_type"));
            transported = mCursor.getString(mCursor.getColumnIndex("transported"));
            ventilation = mCursor.getString(mCursor.getColumnIndex("artificial_ventilation"));
            ventilation_method = mCursor.getString(mCursor.getColumnIndex("artificial_ventilation_method"));
           
            arrest_time = mCursor.getString(mCursor.getColumnIndex("arrest_time"));
            apgar = mCursor.getString(mCursor.getColumnIndex("apgar"));
            System.out.println("arrest_time"+arrest_time);

            oxygen_administered = mCursor.getString(mCursor.getColumnIndex("oxygen_administered"));
            // oxygen_administered_by reads oxygen_method and oxygen_lma reads oxygen_details; they
            // end up in txt_bydata and txt_lmadetailsdata.
            oxygen_administered_by = mCursor.getString(mCursor.getColumnIndex("oxygen_method"));
            System.out.println("oxygen_administered_by"+oxygen_administered_by);
            oxygen_lma = mCursor.getString(mCursor.getColumnIndex("oxygen_details"));
            System.out.println("oxygen_lma"+oxygen_lma);
            lma_size = mCursor.getString(mCursor.getColumnIndex("lma_size"));
            lma_time = mCursor.getString(mCursor.getColumnIndex("lma_time"));
            airway_used = mCursor.getString(mCursor.getColumnIndex("advance_airway_used"));
         // These six columns are not shown one by one; they are merged into status below.
         status1=mCursor.getString(mCursor.getColumnIndex("ambulance_stretcher"));
         status2=mCursor.getString(mCursor.getColumnIndex("alchohol_influence"));
         status3 = mCursor.getString(mCursor.getColumnIndex("walk_to_ambulance"));
         status4 = mCursor.getString(mCursor.getColumnIndex("airway_opened"));
         status5=mCursor.getString(mCursor.getColumnIndex("oral_nasa"));
         status6=mCursor.getString(mCursor.getColumnIndex("suction_used"));
         hemorrage=mCursor.getString(mCursor.getColumnIndex("hemorrage_control"));
         
         hemorrage_time=mCursor.getString(mCursor.getColumnIndex("hemorrage_time"));
         limb_immobilization_time=mCursor.getString(mCursor.getColumnIndex("limb_immobile_time"));
         // String concatenation turns a null into the text null, so status1 "1", status2 null and
         // the other four "0" give "1,null,0,0,0,0".
         status=status1+","+status2+","+status3+","+status4+","+status5+","+status6;
         aed_used = mCursor.getString(mCursor.getColumnIndex("aed"));
         // time_one comes from column time1 and is shown next to the AED flag.
         time_one = mCursor.getString(mCursor.getColumnIndex("time1"));
           
        } else {
            // When nothing is found, every field stays null, so the flags below show "No" and the
            // other views stay empty.
            display("Extrication Data not found");

        }
        // Closed before the views are filled, which is possible because every value has already
        // been copied into the String fields.
        mCursor.close();
        // Each flag is shown as "Yes" or "No". Only the exact string "1" counts as yes; any other
        // value, such as "0", "true" or null, shows "No".
        try {
        	 if("1".equals(manual_defib))
             {
             	txt_manualdata.setText("Yes");
             	
             }
             
             else{
             	txt_manualdata.setText("No");
             }
            
          
            // Joules and shock are shown as stored text, with no Yes/No mapping.
            txt_joulesdata.setText(joules);
            txt_shockdata.setText(shock);
            if("1".equals(cpr_started))
            {
            	txt_cprdata.setText("Yes");
            	
            }
            else{
            	txt_cprdata.setText("No");
            }
            // Time values are shown exactly as stored; nothing here parses or formats them.
            txt_cprtimedata.setText(cpr_time);
            if("1".equals(spinal_immobilization))
            {
            	txt_spinalImmobilizationdata.setText("Yes");
            }
            else{
            	txt_spinalImmobilizationdata.setText("No");
            }
            txt_spinalImmobilizationbydata.setText(limb_immobilization_by);
            txt_spinalImmobilizationdetailsdata.setText(spinal_immobilization_details);
           txt_spinalImmobilizationtimedata.setText(limb_immobilization_time);
            if("1".equals(transported))
            {
            	txt_transporteddata.setText("Yes");
            }
            else{
            	txt_transporteddata.setText("No");
            }
            txt_arresttimedata.setText(arrest_time);
            txt_apgar.setText(apgar);
            if("1".equals(delivery))
            {
            	txt_delivarydata.setText("Yes");
            }
            else{
            	txt_delivarydata.setText("No");
            }
            txt_deliverytimedata.setText(delivery_time);
            txt_deliverystatusdata.setText(delivery_status);
            // The rhythm type is shown as stored whether or not the rhythm flag is "1".
            txt_arrestrhythmtypedata.setText(rhytim_type);
            if("1".equals(rhytim))
            {
            	txt_arrestrhythmdata.setText("Yes");
            }
            else{
            	txt_arrestrhythmdata.setText("No");
            }
            if("1".equals(ventilation))
            {
            txt_artificialvdata.setText("Yes");
            }
            else{
            	txt_artificialvdata.setText("No");
            }
            txt_artificialvmdata.setText(ventilation_method);
           
            // Unlike the other flags, the advanced airway flag reads Used or Not used.
            if("1".equals(airway_used))
            {
            	txt_airwaydata.setText("Used");	
            }
            else{
            	txt_airwaydata.setText("Not used");
            }
            txt_lmadata.setText(lma_size);
            txt_timedata.setText(lma_time);
            // Shows the six comma-joined status values built above.
            txt_locdata.setText(status);
            if("1".equals(oxygen_administered))
            {
            txt_oxyadmdata.setText("Yes");
            }
            else{
            	txt_oxyadmdata.setText("No");
            }
            txt_lmadetailsdata.setText(oxygen_lma);
            txt_bydata.setText(oxygen_administered_by);
            // Hemorrhage control and its time are shown as stored text rather than mapped to Yes
            // or No.
            txt_hemmorrhagedata.setText(hemorrage);
            txt_hemotimedata.setText(hemorrage_time);
            txt_ivcath.setText(iv_cath);

            if("1".equals(aed_used))
            {
            txt_aeddata.setText("Yes");
            }
            else{
            	txt_aeddata.setText("No");	
            }
            txt_aedtimedata.setText(time_one);
          
           
        } catch (Exception e) {
            // Any exception while filling the views is printed and ignored; views already set keep
            // their text and the rest keep what the layout gave them.
            e.printStackTrace();
        }
    }
    /**
     * Inflates the toast layout, puts s into its text view, centers it vertically and shows it for
     * the short duration.
     */
    public void display(String s) {

        LayoutInflater inflater = getLayoutInflater();

        View layout = inflater.inflate(R.layout.toast,
                (ViewGroup) findViewById(R.id.toast_layout_root));

        TextView text = (TextView) layout.findViewById(R.id.text);
       
        text.setText(s);

        Toast toast = new Toast(getApplicationContext());
        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(layout);
        toast.show();
    }

}

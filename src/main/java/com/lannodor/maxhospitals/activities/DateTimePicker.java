/*
 * Lets the user pick a date and a time on two pickers held in one ViewSwitcher, then hands the
 * choice back to the calling activity as a result. Set combines both pickers into one Calendar and
 * returns it as a yyyy-MM-dd HH:mm:ss string under the extra "DateTime". Reset returns RESULT_OK
 * with an empty "DateTime" string, and Cancel returns RESULT_CANCELED with no Intent.
 */
package com.lannodor.maxhospitals.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TimePicker;
import android.widget.ViewSwitcher;

import com.lannodor.maxhospitals.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class DateTimePicker extends Activity {
      private Button ShowDatePicker;
      private Button ShowTimePicker;
      private Button Set;
      private Button Cancel;
      private Button ReSet;

      private DatePicker DPic;
      private TimePicker TPic;
      /**
       * Holds the date picker and the time picker; each switch button's handler flips the view and
       * disables itself while enabling the other button.
       */
      private ViewSwitcher switcher;

      /**
       * Created once with the current moment; the five-argument set in the Set handler replaces
       * year, month, day, hour and minute but keeps seconds and milliseconds, so the returned
       * seconds are those of when the activity was created.
       */
      private Calendar c = Calendar.getInstance();
      /**
       * HH is the 24-hour clock, so a TimePicker hour of 14 formats as 14; DatePicker and Calendar
       * both count months from 0, so month 0 formats as 01.
       */
      private SimpleDateFormat dfDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
     
      @Override
      public void onCreate(Bundle savedInstanceState) {
          super.onCreate(savedInstanceState);


          getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); //keeps the screen on
          requestWindowFeature(Window.FEATURE_NO_TITLE); //remove default title bar

          // requestWindowFeature above must run before setContentView, because requesting a window
          // feature after content has been added throws.
          setContentView(R.layout.datetimepicker);

          // set animation
          overridePendingTransition(R.anim.abc_slide_in_top, R.anim.abc_slide_out_bottom);
          // Touches outside the window do not close it, so it ends through Set, Reset or Cancel,
          // or through the back key, which leaves the default RESULT_CANCELED.
          this.setFinishOnTouchOutside(false);


          switcher = (ViewSwitcher) findViewById(R.id.DateTimePickerVS);
          DPic = (DatePicker) findViewById(R.id.DatePicker);
          TPic = (TimePicker) findViewById(R.id.TimePicker);

          ShowDatePicker = (Button) findViewById(R.id.SwitchToDate);
          // This handler reads ShowTimePicker, which is only assigned further down; that works
          // because clicks are delivered after onCreate has returned.
          ShowDatePicker.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View arg0) {
                  switcher.showPrevious();
                  ShowDatePicker.setEnabled(false);
                  ShowTimePicker.setEnabled(true);
              }
          });


          ShowTimePicker = (Button) findViewById(R.id.SwitchToTime);
          ShowTimePicker.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View arg0) {
                  switcher.showNext();
                  ShowDatePicker.setEnabled(true);
                  ShowTimePicker.setEnabled(false);
              }
          });


          Set = (Button) findViewById(R.id.SetDateTime);
          Set.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View arg0) {
                  c.set(DPic.getYear(), DPic.getMonth(),
                          DPic.getDayOfMonth(), TPic.getCurrentHour(),
                          TPic.getCurrentMinute());


                  String DateTime = dfDate.format(c.getTime());

                  Intent DateTimeIntent = new Intent();
                  DateTimeIntent.putExtra("DateTime",DateTime);
                  setResult(RESULT_OK, DateTimeIntent);
                  finish();
                  // Runs after finish so the closing window slides out at the bottom, with no
                  // animation for the activity that reappears.
                  overridePendingTransition(0, R.anim.abc_slide_out_bottom);
              }
          });


          ReSet = (Button) findViewById(R.id.ResetDateTime);
          ReSet.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View arg0) {


                  Intent DateTimeIntent = new Intent();
                  // Returns RESULT_OK like Set but with an empty DateTime string, so the caller
                  // can tell a reset apart from both a chosen value and Cancel, which sends no
                  // Intent.
                  DateTimeIntent.putExtra("DateTime","");
                  setResult(RESULT_OK, DateTimeIntent);
                  finish();
                  overridePendingTransition(0, R.anim.abc_slide_out_bottom);
              }
          });


          Cancel = (Button) findViewById(R.id.CancelDialog);
          Cancel.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View arg0) {

                  setResult(RESULT_CANCELED);
                  finish();
                  overridePendingTransition(0, R.anim.abc_slide_out_bottom);

              }
          });

      }
  }

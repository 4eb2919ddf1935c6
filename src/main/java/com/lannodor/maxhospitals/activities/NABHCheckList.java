/*
 * Shows a yes/no checklist of 29 items and posts the numbers of the items answered yes to a
 * server. Each radio group's listener recolors its own pair of buttons and adds or removes that
 * item's number string in nabh_chklist, so the list follows which items have been switched to yes,
 * in the order they were last chosen. The submit button joins that list with commas into
 * chked_list and starts UpdatedCheckList. That task reads the job id, server URL and device IMEI
 * through the DBAdapter opened in onCreate and posts them with the user and time as JSON. On
 * success it opens PatientDetailsTab for the same row and closes this screen.
 */
package com.lannodor.maxhospitals.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.lannodor.maxhospitals.R;
import com.lannodor.maxhospitals.adapters.DBAdapter;
import com.lannodor.maxhospitals.helpers.GlobalLog;
import com.lannodor.maxhospitals.helpers.NewJSONParser;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONObject;
import org.jsoup.helper.StringUtil;

public class NABHCheckList extends Activity {

	/**
	 * One group per checklist item, bound to rdgrp1 to rdgrp29 in onCreate. Every listener treats
	 * child position 0 as yes and position 1 as no, so each group's layout must keep the yes
	 * button first.
	 */
	RadioGroup rg1, rg2, rg3, rg4, rg5, rg6, rg7, rg8, rg9, rg10, rg11, rg12,
			rg13, rg14, rg15, rg16, rg17, rg18, rg19, rg20, rg21, rg22,rg23,rg24,rg25,rg26,rg27,rg28,rg29;
	/**
	 * Two buttons per item, yes then no. rb1 to rb6 cover items 1 to 3, rb57 and rb58 cover item
	 * 4, and rb7 onward cover items 5 to 29. From item 5 on, the pair for item n is rb(2n-3) and
	 * rb(2n-2): item 5 uses rb7 and rb8, and item 29 uses rb55 and rb56.
	 */
	RadioButton rb1, rb2, rb3, rb4, rb5, rb6, rb7, rb8, rb9, rb10, rb11, rb12,
			rb13, rb14, rb15, rb16, rb17, rb18, rb19, rb20, rb21, rb22,rb23,rb24,rb25,rb26,
			rb27,rb28,rb29,rb30,rb31,rb32,rb33,rb34,rb35,rb36,rb37,rb38,rb39,rb40,rb41,rb42
			,rb43,rb44,rb45,rb46,rb47,rb48,rb49,rb50,rb51,rb52,rb53,rb54,rb55,rb56,rb57,rb58;
	Button btn_submit;
	/**
	 * ck_listN holds the number of item N while it is set to yes and an empty string after no.
	 * Only chked_list is read outside the listeners: it holds the comma-joined answer captured at
	 * submit time.
	 */
	String ck_list1, ck_list2, ck_list3, ck_list4, ck_list5, ck_list6,
			ck_list7, ck_list8, ck_list9, ck_list10, ck_list11, ck_list12,
			ck_list13, ck_list14, ck_list15, ck_list16, ck_list17, ck_list18,
			ck_list19, ck_list20, ck_list21, ck_list22,ck_list23,ck_list24,ck_list25,ck_list26,
			ck_list27,ck_list28,ck_list29,chked_list;
	/**
	 * Recreated by each task's onPreExecute and dismissed in its onPostExecute, so it always
	 * refers to the dialog of the most recently started task.
	 */
	ProgressDialog progressDialog;
	NewJSONParser jParser = new NewJSONParser();
	/**
	 * Numbers of the items currently answered yes, stored as strings. The order follows the taps:
	 * choosing yes on item 3 and then on item 1 gives ["3","1"], and the submitted value is "3,1".
	 */
	List<String> nabh_chklist = new ArrayList<String>();
	/**
	 * Opened in onCreate and used from the background task for the job, account and vehicle
	 * lookups.
	 */
	private DBAdapter mDbHelper;
	/**
	 * Holds the account cursor only during doInBackground, which closes it right after reading the
	 * URL.
	 */
	private Cursor mCursor;
	/**
	 * Source of the user id sent as updated_user. It is read under key UserID1, with an
	 * empty-string default.
	 */
	private SharedPreferences prefs;
	/**
	 * Row id passed in under the RowId extra, or -1 when the extra is missing. The task uses it to
	 * look up the job, and it is passed back to PatientDetailsTab on success.
	 */
	long id;
	private String date;
	private String time;
	private Calendar calendar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The flag applies to this window only, so the display stays on just while this checklist
		// is in front.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_nabh_checklist);

		btn_submit = (Button) findViewById(R.id.btn_submit);

		rg1 = (RadioGroup) findViewById(R.id.rdgrp1);
		rg2 = (RadioGroup) findViewById(R.id.rdgrp2);
		rg3 = (RadioGroup) findViewById(R.id.rdgrp3);
		rg4 = (RadioGroup) findViewById(R.id.rdgrp4);
		rg5 = (RadioGroup) findViewById(R.id.rdgrp5);
		rg6 = (RadioGroup) findViewById(R.id.rdgrp6);
		rg7 = (RadioGroup) findViewById(R.id.rdgrp7);
		rg8 = (RadioGroup) findViewById(R.id.rdgrp8);
		rg9 = (RadioGroup) findViewById(R.id.rdgrp9);
		rg10 = (RadioGroup) findViewById(R.id.rdgrp10);
		rg11 = (RadioGroup) findViewById(R.id.rdgrp11);
		rg12 = (RadioGroup) findViewById(R.id.rdgrp12);
		rg13 = (RadioGroup) findViewById(R.id.rdgrp13);
		rg14 = (RadioGroup) findViewById(R.id.rdgrp14);
		rg15 = (RadioGroup) findViewById(R.id.rdgrp15);
		rg16 = (RadioGroup) findViewById(R.id.rdgrp16);
		rg17 = (RadioGroup) findViewById(R.id.rdgrp17);
		rg18 = (RadioGroup) findViewById(R.id.rdgrp18);
		rg19 = (RadioGroup) findViewById(R.id.rdgrp19);
		rg20 = (RadioGroup) findViewById(R.id.rdgrp20);
		rg21 = (RadioGroup) findViewById(R.id.rdgrp21);
		rg22 = (RadioGroup) findViewById(R.id.rdgrp22);
		rg23 =(RadioGroup) findViewById(R.id.rdgrp23);
		rg24 =(RadioGroup) findViewById(R.id.rdgrp24);
		rg25 =(RadioGroup) findViewById(R.id.rdgrp25);
		rg26 = (RadioGroup) findViewById(R.id.rdgrp26);
	    rg27 = (RadioGroup) findViewById(R.id.rdgrp27);
		rg28 = (RadioGroup) findViewById(R.id.rdgrp28);
		rg29 =	(RadioGroup) findViewById(R.id.rdgrp29);
		

		// Buttons are looked up in item order except for item 4. Its ids, list4_yes and list4_no,
		// are bound last, to rb57 and rb58, so the names rb7 onward stay shifted by one item.
		rb1 = (RadioButton) findViewById(R.id.list1_yes);
		rb2 = (RadioButton) findViewById(R.id.list1_no);
		rb3 = (RadioButton) findViewById(R.id.list2_yes);
		rb4 = (RadioButton) findViewById(R.id.list2_no);
		rb5 = (RadioButton) findViewById(R.id.list3_yes);
		rb6 = (RadioButton) findViewById(R.id.list3_no);
		rb7 = (RadioButton) findViewById(R.id.list5_yes);
		rb8 = (RadioButton) findViewById(R.id.list5_no);
		rb9 = (RadioButton) findViewById(R.id.list6_yes);
		rb10 = (RadioButton) findViewById(R.id.list6_no);
		rb11 = (RadioButton) findViewById(R.id.list7_yes);
		rb12 = (RadioButton) findViewById(R.id.list7_no);
		rb13 = (RadioButton) findViewById(R.id.list8_yes);
		rb14 = (RadioButton) findViewById(R.id.list8_no);
		rb15 = (RadioButton) findViewById(R.id.list9_yes);
		rb16 = (RadioButton) findViewById(R.id.list9_no);
		rb17 = (RadioButton) findViewById(R.id.list10_yes);
		rb18 = (RadioButton) findViewById(R.id.list10_no);
		rb19 = (RadioButton) findViewById(R.id.list11_yes);
		rb20 = (RadioButton) findViewById(R.id.list11_no);
		rb21 = (RadioButton) findViewById(R.id.list12_yes);
		rb22 = (RadioButton) findViewById(R.id.list12_no);
		rb23 = (RadioButton) findViewById(R.id.list13_yes);
		rb24 = (RadioButton) findViewById(R.id.list13_no);
		rb25 = (RadioButton) findViewById(R.id.list14_yes);
		rb26 = (RadioButton) findViewById(R.id.list14_no);
		rb27 = (RadioButton) findViewById(R.id.list15_yes);
		rb28 = (RadioButton) findViewById(R.id.list15_no);
		rb29 = (RadioButton) findViewById(R.id.list16_yes);
		rb30 = (RadioButton) findViewById(R.id.list16_no);
		rb31 = (RadioButton) findViewById(R.id.list17_yes);
		rb32 = (RadioButton) findViewById(R.id.list17_no);
		rb33 = (RadioButton) findViewById(R.id.list18_yes);
		rb34 = (RadioButton) findViewById(R.id.list18_no);
		rb35 = (RadioButton) findViewById(R.id.list19_yes);
		rb36 = (RadioButton) findViewById(R.id.list19_no);
		rb37 = (RadioButton) findViewById(R.id.list20_yes);
		rb38 = (RadioButton) findViewById(R.id.list20_no);
		rb39 = (RadioButton) findViewById(R.id.list21_yes);
		rb40 = (RadioButton) findViewById(R.id.list21_no);
		rb41 = (RadioButton) findViewById(R.id.list22_yes);
		rb42 = (RadioButton) findViewById(R.id.list22_no);
		rb43 = (RadioButton) findViewById(R.id.list23_yes);
		rb44 = (RadioButton) findViewById(R.id.list23_no);
		rb45 = (RadioButton) findViewById(R.id.list24_yes);
		rb46 = (RadioButton) findViewById(R.id.list24_no);
		rb47 = (RadioButton) findViewById(R.id.list25_yes);
		rb48 = (RadioButton) findViewById(R.id.list25_no);
		rb49 = (RadioButton) findViewById(R.id.list26_yes);
		rb50 = (RadioButton) findViewById(R.id.list26_no);
		rb51 = (RadioButton) findViewById(R.id.list27_yes);
		rb52 = (RadioButton) findViewById(R.id.list27_no);
		rb53 = (RadioButton) findViewById(R.id.list28_yes);
		rb54 = (RadioButton) findViewById(R.id.list28_no);
		rb55 = (RadioButton) findViewById(R.id.list29_yes);
		rb56 = (RadioButton) findViewById(R.id.list29_no);
		rb57 = (RadioButton) findViewById(R.id.list4_yes);
		rb58 = (RadioButton) findViewById(R.id.list4_no);

		id = getIntent().getLongExtra("RowId", -1);

		mDbHelper = new DBAdapter(this);
		// Opened here and closed on a successful submit or when the screen is destroyed. The
		// background task reads from this helper, so it must stay open until then.
		mDbHelper.open();

		prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

		// Listener for item 1; the other 28 follow the same shape. It reads the group's current
		// checked id instead of using checkedId, looks up that button and uses its child position.
		// Position 0 marks yes and position 1 marks no. Any other position, such as -1 when the
		// found view is not a direct child of the group, changes nothing.
		rg1.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				System.out.println("checked button : " + checkedId);

				int check_id = rg1.getCheckedRadioButtonId();
				RadioButton selectedBtn = (RadioButton) findViewById(check_id);

				int index = rg1.indexOfChild(selectedBtn);
				// Yes: the chosen button gets button_reed and its partner gets button_skyblue, and
				// "1" is appended to the shared list.
				if (index == 0) {
					rb1.setBackgroundResource(R.drawable.button_reed);
					rb2.setBackgroundResource(R.drawable.button_skyblue);
					ck_list1 = "1";
					nabh_chklist.add(ck_list1);
				} else if (index == 1) {
					rb2.setBackgroundResource(R.drawable.button_reed);
					rb1.setBackgroundResource(R.drawable.button_skyblue);
					// No: the field is cleared and "1" is taken out of the list. If the list holds
					// no "1", it is left unchanged, so answering no before ever answering yes is
					// harmless.
					ck_list1 = "";
					// This calls List.remove(Object), which matches by string value, not by
					// position. Tracing yes, no, yes on this item gives ["1"], then [], then ["1"]
					// again, so toggling never leaves a duplicate.
					nabh_chklist.remove("1");
				}
			}
		});

		// Item 2 drives rb3 and rb4 and records "2". A choice in one group fires only that group's
		// listener, so each item's entry changes only through its own pair.
		rg2.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				System.out.println("checked button : " + checkedId);

				int check_id = rg2.getCheckedRadioButtonId();
				RadioButton selectedBtn = (RadioButton) findViewById(check_id);

				int index = rg2.indexOfChild(selectedBtn);
				if (index == 0) {
					rb3.setBackgroundResource(R.drawable.button_reed);
					rb4.setBackgroundResource(R.drawable.button_skyblue);
					ck_list2 = "2";
					nabh_chklist.add(ck_list2);
				} else if (index == 1) {
					rb4.setBackgroundResource(R.drawable.button_reed);
					rb3.setBackgroundResource(R.drawable.button_skyblue);
					ck_list2 = "";
					nabh_chklist.remove("2");
				}
			}
		});

		rg3.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				System.out.println("checked button : " + checkedId);

				int check_id = rg3.getCheckedRadioButtonId();
				RadioButton selectedBtn = (RadioButton) findViewById(check_id);

				int index = rg3.indexOfChild(selectedBtn);
				if (index == 0) {
					rb5.setBackgroundResource(R.drawable.button_reed);
					rb6.setBackgroundResource(R.drawable.button_skyblue);
					ck_list3 = "3";
					nabh_chklist.add(ck_list3);
				} else if (index == 1) {
					rb6.setBackgroundResource(R.drawable.button_reed);
					rb5.setBackgroundResource(R.drawable.button_skyblue);
					ck_list3 = "";
					nabh_chklist.remove("3");
				}
			}
		});

		// Item 4 colors rb57 and rb58, not rb7 and rb8, because those two hold item 5's buttons.
		rg4.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				System.out.println("checked button : " + checkedId);

				int check_id = rg4.getCheckedRadioButtonId();
				RadioButton selectedBtn = (RadioButton) findViewById(check_id);

				int index = rg4.indexOfChild(selectedBtn);
				if (index == 0) {
					rb57.setBackgroundResource(R.drawable.button_reed);
					rb58.setBackgroundResource(R.drawable.button_skyblue);
					ck_list4 = "4";
					nabh_chklist.add(ck_list4);
				} else if (index == 1) {
					rb58.setBackgroundResource(R.drawable.button_reed);
					rb57.setBackgroundResource(R.drawable.button_skyblue);
					ck_list4 = "";
					nabh_chklist.remove("4");
				}
			}
		});
		
		// From item 5 on, yes is rb(2n-3) and no is rb(2n-2), so item 5 uses rb7 and rb8.
		rg5.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				System.out.println("checked button : " + checkedId);

				int check_id = rg5.getCheckedRadioButtonId();
				RadioButton selectedBtn = (RadioButton) findViewById(check_id);

				int index = rg5.indexOfChild(selectedBtn);
				if (index == 0) {
					rb7.setBackgroundResource(R.drawable.button_reed);
					rb8.setBackgroundResource(R.drawable.button_skyblue);
					ck_list5 = "5";
					nabh_chklist.add(ck_list5);
				} else if (index == 1) {
					rb8.setBackgroundResource(R.drawable.button_reed);
					rb7.setBackgroundResource(R.drawable.button_skyblue);
					ck_list5 = "";
					nabh_chklist.remove("5");
				}
			}
		});
		
		rg6.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				System.out.println("checked button : " + checkedId);

				int check_id = rg6.getCheckedRadioButtonId();
				RadioButton selectedBtn = (RadioButton) findViewById(check_id);

				int index = rg6.indexOfChild(selectedBtn);
				if (index == 0) {
					rb9.setBackgroundResource(R.drawable.button_reed);
					rb10.setBackgroundResource(R.drawable.button_skyblue);
					ck_list6 = "6";
					nabh_chklist.add(ck_list6);
				} else if (index == 1) {
					rb10.setBackgroundResource(R.drawable.button_reed);
					rb9.setBackgroundResource(R.drawable.button_skyblue);
					ck_list6 = "";
					nabh_chklist.remove("6");
				}
			}
		});
		
		rg7.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				System.out.println("checked button : " + checkedId);

				int check_id = rg7.getCheckedRadioButtonId();
				RadioButton selectedBtn = (RadioButton) findViewById(check_id);

				int index = rg7.indexOfChild(selectedBtn);
				if (index == 0) {
					rb11.setBackgroundResource(R.drawable.button_reed);
					rb12.setBackgroundResource(R.drawable.button_skyblue);
					ck_list7 = "7";
					nabh_chklist.add(ck_list7);
				} else if (index == 1) {
					rb12.setBackgroundResource(R.drawable.button_reed);
					rb11.setBackgroundResource(R.drawable.button_skyblue);
					ck_list7 = "";
					nabh_chklist.remove("7");
				}
			}
		});
		
		rg8.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				System.out.println("checked button : " + checkedId);

				int check_id = rg8.getCheckedRadioButtonId();
				RadioButton selectedBtn = (RadioButton) findViewById(check_id);

				int index = rg8.indexOfChild(selectedBtn);
				if (index == 0) {
					rb13.setBackgroundResource(R.drawable.button_reed);
					rb14.setBackgroundResource(R.drawable.button_skyblue);
					ck_list8 = "8";
					nabh_chklist.add(ck_list8);
				} else if (index == 1) {
					rb14.setBackgroundResource(R.drawable.button_reed);
					rb13.setBackgroundResource(R.drawable.button_skyblue);
					ck_list8 = "";
					nabh_chklist.remove("8");
				}
			}
		});
		
		rg9.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				System.out.println("checked button : " + checkedId);

				int check_id = rg9.getCheckedRadioButtonId();
				RadioButton selectedBtn = (RadioButton) findViewById(check_id);

				int index = rg9.indexOfChild(selectedBtn);
				if (index == 0) {
					rb15.setBackgroundResource(R.drawable.button_reed);
					rb16.setBackgroundResource(R.drawable.button_skyblue);
					ck_list9 = "9";
					nabh_chklist.add(ck_list9);
				} else if (index == 1) {
					rb16.setBackgroundResource(R.drawable.button_reed);
					rb15.setBackgroundResource(R.drawable.button_skyblue);
					ck_list9 = "";
					nabh_chklist.remove("9");
				}
			}
		});
		
		// For item 10, remove("10") matches the whole string. With the list ["1","10"], answering
		// no here leaves ["1"], and "1" is untouched.
		rg10.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				System.out.println("checked button : " + checkedId);

				int check_id = rg10.getCheckedRadioButtonId();
				RadioButton selectedBtn = (RadioButton) findViewById(check_id);

				int index = rg10.indexOfChild(selectedBtn);
				if (index == 0) {
					rb17.setBackgroundResource(R.drawable.button_reed);
					rb18.setBackgroundResource(R.drawable.button_skyblue);
					ck_list10 = "10";
					nabh_chklist.add(ck_list10);
				} else if (index == 1) {
					rb18.setBackgroundResource(R.drawable.button_reed);
					rb17.setBackgroundResource(R.drawable.button_skyblue);
					ck_list10 = "";
					nabh_chklist.remove("10");
				}
			}
		});


		// Item 11 records "11". Its entry is a separate string from "1", so removing one never
		// removes the other.
		rg11.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				System.out.println("checked button : " + checkedId);

				int check_id = rg11.getCheckedRadioButtonId();
				RadioButton selectedBtn = (RadioButton) findViewById(check_id);

				int index = rg11.indexOfChild(selectedBtn);
				if (index == 0) {
					rb19.setBackgroundResource(R.drawable.button_reed);
					rb20.setBackgroundResource(R.drawable.button_skyblue);
					ck_list11 = "11";
					nabh_chklist.add(ck_list11);
				} else if (index == 1) {
					rb20.setBackgroundResource(R.drawable.button_reed);
					rb19.setBackgroundResource(R.drawable.button_skyblue);
					ck_list11 = "";
					nabh_chklist.remove("11");
				}
			}
		});

		rg12.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				System.out.println("checked button : " + checkedId);

				int check_id = rg12.getCheckedRadioButtonId();
				RadioButton selectedBtn = (RadioButton) findViewById(check_id);

				int index = rg12.indexOfChild(selectedBtn);
				if (index == 0) {
					rb21.setBackgroundResource(R.drawable.button_reed);
					rb22.setBackgroundResource(R.drawable.button_skyblue);
					ck_list12 = "12";
					nabh_chklist.add(ck_list12);
				} else if (index == 1) {
					rb22.setBackgroundResource(R.drawable.button_reed);
					rb21.setBackgroundResource(R.drawable.button_skyblue);
					ck_list12 = "";
					nabh_chklist.remove("12");
				}
			}
		});
		
		rg13.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				System.out.println("checked button : " + checkedId);

				int check_id = rg13.getCheckedRadioButtonId();
				RadioButton selectedBtn = (RadioButton) findViewById(check_id);

				int index = rg13.indexOfChild(selectedBtn);
				if (index == 0) {
					rb23.setBackgroundResource(R.drawable.button_reed);
					rb24.setBackgroundResource(R.drawable.button_skyblue);
					ck_list13 = "13";
					nabh_chklist.add(ck_list13);
				} else if (index == 1) {
					rb24.setBackgroundResource(R.drawable.button_reed);
					rb23.setBackgroundResource(R.drawable.button_skyblue);
					ck_list13 = "";
					nabh_chklist.remove("13");
				}
			}
		});
		
		rg14.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				System.out.println("checked button : " + checkedId);

				int check_id = rg14.getCheckedRadioButtonId();
				RadioButton selectedBtn = (RadioButton) findViewById(check_id);

				int index = rg14.indexOfChild(selectedBtn);
				if (index == 0) {
					rb25.setBackgroundResource(R.drawable.button_reed);
					rb26.setBackgroundResource(R.drawable.button_skyblue);
					ck_list14 = "14";
					nabh_chklist.add(ck_list14);
				} else if (index == 1) {
					rb26.setBackgroundResource(R.drawable.button_reed);
					rb25.setBackgroundResource(R.drawable.button_skyblue);
					ck_list14 = "";
					nabh_chklist.remove("14");
				}
			}
		});
		
		rg15.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				System.out.println("checked button : " + checkedId);

				int check_id = rg15.getCheckedRadioButtonId();
				RadioButton selectedBtn = (RadioButton) findViewById(check_id);

				int index = rg15.indexOfChild(selectedBtn);
				if (index == 0) {
					rb27.setBackgroundResource(R.drawable.button_reed);
					rb28.setBackgroundResource(R.drawable.button_skyblue);
					ck_list15 = "15";
					nabh_chklist.add(ck_list15);
				} else if (index == 1) {
					rb28.setBackgroundResource(R.drawable.button_reed);
					rb27.setBackgroundResource(R.drawable.button_skyblue);
					ck_list15 = "";
					nabh_chklist.remove("15");
				}
			}
		});
		
		// Item 16 uses rb29 and rb30, following 2n-3 and 2n-2 with n = 16.
		rg16.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				System.out.println("checked button : " + checkedId);

				int check_id = rg16.getCheckedRadioButtonId();
				RadioButton selectedBtn = (RadioButton) findViewById(check_id);

				int index = rg16.indexOfChild(selectedBtn);
				if (index == 0) {
					rb29.setBackgroundResource(R.drawable.button_reed);
					rb30.setBackgroundResource(R.drawable.button_skyblue);
					ck_list16 = "16";
					nabh_chklist.add(ck_list16);
				} else if (index == 1) {
					rb30.setBackgroundResource(R.drawable.button_reed);
					rb29.setBackgroundResource(R.drawable.button_skyblue);
					ck_list16 = "";
					nabh_chklist.remove("16");
				}
			}
		});
		
		rg17.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				System.out.println("checked button : " + checkedId);

				int check_id = rg17.getCheckedRadioButtonId();
				RadioButton selectedBtn = (RadioButton) findViewById(check_id);

				int index = rg17.indexOfChild(selectedBtn);
				if (index == 0) {
					rb31.setBackgroundResource(R.drawable.button_reed);
					rb32.setBackgroundResource(R.drawable.button_skyblue);
					ck_list17 = "17";
					nabh_chklist.add(ck_list17);
				} else if (index == 1) {
					rb32.setBackgroundResource(R.drawable.button_reed);
					rb31.setBackgroundResource(R.drawable.button_skyblue);
					ck_list17 = "";
					nabh_chklist.remove("17");
				}
			}
		});
		
		rg18.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				System.out.println("checked button : " + checkedId);

				int check_id = rg18.getCheckedRadioButtonId();
				RadioButton selectedBtn = (RadioButton) findViewById(check_id);

				int index = rg18.indexOfChild(selectedBtn);
				if (index == 0) {
					rb33.setBackgroundResource(R.drawable.button_reed);
					rb34.setBackgroundResource(R.drawable.button_skyblue);
					ck_list18 = "18";
					nabh_chklist.add(ck_list18);
				} else if (index == 1) {
					rb34.setBackgroundResource(R.drawable.button_reed);
					rb33.setBackgroundResource(R.drawable.button_skyblue);
					ck_list18 = "";
					nabh_chklist.remove("18");
				}
			}
		});
		
		rg19.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				System.out.println("checked button : " + checkedId);

				int check_id = rg19.getCheckedRadioButtonId();
				RadioButton selectedBtn = (RadioButton) findViewById(check_id);

				int index = rg19.indexOfChild(selectedBtn);
				if (index == 0) {
					rb35.setBackgroundResource(R.drawable.button_reed);
					rb36.setBackgroundResource(R.drawable.button_skyblue);
					ck_list19 = "19";
					nabh_chklist.add(ck_list19);
				} else if (index == 1) {
					rb36.setBackgroundResource(R.drawable.button_reed);
					rb35.setBackgroundResource(R.drawable.button_skyblue);
					ck_list19 = "";
					nabh_chklist.remove("19");
				}
			}
		});
		
		rg20.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				System.out.println("checked button : " + checkedId);

				int check_id = rg20.getCheckedRadioButtonId();
				RadioButton selectedBtn = (RadioButton) findViewById(check_id);

				int index = rg20.indexOfChild(selectedBtn);
				if (index == 0) {
					rb37.setBackgroundResource(R.drawable.button_reed);
					rb38.setBackgroundResource(R.drawable.button_skyblue);
					ck_list20 = "20";
					nabh_chklist.add(ck_list20);
				} else if (index == 1) {
					rb38.setBackgroundResource(R.drawable.button_reed);
					rb37.setBackgroundResource(R.drawable.button_skyblue);
					ck_list20 = "";
					nabh_chklist.remove("20");
				}
			}
		});
		
		rg21.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				System.out.println("checked button : " + checkedId);

				int check_id = rg21.getCheckedRadioButtonId();
				RadioButton selectedBtn = (RadioButton) findViewById(check_id);

				int index = rg21.indexOfChild(selectedBtn);
				if (index == 0) {
					rb39.setBackgroundResource(R.drawable.button_reed);
					rb40.setBackgroundResource(R.drawable.button_skyblue);
					ck_list21 = "21";
					nabh_chklist.add(ck_list21);
				} else if (index == 1) {
					rb40.setBackgroundResource(R.drawable.button_reed);
					rb39.setBackgroundResource(R.drawable.button_skyblue);
					ck_list21 = "";
					nabh_chklist.remove("21");
				}
			}
		});
		
		// Item 22 uses rb41 and rb42, the last names from the first line of the rb field list.
		// Later items continue with rb43 onward.
		rg22.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				System.out.println("checked button : " + checkedId);

				int check_id = rg22.getCheckedRadioButtonId();
				RadioButton selectedBtn = (RadioButton) findViewById(check_id);

				int index = rg22.indexOfChild(selectedBtn);
				if (index == 0) {
					rb41.setBackgroundResource(R.drawable.button_reed);
					rb42.setBackgroundResource(R.drawable.button_skyblue);
					ck_list22 = "22";
					nabh_chklist.add(ck_list22);
				} else if (index == 1) {
					rb42.setBackgroundResource(R.drawable.button_reed);
					rb41.setBackgroundResource(R.drawable.button_skyblue);
					ck_list22 = "";
					nabh_chklist.remove("22");
				}
			}
		});
		
		rg23.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				System.out.println("checked button : " + checkedId);

				int check_id = rg23.getCheckedRadioButtonId();
				RadioButton selectedBtn = (RadioButton) findViewById(check_id);

				int index = rg23.indexOfChild(selectedBtn);
				if (index == 0) {
					rb43.setBackgroundResource(R.drawable.button_reed);
					rb44.setBackgroundResource(R.drawable.button_skyblue);
					ck_list23 = "23";
					nabh_chklist.add(ck_list23);
				} else if (index == 1) {
					rb44.setBackgroundResource(R.drawable.button_reed);
					rb43.setBackgroundResource(R.drawable.button_skyblue);
					ck_list23 = "";
					nabh_chklist.remove("23");
				}
			}
		});
		
		rg24.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				System.out.println("checked button : " + checkedId);

				int check_id = rg24.getCheckedRadioButtonId();
				RadioButton selectedBtn = (RadioButton) findViewById(check_id);

				int index = rg24.indexOfChild(selectedBtn);
				if (index == 0) {
					rb45.setBackgroundResource(R.drawable.button_reed);
					rb46.setBackgroundResource(R.drawable.button_skyblue);
					ck_list24 = "24";
					nabh_chklist.add(ck_list24);
				} else if (index == 1) {
					rb46.setBackgroundResource(R.drawable.button_reed);
					rb45.setBackgroundResource(R.drawable.button_skyblue);
					ck_list24 = "";
					nabh_chklist.remove("24");
				}
			}
		});
		
		rg25.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				System.out.println("checked button : " + checkedId);

				int check_id = rg25.getCheckedRadioButtonId();
				RadioButton selectedBtn = (RadioButton) findViewById(check_id);

				int index = rg25.indexOfChild(selectedBtn);
				if (index == 0) {
					rb47.setBackgroundResource(R.drawable.button_reed);
					rb48.setBackgroundResource(R.drawable.button_skyblue);
					ck_list25 = "25";
					nabh_chklist.add(ck_list25);
				} else if (index == 1) {
					rb48.setBackgroundResource(R.drawable.button_reed);
					rb47.setBackgroundResource(R.drawable.button_skyblue);
					ck_list25 = "";
					nabh_chklist.remove("25");
				}
			}
		});
		
		rg26.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				System.out.println("checked button : " + checkedId);

				int check_id = rg26.getCheckedRadioButtonId();
				RadioButton selectedBtn = (RadioButton) findViewById(check_id);

				int index = rg26.indexOfChild(selectedBtn);
				if (index == 0) {
					rb49.setBackgroundResource(R.drawable.button_reed);
					rb50.setBackgroundResource(R.drawable.button_skyblue);
					ck_list26 = "26";
					nabh_chklist.add(ck_list26);
				} else if (index == 1) {
					rb50.setBackgroundResource(R.drawable.button_reed);
					rb49.setBackgroundResource(R.drawable.button_skyblue);
					ck_list26 = "";
					nabh_chklist.remove("26");
				}
			}
		});
		
		rg27.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				System.out.println("checked button : " + checkedId);

				int check_id = rg27.getCheckedRadioButtonId();
				RadioButton selectedBtn = (RadioButton) findViewById(check_id);

				int index = rg27.indexOfChild(selectedBtn);
				if (index == 0) {
					rb51.setBackgroundResource(R.drawable.button_reed);
					rb52.setBackgroundResource(R.drawable.button_skyblue);
					ck_list27 = "27";
					nabh_chklist.add(ck_list27);
				} else if (index == 1) {
					rb52.setBackgroundResource(R.drawable.button_reed);
					rb51.setBackgroundResource(R.drawable.button_skyblue);
					ck_list27 = "";
					nabh_chklist.remove("27");
				}
			}
		});
		
		rg28.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				System.out.println("checked button : " + checkedId);

				int check_id = rg28.getCheckedRadioButtonId();
				RadioButton selectedBtn = (RadioButton) findViewById(check_id);

				int index = rg28.indexOfChild(selectedBtn);
				if (index == 0) {
					rb53.setBackgroundResource(R.drawable.button_reed);
					rb54.setBackgroundResource(R.drawable.button_skyblue);
					ck_list28 = "28";
					nabh_chklist.add(ck_list28);
				} else if (index == 1) {
					rb54.setBackgroundResource(R.drawable.button_reed);
					rb53.setBackgroundResource(R.drawable.button_skyblue);
					ck_list28 = "";
					nabh_chklist.remove("28");
				}
			}
		});
		
		
		// Item 29 is the last item. Its rb55 and rb56 end the run that starts at rb7, just before
		// the rb57 and rb58 pair used by item 4.
		rg29.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				System.out.println("checked button : " + checkedId);

				int check_id = rg29.getCheckedRadioButtonId();
				RadioButton selectedBtn = (RadioButton) findViewById(check_id);

				int index = rg29.indexOfChild(selectedBtn);
				if (index == 0) {
					rb55.setBackgroundResource(R.drawable.button_reed);
					rb56.setBackgroundResource(R.drawable.button_skyblue);
					ck_list29 = "29";
					nabh_chklist.add(ck_list29);
				} else if (index == 1) {
					rb56.setBackgroundResource(R.drawable.button_reed);
					rb55.setBackgroundResource(R.drawable.button_skyblue);
					ck_list29 = "";
					nabh_chklist.remove("29");
				}
			}
		});

		// Submit sends whatever the list holds at that moment. With no yes answers the joined
		// value is an empty string, and it is still posted.
		btn_submit.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// Joined with commas and no spaces, in list order, so ["2","15"] becomes "2,15".
				String join_val = StringUtil.join(nabh_chklist, ",");
				System.out.println("selected list:" + join_val);
				GlobalLog.writefile("selected list:" + join_val);

				// Copied to the field because the task reads chked_list, not the list. Taps made
				// after this point do not change the value being sent.
				chked_list = join_val;
				// Each tap starts a new task. The button stays disabled until that task finishes.
				btn_submit.setEnabled(false);
				// Runs with no parameters; doInBackground does not read its params.
				new UpdatedCheckList().execute();
			}
		});
	}

	@Override
	protected void onDestroy() {
		// Closing before super.onDestroy releases the helper on every way out of the screen,
		// including back navigation and a failed submit.
		mDbHelper.close();
		super.onDestroy();
	}

	// Back click
	public void back(View v) {
		// Leaves without sending anything, and the answers gathered in nabh_chklist go with the
		// activity.
		this.finish();
	}

	/**
	 * Shows message in a custom toast built from R.layout.toast. It is centered vertically with
	 * zero offsets and shown for the short duration.
	 */
	public void display(final String message) {

		LayoutInflater inflater = getLayoutInflater();
		View layout = inflater.inflate(R.layout.toast,
				(ViewGroup) findViewById(R.id.toast_layout_root));

		// The text view inside the inflated toast layout carries the message. Callers pass fixed
		// strings for the success and failure outcomes.
		TextView text = (TextView) layout.findViewById(R.id.text);
		text.setText(message);

		Toast toast = new Toast(getApplicationContext());
		toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setView(layout);
		toast.show();
	}

	/**
	 * Posts the checklist on a worker thread. doInBackground returns "Success", "Failure" or null,
	 * and onPostExecute moves on only for an exact "Success".
	 */
	private class UpdatedCheckList extends AsyncTask<String, Void, String> {
		/**
		 * Stays null unless the server reply is examined. The inner catch sets it to Failure only
		 * when no verdict had been reached yet.
		 */
		String value = null;
		private String json;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Built with the activity as context, because a dialog needs an activity window. It
			// shows only a title and no message.
			progressDialog = new ProgressDialog(NABHCheckList.this);
			progressDialog.setTitle("Please wait");
			progressDialog.show();
		}

		@Override
		protected String doInBackground(String... params) {

			// Loads the job row for id and reads job_id from the returned cursor. The cursor is
			// closed straight after that, so it does not outlive the lookup.
			Cursor ec = mDbHelper.fetchJob(id, "Job_Details");
			String job_id = ec.getString(ec.getColumnIndex("job_id"));
			ec.close();

			// Formats the current time in the device's default time zone with the pattern
			// yyyy-MM-dd HH:mm:ss. Hours use the 24-hour clock, so 3 pm gives hour 15.
			DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			Calendar cal = Calendar.getInstance();
			String updated_time = dateFormat.format(cal.getTime());

			// Both cursors are read at their current row and closed before the network call, so no
			// database cursor stays open while waiting on the server.
			mCursor = mDbHelper.fetchConfigAccounts();
			Cursor mcursor = mDbHelper.fetchVehicleDetails();

			// The endpoint is login_url with update_nabh appended directly and no separator added.
			// The stored URL must therefore already end where that path segment starts.
			String url = mCursor.getString(mCursor
					.getColumnIndex("login_url"))
					+ "update_nabh";
			String imei = mcursor.getString(mcursor
					.getColumnIndex("vehicle_imei"));
			mCursor.close();
			mcursor.close();
			try {

				JSONObject jsonobj = new JSONObject();
				// When UserID1 is missing, an empty string is sent as updated_user.
				String updated_user = prefs.getString("UserID1", "");
				// On a fresh object, each accumulate stores a single value under a new key. The
				// body therefore carries the imei, checked_list, event_id, updated_user and
				// updated_time keys.
				jsonobj.accumulate("imei", imei);
				jsonobj.accumulate("checked_list", chked_list);
				jsonobj.accumulate("event_id", job_id);
				jsonobj.accumulate("updated_user", updated_user);
				jsonobj.accumulate("updated_time", updated_time);
				json = jsonobj.toString();
				System.out.println("JSON passing*******" + json + ",url:" + url);
				GlobalLog.writefile("JSON passing*******" + json + ",url:" + url);
				JSONObject jobj1 = null;
				// Sends the JSON text as a POST body to url. The reply comes back from jParser as
				// a JSONObject.
				jobj1 = jParser.makeHttpRequest(url, "POST", json);
				System.out.println("returning json:" + jobj1);
				try {

					if (!jobj1.equals("{}")) {
						// Success is a substring test on the Result field. Any Result containing
						// Success counts, and any other string counts as Failure.
						if (jobj1.getString("Result").contains("Success")) {
							value = "Success";
						} else {
							value = "Failure";
						}
					}

				} catch (Exception e1) {
					e1.printStackTrace();
					// Reached when reading the reply throws, for example when it has no Result
					// string. Failure is set only if value is still null, so a verdict already
					// reached is kept.
					if (value == null) {
						value = "Failure";
					}
				}
			} catch (Exception e1) {
				// Errors thrown while building the body or sending the request land here, and
				// value stays as it was, normally null.
				e1.printStackTrace();
			}
			return value;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Re-enabled for every result, so the user can submit again after a failure.
			btn_submit.setEnabled(true);
			try {
				progressDialog.dismiss();
				// Uses result.equals, so a null result throws here and is caught below. In that
				// case the dialog is already dismissed, no toast appears and the button stays
				// enabled.
				if (result.equals("Success")) {
					display("NABH Check list Updated Successfully");
					// Closed here on success, and otherwise in onDestroy. After a failure the
					// helper stays open so another submit can still use it.
					mDbHelper.close();
					// Opens PatientDetailsTab for the same RowId and then finishes this screen, so
					// going back does not return to the submitted checklist.
					Intent in = new Intent(getApplicationContext(),
							PatientDetailsTab.class);
					in.putExtra("RowId", id);
					startActivity(in);
					finish();
					
				} else {
					// On failure the answers stay selected and the list is unchanged, so tapping
					// submit again resends the same set.
					display("NABH Check list not updated");

				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}

/*
 * Loads two string lists saved in default shared preferences as a count plus indexed entries, and
 * publishes them through static fields. The abandon-reason list gets a spinner adapter built over
 * it, and the ATR text list gets an array copy. Each construction clears and refills the static
 * lists, so every holder of those fields sees the latest load. The context is used only to read
 * preferences and, through its application context, to build the adapter.
 */
package com.lannodor.maxhospitals.helpers;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.ArrayAdapter;

import com.lannodor.maxhospitals.R;

import java.util.ArrayList;
import java.util.Arrays;

public class RadioButtonOptions {
	  public static ArrayAdapter<String> adapter;
	  public static String[] stringArray,stringArray1,atrtext;
	  SharedPreferences.Editor  spEditor;
	SharedPreferences sharedPrefs;
	public static ArrayList<String> abandon_reason_list = new ArrayList<String>();
	Context context;
	public static ArrayList<String> ATRText_list;
	public static ArrayList<String> atr_text_list = new ArrayList<String>();

	public RadioButtonOptions(Context context) {
		super();

	    System.out.println("sssssssss");
	    sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
	    spEditor = sharedPrefs.edit();
	    abandon_reason_list.clear();
	    int ab_size = sharedPrefs.getInt("abandonreasonSize", 0);
	    Log.w("list size1  ", String.valueOf(ab_size));

	    stringArray = new String[0];
	    for (int i = 0; i < ab_size; i++) {
	      // Entries are read as "reasonslist0" up to "reasonslist" + (size − 1). With
	      // abandonreasonSize 3 that means keys 0, 1 and 2. A missing key adds null.
	      abandon_reason_list.add(sharedPrefs.getString("reasonslist" + i, null));

	      System.out.println("abandon_reason_lis:::::::::::::" + abandon_reason_list.size());
	      Object[] objectArr = abandon_reason_list.toArray();
	      // stringArray is rebuilt on every pass, so it matches the full list only after the loop;
	      // with size 0 it stays an empty array.
	      stringArray = Arrays.copyOf(objectArr, objectArr.length, String[].class);

	      System.out.println("stringArray:::::::::::::" + stringArray.length);
	    }

	    // The adapter wraps abandon_reason_list itself and is given the application context, so it
	    // does not hold on to the caller's context.
	    adapter = new ArrayAdapter<String>(context.getApplicationContext(), R.layout.spinner_layout, R.id.txtSpinnerItem, abandon_reason_list);

	    System.out.println("adapter size " + adapter.getCount());
	    
	    atr_text_list.clear();
	    int atr = sharedPrefs.getInt("atrtextSize", 0);
	  
	    System.out.println("testinnnnnnnnnnn:::::" + atr);
	    Log.w("list size2  ", String.valueOf(atr));

	    for (int i = 0; i < atr; i++) {
	      // This uses the same count-plus-index scheme, with the atrtextSize count and the
	      // atrtextlist keys.
	      atr_text_list.add(sharedPrefs.getString("atrtextlist" + i, null));

	      System.out.println("abandon_reason_lis:::::::::::::" + atr_text_list.size());
	      Object[] objectArr = atr_text_list.toArray();
	      stringArray1 = Arrays.copyOf(objectArr, objectArr.length, String[].class);

	      System.out.println("stringArray:::::::::::::" + stringArray1.length);
	    }
	    
	    // atrtext is sized to the final list, so a count of 0 yields an empty array.
	    atrtext = new String[atr_text_list.size()];

		int counter1 = 0;
		for (String str : atr_text_list) {
			atrtext[counter1++] = str;
		}

	}


	
}

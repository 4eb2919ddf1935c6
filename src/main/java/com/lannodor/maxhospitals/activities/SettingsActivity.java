/*
 * Lets the user change the stored server URL behind a password check. onCreate reads the current
 * "jsp_url" value from the config accounts query into the edit box. Pressing save compares the
 * trimmed password with a fixed string, writes the trimmed URL through updateConfig only on a
 * match, and closes the screen either way. The cursor and database stay open until onDestroy.
 */
package com.lannodor.maxhospitals.activities;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lannodor.maxhospitals.R;
import com.lannodor.maxhospitals.adapters.DBAdapter;

public class SettingsActivity extends Activity {
	Button buttonSaveSettings;
	EditText editJspUrl, editPassword;
	String jspUrl;
	private DBAdapter mDbHelper;
	private Cursor mCursor;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Keeps the display on while this screen is in front.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_settings);

		editJspUrl = (EditText) findViewById(R.id.editJspUrl);
		editPassword = (EditText) findViewById(R.id.editPassword);
		buttonSaveSettings = (Button) findViewById(R.id.buttonSaveSettings);

		mDbHelper = new DBAdapter(this);
		mDbHelper.open();
		mCursor = mDbHelper.fetchConfigAccounts();
		// The URL shown is whatever the config cursor holds in its "jsp_url" column. It is not
		// read again after saving, because the screen closes.
		jspUrl = mCursor.getString(mCursor.getColumnIndex("jsp_url"));
		editJspUrl.setText(jspUrl);

		buttonSaveSettings.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only save the new URL when the settings password matches
				if (editPassword.getText().toString().trim().equals("SETTINGS_PASSWORD_PLACEHOLDER")) {
					mDbHelper.updateConfig("jsp_url", editJspUrl.getText()
							.toString().trim());
					display("Settings Saved");
				} else {
					display("Incorrect Password");
				}
				// Runs on both branches, so a wrong password also dismisses the screen after its
				// toast.
				finish();
			}
		});
	}

	@Override
	protected void onDestroy() {
		// Releases the cursor and database opened in onCreate. They stay open for the screen's
		// whole life so that the save handler can call updateConfig.
		if (mCursor != null) {
			mCursor.close();
		}
		if (mDbHelper != null) {
			mDbHelper.close();
		}
		super.onDestroy();
	}

	public void display(String message) {
		LayoutInflater inflater = getLayoutInflater();

		// Inflate the Layout
		View layout = inflater.inflate(R.layout.toast,
				(ViewGroup) findViewById(R.id.toast_layout_root));
		TextView text = (TextView) layout.findViewById(R.id.text);
		// Set the Text to show in TextView
		text.setText(message);
		Toast toast = new Toast(getApplicationContext());
		toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setView(layout);
		toast.show();
	}
}

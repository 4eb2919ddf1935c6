package com.lannodor.maxhospitals.activities;

import android.app.ActivityGroup;
import android.content.Intent;
import android.view.Window;

/**
 * Tab content that hosts its screens as child activities, one at a time, in its own window.
 */
public class TabGroupActivity extends ActivityGroup {

	/**
	 * Starts the intent as a child under the given id and shows the child's window in place of the
	 * current content.
	 */
	public void startChildActivity(String id, Intent intent) {
		Window window = getLocalActivityManager().startActivity(id, intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
		if (window != null) {
			setContentView(window.getDecorView());
		}
	}
}

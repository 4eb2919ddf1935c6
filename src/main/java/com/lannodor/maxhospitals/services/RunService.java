/*
 * Activity that shows no interface: on creation it stops Appservice, starts it again, and closes
 * itself at once.
 */
package com.lannodor.maxhospitals.services;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class RunService extends Activity {
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
		
		System.out.println("inside Runservice");
        super.onCreate(savedInstanceState);
        stopService(new Intent(RunService.this,Appservice.class));
        startService(new Intent(RunService.this,Appservice.class));
        // Ends the activity right after the service calls, so it never stays on the back stack.
        finish();
    }
	
	
	
}

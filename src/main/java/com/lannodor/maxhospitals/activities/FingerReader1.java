package com.lannodor.maxhospitals.activities;

import android.app.Activity;

public class FingerReader1 extends Activity {
}

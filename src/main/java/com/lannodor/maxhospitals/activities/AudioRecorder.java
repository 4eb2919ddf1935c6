package com.lannodor.maxhospitals.activities;

import android.app.Activity;

public class AudioRecorder extends Activity {
}

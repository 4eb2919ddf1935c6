/*
 * Records microphone audio into a new 3GP file under MAXSMART on external storage, driven by the
 * record, stop and cancel handlers and the back key. The recorder field is the state: null means
 * idle, so a second Record tap is ignored and Stop only prompts. A failed stop or a cancel during
 * recording releases the recorder and deletes the file. Only a clean stop returns RESULT_OK with
 * the path.
 */
package com.lannodor.maxhospitals.activities;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import com.lannodor.maxhospitals.R;
import com.lannodor.maxhospitals.helpers.GlobalLog;

import java.io.File;
import java.util.Calendar;

/**
 * Records an audio note for the action taken report. Stop hands the recording's full path back in
 * the extra "FileName"; cancelling hands nothing back and drops the recording.
 */
public class AudioRecorder extends Activity
{
    private MediaRecorder recorder;
    private String        path;
    private TextView      txtStatus;
    long                  id;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.audio_recorder);
        txtStatus = (TextView) findViewById(R.id.txtRecordStatus);
        // Without an "Id" extra this is -1; it is only written to the log.
        id = getIntent().getLongExtra("Id", -1);
    }

    public void record(View v)
    {
        // A second tap while recording would otherwise open a second recorder on a new file.
        if (recorder != null)
        {
            return;
        }
        try
        {
            File dir = new File(Environment.getExternalStorageDirectory(), "MAXSMART/");
            dir.mkdirs();
            // Named like the report's photos, by the time in milliseconds.
            File file = new File(dir, Calendar.getInstance().getTimeInMillis() + ".3gp");
            file.createNewFile();
            path = file.getAbsolutePath();
            recorder = new MediaRecorder();
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(path);
            recorder.prepare();
            recorder.start();
            txtStatus.setText("Recording...");
            System.out.println("recording to:" + path + " for row " + id);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            GlobalLog.writefile("recording failed:" + e);
            // Nulling the recorder lets a later Record tap try again.
            release();
            txtStatus.setText("Recording failed");
        }
    }

    public void stop(View v)
    {
        if (recorder == null)
        {
            txtStatus.setText("Tap Record to start");
            return;
        }
        try
        {
            // MediaRecorder.stop throws if no audio data was captured, for example when Stop
            // follows Record almost at once.
            recorder.stop();
        }
        catch (Exception e)
        {
            e.printStackTrace();
            GlobalLog.writefile("recording failed:" + e);
            release();
            // The partial file holds no usable recording, so it is removed before the caller can
            // see it.
            new File(path).delete();
            txtStatus.setText("Recording failed");
            return;
        }
        release();
        Intent data = new Intent();
        data.putExtra("FileName", path);
        setResult(RESULT_OK, data);
        finish();
    }

    public void cancel(View v)
    {
        onBackPressed();
    }

    @Override
    public void onBackPressed()
    {
        if (recorder != null)
        {
            release();
            new File(path).delete();
        }
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        release();
    }

    private void release()
    {
        if (recorder != null)
        {
            recorder.release();
            // Nulling makes release safe to repeat, so onDestroy after stop or cancel does nothing
            // more.
            recorder = null;
        }
    }
}

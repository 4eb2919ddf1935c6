/*
 * Lets a user report the action taken on a job by showing the job's id, taking typed details and
 * an optional image, video or audio attachment, uploading that attachment over multipart HTTP, and
 * then queuing a comma-separated acknowledgement message in the local database. The capture
 * methods launch camera or recorder activities, and onActivityResult records the chosen file's
 * path in val, its name in filename and its kind in selected_atr. submit reads those fields to
 * pick an upload task or, for text alone, calls sendPacket directly. Each upload task posts the
 * file on a background thread and on success calls sendPacket, which builds the message from
 * database rows, the upload URL and the details text. Separately, a Timer started from the options
 * menu posts to a Handler that refreshes a menu title with the online or offline state.
 */
package com.lannodor.maxhospitals.activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.speech.RecognizerIntent;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.CursorLoader;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lannodor.maxhospitals.R;
import com.lannodor.maxhospitals.adapters.DBAdapter;
import com.lannodor.maxhospitals.models.CustomMultiPartEntity;
import com.lannodor.maxhospitals.models.PayLoad;
import com.lannodor.maxhospitals.services.NetworkStatusReceiver;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.math.BigInteger;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.content.ByteArrayBody;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class ActionTakenReport extends Activity
{
    /**
     * Static, so the attachment label and kind outlive this instance and carry into the next one
     * opened in the same process until a new capture or a text-only submit replaces them.
     */
    private static String       atr = "";
    /**
     * Holds Image, Video, Audio or Additional Details once set; submit picks the upload task from
     * it, and sendPacket writes it into the message and picks the URL rule from it.
     */
    private static String       selected_atr = "";
    private Cursor              mCursor;
    private DBAdapter           mDbHelper;
    /**
     * Row id of the job from the RowId extra, -1 when absent; it also names the video file and is
     * passed to the recorder.
     */
    long                             id;
    private EditText            txtAdditional;
    private PayLoad             pa;
    private BigInteger          pa_basic_id;
    private String              event_id;
    /**
     * Space-separated words of the last video or audio upload reply; the Audio branch of
     * sendPacket reads the third word.
     */
    private String[]            upload_response;
    private SharedPreferences   prefs;
    private SimpleDateFormat    dateformatter, timeformatter;
    private Calendar            calendar;
    private String              language;
    private Uri                 uriImage, uriVideo;
    private File                dir,file;
    private String              imgName;
    /**
     * Request code for a speech-recognition result, whose text is copied into the details box.
     */
    private final int           RESULT_SPEECH = 0;
    private String              upload_url, url_upload, url;
    private TextView            txtPath;
    TextView cfsId;
    /**
     * val is the full path of the selected attachment and filename its last path segment; the
     * upload tasks reassign filename from val on their background thread.
     */
    private String val="", filename="";
    /**
     * Request codes that onActivityResult matches to tell the camera photo, camera video and
     * recorder results apart.
     */
    private final int           REQUEST_IMAGE_CAPTURED=1,REQUEST_VIDEO_CAPTURED=2,REQUEST_RECORDING=3;
    private FileBody            fb;
    private TextView            txtRes;
    private String              response = "";
    private TextView txtAttach;
    public static String        rabbitip;
    boolean                     atr_Sent = false;
    private Timer               networkStatus;
    private Menu                menu;
    NetworkStatusReceiver       networkreceiver;
    String                      netStatus ;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Keeps the screen on while this window is showing.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        try {
            prefs = PreferenceManager.getDefaultSharedPreferences(this);
            // The language code is later written into each acknowledgement message; it is empty
            // when never set.
            language = prefs.getString("Language", "");
            setContentView(R.layout.action_taken_report);
            setTitle(getString(R.string.action_taken_report));
            // Every non-text view under the root gets a touch listener that hides the soft
            // keyboard.
            setupParent(findViewById(R.id.linear_fleet));
            mDbHelper = new DBAdapter(this);

            txtPath = (TextView) findViewById(R.id.edAttach);

            cfsId = (TextView) findViewById(R.id.txtId);
            txtRes = (TextView) findViewById(R.id.txtResponse);
            txtAttach = (TextView) findViewById(R.id.txtAttach);
            // Without the extra, id is -1 and fetchJob is asked for that row.
            id = getIntent().getLongExtra("RowId", -1);

            mDbHelper.open();
            txtAdditional = (EditText) findViewById(R.id.enterAdditionalDetails);
            mCursor = mDbHelper.fetchJob(id,"Job_Details");

            // Reads job_id from the row the cursor is on; any exception in this block is only
            // printed and the rest of setup is skipped, so later fields can stay null.
            event_id = mCursor.getString(mCursor.getColumnIndex("job_id"));
            cfsId.setText(event_id);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
       public boolean onPrepareOptionsMenu(Menu menu)
       {
        // This rebuilds the network-status menu on every prepare and replaces the Timer each time.
        // Each timer posts to handler every 10 s, with the first post immediately.
        super.onCreateOptionsMenu(menu);

        MenuInflater inflater = getMenuInflater();
        // Clearing first keeps repeated prepares from adding the menu items a second time.
        menu.clear();
        inflater.inflate(R.menu.network_status_menu, menu);
           // Stored for UpdateMenuTitle; it is set before the timer starts, so the first tick
           // always finds a menu.
           this.menu =   menu;
        System.out.println("inside onPrepareOptionsMenu");
        // Cancelling the old Timer ends its thread, so only one ticker runs at a time.
        if (networkStatus != null) networkStatus.cancel();
        networkStatus = new Timer();
           networkStatus.schedule(new Task(), 0, 10000);
        return super.onPrepareOptionsMenu(menu);
       }
    @Override
    protected void onResume() {
        super.onResume();
        try{
            System.out.println("inside onResume");
            IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
            // Listens for connectivity changes; a failure here is printed and the screen carries
            // on without it.
            this.registerReceiver(this.networkreceiver, intentFilter);
        }catch (Exception e)
        {e.printStackTrace();}
}

    @RequiresApi(api = Build.VERSION_CODES.M)
    public void photo(View view)
    {
        try
        {
            dir = new File(Environment.getExternalStorageDirectory(),"MAXSMART/");
            if(!dir.exists())
            {
                dir.delete();
                // mkdirs also creates any missing parent folders.
                dir.mkdirs();
            }
            calendar = Calendar.getInstance();
            // The current time in milliseconds names the photo, so a value n gives n.jpg;
            // onActivityResult and UploadImage both rebuild names from imgName.
            imgName = String.valueOf(calendar.getTimeInMillis());
            file = new File(dir,imgName+".jpg");
            uriImage = Uri.fromFile(file);
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
            Log.i("uri image:",uriImage.toString());
            // Without camera permission the capture is not started; the request returns to
            // onRequestPermissionsResult, which takes no action, so the user taps again after
            // granting.
            if (checkCallingOrSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED)
            {
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // The camera app writes the picture to uriImage, which is why the result handler
                // reads the path from uriImage and not from the returned Intent.
                intent.putExtra( MediaStore.EXTRA_OUTPUT,uriImage );
                intent.setFlags( Intent.FLAG_GRANT_READ_URI_PERMISSION );
                startActivityForResult( intent, REQUEST_IMAGE_CAPTURED );
            }
            else
            {
                display("Please enable Camera Permission");
                requestPermissions(new String[]{
                        Manifest.permission.CAMERA,
                }, 101);
            }
        }
        catch( Exception e )
        {
            e.printStackTrace();
        }
    }

    @TargetApi(23)
    public void video(View view)
    {
        dir = new File(Environment.getExternalStorageDirectory(),"MAXSMART/");
        if(!dir.exists())
        {
            dir.delete();
            dir.mkdirs();
        }
        // The path is built from the job id, so id 42 gives 42.mp4, but it is not put into the
        // camera intent; the saved file's location comes back in the result.
        file = new File(dir,id+".mp4");
        uriVideo = Uri.fromFile(file);
        if (checkCallingOrSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED)
        {
            startActivityForResult(new Intent(MediaStore.ACTION_VIDEO_CAPTURE), REQUEST_VIDEO_CAPTURED);
        }
        else
        {
            display("Please enable Camera Permission");
            ActivityCompat.requestPermissions(this, new String[]
                    {
                            Manifest.permission.CAMERA,

                    }, 102);
        }
    }

    @TargetApi(23)
    public void audio(View view)
    {
        if (checkCallingOrSelfPermission(Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED)
        {
            // AudioRecorder receives the job id and returns the recorded path in the FileName
            // extra.
            Intent intent = new Intent(getApplicationContext(),AudioRecorder.class);
            intent.putExtra("Id",id);
            startActivityForResult(intent,REQUEST_RECORDING);
        }
        else
        {
            display("Please enable Microphone Permission");
            ActivityCompat.requestPermissions(this, new String[]
                    {
                            Manifest.permission.RECORD_AUDIO,

                    }, 103);
        }

    }

    /**
     * Empty, so a grant does not resume the capture that asked for it.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults)
    {
    }

    @Override
    protected void onActivityResult(int requestCode,int resultCode, Intent data)
        {
            super.onActivityResult(requestCode, resultCode, data);
                switch(requestCode)
                {
                    case RESULT_SPEECH:
                    {
                    if(resultCode == RESULT_OK && null != data)
                    {
                        // Recognition returns a list of candidate phrases; only the first is used.
                        ArrayList<String> text = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                        txtAdditional.setText(text.get(0));
                    }
                    break;
                    }

                case REQUEST_IMAGE_CAPTURED:

                    try
                    {
                        // oldPath is only logged.
                        String oldPath = dir + "/" + imgName + ".jpg";
                        Log.v("image captured", "" + resultCode + " :::: " + oldPath);
                        // Both blocks run on RESULT_OK and leave val, filename and the shown name
                        // the same; the second also sets the attachment label. On cancel nothing
                        // changes and any earlier attachment stays selected.
                        switch (resultCode)
                        {
                            case RESULT_OK:
                                val = uriImage.getPath();
                                selected_atr = "Image";
                                txtPath.setVisibility(View.VISIBLE);
                                // Takes the last path segment: for /x/MAXSMART/7.jpg, lastIndexOf
                                // finds the final slash, substring gives /7.jpg and removing
                                // slashes gives 7.jpg.
                                filename = val.substring(val.lastIndexOf("/", val.length())).replace("/", "");
                                txtPath.setText(val.substring(val.lastIndexOf("/", val.length())).replace("/", ""));
                                break;
                        }
                        switch (resultCode)
                        {
                            case RESULT_OK:
                                val = uriImage.getPath();
                                selected_atr = "Image";
                                atr = getString(R.string.image);
                                System.out.println("Image PATH :" + val);
                                txtPath.setVisibility(View.VISIBLE);
                                txtAttach.setText(getString(R.string.attached) + " " + atr);
                                filename = val.substring(val.lastIndexOf("/", val.length())).replace("/", "");
                                txtPath.setText(filename);
                                break;
                        }
                    }
                    catch (Exception e)
                    {
                        display("Please try again..");
                        e.printStackTrace();
                    }
                    break;
                    case REQUEST_VIDEO_CAPTURED:
                        {
                            switch(resultCode)
                            {
                                case RESULT_OK:
                                    try
                                    {
                                        // The video location comes from the returned Uri resolved
                                        // through MediaStore; a null Intent or Uri throws and is
                                        // reported as an incorrect path.
                                        uriVideo = data.getData();
                                        System.out.println("uriVideo :"+uriVideo);
                                        val = getRealPathFromURI(uriVideo);
                                        filename = val.substring(val.lastIndexOf("/",val.length())).replace("/","");
                                        System.out.println("video val :"+val);
                                        selected_atr = "Video";
                                        atr = getString(R.string.video);
                                        System.out.println("Video PATH :"+val);
                                        txtPath.setVisibility(View.VISIBLE);
                                        txtAttach.setText(getString(R.string.attached) + " "+atr);
                                        txtPath.setText(val.substring(val.lastIndexOf("/",val.length())).replace("/",""));
                                    }
                                    catch( NoClassDefFoundError e )
                                    {
                                        e.printStackTrace();
                                        display( getString(R.string.file_path_incorrect) );
                                    }
                                    catch( Exception e )
                                    {
                                        e.printStackTrace();
                                        display( getString(R.string.file_path_incorrect) );
                                    }
                                    break;
                            }
                            // This break keeps the video case from running on into the recording
                            // case.
                            break;
                        }
                case REQUEST_RECORDING:
                    {
                        switch(resultCode)
                        {
                            case RESULT_OK:
                                try
                                {
                                    // The audio path keeps the previous atr label, so the attached
                                    // text is not updated here.
                                    val = data.getStringExtra("FileName");
                                    System.out.println("Audio PATH :"+val);
                                    selected_atr = "Audio";
                                    txtPath.setVisibility(View.VISIBLE);
                                    // The slash becomes a space here, so /x/rec.3gp gives filename
                                    // " rec.3gp" with a leading space; UploadAudio recomputes
                                    // filename from val before using it.
                                    filename = val.substring(val.lastIndexOf("/",val.length())).replace("/"," ");
                                    txtPath.setText(val.substring(val.lastIndexOf("/",val.length())).replace("/"," "));
                                }
                                catch (Exception e)
                                {
                                    e.printStackTrace();
                                }
                                break;
                        }
                        break;
                    }
                }
        }

    private String  getRealPathFromURI(Uri outputFileUri)
    {
        // Reads the DATA column of the first row. An empty cursor makes getString throw, and the
        // cursor is closed either way.
        String  [] projection = {MediaStore.Images.Media.DATA};
        CursorLoader cursorLoader = new CursorLoader(this,outputFileUri,projection,null,null,null);
        Cursor  cursor = cursorLoader.loadInBackground();
        try {
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        return cursor.getString(column_index);
        } finally {
            cursor.close();
        }
    }
    public void back(View v)
    {
        // Closes the database before finishing; onDestroy closes it again inside a catch.
        mDbHelper.close();
        finish();
    }

    public void submit(View v)
    {
        try
        {
            mCursor = mDbHelper.fetchConfigAccounts();
            // app_path_url from the config row is the base for the upload script, appended with no
            // separator, so base B gives Bupload_media_test1.php.
            upload_url = mCursor.getString(mCursor.getColumnIndex("app_path_url"));
            url = upload_url+"upload_media_test1.php";
            System.out.println("url:"+url);
            // Nothing to send: both the attachment name and the details text are empty.
            if( txtPath.getText().toString().equals("") && txtAdditional.getText().toString().equals("") )
            {
                display(getString(R.string.please_attach_a_file));
            }
            else if( !txtAdditional.getText().toString().equals("") && txtPath.getText().toString().equals("") )
            {
                // Text alone goes straight to sendPacket with no upload and an empty URL in the
                // message.
                selected_atr = "Additional Details";
                txtRes.setText("");

                // Only this branch checks connectivity first; upload failures are reported by the
                // tasks themselves.
                if( checkInternetConnection() )
                {
                    sendPacket();
                }

                else
                {
                    display("Please Check Your Internet Connection");
                }
            }
            else if( !txtAdditional.getText().toString().equals("") || !txtPath.getText().toString().equals("") )
            {
                // When selected_atr matches none of the three kinds, no task starts and nothing is
                // shown.
                if( selected_atr.equals("Image") )
                {
                    System.out.println("inside");
                    // A new task object is made on each submit because an AsyncTask can be
                    // executed only once.
                    new UploadImage(this).execute(url);
                }
                else if( selected_atr.equals("Video") )
                {
                    new UploadVideo(this).execute(url);
                }
                else if( selected_atr.equals("Audio") )
                {
                    new UploadAudio(this).execute(url);
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Float division then truncation: n 512 of total 2048 gives 25. A zero total gives 0 when n is
     * 0 (NaN casts to 0) and Integer.MAX_VALUE when n is positive.
     */
    public int getPercentage( int n, int total )
    {
        float proportion = ((float) n) / ((float) total);
        return (int) (proportion * 100);
    }

    public void display(String msg)
    {
        LayoutInflater inflater = getLayoutInflater();
        // Inflates the shared toast layout, so each message appears in that style, centred
        // vertically, for the short duration.
        View layout = inflater.inflate(R.layout.toast, (ViewGroup) findViewById(R.id.toast_layout_root));
        TextView text = (TextView) layout.findViewById(R.id.text);
        text.setText(msg);
        Toast toast = new Toast(getApplicationContext());
        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(layout);
        toast.show();
    }

    /**
     * Called on the UI thread, from submit for text and from each upload task's onPostExecute
     * after a success.
     */
    @SuppressLint("SimpleDateFormat")
    private void sendPacket()
    {
        try
        {
            String date = null,time = null;

            // Closes the cursor left by onCreate or submit before the field is reused.
            if (mCursor != null) mCursor.close();
            mCursor = mDbHelper.fetchConfigAccounts();
            Cursor  cursor = mDbHelper.fetchVehicleDetails();
            // Only the current row of vehicle details is read; its IMEI goes into the message.
            String vehicleImei  = cursor.getString(cursor.getColumnIndex("vehicle_imei"));
            cursor.close();
            // local_url, not the app_path_url used for uploading, is the base of the URL written
            // into the message.
            upload_url = mCursor.getString(mCursor.getColumnIndex("local_url"));
            mCursor.close();
            mCursor = mDbHelper.fetchJob(id,"Job_Details");
            pa_basic_id = BigInteger.valueOf(mCursor.getLong(mCursor.getColumnIndex("basic_id")));
            event_id = mCursor.getString(mCursor.getColumnIndex("job_id"));
            dateformatter = new SimpleDateFormat("ddMMyy");
            timeformatter = new SimpleDateFormat("HH:mm:ss");
            calendar = Calendar.getInstance();
            // These first format calls discard their results; date and time are formatted again
            // below from a fresh Calendar.
            dateformatter.format(calendar.getTime());
            timeformatter.format(calendar.getTime());
            if(selected_atr.equals("Additional Details"))
            {
                url_upload = "";
            }
            else if(selected_atr.equals("Audio"))
            {
                // Success requires "The file " in the reply, so for a reply that starts with it
                // the third word is the one after it; a reply with fewer than three words throws
                // here and nothing is queued.
                url_upload = upload_url+upload_response[2];
            }
            else
            {
                // Image and video use local_url plus the filename the upload task set from val.
                url_upload = upload_url+filename;
            }

            System.out.println("url_upload :"+url_upload);
            // pa is filled with the same values and printed; the queued message below is built
            // separately from local variables and fields.
            pa = new PayLoad();
            pa.setUpload_url(url_upload);
            System.out.println(pa.getUpload_url());
            pa.setMsg_type("MTS" + "," +"31" );
            System.out.println(pa.getMsg_type());
            pa.setAtr_type(selected_atr);
            System.out.println(pa.getAtr_type());
            pa.setAdditional_details(txtAdditional.getText().toString());
            System.out.println(pa.getAdditional_details());
            pa.setEvent_id(event_id);
            System.out.println(pa.getEvent_id());
            pa.setLanguage(language);
            System.out.println(pa.getLanguage());
            pa.setBasicId(pa_basic_id);
            System.out.println(pa.getBasicId());
            // Simno comes from HomePage.imei, while the message text uses vehicle_imei from the
            // database.
            pa.setSimno(HomePage.imei);
            System.out.println(pa.getSimno());

            String add = txtAdditional.getText().toString();
            calendar = Calendar.getInstance();
            date = dateformatter.format(calendar.getTime());
            time = timeformatter.format(calendar.getTime());
            // Fields are comma-joined and end with #, e.g. IMEI 111, job J1, Audio, URL u, details
            // "done; ok", language en and basic id 7 give MTS,31,111,J1,Audio,u,done. ok,en,7#.
            // Semicolons become dots, but commas in the details are kept.
            response =  "MTS,"+"31"+","+vehicleImei+","+event_id+","+selected_atr+","+url_upload+","+add.replace(";",".")+","+language+","+pa_basic_id+"#";
            // The message is queued in the database with a ddMMyy HH:mm:ss stamp and flag 0
            // instead of being sent from here.
            mDbHelper.createACKMsgAccount( response,date+" "+time,"0");
            // This compares references; it holds on the text-only path because submit assigns the
            // same interned literal.
            if(selected_atr == "Additional Details")
            {
                Toast.makeText(getApplicationContext(), "ATR Text sent successfully", Toast.LENGTH_SHORT).show();
            }
            // Cleared only when every step above succeeded.
            txtAdditional.setText("");
        }
        catch( Exception e )
        {
            // A failure before createACKMsgAccount, such as a missing row or a short upload reply,
            // leaves nothing queued.
            e.printStackTrace();
            System.out.println("error sending payload");
        }
    }

    /**
     * Sends the photo as a re-encoded JPEG byte array, not as the file itself, together with its
     * name.
     */
    class UploadImage extends AsyncTask<String, Integer, String>
    {
        ProgressDialog dialog;
        private Context             context;
        private Bitmap              bitmap;
        private String              byteValue;
        private FileBody            fb;
        long                        totalSize;

        public UploadImage(ActionTakenReport actionTakenReport)
        {context = actionTakenReport; dialog = new ProgressDialog(context);}

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            dialog.setMessage("Connecting to Server...");
            dialog.show();
        }

        @Override
        protected String doInBackground(String... url)
        {
            HttpClient httpClient = new DefaultHttpClient();
            String result = "";
            try
            {
                HttpPost httpPost = new HttpPost(url[0]);
                System.out.println("Path in background :"+val);
                File file = new File(val);
                // fb wraps the file on disk but is not added to the request.
                fb = new FileBody(file);

                CustomMultiPartEntity reqEntity = new CustomMultiPartEntity(new CustomMultiPartEntity.ProgressListener() {

                    @Override
                    public void transferred(long num) {
                        publishProgress((int) num);
                    }
                });

                // The bytes sent can differ in size from the file, and totalSize is the re-encoded
                // length. A path that does not decode gives a null bitmap, and the exception that
                // follows ends the task with an empty result.
                bitmap = BitmapFactory.decodeFile(val);
                // Scaling to the bitmap's own width and height yields a bitmap of the same size.
                Bitmap new_bitmap = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth(), bitmap.getHeight(), true);
                ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
                new_bitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteStream);
                byte[] byteArray = byteStream.toByteArray();
                totalSize = byteArray.length;
                // The Base64 text is used only for the logged length.
                byteValue = Base64.encodeToString(byteArray, Base64.DEFAULT);
                System.out.println("Bytevalue size :"+byteValue.length());
                System.out.println("Byte Array: "+byteArray.toString());
                System.out.println("Byte length: "+byteArray.length);
                int ix = val.lastIndexOf('/');
                // With ix > 0, a path whose only slash is its first character, or that has no
                // slash, is used whole.
                if(ix > 0)
                {
                    filename = val.substring(ix+1);
                    System.out.println("File name: "+filename);
                    System.out.println("File size: "+filename.length());
                }
                else
                {
                    filename = val;
                    System.out.println("File name: "+filename);
                    System.out.println("File size: "+filename.length());
                }
                // The part name joins imgName with the extension of filename, so imgName 55 and
                // filename 55.jpg give 55.jpg; a filename with no dot throws and the upload
                // returns an empty result.
                ByteArrayBody fileBody = new ByteArrayBody(byteArray,imgName+filename.substring(filename.lastIndexOf("."),filename.length()));
                System.out.println("imgName:"+imgName);
                Log.i("Incident", "File name before entity: "+filename);
                StringBody comments = new StringBody(filename);
                // The server receives the image bytes as uploadedfile1 and the filename in the
                // user part.
                reqEntity.addPart("uploadedfile1", fileBody);
                reqEntity.addPart("user", comments);
                httpPost.setEntity(reqEntity);
                HttpResponse response = httpClient.execute(httpPost);
                fb.getInputStream().close();
                response.getEntity();
                HttpEntity resEntity = response.getEntity();
                // The reply body becomes the result that onPostExecute searches for its success
                // phrase.
                result = EntityUtils.toString(resEntity);
                if(resEntity != null)
                {
                    Log.i("UploadImageResult:",result);
                }
            }
            catch(Exception e)
            {
                Log.i("Upload","error: " + e.getMessage(), e);
                e.printStackTrace();
            }
            // An exception leaves result empty, which onPostExecute reports as an error.
            return result;
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
            // progress is the transferred byte count from the entity, integer-divided for display,
            // so 5000 bytes shows as 4 kb.
            dialog.setProgress(progress[0]);
            if(progress[0] > 0)
                dialog.setMessage("Uploaded "+progress[0]/1024+" kb" +" of " + totalSize/1024 + " kb");
        }

        @Override
        protected void onPostExecute(String result)
        {
            // Success is recognised only by the phrase "The file " in the reply, and only then is
            // the message queued.
            if( result.contains("The file ") )
            {
                display( "Image uploaded successfully" );
                sendPacket();
            }
            else if( result.contains("There was an error ") )
            {
                display( "Image uploading failed" );
            }
            else
            {
                display( "Error uploading image" );
            }
            // This runs after sendPacket, so it affects only later reads of url_upload; after a
            // failure upload_url still holds app_path_url from submit.
            url_upload = upload_url + filename;
            System.out.println("url_upload :"+url_upload);
            dialog.dismiss();
            // Clearing the name means a repeat submit gets the attach-a-file prompt unless details
            // text is present.
            txtPath.setText("");
        }
    }

    /**
     * Posts the video file itself, so progress totals use the file length.
     */
    class UploadVideo extends AsyncTask<String,Integer,String>
    {
        ProgressDialog dialog;
        private FileBody fb;
        private Context context;
        long       totalSize;
        public UploadVideo(ActionTakenReport actionTakenReport) {
            context = actionTakenReport;
            dialog = new ProgressDialog(context);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog.setMessage("Connecting to Server...");
            dialog.setIndeterminate(false);
            dialog.show();
        }

        @Override
        protected String doInBackground(String... url) {
            HttpClient httpClient = new DefaultHttpClient();
            HttpPost httpPost = new HttpPost(url[0]);
            String result = "";
            try
            {
                File file = new File(val);
                fb = new FileBody(file);
                CustomMultiPartEntity reqEntity = new CustomMultiPartEntity(new CustomMultiPartEntity.ProgressListener() {
                    @Override
                    public void transferred(long num) {
                        publishProgress((int) num);
                    }
                });
                totalSize = file.length();
                int ix = val.lastIndexOf('/');
                if(ix > 0)
                filename = val.substring(ix+1);
                else
                filename = val;
                reqEntity.addPart("uploadedfile1", fb);

                // The name sent to the server swaps .mp4 for .3gp, so clip.mp4 is sent as
                // clip.3gp, while filename keeps .mp4 for sendPacket.
                StringBody comments = new StringBody(filename.replace(".mp4",".3gp"));

                reqEntity.addPart("user", comments);
                httpPost.setEntity(reqEntity);

                HttpResponse response = httpClient.execute(httpPost);
                HttpEntity resEntity = response.getEntity();
                result = EntityUtils.toString(resEntity);
            }
            catch( Exception e )
            {
                Log.i("Upload","error: " + e.getMessage(), e);
            }
            Log.i("video upload result:",result);
            return result;
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
            dialog.setProgress(progress[0]);
            if(progress[0] > 0)
            dialog.setMessage("Uploaded "+progress[0]/1024+" kb" +" of " + totalSize/1024 + " kb");
        }

        @Override
        protected void onPostExecute(String result)
        {
            if( result.contains("The file ") )
            {
                display( "Video Uploaded Successfully" );
                // The reply is split into upload_response, but the Video URL in sendPacket is
                // built from filename.
                upload_response = result.split(" ");
                sendPacket();
            }
            else if( result.contains("There was an error ") )
            {
                display( "Error uploading video" );
            }
            else
            {
                display( "Error" );
            }
            dialog.dismiss();
            txtPath.setText("");
        }
    }

    /**
     * Posts the recorded file. The spinner style shows no bar, so only the message text changes
     * with progress.
     */
    class UploadAudio extends AsyncTask<String,Integer,String>
    {
        ProgressDialog dialog;
        private Context context;
        long totalSize;
        public UploadAudio(ActionTakenReport actionTakenReport)
        {
            context = actionTakenReport;
            dialog = new ProgressDialog(context);
        }

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            dialog.setMessage("Connecting to Server...");
            dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            dialog.show();
        }

        @Override
        protected String doInBackground(String... url)
        {
            HttpClient httpClient = new DefaultHttpClient();
            HttpPost httpPost = new HttpPost(url[0]);
            String result = "";
            try
            {
                File file = new File(val);
                // This assigns the activity's fb field because this task declares none; the
                // request carries a second FileBody on the same file.
                fb = new FileBody(file);
                CustomMultiPartEntity reqEntity = new CustomMultiPartEntity(new CustomMultiPartEntity.ProgressListener() {
                    @Override
                    public void transferred(long num) {
                        publishProgress((int) num);
                    }
                });
                totalSize = file.length();
                int ix = val.lastIndexOf('/');
                if(ix > 0)
                    filename = val.substring(ix+1);
                else
                    filename = val;
                reqEntity.addPart("uploadedfile1", new FileBody(file));
                StringBody comments = new StringBody(filename);
                reqEntity.addPart("user", comments);
                httpPost.setEntity(reqEntity);

                HttpResponse response = httpClient.execute(httpPost);
                fb.getInputStream().close();
                response.getEntity();
                HttpEntity resEntity = response.getEntity();
                result = EntityUtils.toString(resEntity);
            }
            catch( Exception e )
            {
                Log.i("Upload","error: " + e.getMessage(), e);
            }
            Log.i("audio upload result:",result);
            return result;
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
            if(progress[0] > 0)
            dialog.setMessage("Uploaded "+progress[0]/1024+" kb" +" of " + totalSize/1024 + " kb");
        }

        @Override
        protected void onPostExecute(String result)
        {
            if( result.contains("The file ") )
            {
                // upload_response is set before sendPacket because its Audio branch reads the
                // third word.
                upload_response = result.split(" ");
                display( getString(R.string.audio)+" "+getString(R.string.uploaded_successfully) );
                sendPacket();
            }
            else if( result.contains("There was an error ") )
            {
                display( getString(R.string.uploading_failed) );
            }
            else
            {
                display( getString(R.string.try_again_later) );
            }
            dialog.dismiss();
            txtPath.setText("");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (networkStatus != null) networkStatus.cancel();
        // Removing queued messages keeps a pending tick from updating the menu after destroy; the
        // timer is cancelled first so no further ticks are scheduled.
        handler.removeCallbacksAndMessages(null);
        try {
            mDbHelper.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Runs on the Timer's own thread and only posts message 1, moving the work onto the handler's
     * thread.
     */
    public class Task extends TimerTask
       {
         @Override
         public void run()
         {
          ActionTakenReport.this.handler.sendEmptyMessage(1);
         }
       };

       /**
        * Sets the status item's title; the layout inflated here is discarded. It relies on menu
        * having been set by onPrepareOptionsMenu.
        */
       private void UpdateMenuTitle(String netStatus)
       {
        MenuItem    menuitem = this.menu.findItem(R.id.action_shownetstatus);
            LayoutInflater inflater =(LayoutInflater) this.getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            inflater.inflate(R.layout.custom_menu_item, null);
        menuitem.setTitle(netStatus);


       }
       /**
        * Built while the activity is constructed, normally on the main thread, so handleMessage
        * runs there and can change the menu.
        */
       Handler handler = new Handler()
       {
        @Override
        public void handleMessage(Message msg)
        {

            System.out.println("NetworkStatusReceiver mystatus:"+NetworkStatusReceiver.status);
            // A status published by NetworkStatusReceiver takes priority; until there is one, the
            // connection is polled here.
            if(NetworkStatusReceiver.status == null){
                if(checkInternetConnection())
                {
                    netStatus = "Online";
                    System.out.println("ssssssssssssssss");
                }else
            {
                netStatus = "Offline";
                System.out.println("nnnnnnnnnnnnnnnnnnn");
            }
                }else
            {
                netStatus = NetworkStatusReceiver.status;
            }

         UpdateMenuTitle(netStatus);
         super.handleMessage(msg);
        }
       };

       private boolean checkInternetConnection()
       {
           // Sets a permit-all StrictMode policy on the calling thread before querying
           // connectivity, and it stays in force afterwards.
           StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
           StrictMode.setThreadPolicy(policy);
           ConnectivityManager conMgr = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
           NetworkInfo netInfo = conMgr.getActiveNetworkInfo();
           // No active network, or one that is neither connected nor connecting, counts as
           // offline.
           if (netInfo == null || !netInfo.isConnectedOrConnecting()){

           }else {
               return true;
           }
           return false;
       }

       protected void setupParent(View view)
       {
           // EditTexts are skipped so touching a field still brings up the keyboard; returning
           // false lets the touched view handle the event as usual.
           if (!(view instanceof EditText)) {
               view.setOnTouchListener(new View.OnTouchListener() {
                   public boolean onTouch(View v, MotionEvent event) {
                       hideSoftKeyboard();
                       return false;
                   }
               });
           }
           // Recurses through every child, so the whole tree under the root is covered.
           if (view instanceof ViewGroup) {
               for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                   View innerView = ((ViewGroup) view).getChildAt(i);
                   setupParent(innerView);
               }
           }
       }
       private void hideSoftKeyboard()
       {
           try
           {
               InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
               // With no focused view getCurrentFocus returns null, and the resulting exception is
               // only printed.
               inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
           } catch (Exception e) {
               e.printStackTrace();
           }
       }
}

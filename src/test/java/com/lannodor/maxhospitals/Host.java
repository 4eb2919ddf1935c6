package com.lannodor.maxhospitals;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lannodor.maxhospitals.activities.LoginActivity;
import com.lannodor.maxhospitals.activities.PreferenceActivity;
import com.lannodor.maxhospitals.activities.QuestionairEquipments;
import com.lannodor.maxhospitals.activities.SettingsActivity;
import com.lannodor.maxhospitals.adapters.DBAdapter;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import dispatch.DispatchBackend;

/**
 * The host's part, for the tests and the console: the phone's device id, the permissions the user
 * grants, a media player that plays nothing, AsyncTasks on a thread that can be waited for, and the
 * back-end stand-in on a free loopback port that the app is pointed at through its settings.
 */
public final class Host {
	public static final String PILOT_DEVICE = "356938035643809";
	public static final String INTEGRATED_DEVICE = "356938035643817";
	public static final String PARAMEDIC_DEVICE = "356938035643825";

	private static final AtomicInteger busy = new AtomicInteger();

	private Host() {
	}

	public static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/** Prepares a phone with the given device id on which the user has granted every permission. */
	public static void phone(String deviceId) {
		// one after another, as AsyncTask.execute runs them on a phone (some screens' tasks share fields)
		final ExecutorService pool = Executors.newSingleThreadExecutor();
		ShadowPausedAsyncTask.overrideExecutor(new Executor() {
			@Override
			public void execute(final Runnable task) {
				busy.incrementAndGet();
				pool.execute(new Runnable() {
					@Override
					public void run() {
						try {
							task.run();
						} finally {
							busy.decrementAndGet();
						}
					}
				});
			}
		});
		ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
			@Override
			public ShadowMediaPlayer.MediaInfo get(org.robolectric.shadows.util.DataSource source) {
				return new ShadowMediaPlayer.MediaInfo();
			}
		});
		// a new phone runs a new process: the alarm that is set once a process is not set yet, and
		// no crash handler
		ReflectionHelpers.setStaticField(QuestionairEquipments.class, "alarmManager", null);
		Thread.setDefaultUncaughtExceptionHandler(null);
		shadowOf((TelephonyManager) app().getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(deviceId);
		shadowOf(app()).grantPermissions(Manifest.permission.CALL_PHONE, Manifest.permission.READ_PHONE_STATE,
				Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION,
				Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA,
				Manifest.permission.RECORD_AUDIO);
	}

	/** Starts the stand-in and sets the app's server URL in SettingsActivity, as a user does. */
	public static DispatchBackend backend() throws Exception {
		DispatchBackend backend = new DispatchBackend("stubs/backend/seed.json");
		backend.start(0, 0);
		SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		((TextView) settings.findViewById(R.id.editJspUrl)).setText(backend.baseUrl());
		((TextView) settings.findViewById(R.id.editPassword)).setText("SETTINGS_PASSWORD_PLACEHOLDER");
		settings.findViewById(R.id.buttonSaveSettings).performClick();
		return backend;
	}

	/** Runs the main looper until it and every AsyncTask are done. */
	public static void settle() {
		long end = System.currentTimeMillis() + 30000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			if (busy.get() == 0 && shadowOf(Looper.getMainLooper()).isIdle()) {
				return;
			}
			sleep(10);
		}
		throw new AssertionError("the app is still busy");
	}

	public static void sleep(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Starts the screen an intent names, as the system does. Its window gives the focus its layout
	 * asks for: Robolectric leaves getCurrentFocus() to the host.
	 */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> ActivityController<T> start(Intent intent) {
		try {
			ActivityController<T> controller = Robolectric.buildActivity(
					(Class<T>) Class.forName(intent.getComponent().getClassName()), intent).create();
			shadowOf(controller.get()).setCurrentFocus(controller.get().getWindow().getDecorView().findFocus());
			return controller.start().postCreate(null).resume().visible();
		} catch (ClassNotFoundException e) {
			throw new RuntimeException(e);
		}
	}

	/** Opens the screen an intent names and lets it settle. */
	public static <T extends Activity> T open(Intent intent) {
		T activity = Host.<T>start(intent).get();
		settle();
		return activity;
	}

	/** Opens the next screen the app asked for. */
	public static <T extends Activity> T openNext() {
		Intent intent = next();
		if (intent == null) {
			throw new AssertionError("the app opened no screen");
		}
		return open(intent);
	}

	/**
	 * Goes from the launcher through vehicle verification and login, as the crew does, and returns
	 * the screen that login opens.
	 */
	public static <T extends Activity> T login(String user, String password) {
		open(new Intent(app(), PreferenceActivity.class));
		openNext();
		LoginActivity login = openNext();
		type(login, R.id.editUname, user);
		type(login, R.id.editPwd, password);
		login.login(null);
		settle();
		return openNext();
	}

	/** The next activity the app asked to start, or null. */
	public static Intent next() {
		return shadowOf(app()).getNextStartedActivity();
	}

	/** The text of the last toast, custom or plain. */
	public static String toast() {
		Toast toast = ShadowToast.getLatestToast();
		if (toast == null) {
			return null;
		}
		View view = toast.getView();
		return view == null ? ShadowToast.getTextOfLatestToast()
				: ((TextView) view.findViewById(R.id.text)).getText().toString();
	}

	/** A column of the app's config row. */
	public static String config(String column) {
		DBAdapter db = new DBAdapter(app());
		db.open();
		Cursor cursor = db.fetchConfigAccounts();
		String value = cursor.getString(cursor.getColumnIndex(column));
		db.close();
		return value;
	}

	/** The visible view under root with this id name or text, or null. */
	public static View find(View view, String name) {
		if (view.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (name.equals(idName(view)) || (view instanceof TextView && name.equals(((TextView) view).getText().toString()))) {
			return view;
		}
		if (view instanceof ViewGroup && !(view instanceof AdapterView && !(view instanceof ListView))) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = find(((ViewGroup) view).getChildAt(i), name);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	public static String idName(View view) {
		try {
			return view.getId() == View.NO_ID ? null : view.getResources().getResourceEntryName(view.getId());
		} catch (Exception e) {
			return null;
		}
	}

	/** A finger stroke across the view: down, a few moves, up. */
	public static void draw(View view) {
		long t = SystemClock.uptimeMillis();
		float y = view.getHeight() / 2f;
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, view.getWidth() / 4f, y, 0));
		for (int i = 1; i <= 4; i++) {
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, view.getWidth() / 4f * (1 + i / 2f), y + 10 * (i % 2), 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, view.getWidth() * 3 / 4f, y, 0));
	}

	/**
	 * The camera app: saves a small picture where the app asked, or a small clip in its own folder
	 * that its media store gives by the content URI it hands back; returns RESULT_OK.
	 */
	public static File camera(Activity starter, Intent intent) throws IOException {
		Intent result = new Intent();
		File file;
		if (MediaStore.ACTION_IMAGE_CAPTURE.equals(intent.getAction())) {
			file = new File(((Uri) intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
			FileOutputStream saved = new FileOutputStream(file);
			Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, saved);
			saved.close();
		} else {
			Robolectric.setupContentProvider(MediaFiles.class, "media");
			Uri clip = Uri.parse("content://media/external/video/media/" + System.currentTimeMillis());
			file = MediaFiles.clip(clip);
			file.getParentFile().mkdirs();
			FileOutputStream saved = new FileOutputStream(file);
			saved.write(new byte[4096]);
			saved.close();
			result.setData(clip);
		}
		shadowOf(starter).receiveResult(intent, Activity.RESULT_OK, result);
		return file;
	}

	/** The camera app's media store: a clip's path (the DATA column) by its content URI. */
	public static class MediaFiles extends ContentProvider {
		static File clip(Uri uri) {
			return new File(Environment.getExternalStorageDirectory(), "DCIM/VID_" + uri.getLastPathSegment() + ".mp4");
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			MatrixCursor c = new MatrixCursor(new String[] { MediaStore.Video.Media.DATA });
			c.addRow(new Object[] { clip(uri).getPath() });
			return c;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	public static void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}
}

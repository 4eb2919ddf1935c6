package com.lannodor.maxhospitals;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Service;
import android.app.TabActivity;
import android.content.Intent;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.Map;

/**
 * The app's start on this machine: runs the launcher in Robolectric, the app's host here, prints
 * every screen the app shows and reads a person's commands, one a line, from standard input:
 *   start <Activity>     what the system's launcher does (e.g. start SettingsActivity)
 *   type <id> <text>     types into a field       click <id or label>   taps a view
 *   item <n>             taps row n of the list    select <id> <n>       picks spinner item n
 *   draw <id>            a finger stroke across the view (e.g. draw sign_pad)
 *   tab <tag>            shows that tab of the screen (e.g. tab Incident Details)
 *   back                 the Back key              wait <seconds>        lets time pass
 *   show                 prints the screen again   quit
 * The host does only its part: the device id (-Ddevice), the permissions the user grants, a screen's
 * result to the screen that started it for one, a camera that saves a small picture where the app
 * asks or a clip in its own folder, and the intents other apps would take (dialer, maps), which it prints.
 */
@RunWith(RobolectricTestRunner.class)
public class AppConsole {
	private final Deque<ActivityController<? extends Activity>> screens = new ArrayDeque<>();
	private String lastToast;
	private PrintStream out;
	private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
	/** The screens started for a result, with the intent that started them. */
	private final Map<Activity, Intent> forResult = new HashMap<>();

	public static void main(String[] args) {
		Result result = new JUnitCore().run(Request.method(AppConsole.class, "run"));
		for (Failure failure : result.getFailures()) {
			System.out.println(failure.getTrace());
		}
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void run() throws Exception {
		// the app's own log goes to a file, the screens to the console
		out = System.out;
		PrintStream log = new PrintStream(new FileOutputStream("target/app-console.log"), true);
		System.setOut(log);
		System.setErr(log);
		Host.phone(System.getProperty("device", Host.PILOT_DEVICE));
		// the phone's clock, which the system's own widgets (the date picker) read
		SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
		if (System.getProperty("server") != null) {
			// the user points the app at the server, in its settings
			run("start SettingsActivity", "type editJspUrl " + System.getProperty("server"),
					"type editPassword SETTINGS_PASSWORD_PLACEHOLDER", "click buttonSaveSettings");
		}
		run("start PreferenceActivity");
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line; (line = in.readLine()) != null && !line.trim().equals("quit"); ) {
			run(line);
		}
	}

	private void run(String... lines) {
		for (String line : lines) {
			out.println("> " + line);
			try {
				command(line.trim().split(" ", 3));
			} catch (Exception e) {
				out.println("  (" + e + ")");
			}
			Host.settle();
			follow();
			show();
		}
	}

	private void command(String[] w) throws Exception {
		if (w[0].equals("start")) {
			open(new Intent(Host.app(), Class.forName("com.lannodor.maxhospitals." + (w[1].contains(".") ? w[1] : "activities." + w[1]))));
		} else if (w[0].equals("type")) {
			((EditText) find(w[1])).setText(w.length > 2 ? w[2] : "");
		} else if (w[0].equals("click")) {
			View view = find(line(w));
			if (!view.performClick()) {
				((View) view.getParent()).performClick();
			}
		} else if (w[0].equals("item")) {
			ListView list = (ListView) first(root(), ListView.class);
			int n = Integer.parseInt(w[1]);
			// scrolled to first, as a user would
			list.setSelection(n);
			Host.settle();
			list.performItemClick(list.getChildAt(n - list.getFirstVisiblePosition()), n, list.getItemIdAtPosition(n));
		} else if (w[0].equals("draw")) {
			Host.draw(find(w[1]));
		} else if (w[0].equals("select")) {
			((Spinner) find(w[1])).setSelection(Integer.parseInt(w[2]));
		} else if (w[0].equals("tab")) {
			// what the tab host shows for that tab: Robolectric's keeps the tabs but starts none
			TabHost tabs = ((TabActivity) screens.peek().get()).getTabHost();
			screens.push(Host.<Activity>start(shadowOf(shadowOf(tabs).getSpecByTag(line(w))).getContentAsIntent()));
		} else if (w[0].equals("back")) {
			screens.peek().get().onBackPressed();
		} else if (w[0].equals("wait")) {
			for (long end = System.currentTimeMillis() + 1000 * Long.parseLong(w[1]); System.currentTimeMillis() < end; ) {
				Host.settle();
				Host.sleep(100);
			}
		}
	}

	private static String line(String[] w) {
		return w.length > 2 ? w[1] + " " + w[2] : w[1];
	}

	private void open(Intent intent) {
		screens.push(Host.<Activity>start(intent));
	}

	@SuppressWarnings("unchecked")
	private static <T> Class<T> classOf(Intent intent) {
		try {
			return (Class<T>) Class.forName(intent.getComponent().getClassName());
		} catch (ClassNotFoundException e) {
			throw new RuntimeException(e);
		}
	}

	/** Starts what the app asked the system to start, and drops the screens that finished. */
	private void follow() {
		for (boolean moved = true; moved; ) {
			moved = false;
			for (Intent intent; (intent = shadowOf(Host.app()).getNextStoppedService()) != null; moved = true) {
				if (services.containsKey(intent.getComponent().getClassName())) {
					services.remove(intent.getComponent().getClassName()).destroy();
					out.println("  [service stopped: " + intent.getComponent().getShortClassName() + "]");
				}
			}
			for (Intent intent; (intent = shadowOf(Host.app()).getNextStartedService()) != null; moved = true) {
				if (!services.containsKey(intent.getComponent().getClassName())) {
					services.put(intent.getComponent().getClassName(), Robolectric.buildService(AppConsole.<Service>classOf(intent), intent).create());
					out.println("  [service started: " + intent.getComponent().getShortClassName() + "]");
				}
				services.get(intent.getComponent().getClassName()).startCommand(0, 0);
			}
			for (Intent intent; (intent = Host.next()) != null; moved = true) {
				// the same start, as the screen that asked for it sees it: with a request code for a result
				ShadowActivity.IntentForResult asked = screens.isEmpty() ? null
						: shadowOf(screens.peek().get()).getNextStartedActivityForResult();
				Activity starter = asked != null && asked.requestCode >= 0 ? screens.peek().get() : null;
				String action = intent.getAction();
				if (starter != null && (MediaStore.ACTION_IMAGE_CAPTURE.equals(action) && intent.hasExtra(MediaStore.EXTRA_OUTPUT)
						|| MediaStore.ACTION_VIDEO_CAPTURE.equals(action))) {
					try {
						out.println("  [camera saved " + Host.camera(starter, intent) + "]");
					} catch (IOException e) {
						out.println("  [camera: " + e + "]");
					}
				} else if (intent.getComponent() == null) {
					out.println("  [handed to another app: " + action + " " + intent.getData() + "]");
				} else {
					screens.push(Host.<Activity>start(intent));
					if (starter != null) {
						forResult.put(screens.peek().get(), intent);
					}
				}
				Host.settle();
			}
			while (!screens.isEmpty() && screens.peek().get().isFinishing()) {
				Activity done = screens.pop().pause().stop().destroy().get();
				Intent request = forResult.remove(done);
				if (request != null && !screens.isEmpty()) {
					shadowOf(screens.peek().get()).receiveResult(request, shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
				}
				if (!screens.isEmpty()) {
					screens.peek().restart().resume();
				}
				moved = true;
				Host.settle();
			}
		}
	}

	private View root() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			return dialog.getWindow().getDecorView();
		}
		return screens.peek().get().findViewById(android.R.id.content);
	}

	private View find(String name) {
		View view = Host.find(root(), name);
		if (view == null) {
			throw new IllegalArgumentException("no view " + name);
		}
		return view;
	}

	private static View first(View view, Class<?> type) {
		if (type.isInstance(view) && view.getVisibility() == View.VISIBLE) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = first(((ViewGroup) view).getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	private void show() {
		if (screens.isEmpty()) {
			out.println("== (no screen: the app has closed)");
			return;
		}
		Activity activity = screens.peek().get();
		out.println("== " + activity.getClass().getSimpleName() + ": " + activity.getTitle());
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			out.println("  -- dialog --");
		}
		print(root(), "  ");
		String toast = Host.toast();
		if (toast != null && !toast.equals(lastToast)) {
			out.println("  (toast) " + toast);
		}
		lastToast = toast;
	}

	private void print(View view, String indent) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		String id = Host.idName(view);
		if (view instanceof Spinner) {
			out.println(indent + "[" + id + "] " + ((Spinner) view).getSelectedItem());
		} else if (view instanceof TextView) {
			String kind = view instanceof EditText ? "field" : view instanceof Checkable
					? (((Checkable) view).isChecked() ? "(x)" : "( )") : view.isClickable() ? "button" : "";
			String text = ((TextView) view).getText().toString();
			if (id != null || !text.isEmpty()) {
				out.println(indent + (id == null ? "" : "[" + id + "] ") + kind + (kind.isEmpty() ? "" : " ") + text.replace('\n', ' '));
			}
		} else if (view instanceof ViewGroup) {
			if (view instanceof ListView) {
				out.println(indent + "list of " + ((ListView) view).getCount());
			}
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i), view instanceof ListView
						? indent + "  " + (((ListView) view).getFirstVisiblePosition() + i) + ": " : indent);
			}
		} else if (id != null && view.isClickable()) {
			out.println(indent + "[" + id + "] button");
		}
	}
}

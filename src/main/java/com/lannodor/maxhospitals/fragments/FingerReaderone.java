package com.lannodor.maxhospitals.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lannodor.maxhospitals.R;
import com.lannodor.maxhospitals.activities.ConsentFormActivity;
import com.lannodor.maxhospitals.adapters.DBAdapter;
import com.lannodor.maxhospitals.helpers.GlobalLog;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Consent pager page 1: the doctor signs with a finger on the screen. The signature is saved as a
 * JPEG in MaxHospital/E-sign/syncable/ named by the signer's prefix and the event id, which is the
 * name RemarksFragmentTab7's sync reads the signer type from, and the signer's name is kept under
 * the pref that sync sends with it. Pages 2-7 are this page for the other signers.
 */
public class FingerReaderone extends Fragment implements OnClickListener {
	static long jobid;

	View p6;
	private String prefix, namePref, signer;
	private String event_id;
	private DBAdapter mDbHelper;
	private Cursor mCursor;
	private SharedPreferences prefs;
	TextView header;
	EditText et_signer;
	SignaturePad pad;
	Button btnClear, btnSave;
	ImageView left, right;

	public FingerReaderone() {
		this("doctor_", "doctor_name", "Doctor");
	}

	/**
	 * prefix: the file name prefix the sync reads for this signer; namePref: the pref it reads the
	 * signer's name from, or null when the signer is not named.
	 */
	protected FingerReaderone(String prefix, String namePref, String signer) {
		this.prefix = prefix;
		this.namePref = namePref;
		this.signer = signer;
	}

	public static FingerReaderone newInstance(long id) {
		jobid = id;
		return null;
	}

	/** The job row this page signs for; each page keeps its own, set by its newInstance. */
	protected long jobId() {
		return jobid;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		p6 = inflater.inflate(R.layout.finger_reader, container, false);
		prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
		mDbHelper = new DBAdapter(getActivity());
		mDbHelper.open();

		header = (TextView) p6.findViewById(R.id.header);
		et_signer = (EditText) p6.findViewById(R.id.et_signer);
		btnClear = (Button) p6.findViewById(R.id.btnClear);
		btnSave = (Button) p6.findViewById(R.id.btnSave);
		left = (ImageView) p6.findViewById(R.id.left);
		right = (ImageView) p6.findViewById(R.id.right);
		pad = new SignaturePad(getActivity());
		((FrameLayout) p6.findViewById(R.id.sign_pad)).addView(pad);

		header.setText(signer + "'s signature");
		if (namePref == null) {
			et_signer.setVisibility(View.GONE);
		} else {
			et_signer.setHint(signer + "'s name");
			et_signer.setText(prefs.getString(namePref, ""));
		}
		// Outside the consent pager (FingerReader1) there are no pages to move to.
		if (!(getActivity() instanceof ConsentFormActivity)) {
			left.setVisibility(View.GONE);
			right.setVisibility(View.GONE);
		}
		btnClear.setOnClickListener(this);
		btnSave.setOnClickListener(this);
		left.setOnClickListener(this);
		right.setOnClickListener(this);
		return p6;
	}

	@Override
	public void onResume() {
		super.onResume();
		mCursor = mDbHelper.fetchJob(jobId(), "Job_Details");
		if (mCursor != null && mCursor.getCount() > 0) {
			event_id = mCursor.getString(mCursor.getColumnIndex("job_id"));
		}
		if (mCursor != null) {
			mCursor.close();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		mDbHelper.close();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btnClear:
				pad.clear();
				break;
			case R.id.btnSave:
				save();
				break;
			case R.id.left:
				ConsentFormActivity.Tab.setCurrentItem(ConsentFormActivity.Tab.getCurrentItem() - 1, true);
				break;
			case R.id.right:
				ConsentFormActivity.Tab.setCurrentItem(ConsentFormActivity.Tab.getCurrentItem() + 1, true);
				break;
			default:
				break;
		}
	}

	/** Writes the signature JPEG and the signer's name; then moves on as the consent submit does. */
	void save() {
		String name = et_signer.getText().toString().trim();
		if (!pad.signed) {
			display("Please sign first");
			return;
		}
		if (namePref != null && name.equals("")) {
			display("Please enter the name");
			return;
		}
		try {
			File dir = new File(Environment.getExternalStorageDirectory(), "/MaxHospital/E-sign/syncable/");
			dir.mkdirs();
			// The sync splits the name on '.', so the event id is the only other part.
			File file = new File(dir, prefix + event_id + ".jpg");
			FileOutputStream out = new FileOutputStream(file);
			pad.signature().compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.close();
			if (namePref != null) {
				prefs.edit().putString(namePref, name).commit();
			}
			System.out.println("signature saved:" + file.getAbsolutePath());
			GlobalLog.writefile("signature saved:" + file.getAbsolutePath());
			display(signer + "'s signature saved");
			if (getActivity() instanceof ConsentFormActivity) {
				ConsentFormActivity.Tab.setCurrentItem(ConsentFormActivity.Tab.getCurrentItem() + 1, true);
			} else {
				getActivity().finish();
			}
		} catch (Exception e) {
			e.printStackTrace();
			display("Signature not saved");
		}
	}

	public void display(String msg) {
		LayoutInflater inflater = getActivity().getLayoutInflater();
		View layout = inflater.inflate(R.layout.toast, (ViewGroup) p6.findViewById(R.id.toast_layout_root));
		TextView text = (TextView) layout.findViewById(R.id.text);
		text.setText(msg);
		Toast toast = new Toast(getActivity());
		toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setView(layout);
		toast.show();
	}

	/** Draws the finger's path on a white bitmap of the pad's size. */
	static class SignaturePad extends View {
		private final Paint paint = new Paint();
		private final Path path = new Path();
		private Bitmap bitmap;
		private Canvas canvas;
		boolean signed;

		SignaturePad(Context context) {
			super(context);
			paint.setAntiAlias(true);
			paint.setColor(Color.BLACK);
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(4f);
			setBackgroundColor(Color.WHITE);
		}

		@Override
		protected void onSizeChanged(int w, int h, int oldw, int oldh) {
			super.onSizeChanged(w, h, oldw, oldh);
			bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
			canvas = new Canvas(bitmap);
			canvas.drawColor(Color.WHITE);
			canvas.drawPath(path, paint);
		}

		@Override
		protected void onDraw(Canvas c) {
			if (bitmap != null) {
				c.drawBitmap(bitmap, 0, 0, null);
			}
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			float x = event.getX(), y = event.getY();
			switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					// Keeps the consent pager from taking the stroke as a swipe.
					getParent().requestDisallowInterceptTouchEvent(true);
					path.moveTo(x, y);
					break;
				case MotionEvent.ACTION_MOVE:
					path.lineTo(x, y);
					signed = true;
					break;
				case MotionEvent.ACTION_UP:
					path.lineTo(x, y);
					break;
				default:
					return false;
			}
			if (canvas != null) {
				canvas.drawPath(path, paint);
			}
			invalidate();
			return true;
		}

		void clear() {
			path.reset();
			signed = false;
			if (canvas != null) {
				canvas.drawColor(Color.WHITE);
			}
			invalidate();
		}

		Bitmap signature() {
			return bitmap;
		}
	}
}

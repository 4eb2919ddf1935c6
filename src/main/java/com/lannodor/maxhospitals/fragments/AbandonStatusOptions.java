/*
 * Shows a non-cancellable single-choice dialog for picking an abandon reason and reports the
 * checked index to the host activity. The choices come from RadioButtonOptions.stringArray, and
 * the preselected index is read from the position argument. The host activity must implement both
 * listener interfaces; onAttach stores it under each type. OK and Cancel both report the list's
 * checked position, to the positive and negative listener respectively.
 */
package com.lannodor.maxhospitals.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

import com.lannodor.maxhospitals.helpers.RadioButtonOptions;

public class AbandonStatusOptions extends DialogFragment {

	AlertPositiveListener alertPositiveListener;
	AlertNegativeListener alertNegativeListener;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		try {
			// Both casts must succeed, so a host that implements only one interface makes
			// attachment fail with the rethrown ClassCastException.
			alertPositiveListener = (AlertPositiveListener) activity;
			alertNegativeListener = (AlertNegativeListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement AlertPositiveListener");
		}
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {

		new RadioButtonOptions(getActivity());
		// The fragment must be created with an arguments bundle; a missing position key reads as
		// 0.
		int preselect = getArguments().getInt("position");
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		// With cancelling off, only the two buttons close the dialog, so the host always gets one
		// of the callbacks.
		setCancelable(false);
		builder.setTitle("Select Abandon Reason");

		builder.setSingleChoiceItems(RadioButtonOptions.stringArray, preselect, null);
		builder.setPositiveButton("OK", positiveListener);
		builder.setNegativeButton("Cancel", negativeListener);

		return builder.create();
	}
	
	public interface AlertPositiveListener {
		public void onPositiveClick(int pos);
	}

	public interface AlertNegativeListener {
		public void onNegativeClick(int pos);
	}

	DialogInterface.OnClickListener positiveListener = new
			DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {

					AlertDialog alert = (AlertDialog) dialog;
					try {
						// When no item is checked, the list reports ListView.INVALID_POSITION,
						// which is -1, and that value is passed on unchanged.
						int position = alert.getListView()
								.getCheckedItemPosition();
						alertPositiveListener.onPositiveClick(position);
					}catch(Exception e){
						e.printStackTrace();
					}
				}
			};
	DialogInterface.OnClickListener negativeListener = new
			DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {

					AlertDialog alert = (AlertDialog) dialog;
					try {
						int position = alert.getListView()
								.getCheckedItemPosition();
						alertNegativeListener.onNegativeClick(position);
					}catch(Exception e){
						e.printStackTrace();
					}
				}
			};
}

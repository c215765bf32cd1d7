/*
 * Closes the picker on cancel and refreshes the map; assumes the dialog was shown as a child
 * fragment of a MapsFragment.
 */
package com.pelrotro.iitf2013.ui.placepicker;

import android.content.DialogInterface;

import com.pelrotro.iitf2013.ui.MapsFragment;

class CancelClickListener implements DialogInterface.OnClickListener {
	final PlacePickerDialog dialog;

	CancelClickListener(PlacePickerDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		// The method parameter shadows the field, so the field is used here to reach the parent
		// fragment.
		MapsFragment fragment= (MapsFragment) this.dialog.getParentFragment();
		fragment.refresh();
	}
}

package com.pelrotro.iitf2013.ui.placepicker;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ArrayAdapter;

import com.pelrotro.iitf2013.model.Place;
import com.pelrotro.iitf2013.ui.StallInfo;

import java.util.List;

class ItemClickListener implements DialogInterface.OnClickListener {
	final PlacePickerDialog dialog;
	final ArrayAdapter adapter;

	ItemClickListener(PlacePickerDialog dialog,
					  ArrayAdapter adapter) {
		this.dialog = dialog;
		this.adapter = adapter;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(this.dialog.getActivity(), StallInfo.class);
        // which is the tapped row position; it indexes this dialog's own list because rows were
        // added in the same order.
        intent.putExtra("placeId", ((Place) ((List) this.dialog.getArguments().getSerializable("data")).get(which)).id);
        this.dialog.getActivity().startActivity(intent);
		// Sets the animation for the activity just started, so it must follow startActivity.
		this.dialog.getActivity().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	}
}

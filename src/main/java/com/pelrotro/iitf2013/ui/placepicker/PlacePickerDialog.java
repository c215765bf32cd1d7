/*
 * Shows a list of places as an AlertDialog whose rows are the place names; tapping a row opens
 * StallInfo and cancel refreshes the parent map. The place list travels in the fragment's argument
 * Bundle, so it is rebuilt from there whenever the dialog is recreated.
 */
package com.pelrotro.iitf2013.ui.placepicker;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.ArrayAdapter;

import com.pelrotro.iitf2013.R;
import com.pelrotro.iitf2013.model.Place;

import java.util.ArrayList;
import java.util.List;

public class PlacePickerDialog extends DialogFragment {

	public static PlacePickerDialog newInstance(String title, List data) {
		PlacePickerDialog frag = new PlacePickerDialog();
        // Copied into an ArrayList so putSerializable gets a Serializable; each element must be a
        // Place and serializable too, or storing or the later cast fails.
        ArrayList items= new ArrayList(data);
		Bundle args = new Bundle();
		args.putString("title", title);
		args.putSerializable("data", items);
		frag.setArguments(args);
		return frag;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		String title = getArguments().getString("title");
        List<Place> items= (ArrayList<Place>) getArguments().getSerializable("data");
        
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(),
		        android.R.layout.select_dialog_item);
        
		// Row order matches list order, which ItemClickListener relies on to map a tapped position
		// back to a Place.
		for (int i = 0; i < items.size(); i++) {
			adapter.add(items.get(i).name);
		}
		AlertDialog.Builder d = new AlertDialog.Builder(getActivity());
		d.setIcon(R.drawable.ic_launcher);
		d.setTitle(title);
		d.setNegativeButton("cancel", new CancelClickListener(this));
		d.setAdapter(adapter, new ItemClickListener(this, adapter));
		return d.create();
	}

}

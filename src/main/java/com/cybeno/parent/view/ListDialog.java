/*
 * Builds a dialog with no title that holds a ListView of the file names. The names are in the same
 * order as files, so a tapped position indexes straight back into files. A tap closes the dialog
 * and then, if an interface is set, passes it the chosen UrlType.
 */
package com.cybeno.parent.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.cybeno.parent.bean.UrlType;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the attachments by name; a tap hands the chosen one to the ListDialogInterface and
 * closes the dialog.
 */
public class ListDialog extends Dialog implements AdapterView.OnItemClickListener {
	/**
	 * Kept in the same order as the names shown; list positions are indices into this list.
	 */
	private List<UrlType> files;
	private ListDialogInterface listDialogInterface;

	public ListDialog(Context context, List<UrlType> files) {
		super(context);
		this.files = files;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The names are copied once, here. Later changes to files do not appear in the list, and
		// files must keep the same length as the adapter for positions to stay valid.
		List<String> names = new ArrayList<String>();
		for (UrlType file : files) {
			names.add(file.getUrlName());
		}
		ListView listView = new ListView(context);
		listView.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, names));
		listView.setOnItemClickListener(this);
		setContentView(listView);
	}

	public void setListDialogInterface(ListDialogInterface listDialogInterface) {
		this.listDialogInterface = listDialogInterface;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The dialog closes even when no interface is set.
		dismiss();
		if (listDialogInterface != null) {
			listDialogInterface.onItem(files.get(position));
		}
	}

	public interface ListDialogInterface {
		void onItem(UrlType urlType);
	}
}

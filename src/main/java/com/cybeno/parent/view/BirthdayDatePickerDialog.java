/*
 * A DatePickerDialog that opens on today's date and reports through one BirthdayDialogInterface. A
 * confirmed date is formatted and passed to submit, and a cancel goes to cancel. The interface
 * must be set before the user can confirm or cancel, because both listeners call it without a
 * check.
 */
package com.cybeno.parent.view;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.DatePicker;

import java.util.Calendar;
import java.util.Locale;

/**
 * Picks a birthday; the date goes to submit as yyyy-MM-dd, and cancelling calls cancel.
 */
public class BirthdayDatePickerDialog extends DatePickerDialog {
	private BirthdayDialogInterface birthdayDialogInterface;

	public BirthdayDatePickerDialog(Context context) {
		super(context, null, Calendar.getInstance().get(Calendar.YEAR), Calendar.getInstance().get(Calendar.MONTH),
				Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
		setOnDateSetListener(new OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int month, int day) {
				// The picker's month is 0-based, hence month + 1. Month 0 with day 7 gives 01 and
				// 07, each padded to two digits. Locale.US keeps the digits ASCII whatever the
				// device language.
				birthdayDialogInterface.submit(String.format(Locale.US, "%04d-%02d-%02d", year, month + 1, day));
			}
		});
		setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				birthdayDialogInterface.cancel();
			}
		});
	}

	public void setBirthdayDialogInterface(BirthdayDialogInterface birthdayDialogInterface) {
		this.birthdayDialogInterface = birthdayDialogInterface;
	}

	public interface BirthdayDialogInterface {
		void submit(String date);

		void cancel();
	}
}

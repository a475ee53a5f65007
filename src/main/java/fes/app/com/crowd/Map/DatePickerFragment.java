/*
 * Opens a date picker dialog preset to today's date and reports the chosen date to the hosting
 * activity.
 */
package fes.app.com.crowd.Map;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import java.util.Calendar;

public class DatePickerFragment extends DialogFragment {
    // Configure dialog
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Get todays date
        final Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);

        // The host activity must implement OnDateSetListener or this cast throws; month is
        // Calendar's zero-based value, which the dialog also expects.
        final DatePickerDialog dialog = new DatePickerDialog(getActivity(),
                (DatePickerDialog.OnDateSetListener) getActivity(), year,
                month, day);
        return dialog;
    }
}

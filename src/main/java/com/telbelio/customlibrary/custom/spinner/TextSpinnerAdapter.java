/*
 * Adapter base whose getItemText gives the text CustomSpinner shows for a row.
 */
package com.telbelio.customlibrary.custom.spinner;

import android.widget.BaseAdapter;

public abstract class TextSpinnerAdapter extends BaseAdapter {
    public abstract String getItemText(int position);
}

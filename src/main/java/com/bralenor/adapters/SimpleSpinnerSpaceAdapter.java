package com.bralenor.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * A plain spinner adapter whose drop-down rows get room around their text, so they are easy to
 * tap.
 */
public class SimpleSpinnerSpaceAdapter<T> extends ArrayAdapter<T> {

    private static final int ROW_PADDING_DP = 12;

    public SimpleSpinnerSpaceAdapter(Context context, int resource, List<T> objects) {
        super(context, resource, objects);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        View view = super.getDropDownView(position, convertView, parent);
        int padding = (int) (ROW_PADDING_DP * getContext().getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        return view;
    }
}

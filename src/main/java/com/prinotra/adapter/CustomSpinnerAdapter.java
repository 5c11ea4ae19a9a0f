package com.prinotra.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

/**
 * Spinner adapter whose last entry is a hint ("Select ..."): the count leaves it out, so the hint
 * sits at position getCount() and is not offered in the drop-down.
 */
public class CustomSpinnerAdapter extends ArrayAdapter<String> {

	public CustomSpinnerAdapter(Context context, int layout) {
		super(context, layout);
	}

	@Override
	public int getCount() {
		int count = super.getCount();
		// For example, four entries give a count of 3, leaving the hint at position 3. An empty
		// adapter stays at 0 rather than -1.
		return count > 0 ? count - 1 : count;
	}
}

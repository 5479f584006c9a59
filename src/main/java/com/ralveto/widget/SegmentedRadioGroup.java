package com.ralveto.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioGroup;

import com.ralveto.R;

/**
 * A RadioGroup drawn as one segmented bar: the first child gets the left end, the last child the
 * right end and the others the middle piece.
 */
public class SegmentedRadioGroup extends RadioGroup {

	public SegmentedRadioGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Runs once, after the XML children exist; children added later get no segment background,
		// and a single child gets only the left end.
		int count = getChildCount();
		for (int i = 0; i < count; ++i) {
			if (i == 0)
				getChildAt(i).setBackgroundResource(R.drawable.segment_radio_left);
			else if (i == count - 1)
				getChildAt(i).setBackgroundResource(R.drawable.segment_radio_right);
			else
				getChildAt(i).setBackgroundResource(R.drawable.segment_radio_middle);
		}
	}
}

package com.ralveto.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.ralveto.R;
import com.ralveto.util.NumberUtils;

/**
 * An integer spinner: the increment button above a text field and the decrement button below.
 * The range and the first value come from the XML attributes of styleable numberpicker:
 * startRange, endRange (or maxValue when endRange is not given) and defaultValue (startRange
 * when not given). Values are kept within the range.
 */
public class NumberPicker extends LinearLayout {

	public interface OnChangedListener {
		void onChanged(NumberPicker picker, int oldVal, int newVal);
	}

	private static final int DEFAULT_START = 0;
	/** No upper bound unless the XML gives one. */
	private static final int DEFAULT_END = Integer.MAX_VALUE;

	private final int start;
	private final int end;
	private int current;

	private final EditText text;

	private OnChangedListener listener;

	public NumberPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		// The layout must be inflated before the findViewById calls below.
		LayoutInflater.from(context).inflate(R.layout.number_picker, this, true);

		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.numberpicker);
		start = a.getInt(R.styleable.numberpicker_startRange, DEFAULT_START);
		// endRange wins; maxValue is read only when endRange is absent, then DEFAULT_END.
		end = a.getInt(R.styleable.numberpicker_endRange, a.getInt(R.styleable.numberpicker_maxValue, DEFAULT_END));
		// Taken as given here, not moved into the range; the first setCurrent moves it there.
		current = a.getInt(R.styleable.numberpicker_defaultValue, start);
		// The TypedArray must not be used after recycle, so every attribute is read first.
		a.recycle();

		findViewById(R.id.increment).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				setCurrent(current + 1);
			}
		});
		findViewById(R.id.decrement).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				setCurrent(current - 1);
			}
		});

		text = (EditText) findViewById(R.id.timepicker_input);
		text.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Typed text is taken when the field loses focus; text that is not a number
				// leaves the value as it was (setCurrent shows it again).
				if (!hasFocus)
					setCurrent(NumberUtils.toInt(text.getText(), current));
			}
		});
		updateText();
	}

	public void setOnChangeListener(OnChangedListener listener) {
		this.listener = listener;
	}

	public int getCurrent() {
		return current;
	}

	/** Sets the value, moved into the range, and tells the listener if the value changed. */
	public void setCurrent(int value) {
		// Example: with range 0..10, 15 becomes 10 and -3 becomes 0.
		int newVal = Math.max(start, Math.min(end, value));
		int oldVal = current;
		current = newVal;
		// The text is rewritten even when the value is unchanged, so typed text that did not parse
		// is replaced.
		updateText();
		// The listener hears only real changes, with the values after clamping.
		if (newVal != oldVal && listener != null)
			listener.onChanged(this, oldVal, newVal);
	}

	private void updateText() {
		text.setText(String.valueOf(current));
	}
}

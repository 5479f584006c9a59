/*
 * Switches a ViewFlipper's children with a horizontal slide of one full parent width over 400 ms.
 * slideShowNext brings the new child in from the right while the old one leaves to the left, and
 * slideShowPrev mirrors that. The four animations are built once in the static initializer and
 * shared by every flipper passed in.
 */
package com.ralveto;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ViewFlipper;

public class Animations {
	private final static long DURATION_MILLIS = 400;
	private final static Animation SLIDE_IN_FROM_RIGHT;
	private final static Animation SLIDE_OUT_TO_LEFT;
	private final static Animation SLIDE_IN_FROM_LEFT;
	private final static Animation SLIDE_OUT_TO_RIGHT;

	static {
		// With RELATIVE_TO_PARENT, +1.0f starts the view one whole parent width to the right, and
		// 0.0f is its resting place. The Y values stay 0, so the movement is purely horizontal.
		SLIDE_IN_FROM_RIGHT = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, +1.0f, Animation.RELATIVE_TO_PARENT, 0.0f, 
											Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f);
		SLIDE_OUT_TO_LEFT = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, -1.0f,
											Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f);
		SLIDE_IN_FROM_LEFT = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, -1.0f, Animation.RELATIVE_TO_PARENT, 0.0f, 
											Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f);
		SLIDE_OUT_TO_RIGHT = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, +1.0f,
											Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f);
		
		SLIDE_IN_FROM_RIGHT.setDuration(DURATION_MILLIS);
		SLIDE_OUT_TO_LEFT.setDuration(DURATION_MILLIS);
		SLIDE_IN_FROM_LEFT.setDuration(DURATION_MILLIS);
		SLIDE_OUT_TO_RIGHT.setDuration(DURATION_MILLIS);
	}

	public static void slideShowNext(ViewFlipper flipper) {
		// The in and out animations are set before showNext, because the flipper applies whichever
		// animations are set at the moment it switches.
		flipper.setInAnimation(SLIDE_IN_FROM_RIGHT);
		flipper.setOutAnimation(SLIDE_OUT_TO_LEFT);
		flipper.showNext();
	}

	public static void slideShowPrev(ViewFlipper flipper) {
		flipper.setInAnimation(SLIDE_IN_FROM_LEFT);
		flipper.setOutAnimation(SLIDE_OUT_TO_RIGHT);
		flipper.showPrevious();
	}
}

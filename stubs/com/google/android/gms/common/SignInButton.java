// Stand-in for Play services' SignInButton: a frame with the words "Sign in".
package com.google.android.gms.common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

public class SignInButton extends FrameLayout {

	public static final int SIZE_STANDARD = 0;
	public static final int COLOR_DARK = 0;

	public SignInButton(Context context) {
		this(context, null);
	}

	public SignInButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		TextView label = new TextView(context);
		label.setText("Sign in");
		addView(label);
		setClickable(true);
	}

	/**
	 * Ignored in this stub, unlike Play services' button, which changes its size and colours.
	 */
	public void setSize(int size) {
	}

	public void setColorScheme(int colorScheme) {
	}
}

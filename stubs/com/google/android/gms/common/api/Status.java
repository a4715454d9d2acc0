// Stand-in for Play services' Status.
package com.google.android.gms.common.api;

public class Status {

	public final int a;

	public Status(int statusCode) {
		a = statusCode;
	}

	/** isSuccess */
	public boolean z() {
		return a <= 0;
	}

	@Override
	public String toString() {
		return "Status{statusCode=" + a + "}";
	}
}

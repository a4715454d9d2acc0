// Stand-in for the ads SDK's LoadAdError: what every ad load ends with.
package com.google.android.gms.ads;

public class LoadAdError extends d.d.b.a.a.a {

	public LoadAdError() {
		super(3, "No ad to show.");
	}

	public String getMessage() {
		return b;
	}
}

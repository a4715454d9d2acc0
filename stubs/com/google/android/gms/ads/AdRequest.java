// Stand-in for the ads SDK's AdRequest.
package com.google.android.gms.ads;

public class AdRequest extends d.d.b.a.a.f {

	public AdRequest(Builder builder) {
		super(builder);
	}

	public static class Builder extends d.d.b.a.a.f.a {
		public AdRequest build() {
			return new AdRequest(this);
		}
	}
}

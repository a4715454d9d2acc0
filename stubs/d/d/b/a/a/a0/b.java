// Stand-in for the ads SDK's InterstitialAdLoadCallback (the name Video_compress uses).
package d.d.b.a.a.a0;

public abstract class b extends b_2 {
}

// Stand-in for Play Billing's BillingClientImpl: unpaid (no purchases, no plans, every purchase cancelled).
package d.a.a.a;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Future;

public class d_2 extends c_2 {

	/** Purchases the store reports; only a test's own call (setPurchases) puts any here. */
	static final List<h> purchases = new ArrayList<>();

	public static synchronized void setPurchases(h... list) {
		purchases.clear();
		purchases.addAll(Arrays.asList(list));
	}

	/** Subscriptions supported. */
	public boolean h;
	/** Acknowledge supported. */
	public boolean m;

	private final i listener;
	private boolean ready;

	public d_2(String version, Context context, i listener) {
		this.listener = listener;
	}

	private static void post(Runnable r) {
		new Handler(Looper.getMainLooper()).post(r);
	}

	@Override
	public void a() {
		ready = false;
	}

	@Override
	public boolean b() {
		return ready;
	}

	@Override
	public g c(Activity activity, f params) {
		post(new Runnable() {
			@Override
			public void run() {
				// In this stub no purchase screen is shown and the listener always gets code 1
				// with no purchases, unlike Play Billing, which opens the purchase flow.
				listener.a(new g(1), null);
			}
		});
		return u.k;
	}

	@Override
	public void d(k params, final l listener) {
		post(new Runnable() {
			@Override
			public void run() {
				listener.a(u.k, new ArrayList<j>());
			}
		});
	}

	@Override
	public void e(final e listener) {
		ready = true;
		h = true;
		m = true;
		post(new Runnable() {
			@Override
			public void run() {
				listener.a(u.k);
			}
		});
	}

	/** The result given when a request could not be started. */
	public g f() {
		return u.l;
	}

	/** Runs the request at once and returns its finished Future. */
	public <T> Future<T> h(Callable<T> request, long timeoutMs, Runnable onTimeout) {
		// Runs at once on the calling thread, ignoring timeoutMs and onTimeout, unlike Play
		// Billing, which runs the request on a background executor.
		CompletableFuture<T> future = new CompletableFuture<>();
		try {
			future.complete(request.call());
		} catch (Exception e) {
			future.completeExceptionally(e);
		}
		return future;
	}
}

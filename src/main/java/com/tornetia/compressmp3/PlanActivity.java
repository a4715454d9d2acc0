/*
 * Shows subscription plans and runs purchases through billingClient. onCreate builds the screen,
 * creates billingClient, sends an initial report, and wires five plan views. Each plan view, once
 * checkBillingSupported passes, queries one fixed product id and hands every returned item to
 * billingClient.c. Purchase results come back through a(), which asks for acknowledgement of
 * unacknowledged non-pending purchases and queries the bought product. A zero code in
 * acknowledgeListener stores "subscribed" in preferences, reports to serverUrl through
 * PurchaseReportTask and moves to dashboardActivity. Fields such as orderId, productId, requestId
 * and subscribedFlag are shared state written by callbacks and read later by the report task.
 */
package com.tornetia.compressmp3;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.compressor.handlers.PlanBillingListener;
import app.compressor.handlers.PlanDetailsListener;
import app.compressor.handlers.PlanPriceListener;

import d.a.a.a.a;
import d.a.a.a.b_2;
import d.a.a.a.c0;
import d.a.a.a.c_2;
import d.a.a.a.d0;
import d.a.a.a.d_2;
import d.a.a.a.f;
import d.a.a.a.g;
import d.a.a.a.h;
import d.a.a.a.i;
import d.a.a.a.k;
import d.a.a.a.l;
import d.a.a.a.u;
import d.d.b.a.g.h.nj;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class PlanActivity extends Activity implements i {
	/**
	 * Views looked up in onCreate. Every message shown by this class sets messageText, makes
	 * messageBoxLayout and mainMessages visible and animates mainMessages; closeButton hides both
	 * layouts again.
	 */
	public TextView messageText;
	public TextView subDescription;
	public LinearLayout mainMessages;
	public LinearLayout messageBoxLayout;
	public ImageButton closeButton;

	public Animation messageAnimation;
	public Animation spinAnimation;

	public LinearLayout plansContainer;
	public LinearLayout plansLayout;
	public LinearLayout waitingLayout;

	public String packageName;
	/**
	 * Set true in onCreate only when the "ChangePlan" extra equals "ChangePlan". It makes each
	 * plan handler copy currentSku, purchaseToken and the value 4 onto the params builder.
	 */
	public Boolean isChangePlan = false;
	public String currentSku;
	/**
	 * purchaseToken and currentSku come straight from the starting intent's extras and are only
	 * read in change-plan mode.
	 */
	public String purchaseToken;
	public String purchaseSku;
	/**
	 * orderId and productId are overwritten for every accepted purchase in a(), so after a batch
	 * they hold the last purchase's values.
	 */
	public String orderId;
	public String requestId;
	public String productId;
	public SharedPreferences prefs = null;
	/**
	 * Filled in onCreate from nj.b before any report can be sent; the report task opens its
	 * connection to this value.
	 */
	public String serverUrl = "";
	/**
	 * Empty until acknowledgeListener sees a zero code, then "true". The report task sends it as
	 * one of its form fields.
	 */
	public String subscribedFlag = "";

	public ArrayList<String> skuListOne = new ArrayList<String>();
	public ArrayList<String> skuListTwo = new ArrayList<String>();
	public ArrayList<String> skuListThree = new ArrayList<String>();

	/**
	 * Created in onCreate as a d_2. a() and checkBillingSupported cast it back to d_2, so those
	 * casts depend on that construction.
	 */
	public c_2 billingClient;

	// Callback of responce from billing lirary
	@Override
	public void a(g billingResult, List<h> purchases) {
		// Both conditions are needed. A zero code with a null list falls into the switch below and
		// shows the default error text.
		if (billingResult.a == 0 && purchases != null) {
			for (h purchase : purchases) {
				// a stored state of 4 means the purchase is pending
				int purchaseState = purchase.c.optInt("purchaseState", 1) != 4 ? 1 : 2;
				if (purchaseState == 1) {
					// optBoolean defaults to true, so a missing "acknowledged" key skips
					// acknowledgement entirely.
					if (!purchase.c.optBoolean("acknowledged", true)) {
						String token = purchase.a();
						// The throw leaves the callback, so later purchases in the same list are
						// not processed.
						if (token == null) {
							throw new IllegalArgumentException(
									"Purchase token must be set");
						}
						a params = new a();
						params.a = token;

						c_2 billingClientReply = billingClient;
						b_2 listener = acknowledgeListener;

						// acknowledge the purchase
						d_2 billingclient = (d_2) billingClientReply;
						g acknowledgeResult;
						// Checks run in order and each early branch reports a fixed u result to
						// the listener at once. Only the last branch, when h(...) returns null,
						// reports billingclient.f(). When h returns non-null, nothing is reported
						// here, and the listener has been handed to c0 and d0 together with
						// 30000L.
						if (!billingclient.b()) {
							acknowledgeResult = u.l;
							listener.a(acknowledgeResult);

						} else if (TextUtils.isEmpty(params.a)) {
							d.d.b.a.g.j.a.b("BillingClient",
									"Please provide a valid purchase token.");
							acknowledgeResult = u.i;
							listener.a(acknowledgeResult);
						} else if (!billingclient.m) {
							acknowledgeResult = u.b;
							listener.a(acknowledgeResult);
						} else if (billingclient.h(new c0(billingclient, params,
								listener), 30000L, new d0(listener)) == null) {
							acknowledgeResult = billingclient.f();
							listener.a(acknowledgeResult);
						}
					}

					// Runs even when the purchase was already acknowledged, so querySelectedSku is
					// issued once per accepted purchase.
					orderId = purchase.a;
					productId = purchase.c.optString("productId");
					querySelectedSku();
				} else if (purchaseState == 2) {
					// pending purchases are not handled
					int intCheckPurchaseState = purchase.c.optInt(
							"purchaseState", 1);
				}
			}
		} else {
			// Handle any other error codes.

			switch (billingResult.a) {
			case 1:
				// the user canceled the purchase
				messageBoxLayout.setVisibility(View.VISIBLE);

				messageText.setText("Cancel occurred\nPlease Try Again..!!!  ");
				break;

			case 7:
				messageBoxLayout.setVisibility(View.VISIBLE);

				messageText.setText(getString(R.string.subs_already_purchased));
				break;

			case -1:
				messageBoxLayout.setVisibility(View.VISIBLE);

				messageText.setText(getString(R.string.subs_disconnected));
				break;

			case 2:
				messageBoxLayout.setVisibility(View.VISIBLE);

				messageText
						.setText(getString(R.string.subs_service_unavailable));
				break;

			case -3:
				messageBoxLayout.setVisibility(View.VISIBLE);

				messageText.setText(getString(R.string.subs_service_timeout));
				break;

			default:

				messageBoxLayout.setVisibility(View.VISIBLE);

				messageText.setText(getString(R.string.subs_purchase_error));
			}
			// Shared by every error case: the switch only chooses the text, and these lines
			// display it.
			mainMessages.setVisibility(View.VISIBLE);
			mainMessages.setFocusable(true);
			mainMessages.startAnimation(messageAnimation);
		}
	}

	// result of acknowledging the purchase
	public b_2 acknowledgeListener = new b_2() {
		@Override
		public void a(g billingResponse) {
			// Only a zero code does anything. Any other acknowledgement result leaves this screen
			// as it is, with no message.
			if (billingResponse.a == 0) {

				messageBoxLayout.setVisibility(View.VISIBLE);

				messageText
						.setText(getString(R.string.subs_purchase_acknowledged));
				mainMessages.setVisibility(View.VISIBLE);
				mainMessages.setFocusable(true);
				mainMessages.startAnimation(messageAnimation);
				// Set before sendPurchaseReport so the report sent from here carries "true" rather
				// than the empty default.
				subscribedFlag = "true";
				SharedPreferences.Editor editor = prefs.edit();
				// commit writes synchronously before the activity finishes. The skip handler later
				// keeps this "subscribed" value instead of replacing it.
				editor.putString("subscribedKey", "subscribed");
				editor.commit();
				sendPurchaseReport();
				// billingClient.a() is called here and in the skip handler, each time just before
				// this activity starts another one and finishes.
				billingClient.a();
				Intent i2 = new Intent();
				i2.setClass(PlanActivity.this, dashboardActivity.class);
				startActivity(i2);
				finish();

			}
		}

	};

	/**
	 * Raw AsyncTask. doInBackground runs off the main thread and always returns a String: the
	 * server's first line, "false : <code>", or "Exception: <message>".
	 */
	public class PurchaseReportTask extends AsyncTask {
		@Override
		public void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		public Object doInBackground(Object[] params) {

			String id = ((String[]) params)[0];
			String result;

			try {
				URL url = new URL(serverUrl);
				JSONObject postDataParams = new JSONObject();
				// Keys come from nj.b and values are read from the outer fields when the task
				// runs, not when it was created. JSONObject.put with a null value removes the key,
				// so fields still null, such as orderId before any purchase, are left out of the
				// body.
				postDataParams.put(
						nj.b(PlanActivity.this,
								"121991101011141141176711699117100111114112116117111"),
						packageName);
				postDataParams.put(
						nj.b(PlanActivity.this,
								"101991051148011699117100111114112116117111"),
						purchaseSku);
				postDataParams.put(
						nj.b(PlanActivity.this, "100105117116117111"),
						requestId);
				postDataParams.put(
						nj.b(PlanActivity.this,
								"110111115106103114111116117111"), orderId);
				postDataParams
						.put(nj.b(
								PlanActivity.this,
								"1001011031001011081191111101079997116117111"),
								subscribedFlag);

				HttpsURLConnection conn = (HttpsURLConnection) url
						.openConnection();
				// 15-second limits on connecting and reading. A timeout surfaces as an exception
				// and becomes the "Exception: " result.
				conn.setReadTimeout(15000);
				conn.setConnectTimeout(15000);
				conn.setRequestMethod("POST");
				conn.setDoInput(true);
				conn.setDoOutput(true);

				OutputStream os = conn.getOutputStream();
				BufferedWriter writer = new BufferedWriter(
						new OutputStreamWriter(os, "UTF-8"));
				// Sends the fields as one URL-encoded form body, for example "k1=v1&k2=v2". Writer
				// and stream are closed before the response code is read.
				writer.write(toFormEncoded(postDataParams));

				writer.flush();
				writer.close();
				os.close();
				// Only 200 counts as success. Any other status, for example 404, yields "false :
				// 404" without reading the body.
				int responseCode = conn.getResponseCode();

				if (responseCode == 200) {
					BufferedReader br = new BufferedReader(
							new InputStreamReader(conn.getInputStream()));
					StringBuffer sb = new StringBuffer("");
					// only the first line of the response is read
					String line = br.readLine();

					// readLine returns null on an empty body, which leaves the result as an empty
					// string.
					if (line != null) {
						sb.append(line);
					}
					br.close();

					String serverResponse = sb.toString();

					result = new String(serverResponse);

				} else {
					result = new String("false : " + responseCode);
				}
			} catch (Exception e) {
				// Every failure, including URL, I/O and JSON errors, is turned into a result
				// string, so nothing escapes the background thread.
				result = new String("Exception: " + e.getMessage());
			}

			return result;
		}

		/**
		 * Joins key=value pairs with "&" in the order the JSONObject's keys iterate, not
		 * necessarily insertion order. Both sides are URL-encoded as UTF-8, so a key "a b" with
		 * value "x&y" becomes "a+b=x%26y".
		 */
		public String toFormEncoded(JSONObject jsonObject)
				throws UnsupportedEncodingException, JSONException {
			StringBuilder stringBuilder = new StringBuilder();
			Iterator<String> keys = jsonObject.keys();
			boolean first = true;
			String key, value;
			while (keys.hasNext()) {
				key = keys.next();
				// get(key).toString() turns non-string values into their text form before
				// encoding.
				value = jsonObject.get(key).toString();
				if (first)
					first = false;
				else
					stringBuilder.append("&");
				stringBuilder.append(URLEncoder.encode(key, "UTF-8"));
				stringBuilder.append("=");
				stringBuilder.append(URLEncoder.encode(value, "UTF-8"));
			}

			return stringBuilder.toString();
		}

		@Override
		public void onPostExecute(Object s) {
			String result = (String) s;

		}
	}

	/**
	 * Starts PurchaseReportTask only when an active, connected network exists. Otherwise it shows
	 * a toast and the no_network message and disables plansLayout until closeButton re-enables it.
	 */
	public void sendPurchaseReport() {
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager
				.getActiveNetworkInfo();
		if (activeNetworkInfo == null || !activeNetworkInfo.isConnected()) {
			Toast.makeText(PlanActivity.this, "No internet", Toast.LENGTH_LONG)
					.show();
			messageBoxLayout.setVisibility(View.VISIBLE);

			messageText.setText(getString(R.string.no_network));
			mainMessages.setVisibility(View.VISIBLE);
			mainMessages.setFocusable(true);
			mainMessages.startAnimation(messageAnimation);
			plansLayout.setEnabled(false);

		} else {

			ContentResolver contentResolver = getContentResolver();
			Date now = new Date();
			// The pattern gives 14 digits from year down to second. That fits easily in a long,
			// and because the leading digit is non-zero the Long round trip keeps all 14.
			String stringDate = new SimpleDateFormat("yyyyMMddHHmmss")
					.format(now);
			Long milliseconds = Long.valueOf(stringDate);
			// The device ANDROID_ID is appended directly to the digits, so requestId changes on
			// every call within the same device.
			requestId = String.valueOf(milliseconds)
					+ Settings.Secure.getString(contentResolver,
							Settings.Secure.ANDROID_ID);

			// Passed as the task's single parameter; the request body itself uses requestId.
			String attachmentID = requestId;
			PurchaseReportTask mTask = new PurchaseReportTask();
			mTask.execute(new String[] { attachmentID });
		}
	}

	/**
	 * Issues a "subs" query for productId alone, with PlanPriceListener bound to this activity. It
	 * relies on a() having set productId just before the call.
	 */
	public final void querySelectedSku() {
		ArrayList<String> skuListTempo = new ArrayList<String>();
		skuListTempo.add(productId);

		// The query gets its own copy of the list.
		ArrayList<String> skuList = new ArrayList<>(skuListTempo);

		c_2 billingClientA = this.billingClient;

		l listener = new PlanPriceListener(this);

		k params1 = new k();
		params1.a = "subs";
		params1.b = skuList;

		billingClientA.d(params1, listener);

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.subscribe_layout);

		// set id for plans and message layout
		plansLayout = (LinearLayout) findViewById(R.id.subscribe_plans_layout);
		// plansLayout, found just above, is the same view later stored again as plansContainer.
		messageBoxLayout = (LinearLayout) findViewById(R.id.messagesBoxlayout);
		mainMessages = (LinearLayout) findViewById(R.id.Main_messages);
		messageText = (TextView) findViewById(R.id.Main_msg_desc);
		closeButton = (ImageButton) findViewById(R.id.Main_msg_close1);

		messageAnimation = AnimationUtils.loadAnimation(
				getApplicationContext(), R.anim.animate);
		// Undoes every message display: it re-enables plansLayout, hides both message layouts and
		// resets the text to hiwelcome.
		closeButton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				plansLayout.setEnabled(true);
				messageBoxLayout.setVisibility(View.GONE);
				mainMessages.setVisibility(View.GONE);
				messageText.setText(getString(R.string.hiwelcome));
			}
		});

		// get the preferences
		prefs = getSharedPreferences("mypref",
				android.content.Context.MODE_PRIVATE);
		// Shown only outside change-plan mode.
		TextView skipCompress = (TextView) findViewById(R.id.skipSub);

		Intent i = getIntent();
		// The starting intent must carry extras with a non-null "ChangePlan" string, because both
		// getExtras() and fromActivity are dereferenced without checks.
		Bundle bundle = i.getExtras();

		String fromActivity = bundle.getString("ChangePlan");
		purchaseToken = bundle.getString("PurchaseToken");
		currentSku = bundle.getString("CurrentSku");

		// An exact match is required; any other non-null value leaves isChangePlan false and the
		// skip link visible.
		if (fromActivity.equals("ChangePlan")) {
			isChangePlan = true;
			skipCompress.setVisibility(View.GONE);
		} else
			skipCompress.setVisibility(View.VISIBLE);

		skipCompress.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				// set shared preference for String to check
				if (prefs.contains("subscribedKey")) {
					if (!(prefs.getString("subscribedKey", "s")
							.equals("subscribed"))) {
						SharedPreferences.Editor editor = prefs.edit();
						editor.putString("subscribedKey", "Notsubscribed");
						editor.commit();
					}
				}

				// go to the file structure screen
				Intent i2 = new Intent();
				i2.setClass(PlanActivity.this, MainFragment1.class);
				billingClient.a();
				startActivity(i2);
				finish();
			}
		});

		serverUrl = nj
				.b(this,
						"121116120115119116114504910410761102101114631121041124610111611799101120101479752545011810710349121495055114116495211698101122539912010147110101471001051111141001109747115112112974710911199461151101111159811711546119119119474758115112116116104");

		// The activity, which implements i, is passed as both the second and third constructor
		// arguments.
		this.billingClient = new d_2(null, this, this);

		// e() with a PlanBillingListener is called only when b() reports false.
		if (!billingClient.b()) {
			billingClient.e(new PlanBillingListener(this));
		}

		this.plansContainer = ((LinearLayout) findViewById(R.id.subscribe_plans_layout));
		this.waitingLayout = ((LinearLayout) findViewById(R.id.waiting_layout));
		// The waiting layout and spinner are started here and are not hidden anywhere in this
		// class.
		waitingLayout.setVisibility(View.VISIBLE);

		ImageView spiner = (ImageView) findViewById(R.id.spiner_image);
		spinAnimation = AnimationUtils.loadAnimation(this, R.anim.spin_wait);
		// setFillAfter keeps the spinner at its final transform when the animation ends.
		spinAnimation.setFillAfter(true);
		spiner.startAnimation(spinAnimation);

		this.subDescription = (TextView) findViewById(R.id.subDesc);
		// Tapping the description goes to the dashboard without any purchase and without touching
		// preferences.
		subDescription.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// go to dashboard
				Intent i2 = new Intent();
				i2.setClass(PlanActivity.this, dashboardActivity.class);
				startActivity(i2);
				finish();
			}
		});

		// Runs on every start, before any purchase. The report then carries an empty
		// subscribedFlag and a fresh requestId, and any still-null fields are omitted.
		sendPurchaseReport();

		LinearLayout weeklyPlan = (LinearLayout) findViewById(R.id.weeklyplan);
		// Each plan handler follows the same steps: gate on checkBillingSupported, query "subs"
		// for one fixed id, then for every returned item build params and call billingClient.c
		// with this activity.
		weeklyPlan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (PlanActivity.checkBillingSupported(PlanActivity.this)) {

					ArrayList<String> skuListTempo = new ArrayList<String>();
					skuListTempo.add("avit_weekly_191107");
					ArrayList<String> skuList = new ArrayList<>(skuListTempo);

					c_2 billingClientA = PlanActivity.this.billingClient;

					l listener = new l() {
						@Override
						public void a(g billingResult,
								List<d.a.a.a.j> skuDetailsList) {

							if (billingResult.a == 0
									&& skuDetailsList != null) {
								for (d.a.a.a.j skuDetails : skuDetailsList) {

									f billingFlowParams;
									// Change-plan mode sets b(skuDetails) first and then assigns
									// currentSku, purchaseToken and 4 to the builder's a, b and c
									// fields.
									if (PlanActivity.this.isChangePlan) {
										d.a.a.a.f.a billingFlowParamsBuilder = new d.a.a.a.f.a();
										billingFlowParamsBuilder
												.b(skuDetails);
										String oldsku = PlanActivity.this.currentSku;
										String upToken = PlanActivity.this.purchaseToken;
										billingFlowParamsBuilder.a = oldsku;
										billingFlowParamsBuilder.b = upToken;
										billingFlowParamsBuilder.c = 4;
										billingFlowParams = billingFlowParamsBuilder
												.a();
									} else {

										d.a.a.a.f.a billingFlowParamsBuilder = new d.a.a.a.f.a();
										billingFlowParamsBuilder
												.b(skuDetails);
										billingFlowParams = billingFlowParamsBuilder
												.a();
									}
									PlanActivity.this.billingClient
											.c(PlanActivity.this,
													billingFlowParams);
								}

							}
						}
					};

					k params1 = new k();
					params1.a = "subs";
					params1.b = skuList;
					billingClientA.d(
							params1, listener);
				}
			}
		});

		LinearLayout monthlyPlan = (LinearLayout) findViewById(R.id.monthlyplan);
		// Same flow as the weekly handler, with the monthly id.
		monthlyPlan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (PlanActivity.checkBillingSupported(PlanActivity.this)) {

					ArrayList<String> skuListTempo = new ArrayList<String>();
					skuListTempo.add("avit_monthly_191107");
					ArrayList<String> skuList = new ArrayList<>(skuListTempo);

					c_2 billingClientA = PlanActivity.this.billingClient;

					l listener = new l() {
						@Override
						public void a(g billingResult,
								List<d.a.a.a.j> skuDetailsList) {

							if (billingResult.a == 0
									&& skuDetailsList != null) {
								for (d.a.a.a.j skuDetails : skuDetailsList) {

									f billingFlowParams;
									if (PlanActivity.this.isChangePlan) {
										d.a.a.a.f.a billingFlowParamsBuilder = new d.a.a.a.f.a();
										billingFlowParamsBuilder
												.b(skuDetails);
										String oldsku = PlanActivity.this.currentSku;
										String upToken = PlanActivity.this.purchaseToken;
										billingFlowParamsBuilder.a = oldsku;
										billingFlowParamsBuilder.b = upToken;
										billingFlowParamsBuilder.c = 4;
										billingFlowParams = billingFlowParamsBuilder
												.a();
									} else {

										d.a.a.a.f.a billingFlowParamsBuilder = new d.a.a.a.f.a();
										billingFlowParamsBuilder
												.b(skuDetails);
										billingFlowParams = billingFlowParamsBuilder
												.a();
									}
									PlanActivity.this.billingClient
											.c(PlanActivity.this,
													billingFlowParams);
								}

							}
						}
					};

					k params1 = new k();
					params1.a = "subs";
					params1.b = skuList;
					billingClientA.d(
							params1, listener);
				}
			}
		});

		LinearLayout months3Plan = (LinearLayout) findViewById(R.id.month3plan);
		// Same flow with the three-month id. In change-plan mode it also shows purchaseToken and
		// currentSku in a toast before building params.
		months3Plan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (PlanActivity.checkBillingSupported(PlanActivity.this)) {

					ArrayList<String> skuListTempo = new ArrayList<String>();
					skuListTempo.add("avit_3monthly_191107");
					ArrayList<String> skuList = new ArrayList<>(skuListTempo);

					c_2 billingClientA = PlanActivity.this.billingClient;

					l listener = new l() {
						@Override
						public void a(g billingResult,
								List<d.a.a.a.j> skuDetailsList) {

							if (billingResult.a == 0
									&& skuDetailsList != null) {
								for (d.a.a.a.j skuDetails : skuDetailsList) {

									f billingFlowParams;
									if (PlanActivity.this.isChangePlan) {
										Toast.makeText(
												PlanActivity.this,
												PlanActivity.this.purchaseToken
														+ " "
														+ PlanActivity.this.currentSku,
												Toast.LENGTH_LONG).show();
										d.a.a.a.f.a billingFlowParamsBuilder = new d.a.a.a.f.a();
										billingFlowParamsBuilder
												.b(skuDetails);
										String oldsku = PlanActivity.this.currentSku;
										String upToken = PlanActivity.this.purchaseToken;
										billingFlowParamsBuilder.a = oldsku;
										billingFlowParamsBuilder.b = upToken;
										billingFlowParamsBuilder.c = 4;
										billingFlowParams = billingFlowParamsBuilder
												.a();
									} else {

										d.a.a.a.f.a billingFlowParamsBuilder = new d.a.a.a.f.a();
										billingFlowParamsBuilder
												.b(skuDetails);
										billingFlowParams = billingFlowParamsBuilder
												.a();
									}
									PlanActivity.this.billingClient
											.c(PlanActivity.this,
													billingFlowParams);
								}

							}
						}
					};

					k params1 = new k();
					params1.a = "subs";
					params1.b = skuList;
					billingClientA.d(
							params1, listener);
				}
			}
		});

		LinearLayout months6Plan = (LinearLayout) findViewById(R.id.monthly6plan);
		// Same flow with the six-month id.
		months6Plan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (PlanActivity.checkBillingSupported(PlanActivity.this)) {

					ArrayList<String> skuListTempo = new ArrayList<String>();
					skuListTempo.add("avit_6monthly_191107");
					ArrayList<String> skuList = new ArrayList<>(skuListTempo);

					c_2 billingClientA = PlanActivity.this.billingClient;

					l listener = new l() {
						@Override
						public void a(g billingResult,
								List<d.a.a.a.j> skuDetailsList) {

							if (billingResult.a == 0
									&& skuDetailsList != null) {
								for (d.a.a.a.j skuDetails : skuDetailsList) {

									f billingFlowParams;
									if (PlanActivity.this.isChangePlan) {
										d.a.a.a.f.a billingFlowParamsBuilder = new d.a.a.a.f.a();
										billingFlowParamsBuilder
												.b(skuDetails);
										String oldsku = PlanActivity.this.currentSku;
										String upToken = PlanActivity.this.purchaseToken;
										billingFlowParamsBuilder.a = oldsku;
										billingFlowParamsBuilder.b = upToken;
										billingFlowParamsBuilder.c = 4;
										billingFlowParams = billingFlowParamsBuilder
												.a();
									} else {

										d.a.a.a.f.a billingFlowParamsBuilder = new d.a.a.a.f.a();
										billingFlowParamsBuilder
												.b(skuDetails);
										billingFlowParams = billingFlowParamsBuilder
												.a();
									}
									PlanActivity.this.billingClient
											.c(PlanActivity.this,
													billingFlowParams);
								}

							}
						}
					};

					k params1 = new k();
					params1.a = "subs";
					params1.b = skuList;
					billingClientA.d(
							params1, listener);
				}
			}
		});

		RelativeLayout month12Plan = (RelativeLayout) findViewById(R.id.month12plan);
		// Same flow with the twelve-month id.
		month12Plan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (PlanActivity.checkBillingSupported(PlanActivity.this)) {

					ArrayList<String> skuListTempo = new ArrayList<String>();
					skuListTempo.add("avit_12monthly_191107");
					ArrayList<String> skuList = new ArrayList<>(skuListTempo);

					c_2 billingClientA = PlanActivity.this.billingClient;

					l listener = new l() {
						@Override
						public void a(g billingResult,
								List<d.a.a.a.j> skuDetailsList) {

							if (billingResult.a == 0
									&& skuDetailsList != null) {
								for (d.a.a.a.j skuDetails : skuDetailsList) {

									f billingFlowParams;
									d.a.a.a.f.a billingFlowParamsBuilder;
									// Here the change-plan values are assigned before
									// b(skuDetails) is called, while the other handlers assign
									// them after it.
									if (PlanActivity.this.isChangePlan) {
										billingFlowParamsBuilder = new d.a.a.a.f.a();

										String oldsku = PlanActivity.this.currentSku;
										String upToken = PlanActivity.this.purchaseToken;
										billingFlowParamsBuilder.a = oldsku;
										billingFlowParamsBuilder.b = upToken;
										billingFlowParamsBuilder.c = 4;
									} else {
										billingFlowParamsBuilder = new d.a.a.a.f.a();

									}
									billingFlowParamsBuilder
											.b(skuDetails);
									billingFlowParams = billingFlowParamsBuilder
											.a();
									PlanActivity.this.billingClient
											.c(PlanActivity.this,
													billingFlowParams);
								}

							}
						}
					};

					k params1 = new k();
					params1.a = "subs";
					params1.b = skuList;
					billingClientA.d(
							params1, listener);
				}
			}
		});

	}

	@Override
	public void onBackPressed() {
		// Back finishes this screen without starting the dashboard or any other activity.
		super.finish();
	}

	// checks whether subscriptions are supported and shows a message if not
	public static boolean checkBillingSupported( PlanActivity paramSubscribeActivity) {
		// The result is u.l when b() is false, u.k when the h flag is set, and u.h otherwise. Only
		// a result whose a field is 0 returns true without showing a message.
		d_2 billingClient = (d_2) paramSubscribeActivity.billingClient;
		d.a.a.a.g billingResult = !billingClient.b() ? u.l
				: billingClient.h ? u.k : u.h;
		if (billingResult.a == 0)
			return true;

		// The -2 result gets its own text; every other non-zero result gets the generic retry
		// text.
		if (billingResult.a == -2) {

			paramSubscribeActivity.messageBoxLayout.setVisibility(View.VISIBLE);

			paramSubscribeActivity.messageText
					.setText("Subscription is not Supported on your account");
		}

		else {
			// might be a bad internet connection can't specify connection
			// error
			paramSubscribeActivity.messageBoxLayout.setVisibility(View.VISIBLE);

			paramSubscribeActivity.messageText
					.setText("Something went wrong.. \n Please try again");
		}
		paramSubscribeActivity.mainMessages.setVisibility(View.VISIBLE);
		paramSubscribeActivity.mainMessages.setFocusable(true);
		paramSubscribeActivity.mainMessages
				.startAnimation(paramSubscribeActivity.messageAnimation);
		return false;
	}

	/**
	 * Requests all five plan ids in a single "subs" query, with PlanDetailsListener bound to the
	 * given activity.
	 */
	public static void querySkuDetails(PlanActivity paramSubscribeActivity) {
		ArrayList<String> skuList = new ArrayList<String>();
		skuList.add("avit_weekly_191107");
		skuList.add("avit_monthly_191107");
		skuList.add("avit_3monthly_191107");
		skuList.add("avit_6monthly_191107");
		skuList.add("avit_12monthly_191107");

		ArrayList<String> skuList1 = new ArrayList<>(skuList);
		c_2 billingClient = paramSubscribeActivity.billingClient;

		l listener = new PlanDetailsListener(paramSubscribeActivity);

		k params1 = new k();
		params1.a = "subs";
		params1.b = skuList1;

		billingClient.d(params1, listener);
	}
}

/*
 * Runs a licence check on demand and reports the answer on screen. doCheck disables the button,
 * shows the title-bar spinner and asks the checker. Each answer is posted through the handler as
 * runnables that set the status text and, on refusal, open a dialog. onCreateDialog builds that
 * dialog, whose button runs doCheck again when a retry is offered. The checker is released in
 * onDestroy.
 */
package com.tornetia.compressmp3;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.vending.licensing.LicenseChecker;

import app.compressor.handlers.LicenseCheckTask;
import app.compressor.handlers.LicenseStatusUpdater;

/**
 * Licence check: a status text and a check button. The licence server's answer reaches the screen
 * through LicenseStatusUpdater (status text) and LicenseCheckTask (dialog 0 when refused,
 * dialog 1 when the check should be retried).
 */
public class check_license extends Activity {

	public TextView statusText;
	public Button checkButton;
	/**
	 * Created on the main thread with the activity, so answers posted to it run where views may be
	 * changed.
	 */
	public Handler handler = new Handler();
	public LicenseChecker checker;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView for the window feature to take effect; the spinner in
		// doCheck depends on it.
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		setContentView(R.layout.check_license);

		statusText = (TextView) findViewById(R.id.license_status);
		checkButton = (Button) findViewById(R.id.license_check_btn);
		checkButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				doCheck();
			}
		});
		checker = new LicenseChecker(this);
	}

	public void doCheck() {
		// The button is disabled and the spinner shown for the length of the check.
		checkButton.setEnabled(false);
		setProgressBarIndeterminateVisibility(true);
		statusText.setText(R.string.license_checking);
		checker.checkAccess(new LicenseChecker.Callback() {
			@Override
			public void allow(int reason) {
				handler.post(new LicenseStatusUpdater(check_license.this, getString(R.string.license_allowed)));
			}

			@Override
			public void dontAllow(int reason) {
				handler.post(new LicenseStatusUpdater(check_license.this, getString(R.string.license_refused)));
				// A RETRY answer means no decision could be reached: offer another try.
				handler.post(new LicenseCheckTask(check_license.this, reason == LicenseChecker.RETRY));
			}

			@Override
			public void applicationError(int errorCode) {
				handler.post(new LicenseStatusUpdater(check_license.this, getString(R.string.license_error, errorCode)));
			}
		});
	}

	@Override
	public Dialog onCreateDialog(int id) {
		// 1: the check failed, offer a retry. 0: the licence was refused.
		final boolean retry = id == 1;
		return new AlertDialog.Builder(this)
				.setTitle(R.string.license_title)
				.setMessage(retry ? R.string.license_retry_msg : R.string.license_refused)
				.setPositiveButton(retry ? R.string.license_retry : R.string.license_close, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// For a refusal, the button only closes the dialog.
						if (retry) {
							doCheck();
						}
					}
				})
				.create();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		checker.onDestroy();
	}
}

/*
 * Shows a license-check result on the check_license screen: it sets the status text, stops the
 * title-bar busy indicator and re-enables the check button. It touches views, so it must run on
 * the main thread.
 */
package app.compressor.handlers;

import com.tornetia.compressmp3.check_license;

public class LicenseStatusUpdater implements Runnable {
    public final check_license license;
    public final String status;

    @Override
    public void run() {
        license.statusText.setText(status);
        license.setProgressBarIndeterminateVisibility(false);
        license.checkButton.setEnabled(true);
    }

    public LicenseStatusUpdater(check_license license, String status) {
        this.license = license;
        this.status = status;
    }
}

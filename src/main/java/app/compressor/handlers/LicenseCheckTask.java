/*
 * Runnable that applies a license check result to the check_license screen: it stops the
 * indeterminate progress indicator, shows dialog 1 when failed and dialog 0 otherwise, and
 * re-enables checkButton.
 */
package app.compressor.handlers;

import com.tornetia.compressmp3.check_license;

public class LicenseCheckTask implements Runnable {

    public final boolean failed;
    public final check_license license;

    public LicenseCheckTask(check_license license, boolean failed) {
        this.license = license;
        this.failed = failed;
    }

    @Override
    public void run() {
            license.setProgressBarIndeterminateVisibility(false);
            license.showDialog(failed?1:0);
            license.checkButton.setEnabled(true);
    }
}

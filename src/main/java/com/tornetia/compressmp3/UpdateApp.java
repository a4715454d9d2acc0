/*
 * Shows a screen with one button that opens the app's store listing through a market URI, and on
 * Back clears the app's private data before closing the task. The clearing walks the parent
 * directories of the cache and files directories and deletes every entry but lib and shared_prefs
 * through a depth-first recursive delete, so preferences survive.
 */
package com.tornetia.compressmp3;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import java.io.File;

public class UpdateApp extends Activity {
    // Wipes the app's data directory (except "lib" and "shared_prefs") before closing the task.
    @SuppressLint("NewApi")
    @Override
    public final void onBackPressed() {
        final File cache = getApplicationContext().getCacheDir();
        final File path = getApplicationContext().getFilesDir();
        final File cacheParent = new File(cache.getParent());
        final File filesParent = new File(path.getParent());

        // Each parent is handled on its own; where both resolve to the same directory, the second
        // loop finds only the entries the first one kept.
        if (cacheParent.exists()) {
            final String[] files = cacheParent.list();
            for (final String file : files) {
                if (!file.equals("lib") && !file.equals("shared_prefs")) {
                    deleteRecursive(new File(cacheParent, file));
                    Log.i("TAG", "**************** File /data/data/APP_PACKAGE/" + file + " DELETED *******************");
                }
            }
        }
        if (filesParent.exists()) {
            final String[] files = filesParent.list();
            for (final String file : files) {
                if (!file.equals("lib") && !file.equals("shared_prefs")) {
                    deleteRecursive(new File(filesParent, file));
                    Log.i("TAG", "**************** File /data/data/APP_PACKAGE/" + file + " DELETED *******************");
                }
            }
        }
        // Ends this activity and removes its task from the recents list; the NewApi suppression
        // covers this API 21 call.
        finishAndRemoveTask();
        super.onBackPressed();
    }

    /**
     * Deletes children before their directory, since File.delete removes only empty directories,
     * and returns false at the first entry that cannot be deleted, leaving the rest in place.
     */
    public static boolean deleteRecursive(final File fileOrDirectory) {
        if (fileOrDirectory.isDirectory()) {
            for (final String child : fileOrDirectory.list()) {
                if (!deleteRecursive(new File(fileOrDirectory, child))) {
                    return false;
                }
            }
        }
        return fileOrDirectory.delete();
    }

    @SuppressLint("NewApi")
    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.updateapp);

        final Button btn = findViewById(R.id.btn_updateapp);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(final View v) {
                // The market scheme is handled by an installed store app and points at this app's
                // own package id.
                final Intent browserIntent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=com.tornetia.compressmp3"));
                startActivity(browserIntent);
            }
        });
    }

}

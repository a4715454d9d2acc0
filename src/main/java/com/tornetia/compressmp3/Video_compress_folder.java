/*
 * Lets the user pick a folder, finds its video files by extension, and re-encodes each one into a
 * newly named output folder, either under internal storage or in the app's data directory on a
 * removable card. A browse click opens FilePicker2, and onActivityResult scans the returned
 * folder, looks for a card, and shows the file count and total size. The compress button asks for
 * a folder name and calls compressFileAt(0), which builds the encoder arguments into ffmpegArgs,
 * checks free space and calls startTranscoding. startTranscoding shows progress and starts a
 * worker thread that runs runTranscoding, plus a thread that polls the log for a percentage.
 * runTranscoding then posts a status task to the UI thread. All of these steps share public
 * fields: outputRoot, newFolderName, videoFiles, folderPath and the argument array.
 */
package com.tornetia.compressmp3;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.text.Editable;
import android.text.InputType;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import app.compressor.handlers.VideoFolderAdCallback;
import app.compressor.handlers.VideoFolderProgressTask;
import app.compressor.handlers.VideoFolderStatusTask;

import androidx.core.app.NotificationCompat;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.netcompss.loader.LoadJNI;

import d.d.b.a.g.h.nj;
import app.ffmpeg.progress.ProgressTracker;

import java.io.File;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * The whole folder run keeps its state in this single screen's public fields, so the handler tasks
 * and callbacks that are given this activity can read and change it.
 */
@SuppressLint("NewApi")
public class Video_compress_folder extends Activity implements View.OnClickListener {

    /*........................ Google Ad world ......................*/
    public InterstitialAd interstitialAd;
    /*..........................................  */

    /* The interstitial load callback; its outer is this screen */
    public abstract class AdLoadCallback extends InterstitialAdLoadCallback {
        /**
         * Holds the enclosing activity, so onAdLoaded can pass this callback object to
         * VideoFolderAdCallback and that handler can reach the screen through outer.
         */
        public final Video_compress_folder outer = Video_compress_folder.this;
    }

    /*................... Subscribe world ............................*/
    public SharedPreferences prefs = null;
    /**
     * Set in onCreate from the "subscribedKey" preference; runTranscoding uses it to choose
     * VideoFolderProgressTask or VideoFolderStatusTask when it posts the result.
     */
    public Boolean subscribed = false;
    public TextView subscribedText;
//    .....................................................................

    /*............................ Folder objects and variables........... */

    public Button browseButton;
    /**
     * Points at the picked input folder after a browse result, and at the output folder once the
     * completion branch of compressFileAt rescans it.
     */
    public File selectedFolder;
    /**
     * Bare file names, not paths, of the videos found directly in folderPath; compressFileAt
     * indexes into this list by position, so its order and size must stay fixed while a run is in
     * progress.
     */
    public List<String> videoFiles;
    public String folderPath;
    public String totalSizeText;
    /**
     * Video count of the output folder, set by the completion branch; onActivityResult counts the
     * input with a local variable of the same name.
     */
    public int fileCount = 0;
    /**
     * Set per file in compressFileAt: true when the probed frame is wider than it is tall, which
     * decides whether the width and height pair is swapped back before the scale filter.
     */
    public boolean landscape = true;
    /**
     * Sum of the sizes of all input videos, compared against usable space before each file starts,
     * not only the first.
     */
    public long totalBytes = 0;
    public AdRequest adRequest;
    public String newFolderName = null;
    /**
     * Readable output location, rebuilt on every compressFileAt call and shown in the completion
     * message.
     */
    public String displayPath;

    /*................ Folder Message view (to show throught process) ...................*/
    public LinearLayout messagesLayout;
    public Animation messageAnimation;
    public TextView messageText;
    /*.................. SDcard ....................*/
    public CheckBox sdcardCheckBox;
    /**
     * Removable storage roots that passed the path pattern check in onActivityResult.
     */
    public String[] storagePaths;
    /**
     * storagePaths joined with commas, or the fixed text "NO SD Card Mounted / Available"; the
     * checkbox handler compares against that exact text, so the two places must use the same
     * wording.
     */
    public String storageSummary = "";
    /**
     * App data directory on the card; it becomes outputRoot, with a slash added, only when the
     * user confirms the SD dialog.
     */
    public String sdcardDataDir = "";
    /*.............................................*/

    /* ....................................................................................*/
//    ....................... ANDROID AUDIO VIDEO TRANSCODING WORLD  ...................................

    public ProgressDialog progressDialog;
    public TextView infoText;
    public Button compressButton;
    /**
     * App files directory with a trailing slash; it is passed to the loader and used to build
     * vkLogPath.
     */
    public String workFolder = null;
    /**
     * Fixed internal output root; runTranscoding also passes it to nj.f together with the log
     * path.
     */
    public String baseFolder = null;
    /**
     * Directory that newFolderName is appended to, with no separator added, both for the output
     * path and for mkdirs; the internal and SD data values set in this class end with a slash for
     * that reason.
     */
    public String outputRoot = null;
    /**
     * Log path that ProgressTracker polls for a percentage and that runTranscoding passes to nj.k
     * before the run and to nj.z after it.
     */
    public String vkLogPath = null;
    public NotificationManager notificationManager;
    public NotificationCompat.Builder notificationBuilder;

    /**
     * Array copy of ffmpegCommand made by compressFileAt and read by runTranscoding on the worker
     * thread, so it must be filled before startTranscoding runs.
     */
    public String[] ffmpegArgs;
    /**
     * Created fresh in runTranscoding for every file; the cancel handler calls into whichever
     * instance is current.
     */
    public LoadJNI ffmpegLoader;
    /**
     * Equals the argument of the latest compressFileAt call; the progress dialog shows it over
     * filesTotal as the completed count.
     */
    public int filesDone = 0;
    public int filesTotal = 0;

    /**
     * Reused argument builder, cleared at the start of each file.
     */
    public ArrayList<String> ffmpegCommand = new ArrayList<String>();

    /**
     * Overwritten for each file from the source bitrate tiers in compressFileAt; these starting
     * values equal the top tier.
     */
    public String audioBitrate = "64000";
    public String audioSampleRate = "44100";
    /**
     * False when metadata probing failed for the current file, which leaves the scale filter out
     * of the command.
     */
    public boolean scaleVideo = true;

    /* ...........................................................................................*/

//   ............................ SPINNER world..................................

    public String[] videoExtensions = {"mp4", "avchd", "avi", "flv", "m4v", "mkv", "mov", "webm", "wmv"};

    /* Video file extensions accepted when scanning a folder */
    public static enum VideoFormat {
        /**
         * isVideoFile matches a file extension against these constant names, not against the
         * strings passed in. A new accepted extension therefore needs a constant named after it in
         * upper case, with a leading underscore when it starts with a digit.
         */
        MP4("mp4"), WMV("wmv"), DIVX("divx"), M4V("m4v"), MPG("mpg"), _3GP("3gp"), MP4V("mp4v"),
        MPG4("mpg4"), MOVIE("movie"), M4U("m4u"), FLV("flv"), MJPEG("mjpeg"), MKV("MKV"), MTS("mkv"), WEBM("WEBM");

        /**
         * Accepts the string but stores nothing, so only the constant names matter for matching.
         */
        VideoFormat(String val) {
        }
    }

    /**
     * Hidden until a folder is picked and hidden again when the name dialog starts a run, so the
     * output format can only be chosen in between.
     */
    public LinearLayout spinnerLayout;
    public Spinner spinner;
    /**
     * Extension from videoExtensions chosen in the spinner; it becomes the output file extension
     * and selects the codec and container flags in compressFileAt.
     */
    public String outputFormat;
//   ................................................................

    /* ................................................................................*/

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Wires every control and sets the initial state; no scan or transcoding starts here, only
        // handlers that later lead to onActivityResult and compressFileAt.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_activity_folder);

        /*................................. Start Spinner World .............*/
        spinnerLayout = (LinearLayout) findViewById(R.id.spinner_layout);
        spinnerLayout.setVisibility(View.GONE);
        spinner = (Spinner) findViewById(R.id.spinner);
        // Spinner positions map one to one onto videoExtensions, and the selection listener relies
        // on that.
        ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<String>(Video_compress_folder.this, android.R.layout.simple_spinner_item, videoExtensions);
        spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(spinnerAdapter);

        spinner.setOnItemSelectedListener
                (new AdapterView.OnItemSelectedListener() {
                     @Override
                     public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                         // position indexes the same array the adapter was built from, so the
                         // stored value is one of the nine extensions.
                         outputFormat = videoExtensions[position];
                     }

                     @Override
                     public void onNothingSelected(AdapterView<?> parent) {
                         outputFormat = "mp4";

                     }
                 }
                );
//        ...................................... end spinner world ..........................


        /*** Google ad world        ************************ */
        progressDialog = new ProgressDialog(this);
        // The initialization result is ignored; the interstitial load below goes ahead
        // independently of it.
        MobileAds.initialize
                (Video_compress_folder.this, new OnInitializationCompleteListener() {
                    @Override
                    public void onInitializationComplete(InitializationStatus initializationStatus) {
                    }
                });

        adRequest = new AdRequest.Builder().build();
        // Loads one interstitial each time the activity is created; startTranscoding shows it
        // whenever interstitialAd is non-null at that moment.
        InterstitialAd.load(this, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX", adRequest,
                new AdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // A null field makes startTranscoding skip the ad.
                        interstitialAd = null;
                    }

                    @Override
                    public void onAdLoaded(InterstitialAd ad) {
                        interstitialAd = ad;
                        // Here this is the AdLoadCallback instance, whose outer field lets
                        // VideoFolderAdCallback reach the activity.
                        interstitialAd.setFullScreenContentCallback(new VideoFolderAdCallback(this));
                    }

                });

        adRequest = new AdRequest.Builder().build();

        /*************************** CHECK BOX WORLD *******************/

        sdcardCheckBox = (CheckBox) findViewById(R.id.Mainfolder_checkBox_sdcard);
        // The SD option stays hidden until onActivityResult finds a card candidate or at least one
        // video.
        sdcardCheckBox.setVisibility(View.GONE);

        /* giving a new name to the new folder to be created*/
        Long tsLong = System.currentTimeMillis() / 1000;
        String tstamp = tsLong.toString();
        // Default folder name is "NewFolder_" followed by the current epoch seconds; it fills the
        // name dialog and appears in path messages before the user confirms a name.
        newFolderName = "NewFolder_".concat(tstamp);
        /*******************************/

        messageAnimation = AnimationUtils.loadAnimation(this.getApplicationContext(), R.anim.animate);
        messagesLayout = (LinearLayout) findViewById(R.id.Mainfolder_messages);
        messageText = (TextView) findViewById(R.id.Mainfolder_msg_desc);
        ImageButton closeButton = (ImageButton) findViewById(R.id.Mainfolder_msg_close1);
        closeButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        messagesLayout.setVisibility(View.GONE);
                        // Closing the panel also puts the greeting back, so the next message that
                        // is shown replaces it.
                        messageText.setText("Hi..!! Welcome");
                    }
                }
        );

        /*****************   subscribe world  ***/
        prefs = getSharedPreferences("mypref", MODE_PRIVATE);
        subscribedText = (TextView) findViewById(R.id.Subscribedtxt);
        // Only the exact stored value "subscribed" switches on the subscribed state; a missing key
        // or any other value leaves it false.
        if (prefs.contains("subscribedKey")) {
            String restoredText = prefs.getString("subscribedKey", "s");
            if (restoredText.equals("subscribed")) {
                subscribed = true;
                subscribedText.setVisibility(View.VISIBLE);
                Toast.makeText(this, "subscribed", Toast.LENGTH_LONG).show();
            }
        }
        /***************** end subscribe world  ***/

        /**********   list for videofiles ************/
        videoFiles = new ArrayList<>();

        infoText = (TextView) findViewById(R.id.file_path);

        browseButton = (Button) findViewById(R.id.browse);
        // Browse clicks go to onClick, which starts FilePicker2 with request code 1.
        browseButton.setOnClickListener(this);

//  ................................help windows (by Image buttons) code.............

        ImageButton frontHelpCloseButton = (ImageButton) findViewById(R.id.Mainfolder_front_close);
        ImageButton sdcardHelpCloseButton = (ImageButton) findViewById(R.id.Mainfolder_sdcard_close);

        // This close button and the SD help one below undo what onOptionsItemSelected does,
        // bringing back the main layout.
        frontHelpCloseButton.setOnClickListener
                (new View.OnClickListener() {
                     @Override
                     public void onClick(View v) {

                         ((LinearLayout) findViewById(R.id.Mainfolder_linearLayout1)).setVisibility(View.VISIBLE);
                         ((LinearLayout) findViewById(R.id.Mainfolder_front)).
                                 setVisibility(View.GONE);
                     }
                 }
                );

        sdcardHelpCloseButton.setOnClickListener
                (new View.OnClickListener() {
                     @Override
                     public void onClick(View v) {

                         ((LinearLayout) findViewById(R.id.Mainfolder_sd_card_help)).
                                 setVisibility(View.GONE);
                         ((LinearLayout) findViewById(R.id.Mainfolder_linearLayout1)).
                                 setVisibility(View.VISIBLE);
                     }
                 }
                );

        /* output root path*/
        baseFolder = Environment.getExternalStorageDirectory().getAbsolutePath() + "/AVT/Videos/Folderfiles/";
        // outputRoot starts at the internal root; onActivityResult or the SD checkbox dialog may
        // replace it later.
        outputRoot = baseFolder;

        Log.i("ffmpeg4android", getString(R.string.app_name) + " version: "
                + nj.D(getApplicationContext()));

        ((Button) findViewById(R.id.invokeButton)).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Asks for the output folder name before the first file is processed; the
                        // main layout is hidden as soon as the dialog appears.
                        AlertDialog.Builder alert = new AlertDialog.Builder(Video_compress_folder.this);
                        alert.setTitle("New Folder Name");
                        alert.setMessage("Enter folder name");
                        // Set an EditText view to get user input

                        final EditText input = new EditText(Video_compress_folder.this);
                        input.setInputType(InputType.TYPE_CLASS_TEXT);
                        input.setText(newFolderName);
                        alert.setView(input);

                        alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                Editable entered = input.getText();
                                String enteredName = entered.toString();

                                // An empty name only shows the inline message; no folder is
                                // created and the run does not start.
                                if ((enteredName.equals("")) || enteredName.equals(null)) {
                                    View editMsgText = findViewById(R.id.Mainfolder_Edit_text_msg);
                                    editMsgText.setVisibility(View.VISIBLE);
                                } else {

                                    // With the SD option off, any card root left in outputRoot by
                                    // the scan is replaced by the internal root, so an unticked
                                    // box writes internally.
                                    if (!sdcardCheckBox.isChecked()) {
                                        outputRoot = Environment.getExternalStorageDirectory().getAbsolutePath() + "/AVT/Videos/Folderfiles/";
                                    }
                                    newFolderName = enteredName;
                                    File folderoutput = new File(outputRoot + newFolderName);
                                    // When the folder already exists, an underscore and the
                                    // current epoch seconds are appended, so a name such as "Trip"
                                    // becomes "Trip_" followed by that count.
                                    if (folderoutput.exists()) {
                                        long newFolderNameLong = System.currentTimeMillis() / 1000;
                                        String newFolderNameStr = String.valueOf(newFolderNameLong);
                                        newFolderName = newFolderName + "_" + newFolderNameStr;
                                        folderoutput = new File(outputRoot + newFolderName);
                                    }
                                    // Creates the output folder and any missing parents before
                                    // compressFileAt builds file paths inside it.
                                    folderoutput.mkdirs();
                                    spinnerLayout.setVisibility(View.GONE);

                                    // Starts the run at index 0 of videoFiles.
                                    compressFileAt(0);
                                }

                            }
                        });
                        alert.setNegativeButton("Cancel",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.cancel();
                                        // Cancelling the name dialog leaves the screen through
                                        // onBackPressed, which also clears the app data.
                                        onBackPressed();
                                    }
                                });
                        alert.show();
                        ((LinearLayout) findViewById(R.id.Mainfolder_linearLayout1)).setVisibility(View.GONE);
                    }
                }

        );

//  ..................... Sdcard CHECKBOX WORLD................................

        sdcardCheckBox.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // Matches the fixed text that onActivityResult stores when no card
                        // survived its checks; the tick is undone and internal storage is used.
                        if (storageSummary.contains("NO SD Card Mounted / Available")) {
                            outputRoot = Environment.getExternalStorageDirectory().getAbsolutePath() + "/AVT/Videos/Folderfiles/";

                            messageText.setText("NO SD Card Mounted / Available\n" + "\n"
                                    + "Storage Path:" + "\n" + "[internal_storage]" + "/AVT"
                                    + "/Videos/Folderfiles/"
                                    + newFolderName + "/");
                            messagesLayout.setVisibility(View.VISIBLE);
                            messagesLayout.setFocusable(true);
                            messagesLayout.startAnimation(messageAnimation);
                            sdcardCheckBox.setChecked(false);

                        } else if (sdcardCheckBox.isChecked() != true) {

                            // Unticking sends output back to the internal root and shows that
                            // path.
                            outputRoot = Environment.getExternalStorageDirectory().getAbsolutePath() + "/AVT/Videos/Folderfiles/";

                            messageText.setText("Storage Path:" + "\n" + "[internal_storage]" + "/AVT"
                                    + "/Videos/Folderfiles/"
                                    + newFolderName + "/");
                            messagesLayout.setVisibility(View.VISIBLE);
                            messagesLayout.setFocusable(true);
                            messagesLayout.startAnimation(messageAnimation);

                        } else {
                            // sdcardDataDir is only computed again while outputRoot still holds
                            // the card root set by the scan; otherwise the value from an earlier
                            // tick is kept.
                            if (outputRoot.contains(storageSummary)) {

                                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {

                                    // Before Lollipop the app data path on the card is built by
                                    // hand from the card root and created here if it is missing.
                                    sdcardDataDir = storageSummary + "/Android/data/com.tornetia.compressmp3/files";
                                    File extDir = new File(sdcardDataDir);

                                    if (!extDir.exists()) {
                                        extDir.mkdirs();
                                    }
                                    sdcardCheckBox.setVisibility(View.VISIBLE);

                                } else {

                                    // From Lollipop on, the platform returns one app files
                                    // directory per volume; index 1 is taken as the card, and with
                                    // fewer than two entries sdcardDataDir keeps its earlier
                                    // value.
                                    File[] dirs = getExternalFilesDirs(null);
                                    if (dirs != null && dirs.length >= 2) {
                                        File extdir = dirs[1];
                                        sdcardDataDir = extdir.getAbsolutePath();
                                        sdcardCheckBox.setVisibility(View.VISIBLE);
                                    }
                                }
                            }
                            AlertDialog.Builder alert = new AlertDialog.Builder(Video_compress_folder.this);
                            alert.setTitle("Important Message");
                            alert.setMessage("Please be sure to have sufficient free space in sdcard.\n" +
                                    "\nYour files will be stored in \n" +
                                    "\n\"[SDcard]/Android/data/com.tornetia.compressmp3/files/"
                                    + newFolderName + "/\" \n" +
                                    "\nDo not un-install this app before copying compressed file/files.\n" +
                                    "For more information check \"Menu\" on Right-top. ");
                            alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    // Only OK moves output onto the card; compressFileAt then
                                    // shows the SD display path, because the box is ticked and
                                    // outputRoot contains the card summary.
                                    outputRoot = sdcardDataDir + "/";
                                    messageText.setText("Storage Path:" + "\n"
                                            + "\n" + "[SDCard]/Android/data/com.tornetia.compressmp3/files/"
                                            + newFolderName + "/");
                                    messagesLayout.setVisibility(View.VISIBLE);
                                    messagesLayout.setFocusable(true);
                                    messagesLayout.startAnimation(messageAnimation);
                                }
                            });
                            alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Cancelling returns to internal storage and clears the tick,
                                    // so the path message and the checkbox agree.
                                    outputRoot = Environment.getExternalStorageDirectory().getAbsolutePath() + "/AVT/Videos/Folderfiles/";
                                    messageText.setText("Storage Path:" + "\n"
                                            + "[internal_storage]" + "/AVT"
                                            + "/Videos/Folderfiles/"
                                            + newFolderName + "/");
                                    messagesLayout.setVisibility(View.VISIBLE);
                                    messagesLayout.setFocusable(true);
                                    messagesLayout.startAnimation(messageAnimation);
                                    sdcardCheckBox.setChecked(false);
                                    dialog.cancel();
                                }
                            });
                            alert.show();
                        }
                    }
                }
        );
//        ..............................................................

        // work folder (license and logs location)
        workFolder = getApplicationContext().getFilesDir() + "/";

        Log.i("ffmpeg4android", "workFolder (license and logs location) path: " + workFolder);

        // handle the log path
        vkLogPath = workFolder + "vk.log";
        Log.i("ffmpeg4android", "vk log (native log) path: " + vkLogPath);

        if (!nj.d(baseFolder)) {
            nj.j(baseFolder);
        }
    }

    /**
     * Deletes depth first: all children of a directory go before the directory itself. The first
     * failed deletion stops the walk and returns false, leaving the remaining entries in place; a
     * plain file goes straight to delete.
     */
    public static boolean deleteRecursive(File fileOrDirectory) {
        if (fileOrDirectory.isDirectory())
            for (String child : fileOrDirectory.list())
                if (!deleteRecursive(new File(fileOrDirectory, child)))
                    return false;
        return fileOrDirectory.delete();
    }

    /**
     * Empties the parent directories of the cache and files directories and keeps only lib and
     * shared_prefs, so the subscription preference survives. When both parents are the same
     * directory, the second loop finds only the entries kept by the first.
     */
    public void deleteAppData() {
        File cacheDirectory = getApplicationContext().getCacheDir();
        File applicationDirectory = getApplicationContext().getFilesDir();
        File cacheDirectoryParent = new File(cacheDirectory.getParent());
        File applicationDirectoryParent = new File(applicationDirectory.getParent());

        if (cacheDirectoryParent.exists()) {
            for (String fileOrDirectoryName : cacheDirectoryParent.list()) {
                if (!fileOrDirectoryName.equals("lib") && !fileOrDirectoryName.equals("shared_prefs")) {
                    deleteRecursive(new File(cacheDirectoryParent, fileOrDirectoryName));
                    Log.i("TAG", "**************** File /data/data/APP_PACKAGE/" + fileOrDirectoryName + " DELETED *******************");
                }
            }
        }

        if (applicationDirectoryParent.exists()) {
            for (String fileOrDirectoryName : applicationDirectoryParent.list()) {
                if (!fileOrDirectoryName.equals("lib") && !fileOrDirectoryName.equals("shared_prefs")) {
                    deleteRecursive(new File(applicationDirectoryParent, fileOrDirectoryName));
                    Log.i("TAG", "**************** File /data/data/APP_PACKAGE/" + fileOrDirectoryName + " DELETED *******************");
                }
            }
        }
    }

    /**
     * Handles the folder returned by FilePicker2 under request code 1 with the "file_path" extra.
     * It counts the video files, adds up their sizes and searches for a removable card. It then
     * updates the summary text and buttons. The card search fills storageSummary and may move
     * outputRoot onto the card root.
     */
    @SuppressLint("NewApi")
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK && requestCode == 1) {
            if (data.hasExtra("file_path")) {
                spinnerLayout.setVisibility(View.VISIBLE);
                selectedFolder = new File(data.getStringExtra("file_path"));
                // Only the direct children are listed; subfolders are not searched.
                File list[] = selectedFolder.listFiles();
                int fileCount = 0;
                long totalSize = 0;
                // Clearing first means a second pick replaces the list instead of adding to it.
                videoFiles.clear();
                for (int i = 0; i < list.length; i++) {

                    String fileName = list[i].getName();
                    if (isVideoFile(fileName)) {
                        videoFiles.add(fileName);
                        fileCount++;
                        totalSize += list[i].length();
                    }
                }
                totalBytes = totalSize;
                folderPath = selectedFolder.getPath();
                String folderDisplay = new File(folderPath).getName();


                // Worked example: 5,000,000 bytes passes both lower thresholds and becomes
                // 4882.8125 after one division and about 4.768 after the second, printed as "4.77
                // MB"; 2048 bytes prints as "2.00 KB".
                DecimalFormat df = new DecimalFormat("0.00");
                if (totalSize < 1024) {
                    totalSizeText = String.valueOf(totalSize);
                    totalSizeText = totalSizeText.concat(" B");
                } else if (totalSize < 1048567) {
                    double totalKb = totalSize / 1024.0;
                    totalSizeText = df.format(totalKb).concat(" KB");
                } else {
                    double totalKb = totalSize / 1024.0;
                    totalKb = totalKb / 1024.0;
                    // At one GiB or more, the value already in MB is divided once more and
                    // labelled GB.
                    if (totalSize < 1073741824) {
                        totalSizeText = df.format(totalKb).concat(" MB");
                    } else {
                        totalSizeText = df.format(totalKb / 1024.0).concat(" GB");
                    }
                }

                /*   file local variable */
                File sdcard = null;
                File[] listFile;

                ArrayList<String> deviceStorageLocations = new ArrayList<String>();  // contains the mount paths
                String[] initialPaths = new String[deviceStorageLocations.size()];


                // From Lollipop on, the first removable app files directory is cut before
                // "/Android", so "/storage/1A2B-3C4D/Android/data/pkg/files" gives
                // "/storage/1A2B-3C4D".
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

                    File[] dirs = getExternalFilesDirs(null);

                    for (File file : dirs) {
                        if (file != null) {
                            if (Environment.isExternalStorageRemovable(file)) {

                                sdcardCheckBox.setVisibility(View.VISIBLE);
                                String path = file.getPath().split("/Android")[0];
                                deviceStorageLocations.add(path);
                                // Stops at the first removable volume, so this branch records at
                                // most one card.
                                break;
                            }
                        }
                    }
                } else {

                    List<String> extSDCardDeviceList = Arrays.asList("sdcard",
                            "sdcard1",
                            "ext_card",
                            "external_sd",
                            "ext_sd",
                            "external", "extSdCard", "externalSdCard");

                    // only the first candidate is examined
                    Iterator<String> iterator = extSDCardDeviceList.iterator();
                    if (iterator.hasNext()) {
                        String extSDDevice = iterator.next();
                        String extSDCard = "/storage/";
                        sdcard = new File("/storage/", extSDDevice);
                        listFile = sdcard.listFiles();

                        // If "/storage/" plus the candidate is a writable, non-empty directory,
                        // that root is kept; otherwise the "/mnt/" prefix is used instead.
                        if (sdcard.exists() && sdcard.isDirectory() && sdcard.canWrite() && listFile.length > 0) {
                            String dataDir = extSDDevice + "/Android/data/com.tornetia.compressmp3/files";

                            File extDir = new File(dataDir);
                            if (!extDir.exists()) {
                                extDir.mkdirs();
                            }

                        } else {
                            extSDCard = "/mnt/";
                            String dataDir = extSDCard + extSDDevice + extSDDevice + "/Android/data/com.tornetia.compressmp3/files";

                            File extDir = new File(dataDir);
                            if (!extDir.exists()) {
                                extDir.mkdirs();
                            }
                        }

                        sdcardCheckBox.setVisibility(View.VISIBLE);
                        // In both cases the checkbox is shown and the chosen prefix plus candidate
                        // name is recorded.
                        deviceStorageLocations.add(extSDCard + extSDDevice);
                    }
                }


                // Fallback when neither branch found a location: runs a shell mount listing
                // filtered to vold block devices and reads all of its output.
                if (deviceStorageLocations.isEmpty()) {
                    String output = "";
                    // Any failure is only logged and leaves output empty, so nothing is added.
                    try {
                        Process process = new ProcessBuilder("sh", "-c", "mount | grep /dev/block/vold").redirectErrorStream(true).start();
                        process.waitFor();
                        InputStream is = process.getInputStream();
                        byte[] buffer = new byte[1024];
                        int read;
                        while ((read = is.read(buffer)) != -1) {
                            output = output + new String(buffer, 0, read);
                        }
                        is.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // parse output
                    if (!output.trim().isEmpty()) {
                        String[] lines = output.split("\n");
                        for (String line : lines) {
                            // Keeps the third space-separated field of every output line as a
                            // location.
                            deviceStorageLocations.add(line.split(" ")[2]);
                        }
                    }
                }



                // check if external storages location is correct.  schema : .../xxxx-xxxx (hex digits)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    for (int i = 0; i < deviceStorageLocations.size(); i++) {
                        if (!deviceStorageLocations.get(i).toLowerCase().matches(".*[0-9a-f]{4}[-][0-9a-f]{4}")) {
                            messageText.setText("might not be extSDcard");
                            messagesLayout.setVisibility(View.VISIBLE);
                            messagesLayout.setFocusable(true);
                            messagesLayout.startAnimation(messageAnimation);
                            deviceStorageLocations.remove(i);
                            // Stepping i back after a removal keeps the element that moved into
                            // slot i from being skipped.
                            i--;
                        }
                    }
                } else {
                    for (int i = 0; i < deviceStorageLocations.size(); i++) {
                        // Before Marshmallow, a path is kept only if its lower-cased form contains
                        // "ext" or "sdcard".
                        boolean externalStorageCorrect = deviceStorageLocations.get(i).toLowerCase().contains("ext") | deviceStorageLocations.get(i).toLowerCase().contains("sdcard");
                        if (!externalStorageCorrect) {
                            messageText.setText("might not be extSDcard");
                            messagesLayout.setVisibility(View.VISIBLE);
                            messagesLayout.setFocusable(true);
                            messagesLayout.startAnimation(messageAnimation);
                            deviceStorageLocations.remove(i);
                            i--;
                        }
                    }
                }

                storagePaths = new String[deviceStorageLocations.size()];
                for (int i = 0; i < deviceStorageLocations.size(); i++) {
                    storagePaths[i] = deviceStorageLocations.get(i);
                }
                // Arrays.toString wraps the entries in brackets and joins them with ", "; removing
                // the brackets leaves, for example, "/storage/1a2b-3c4d", or "a, b" for two
                // entries.
                storageSummary = Arrays.toString(storagePaths);
                storageSummary = storageSummary.replace("[", "");
                storageSummary = storageSummary.replace("]", "");
                if (storageSummary.equals("") || storageSummary.equals(null) || storageSummary.equals("[]")) {
                    storageSummary = "NO SD Card Mounted / Available";
                } else {
                    // With a card found, outputRoot moves to the card root; the name dialog resets
                    // it to internal if the box is unticked, and the checkbox handler uses it to
                    // decide whether to compute sdcardDataDir.
                    outputRoot = storageSummary;
                }

                // The label depends on the last segment of the picked path; well-known mount names
                // get fixed labels, and any other folder shows its own name.
                if (folderDisplay.equals("mnt")) {
                    infoText.setText("No video folder has been selected");
                } else if (folderDisplay.equals("m_internal_storage")) {
                    infoText.setText("../USB Drive" + "\n" + "No. of Video Files: " + fileCount + "\nTotal size:" + totalSizeText);
                } else if (folderDisplay.equals("sdcard")) {
                    infoText.setText("../Default Storage" + "\n" + "No. of Video Files: " + fileCount + "\nTotal size:" + totalSizeText);
                } else if (folderDisplay.equals("sdcard0")) {
                    infoText.setText("../Internal Storage" + "\n" + "No. of Video Files: " + fileCount + "\nTotal size:" + totalSizeText);
                } else if (folderDisplay.equals("sdcard1")) {
                    infoText.setText("../SDcard Storage" + "\n" + "No. of Video Files: " + fileCount + "\nTotal size:" + totalSizeText);
                } else if (folderDisplay.equals("usbotg")) {
                    infoText.setText("../USB Drive" + "\n" + "No. of Video Files: " + fileCount + "\nTotal size:" + totalSizeText);
                } else if (folderDisplay.contains(storageSummary)) {
                    infoText.setText("../SDcard Storage" + "\n" + "No. of Video Files: " + fileCount + "\nTotal size:" + totalSizeText);
                } else {
                    infoText.setText("../" + folderDisplay + "\n" + "No. of Video Files: " + fileCount + "\nTotal size:" + totalSizeText);
                }
                // Compress and SD options appear only when at least one video was found, and
                // browse is then hidden.
                if (fileCount > 0) {
                    compressButton = (Button) findViewById(R.id.invokeButton);
                    compressButton.setVisibility(View.VISIBLE);
                    browseButton.setVisibility(View.GONE);
                    sdcardCheckBox.setVisibility(View.VISIBLE);
                } else {
                    compressButton = (Button) findViewById(R.id.invokeButton);
                    compressButton.setVisibility(View.GONE);
                }
            }
        }
        // The superclass call runs for every request, whether or not it was handled above.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Takes the text after the last dot, upper-cases it and adds an underscore in front when it
     * starts with a digit, then looks it up by VideoFormat constant name. A name with no dot, or
     * with a dot only in the first position, returns false. An unknown extension also returns
     * false through the caught IllegalArgumentException. Example: "clip.3gp" gives "3GP", then
     * "_3GP", which matches; "notes.txt" gives "TXT", which throws.
     */
    public final boolean isVideoFile(String fileName) {
        //check for the file extension only

        String ext = null;
        int i = fileName.lastIndexOf('.');

        if (i > 0) {
            ext = fileName.substring(i + 1);
        }
        if (ext == null) {
            return false;
        }

        try {
            VideoFormat format = VideoFormat.valueOf(ext.toUpperCase().replaceFirst("^(\\d)", "_$1"));
            return format != null;
        } catch (IllegalArgumentException exc) {
        }
        return false;
    }


//.........START TRANSCODING PROCESS AFTER RECEIVING CHOICES AND PROCEED ...................

    public void startTranscoding() {

        //show a progress bar with cancel option
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        // Shows a horizontal progress dialog labelled with filesDone over filesTotal and prepares
        // the notification. It then shows any loaded interstitial and starts two threads: one runs
        // runTranscoding with the current ffmpegArgs, and one polls the log for a percentage.
        progressDialog.setTitle("CompressVideos Transcoding...");
        progressDialog.setMessage("Press Cancel button to Stop Compression\n Files Completed : " + filesDone + "/" + filesTotal);
        progressDialog.setMax(100);
        progressDialog.setProgress(0);
        // Back presses cannot dismiss the dialog; only the Cancel button or the completion branch
        // of compressFileAt closes it.
        progressDialog.setCancelable(false);
        progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Posts -1 to progressHandler, which runs on the main thread and reacts only to
                // that value.
                progressHandler.sendEmptyMessage(-1);
                compressButton.setVisibility(View.GONE);

                /*                   skip the remaining files          */
                compressFileAt(filesTotal + 1);
            }

        });
        progressDialog.show();
        // reset notification bar icon
        notificationManager = (NotificationManager) getSystemService(android.content.Context.NOTIFICATION_SERVICE);
        notificationBuilder = new NotificationCompat.Builder(this, null);
        Intent newintent = new Intent(getApplicationContext(), Video_compress_folder.class);

        // Casting the current time in milliseconds to int gives a request code that differs from
        // run to run.
        PendingIntent contentIntent = PendingIntent.getActivity(getApplicationContext(), (int) System.currentTimeMillis(), newintent, 0);
        notificationBuilder.setContentTitle("CompressVideos");
        notificationBuilder.setContentText("Transcoding in progress");
        notificationBuilder.setSmallIcon(R.drawable.ic_launcher);
        notificationBuilder.setContentIntent(contentIntent);


        /* ............................................ ad show............*/
        if (interstitialAd != null) {
            // The ad is shown before the worker threads start, on top of the progress dialog.
            interstitialAd.show(Video_compress_folder.this);
        }
        /* ...................................ad show end..*/

        compressButton.setVisibility(View.GONE);
        // Runs runTranscoding off the main thread; the message 0 sent afterwards reaches
        // progressHandler, whose handleMessage acts on no value but -1. Exceptions are only
        // logged.
        new Thread() {
            @Override
            public void run() {
                Log.d("ffmpeg4android", "Worker started");
                try {
                    runTranscoding(Video_compress_folder.this);
                    progressHandler.sendEmptyMessage(0);

                } catch (Exception e) {
                    Log.e("threadmessage", String.valueOf(e.getMessage()));
                }
            }

        }.start();

        new Thread() {
            // Created along with the thread object, so each startTranscoding call reads the log
            // through a fresh tracker.
            ProgressTracker myProgressReader = new ProgressTracker(vkLogPath);

            @SuppressLint("NewApi")
            @Override
            public void run() {
                Log.d("ffmpeg4android", "Progress update started");
                try {
                    while (true) {
                        // Polls every 100 ms; a reading of 0 updates nothing, so the loop keeps
                        // waiting until the log reports progress.
                        Thread.sleep(100);
                        int progress = myProgressReader.getProgress();
                        if (progress != 0 && progress < 100) {
                            progressDialog.setProgress(progress);
                            notificationBuilder.setProgress(100, progress, false);
                            Log.i("ffmpeg4android", "setting progress notification: " + progress);
                            try {
                                notificationManager.notify(0, notificationBuilder.build());
                            } catch (Exception e) {
                                // for android 2.3 version
                                Log.i("ffmpeg4android", "Android 2.3 or below? " + e.getMessage());
                            }
                        } else if (progress == 100) {
                            Log.i("ffmpeg4android", "==== progress is 100, exiting Progress update thread");
                            // At 100 the tracker is reset, the notification progress bar is
                            // cleared, the log files under the internal folder are removed and the
                            // loop ends; without a 100 reading this thread keeps polling.
                            myProgressReader.reset();
                            notificationBuilder.setProgress(0, 0, false);
                            try {
                                notificationManager.notify(0, notificationBuilder.build());
                            } catch (Exception e) {
                                // for android 2.3 version
                                Log.i("ffmpeg4android", "Android 2.3 or below? " + e.getMessage());
                            }
                            deleteVkLogs();
                            break;
                        }
                    }
                } catch (Exception e) {
                    Log.e("threadmessage", String.valueOf(e.getMessage()));
                }
            }
        }.start();

    }
    /* ................................. end of START TRANSCODING PROCESS...............................*/

    /* --------      HANDLER ----------------------- handles the cancel request 	--------------      */

    @SuppressLint("HandlerLeak")
    public Handler progressHandler = new Handler() {
        // Created during activity construction on the main thread, so handleMessage runs there;
        // while the dialog exists, -1 passes the application context to ffmpegLoader.a.
        @Override
        public void handleMessage(Message msg) {

            Log.i("ffmpeg4android", "Handler got message");

            if (progressDialog != null) {
                if (msg.what == -1) {
                    Log.i("ffmpeg4android", "Got cancel message, calling fexit");
                    ffmpegLoader.a(getApplicationContext()); //Sending signal to exit.
                }
            }
        }
    };
    /* ............... end HANDLER ...................................   */

    public void compressFileAt(final int i) {

        // Handles file i of videoFiles. It probes the frame size and bitrate, picks audio settings
        // and a target size, builds the encoder arguments into ffmpegArgs, checks free space and
        // calls startTranscoding. When i is past the last index, it instead rescans the output
        // folder and shows the summary. filesDone and filesTotal are refreshed on every call, and
        // displayPath starts as the internal path.
        displayPath = "[Internal Storage]/AVT/Videos/Folderfiles/".concat(newFolderName).concat("/");

        // The SD display path is used only when the box is ticked and outputRoot contains the card
        // summary.
        if (outputRoot.contains(storageSummary) && sdcardCheckBox.isChecked()) {
            displayPath = "[SDcard]/Android/data/com.tornetia.compressmp3/files/".concat(newFolderName).concat("/");
        }

        final Button b = (Button) findViewById(R.id.browse);

        filesDone = i;
        filesTotal = videoFiles.size();

        // Indices 0 to filesTotal - 1 process a file; anything larger, such as the cancel button's
        // filesTotal + 1, falls through to the completion branch.
        if (filesDone <= filesTotal - 1) {
            String audiodurationinseconds = "12345678900";
            String fileName = videoFiles.get(filesDone);
            String fileSource = folderPath + "/" + fileName;
            String fileNameInput = new File(fileSource).getPath();

            long fileBytes = new File(fileNameInput).length();
            long fileBits = (fileBytes * 8);
            long duraseconds = Long.parseLong(audiodurationinseconds);
            duraseconds = (duraseconds / 1000);
            long videoBitrateVal = fileBits / duraseconds;
            String videoBitrate = Long.toString(videoBitrateVal);
            int cut_height = 250;
            int cut_width = 250;
            int bitrateV = (192000);

            try {
                // Frame size comes from a decoded frame, and the bitrate from the container
                // metadata. Any failure, such as no decodable frame or a missing bitrate, turns
                // scaling off for this file, and values not yet read keep their 250 and 192000
                // defaults.
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                retriever.setDataSource(fileNameInput);
                Bitmap bmp = retriever.getFrameAtTime();
                cut_height = bmp.getHeight();
                cut_width = bmp.getWidth();

                bitrateV = Integer.valueOf(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE));
                scaleVideo = true;

            } catch (Exception e) {
                e.printStackTrace();
                scaleVideo = false;
            }

            Long filesizeb = Long.valueOf(audiodurationinseconds);
            int scaleFactor = 2;
            String size = String.valueOf(bitrateV / scaleFactor);

            // Audio follows the source bitrate in four tiers; 40000 falls in the second and gives
            // 24000 bit/s at 16000 Hz, while the 192000 default lands in the top tier with 64000
            // at 44100.
            if (bitrateV <= 24000) {
                audioBitrate = "16000";
                audioSampleRate = "16000";
            } else if (bitrateV <= 48000) {
                audioBitrate = "24000";
                audioSampleRate = "16000";
            } else if (bitrateV <= 64000) {
                audioBitrate = "48000";
                audioSampleRate = "22050";
            } else {
                audioBitrate = "64000";
                audioSampleRate = "44100";
            }

            double aspectratio = 0;
            landscape = true;
            // After this step cut_width holds the shorter side and cut_height the longer one, and
            // aspectratio is short over long, at most 1; a 1920x1080 frame gives 0.5625 with
            // cut_width 1080 and cut_height 1920.
            if (cut_width > cut_height) {
                aspectratio = cut_height / (double) cut_width;
                int temp = cut_width;
                cut_width = cut_height;
                cut_height = temp;
            } else {
                aspectratio = cut_width / (double) cut_height;
                landscape = false;
            }

            // The ratio is compared as an exact double, so only sizes that divide out exactly,
            // like 640x480 for 0.75, get a preset tier; other ratios keep the probed sizes.
            if (aspectratio == 0.75) {

                // Long sides below 192 become 128 by 96; larger ones are capped to the next lower
                // preset, so 480 becomes 448 by 336.
                if (cut_height < 192) {
                    cut_height = 128;
                    cut_width = 96;
                } else if (cut_height > 640) {
                    cut_height = 640;
                    cut_width = 480;
                } else if (cut_height > 576) {
                    cut_height = 576;
                    cut_width = 432;
                } else if (cut_height > 512) {
                    cut_height = 512;
                    cut_width = 384;
                } else if (cut_height > 448) {
                    cut_height = 448;
                    cut_width = 336;
                } else if (cut_height > 384) {
                    cut_height = 384;
                    cut_width = 288;
                } else if (cut_height > 320) {
                    cut_height = 320;
                    cut_width = 240;
                } else if (cut_height > 256) {
                    cut_height = 256;
                    cut_width = 192;
                } else if (cut_height > 192) {
                    cut_height = 192;
                    cut_width = 144;
                }
            } else if (aspectratio == .5625) {

                // Resize the low quality video.
                if (cut_height < 256) {
                    cut_height = 128;
                    cut_width = 72;
                } else if (cut_height > 1920) {
                    cut_height = 1920;
                    cut_width = 1080;
                } else if (cut_height > 1280) {
                    // The 1920x1080 example lands here: 1920 is not above 1920 but is above 1280,
                    // giving 1280 by 720.
                    cut_height = 1280;
                    cut_width = 720;
                } else if (cut_height > 1024) {
                    cut_height = 1024;
                    cut_width = 576;
                } else if (cut_height > 768) {
                    cut_height = 768;
                    cut_width = 432;
                } else if (cut_height > 512) {
                    cut_height = 512;
                    cut_width = 288;
                } else if (cut_height > 256) {
                    cut_height = 256;
                    cut_width = 144;
                }
            } else if (aspectratio == 1.0) {


                // Square frames step down the same way, so 720 becomes 512 and anything of 160 or
                // less becomes 128.
                if (cut_height > 160) {
                    if (cut_height > 1080) {
                        cut_height = 1080;
                        cut_width = 1080;
                    } else if (cut_height > 864) {
                        cut_height = 864;
                        cut_width = 864;
                    } else if (cut_height > 512) {
                        cut_height = 512;
                        cut_width = 512;
                    } else if (cut_height > 432) {
                        cut_height = 432;
                        cut_width = 432;
                    } else if (cut_height > 320) {
                        cut_height = 320;
                        cut_width = 320;
                    } else if (cut_height > 280) {
                        cut_height = 280;
                        cut_width = 280;
                    } else if (cut_height > 160) {
                        cut_height = 160;
                        cut_width = 160;
                    }
                } else {
                    cut_height = 128;
                    cut_width = 128;
                }
            } else if (aspectratio == 1.25) {
                if (cut_height > 160) {
                    if (cut_height > 1080) {
                        cut_height = 1080;
                        cut_width = 1350;
                    } else if (cut_height > 864) {
                        cut_height = 864;
                        cut_width = 1080;
                    } else if (cut_height > 512) {
                        cut_height = 512;
                        cut_width = 640;
                    } else if (cut_height > 432) {
                        cut_height = 432;
                        cut_width = 540;
                    } else if (cut_height > 320) {
                        cut_height = 320;
                        cut_width = 400;
                    } else if (cut_height > 280) {
                        cut_height = 280;
                        cut_width = 350;
                    } else if (cut_height > 160) {
                        cut_height = 160;
                        cut_width = 200;
                    }
                } else {
                    cut_height = 128;
                    cut_width = 160;
                }
            }

            // Portrait frames get the pair swapped back, so cut_height holds the frame width and
            // cut_width its height, the order the scale filter uses. A 1080x1920 portrait frame
            // tiers to 1280 and 720 and then swaps to "scale=720:1280"; the landscape 1920x1080
            // case keeps "scale=1280:720".
            if (!landscape) {
                int temp = cut_width;
                cut_width = cut_height;
                cut_height = temp;
            }

            // Drops the last four characters, which is the dot and extension for three-letter
            // extensions: "clip.mp4" gives "clip", then "clip." followed by outputFormat.
            fileName = fileName.substring(0, fileName.length() - 4);
            String outputFileName = fileName + "." + outputFormat;



            // .................... ffmpeg command -----------------------------------------------------------

            // H264 codec

            ffmpegCommand.clear();

            // Entry 0 is the program name, as on a command line; -y overwrites an existing output
            // file without asking.
            ffmpegCommand.add("ffmpeg");//0
            ffmpegCommand.add("-y");//1
            ffmpegCommand.add("-i");//2
            ffmpegCommand.add(fileNameInput);//3
            // -strict experimental lets ffmpeg use encoders it marks as experimental.
            ffmpegCommand.add("-strict");//4
            ffmpegCommand.add("experimental");//5

            if (scaleVideo) {
                ffmpegCommand.add("-vf");
                // The scale filter takes width:height, so a landscape source gets its long side
                // first; setsar forces square pixels.
                ffmpegCommand.add("scale=" + cut_height + ":" + cut_width + ",setsar=sar=1/1");
            }

            ffmpegCommand.add("-metadata");
            ffmpegCommand.add("title=" + outputFileName);
            ffmpegCommand.add("-metadata");
            ffmpegCommand.add("album=AVTCompressedFodlerVideos");
            ffmpegCommand.add("-vcodec");
            // VP9 for WebM output and H.264 for every other choice; -crf 23 asks for
            // constant-quality encoding rather than a fixed video bitrate.
            ffmpegCommand.add("webm".equals(outputFormat) ? "libvpx-vp9" : "libx264");
            ffmpegCommand.add("-crf");
            ffmpegCommand.add("23");
            ffmpegCommand.add("-ab");
            ffmpegCommand.add(audioBitrate);
            ffmpegCommand.add("-ac");
            // -ac 2 forces stereo output, with the bitrate and sample rate taken from the tiers
            // above.
            ffmpegCommand.add("2");
            ffmpegCommand.add("-ar");
            ffmpegCommand.add(audioSampleRate);
            // ffmpeg takes the container from the extension, but knows no ".avchd" (AVCHD is MPEG-TS);
            // WebM takes VP9 video, and Vorbis audio, as its default Opus refuses 44.1 kHz.
            if ("avchd".equals(outputFormat)) {
                ffmpegCommand.add("-f");
                ffmpegCommand.add("mpegts");
            } else if ("webm".equals(outputFormat)) {
                ffmpegCommand.add("-acodec");
                ffmpegCommand.add("libvorbis");
            }
            // The output path joins outputRoot, the folder name and the new file name; outputRoot
            // must end with a slash for the file to land inside the folder made by the name
            // dialog.
            ffmpegCommand.add(outputRoot + newFolderName + "/" + outputFileName);

            // The loader receives a plain array, copied entry by entry from the list.
            ffmpegArgs = new String[ffmpegCommand.size()];
            for (int j = 0; j < ffmpegCommand.size(); j++) {
                ffmpegArgs[j] = ffmpegCommand.get(j);
            }

            /* ...........................     check space for transcoding ....................*/

            File outputFile = new File(outputRoot + "/" + newFolderName);
            // Usable space is read for the parent of outputRoot plus the folder name, which is the
            // directory outputRoot names, and the string nj.o returns for it appears in the toast
            // and the warning.
            long availableSpace = outputFile.getParentFile().getUsableSpace();
            String spaceline = nj.o(availableSpace);
            Toast.makeText(this, "Available Space :" + spaceline, Toast.LENGTH_LONG).show();

            if ((sdcardCheckBox.isChecked() == true) && (availableSpace <= 0)) {

                android.app.AlertDialog.Builder alert = new android.app.AlertDialog.Builder(Video_compress_folder.this);

                alert.setTitle("Need Action");
                alert.setMessage("SD Card is unmounted or connected to USB ");
                alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        ((LinearLayout) findViewById(R.id.Mainfolder_linearLayout1)).
                                setVisibility(View.VISIBLE);
                    }
                });
                alert.show();
            }
            // Compares against totalBytes, the size of all input videos, on every file; when space
            // is short, OK still starts the file and Cancel returns to the main layout.
            if (availableSpace < totalBytes) {
                android.app.AlertDialog.Builder alert = new android.app.AlertDialog.Builder(Video_compress_folder.this);

                alert.setTitle("Need Action");
                alert.setMessage("Availabe free space might not be sufficient: " + spaceline + "\n"
                        + "\nTranscoding may stop in between");
                alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Log.i("ffmpeg4android", "run clicked.");
                        startTranscoding();
                    }
                });
                alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        ((LinearLayout) findViewById(R.id.Mainfolder_linearLayout1)).
                                setVisibility(View.VISIBLE);
                    }
                });
                alert.show();

            } else {
                Log.i("ffmpeg4android", "run clicked.");
                startTranscoding();
            }

        } else {

            // Completion branch: dismisses the progress dialog, then rescans the output folder
            // with the same counting and size rules as onActivityResult and shows the totals in
            // both the Result view and the message panel.
            progressDialog.dismiss();
            runOnUiThread(new Runnable() {
                public void run() {


                    // selectedFolder, folderPath and videoFiles now describe the output folder, so
                    // any later compressFileAt call would read from it.
                    selectedFolder = new File(outputRoot + newFolderName + "/");
                    File list[] = selectedFolder.listFiles();
                    fileCount = 0;
                    videoFiles.clear();
                    long totalSize = 0;
                    for (int i = 0; i < list.length; i++) {

                        String fileName = list[i].getName();
                        if (isVideoFile(fileName)) {
                            videoFiles.add(fileName);
                            fileCount++;
                            totalSize += list[i].length();
                        }
                    }

                    folderPath = selectedFolder.getPath();
                    DecimalFormat df = new DecimalFormat("0.00");
                    if (totalSize < 1024) {
                        totalSizeText = String.valueOf(totalSize);
                        totalSizeText = totalSizeText.concat(" B");
                    } else if (totalSize < 1048567) {
                        double totalKb = totalSize / 1024.0;
                        totalSizeText = df.format(totalKb).concat(" KB");
                    } else {
                        double totalKb = totalSize / 1024.0;
                        totalKb = totalKb / 1024.0;
                        if (totalSize < 1073741824) {
                            totalSizeText = df.format(totalKb).concat(" MB");
                        } else {
                            totalSizeText = df.format(totalKb / 1024.0).concat(" GB");

                        }
                    }

                    TextView resultText = (TextView) findViewById(R.id.Result);

                    resultText.setText("Compression Complete\n\n" +
                            "Folder:\n" + displayPath + "\n\n" + "No. of Files: " + fileCount + "\n" +
                            "Total Size: " + totalSizeText);
                    resultText.setVisibility(View.VISIBLE);
                    messageText.setText("Compression Complete\n\n" + "Folder:\n" + displayPath + "\n\n"
                            + "No. of Files: " + fileCount + "\n" + "Total Size: " + totalSizeText);
                    messagesLayout.setVisibility(View.VISIBLE);
                    messagesLayout.setFocusable(true);
                    messagesLayout.startAnimation(messageAnimation);
                    sdcardCheckBox.setVisibility(View.GONE);
                    ((LinearLayout) findViewById(R.id.Mainfolder_linearLayout1)).
                            setVisibility(View.VISIBLE);

                    // Removes the log copies under the internal output root once the summary is
                    // shown.
                    deleteVkLogs();


                    Intent newintent = new Intent(getApplicationContext(), Video_compress_folder.class);
                    PendingIntent contentIntent = PendingIntent.getActivity(getApplicationContext(), (int) System.currentTimeMillis(),
                            newintent, 0);
                    notificationBuilder.setContentText("Compression Complete\n" + filesDone + " files compressed");
                    notificationBuilder.setContentIntent(contentIntent);
                    notificationBuilder.setAutoCancel(true);

                }
            });
        }
    }


    /** ----------------------------------------   DEL VK-LOGS  --------------------------------------------- */

    public void deleteVkLogs() {
        //remove vk.log
        File delFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/AVT/Videos/Folderfiles/vk.log");
        // Deletes vk.log from the internal output root and from its logs subfolder when present;
        // the app-private vkLogPath is not touched here.
        if (delFile.exists()) {
            delFile.delete();
        }

        delFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/AVT/Videos/Folderfiles/logs/vk.log");
        if (delFile.exists()) {
            delFile.delete();
        }


    }

    /*  ---------------------------------   Transcoding PROCESS  ---------------------------- */

    public static void runTranscoding(Video_compress_folder activity) {
        // Runs on the worker thread started by startTranscoding. It calls nj.k with the log path,
        // then holds a partial wake lock around the loader call so the CPU keeps running if the
        // screen turns off. Afterwards it gets a status string from nj.z and posts the matching
        // task to the UI thread. Being static, it takes the activity as a parameter.
        Log.i("ffmpeg4android", "runTranscodingUsingLoader started...");

        //Delete previous vk.log
        nj.k(activity.vkLogPath);

        PowerManager pm = (PowerManager) activity.getSystemService(android.content.Context.POWER_SERVICE);
        PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "VK_LOCK");
        Log.i("ffmpeg4android", "Acquire wake lock");
        // Acquired with no timeout; the finally block below is the only place it is released.
        wl.acquire();

        // A new loader for every file, stored on the activity so the cancel handler reaches the
        // current one.
        activity.ffmpegLoader = new LoadJNI();
        try {
            activity.ffmpegLoader.c(activity.ffmpegArgs, activity.workFolder, activity.getApplicationContext());
            Log.i("ffmpeg4android", "vk.run finished.");

            //Copy vk.log (internal native log) to mobile storage
            nj.f(activity.vkLogPath, activity.baseFolder);

        } catch (Throwable e) {
            // Catching Throwable also covers errors such as a failed native library load, so the
            // finally block and the status step still run.
            Log.e("ffmpeg4android", "vk run exeption.", e);
        } finally {
            if (wl.isHeld()) {
                wl.release();
                Log.i("ffmpeg4android", "Wake lock released");
            } else {
                Log.i("ffmpeg4android", "Wake lock is already released, doing nothing");
            }
        }


        String status = nj.z(activity.vkLogPath);


        // Subscribed users get VideoFolderProgressTask and others get VideoFolderStatusTask; both
        // receive the activity and the status string and run on the main thread.
        activity.runOnUiThread(activity.subscribed ? new VideoFolderProgressTask(activity, status) : new VideoFolderStatusTask(activity, status));


    }

    @Override
    public void onBackPressed() {
        // Clears app data before the default back handling; deleteAppData keeps lib and
        // shared_prefs.
        deleteAppData();
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        // Any click hides an earlier completion result before acting.
        TextView resultTxt = (TextView) findViewById(R.id.Result);
        resultTxt.setVisibility(View.GONE);
        switch (v.getId()) {
            case R.id.browse:
                Intent intent = new Intent(this, FilePicker2.class);
                // Request code 1 is the value onActivityResult checks for.
                startActivityForResult(intent, 1);
                break;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.compressvideosfolder, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The help and SD help panels replace the main layout; their close buttons, wired in
        // onCreate, bring it back.
        LinearLayout currentLayout = (LinearLayout) findViewById(R.id.Mainfolder_linearLayout1);
        int headerImageWindowId;
        switch (item.getItemId()) {
            case R.id.compress_video_folder_help:
                headerImageWindowId = R.id.Mainfolder_front;
                break;
            case R.id.compress_video_folder_sdcard:
                headerImageWindowId = R.id.Mainfolder_sd_card_help;
                break;
            default:
                // Other items go to the default handling.
                return super.onOptionsItemSelected(item);
        }
        LinearLayout headerImageWindow = (LinearLayout) findViewById(headerImageWindowId);
        headerImageWindow.setVisibility(View.VISIBLE);
        headerImageWindow.setFocusable(true);
        currentLayout.setVisibility(View.GONE);

        return true;
    }

}

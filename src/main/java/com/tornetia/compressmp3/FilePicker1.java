/*
 * Shows a folder browser that lists the subfolders and audio files of one folder and hands the
 * chosen folder's absolute path back to the caller as the "file_path" result extra. The static
 * rootPath picks the top folder. onCreate sets it by API level, and the two storage buttons reset
 * it before calling readIntentExtras, which rebuilds the file list, the adapter and both folders
 * from it. refreshList then refills that same list from currentDir, and onResume, tapping a folder
 * and back navigation all go through it. Each navigation step also stores the current folder as
 * the result, so leaving by back still returns the last folder shown.
 */
package com.tornetia.compressmp3;

import android.annotation.SuppressLint;
import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.File;
import java.io.FilenameFilter;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Every listener shares these fields: currentDir is the folder on screen, homeDir is where back
 * leaves the screen, and files is the very list the adapter displays.
 */
public class FilePicker1 extends ListActivity {
    public Button sdcardButton;
    public Button internalButton;
    public Button selectButton;
    public File currentDir;
    public File homeDir;
    public FileAdapter adapter;
    public ArrayList<File> files;
    public boolean showHidden = false;
    /**
     * Holds the accepted_file_extensions extra, or an empty array when that extra is absent.
     */
    public String[] acceptedExtensions;
    /**
     * Static, so the value lasts beyond one instance; onCreate and both storage buttons overwrite
     * it.
     */
    public static String rootPath = "/mnt/";


    /**
     * Rebuilds the list, adapter and both folders from scratch, so callers must set rootPath
     * first. A "file_path" extra overrides the starting folder on the first call only, never
     * homeDir.
     */
    public void readIntentExtras() {
        // files is null only before the first call, so later calls from the storage buttons ignore
        // the file_path extra and start at the new root.
        boolean first = files == null;
        files = new ArrayList<File>();
        adapter = new FileAdapter(this,files);
        setListAdapter(adapter);
        acceptedExtensions = new String[0];
        // Both start at the root, so back navigation stops there and leaves the screen.
        currentDir = new File(FilePicker1.rootPath);
        homeDir = new File(FilePicker1.rootPath);

        if (first && getIntent().hasExtra("file_path"))
            currentDir = new File(getIntent().getStringExtra("file_path"));


        if (getIntent().hasExtra("show_hidden_files"))
            showHidden = getIntent().getBooleanExtra("show_hidden_files", false);

        if (getIntent().hasExtra("accepted_file_extensions")) {
            ArrayList<String> ext = getIntent().getStringArrayListExtra("accepted_file_extensions");
            acceptedExtensions = ext.toArray(new String[ext.size()]);
        }


    }

    /**
     * Clears and refills the list in place instead of replacing it, because the adapter holds the
     * same list object; an unreadable folder leaves it empty and the empty view shows.
     */
    public void refreshList() {
        files.clear();
        FilenameFilter filter = new ExtensionFilter();
        File[] fileList = currentDir.listFiles(filter);

        // listFiles returns null when the path is not a readable directory, which skips straight
        // to the notify with an empty list.
        if (fileList != null && fileList.length > 0) {
            for (File file : fileList) {
                if (file.isHidden() && !showHidden)
                    continue;

                files.add(file);
            }

            Collections.sort(files, new FileComparator());
        }

        // Without this notify the ListView keeps drawing the old rows.
        adapter.notifyDataSetChanged();
    }

    /**
     * Directories always pass so the user can keep navigating; files pass on a plain name suffix
     * test with no dot required, e.g. "a.mp3" and "A.MP3" pass through the as-given and upper-case
     * forms.
     */
    public class ExtensionFilter implements FilenameFilter {
        public String[] extensions = new String[] { "mp3","aac","ogg","wav","3gp", "m4a", "flac"  };

        @Override
        public boolean accept(File dir, String name) {
            if (new File(dir, name).isDirectory()) {
                // Allow directories
                return true;
            }

            // The array is set in its initializer, so the accept-all branch runs only if that
            // initializer changes.
            if (extensions != null && extensions.length > 0) {
                for (int i = 0; i < extensions.length; i++) {
                    if (name.endsWith(extensions[i].toUpperCase()) || name.endsWith(extensions[i].toLowerCase()) || name.endsWith(extensions[i]))
                        return true;
                }
            } else {
                return true;
            }

            return false;
        }
    }

    /**
     * Orders folders before files, then by name ignoring case, e.g. "b.mp3" and "A.mp3" sort as
     * "A.mp3", "b.mp3".
     */
    public class FileComparator implements Comparator<File> {
        @Override
        public int compare(File file0, File file1) {
            // The same object compares equal at once, with no file system calls.
            if (file0 == file1)
                return 0;
            // Directories are always before files

            if (file0.isDirectory() && file1.isFile())
                return -1;
            else if (file0.isFile() && file1.isDirectory())
                return 1;

            return file0.getName().compareToIgnoreCase(file1.getName());
        }
    }

    @Override // android.app.Activity
    @SuppressLint("NewApi")
    public void onBackPressed() {
        // If folder is not home, go to parent
        if (currentDir != null) {
            // File drops the trailing slash of rootPath, so the parent of "/sdcard/Music" equals a
            // home of "/sdcard/" and back then leaves with the result already set.
            if (currentDir.equals(homeDir)) {
                super.onBackPressed();
            } else {


                currentDir = currentDir.getParentFile();
                // A missing parent or one that cannot be entered falls back to the root.
                if (currentDir == null || !currentDir.canExecute())
                    currentDir = new File(rootPath);
                // The label maps known storage folder names to friendly text, e.g. "sdcard1" shows
                // "/SDcard Storage/", and any other name shows as "/name/".
                String dir = currentDir.getName();

                if (dir.equals("sdcard")) {
                    selectButton.setText("Selected Folder\n/Default Storage/");
                } else if (dir.equals("sdcard0")) {
                    selectButton.setText("Selected Folder\n/Internal Storage/");
                } else if (dir.equals("m_internal_storage") ) {
                    selectButton.setText("Selected Folder\n/USB Drive/");
                }  else if (dir.equals("sdcard1")){
                    selectButton.setText("Selected Folder\n/SDcard Storage/");
                }  else if (dir.contains("usbotg")) {
                    selectButton.setText("Selected Folder\n/USB Drive/");
                } else if (dir.equals("mnt")) {
                    selectButton.setText("Selected Folder\n" + "/");
                }else {
                    selectButton.setText("Selected Folder\n" + "/" + dir + "/");
                }


                // The result is replaced on every step so that a later back press from home
                // returns this folder.
                Intent returnIntent = new Intent();
                returnIntent.putExtra("file_path", currentDir.getAbsolutePath());
                setResult(RESULT_OK, returnIntent);


                refreshList();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list_header3);

        // Places the list block below the header layout.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.BELOW, R.id.linearLayout_Main1);
        LinearLayout listBlock = findViewById(R.id.linearLayout_List_upper);
        listBlock.setLayoutParams(params);

        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);


        // Default root by API level: below 19 it is "/mnt/", from 19 to 22 it is "/storage/", and
        // 23 and above use "/sdcard/".
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            rootPath = "/mnt/";
        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT || Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT_WATCH || Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP|| Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP_MR1) {
            rootPath = "/storage/";
        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.M || Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            rootPath = "/sdcard/";
        }
        final ImageView btn_search = findViewById(R.id.btn_search);
        // Search re-reads currentDir and keeps names that contain the typed text, matching case
        // exactly; empty text keeps everything, and currentDir stays the same.
        btn_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                files.clear();
                FilenameFilter filter = new ExtensionFilter();
                File[] fileList = currentDir.listFiles(filter);

                if (fileList != null && fileList.length > 0) {

                    EditText search_box = findViewById(R.id.btn_search_edittext);
                    String search_txt =  search_box.getText().toString();
                    for (File file : fileList) {
                        if (file.isHidden() && !showHidden) {
                        } else {
                            if (file.getName().contains(search_txt)){
                                files.add(file);
                            }


                        }
                    }
                    Collections.sort(files, new FileComparator());
                }

                adapter.notifyDataSetChanged();


                // Re-attaches the same adapter, which also resets the list position.
                setListAdapter(adapter);
            }
        });


        internalButton = findViewById(R.id.btn_internal);
        sdcardButton = findViewById(R.id.btn_sdcard);
        // The internal button swaps the highlight colours, picks a root, then rebuilds and refills
        // the list from it.
        internalButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                sdcardButton.setBackgroundResource(R.color.c222);
                internalButton.setBackgroundResource(R.color.c333);

                // On 22 and below it tries each name first under "/storage/" and then under "/",
                // and the first writable, non-empty folder wins, e.g. "/storage/sdcard0/". If none
                // qualifies, the external storage directory is kept.
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1){
                    String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/";
                    final List<String> external_path = Arrays.asList("sdcard", "sdcard0", "internal", "mnt/sdcard");
                    for (String name : external_path) {
                        final File directory = new File("/storage/", name);
                        // This local array hides the files field; the field is left untouched.
                        File[] files = directory.listFiles();

                        final File directory1 = new File("/", name);
                        File[] files1 = directory1.listFiles();

                        if (directory.exists() && directory.isDirectory() && directory.canWrite() && files.length > 0) {
                            path = "/storage/" + name + "/";
                            break;
                        } else if (directory1.exists() && directory1.isDirectory() && directory1.canWrite() && files1.length > 0) {
                            path = "/" + name + "/";
                            break;
                        }
                    }
                    rootPath = path;
                }
                else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ) {
                    // API 23 and above always use "/sdcard/" without probing.
                    String path = "/sdcard/";
                    rootPath = path;
                }

                // The chosen root is the folder shown.
                readIntentExtras();
                // Must follow readIntentExtras, which has just replaced the list and set
                // currentDir to the new root.
                refreshList();
            }
        });

        // SdCard mount.
        sdcardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                sdcardButton.setBackgroundResource(R.color.c333);
                internalButton.setBackgroundResource(R.color.c222);

                String path = "/storage/";
                if(Build.VERSION.SDK_INT<=Build.VERSION_CODES.LOLLIPOP_MR1) {
                    final List<String> sdCard_path = Arrays.asList("sdcard1", "ext_card", "external_sd", "ext_sd", "external", "extSdCard", "externalSdCard", "sdcard");
                    for (String name : sdCard_path) {
                        final  File directory = new File("/storage/", name);
                        File[] files = directory.listFiles();

                        final File directory1 = new File("/", name);
                        File[] files1 = directory1.listFiles();

                        if (directory.exists() && directory.isDirectory() && directory.canWrite() && files.length > 0) {

                            rootPath = path;
                            readIntentExtras();
                            refreshList();
                            // Returning here skips the fallback root below.
                            return;
                        } else if (directory1.exists() && directory1.isDirectory() && directory1.canWrite() && files1.length > 0) {

                            path = "/";

                            rootPath = path;
                            readIntentExtras();
                            refreshList();
                            return;
                        }
                    }
                    // No removable storage found: point at a folder that does not exist
                    path = "/125456/";
                    rootPath = path;
                 }
                else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ) {
                    // API 23 and above list "/storage/" directly.
                    path = "/storage/";
                    rootPath = path;

                }
                // Reached after the fallback on 22 and below or on any API of 23 and above.
                readIntentExtras();
                refreshList();
            }
        });



//Empty View
        View emptyView = inflater.inflate(R.layout.empty_folder_view, null);
        ((ViewGroup)getListView().getParent()).addView(emptyView);
        // The ListView swaps to this view whenever the adapter is empty.
        getListView().setEmptyView(emptyView);

        selectButton = findViewById(R.id.btn_sdcard1);
        // Shows the root chosen above by API level.
        selectButton.setText("Selected Folder - " + rootPath);
        selectButton.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("NewApi")
            @Override
            public void onClick(View v) {

                // A folder that cannot be entered falls back to the root path before it is
                // returned.
                if(!currentDir.canExecute())
                    currentDir = new File(rootPath);

                Intent retIntent = new Intent();
                retIntent.putExtra("file_path", currentDir.getAbsolutePath());
                setResult(RESULT_OK, retIntent);
                // finish hands the result just set back to the caller.
                finish();
            }
        });


        // Runs last so rootPath is already set; the list itself is first filled by onResume.
        readIntentExtras();
    }

    @SuppressLint("NewApi")
    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        // Tapping a file returns its parent folder and closes the screen, e.g.
        // "/sdcard/Music/a.mp3" returns "/sdcard/Music"; tapping a folder enters it.
        File file = (File) l.getItemAtPosition(position);


        if (file.isFile()) {
            File dir = file.getParentFile();
            Intent retIntent = new Intent();
            retIntent.putExtra("file_path", dir.getAbsolutePath());
            setResult(RESULT_OK, retIntent);

            finish();
        } else {
            // Navigate into the sub-directory
            currentDir = file;
            String dir = currentDir.getName();
            if (dir.equals("sdcard")) {
                selectButton.setText("Selected Folder\n/Default Storage/");
            } else if (dir.equals("sdcard0")) {
                selectButton.setText("Selected Folder\n/Internal Storage/");
            } else if (dir.equals("m_internal_storage") ) {
                selectButton.setText("Selected Folder\n/USB Drive/");
            } else if (dir.equals("sdcard1")){
                selectButton.setText("Selected Folder\n/SDcard Storage/");
            } else if (dir.contains("usbotg")) {
                selectButton.setText("Selected Folder\n/USB Drive/");
            } else if (dir.equals("mnt")) {
                selectButton.setText("Selected Folder\n" + "/");
            }else {
                selectButton.setText("Selected Folder\n" + "/" + dir + "/");
            }

            // Storing the result now means that leaving by back later returns this folder.
            Intent retIntent = new Intent();
            retIntent.putExtra("file_path", currentDir.getAbsolutePath());
            setResult(RESULT_OK, retIntent);

            refreshList();
        }

        super.onListItemClick(l, v, position, id);
    }

    /**
     * Refreshes on each resume so changes on disk appear; after onCreate this is the first fill.
     */
    @Override
    public void onResume() {
        refreshList();

        super.onResume();
    }

    /**
     * Displays the shared files list; items is the same list object passed to the constructor, so
     * refreshList changes show after notifyDataSetChanged.
     */
    public class FileAdapter extends ArrayAdapter<File> {
        public List<File> items;

        public FileAdapter(Context context, List<File> objects) {
            // getView inflates list_folder_item itself, so the layout given here is not used for
            // rows.
            super(context, R.layout.list_header2, android.R.id.text1, objects);
            items = objects;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;

            // A recycled row is reused and only inflated when none is given.
            if (view == null) {
                LayoutInflater vi = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                view = vi.inflate(R.layout.list_folder_item, parent, false);
            }

            File item = items.get(position);

            ImageView image = view.findViewById(R.id.file_picker_image);
            TextView text = view.findViewById(R.id.file_picker_text);
            TextView size = view.findViewById(R.id.fileSize);
            // Set single line
            text.setSingleLine(true);

            // Show friendly names for known storage folders
            if (item.getName().equals("sdcard")) {
                text.setText("Default Storage");
            } else if (item.getName().equals("sdcard0")) {
                text.setText("Internal Storage");
            } else if (item.getName().equals("sdcard1")){
                text.setText("Sdcard");
            } else if (item.getName().equals("m_internal_storage") || item.getName().equals("usbotg")) {
                text.setText("USB Drive");
            }  else {
                text.setText(item.getName());
            }

            // Set File or Folder icon, and the size for files
            if (item.isFile()) {
                image.setImageResource(R.drawable.file);
                // Picks a unit by size, e.g. 1536 bytes gives "1.50 KB", 5242880 gives "5.00 MB"
                // and 2147483648 gives "2.00 GB".
                long theSize = item.length();
                String realSize = "0";
                DecimalFormat df2 = new DecimalFormat("0.00");
                if (theSize < 1024) {
                    realSize = String.valueOf(theSize) + " B";
                } else if (theSize < 1048567) {
                    realSize = df2.format((double) theSize / 1024) + " KB";
                } else {
                    double tempSize = ((double) theSize / 1024) / 1024;
                    if (theSize < 1073741824) {
                        realSize = df2.format(tempSize) + " MB";
                    } else {
                        tempSize = tempSize / 1024;
                        realSize = df2.format(tempSize) + " GB";
                    }
                }
                size.setText(realSize);

                size.setVisibility(View.VISIBLE);
            } else {
                image.setImageResource(R.drawable.folder);
                // Hiding the size matters because a recycled row may have shown a file size
                // before.
                size.setVisibility(View.GONE);
            }

            return view;
        }
    }
}

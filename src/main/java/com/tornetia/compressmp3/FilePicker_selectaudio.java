/*
 * Lets the user browse folders for audio files and opens the chosen file in MusicCheck. onCreate
 * sets the static rootPath from the API level, wires the search and the two storage buttons, and
 * calls loadIntentSettings, which builds a fresh list and adapter rooted at rootPath.
 * refreshFileList then fills that list from currentDir through AudioFileFilter and
 * AudioFileComparator; it runs on resume, on each folder tap and on Back. Every handler shares the
 * files list, currentDir and adapter, so loadIntentSettings must run before any refresh.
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

public class FilePicker_selectaudio extends ListActivity {

    /**
     * Replaced on every loadIntentSettings call, so handlers must read it through this field
     * rather than keep their own reference.
     */
    public AudioFileAdapter adapter;
    public File                      currentDir;
    /**
     * Reset to an empty array on each loadIntentSettings call, then taken from the
     * "accepted_file_extensions" extra when it is present.
     */
    public String[]                  acceptedExtensions;
    /**
     * Hidden entries are listed only when this is true; the "show_hidden_files" extra can turn it
     * on.
     */
    public boolean                   showHidden = false;
    public File                      rootDir;
    /**
     * Null until the first loadIntentSettings call, which is how that method recognises its first
     * run. The same list object backs the adapter, so refreshes change it in place.
     */
    public ArrayList<File>           files;
    public Button                    sdcardButton, internalButton;
    /**
     * Static, so one value is shared by all instances and persists across activity restarts.
     * onCreate and both storage buttons overwrite it, always with a trailing slash.
     */
    public static String            rootPath                    = "/mnt/";

    
    /**
     * Keeps directories and files whose names end in one of the listed audio extensions.
     */
    public class AudioFileFilter implements FilenameFilter {
        public String[] extensions = {
            "mp3", "aac", "ogg", "wav", "3gp", "m4a", "flac","xoht"
        };
        @Override
        public boolean accept(File dir, String name) {
            // Directories always pass, so the user can move into any folder whatever its name.
            if (new File(dir, name).isDirectory()) return true;
            if (extensions != null && extensions.length > 0) {
                for (int i = 0; i < extensions.length; i++) {
                    // Matching is by suffix only, with no dot check. For example, "song.mp3" and
                    // "SONG.MP3" pass but "song.Mp3" does not, because only the all-lower and
                    // all-upper forms are tried.
                    if (name.endsWith(extensions[i].toUpperCase()) || name.endsWith(extensions[i].toLowerCase())
                            || name.endsWith(extensions[i]))
                        return true;
                }
                return false;
            } else return true;
        }
    }
        
    /**
     * Puts directories before files, then orders by name ignoring case. For example, [b.mp3,
     * Music, a.ogg] sorts to [Music, a.ogg, b.mp3].
     */
    public class AudioFileComparator implements Comparator {
        @Override
        public int compare(Object o1, Object o2) {
            File f1 = (File) o1;
            File f2 = (File) o2;
            // A reference-identity shortcut; distinct File objects with the same path fall through
            // to the name comparison.
            if (f1 == f2) return 0;
            else if (f1.isDirectory() && f2.isFile()) return -1;
            else if (f1.isFile() && f2.isDirectory()) return 1;
            else return f1.getName().compareToIgnoreCase(f2.getName());
        }
    }
    
    /**
     * Builds each row from list_folder_item: a display label, a folder or file icon, and a size
     * line for files only.
     */
    public class AudioFileAdapter extends ArrayAdapter<File> {
        
        public final List<File> fileList;
        
        public AudioFileAdapter(Context context, List<File> files) {
            // The layout and text id passed to the base class are not used for rows, because
            // getView inflates its own row layout.
            super(context, R.layout.list_header2,android.R.id.text1, files);
            this.fileList = files;
        }
        
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v = convertView;
            // Inflates only when the list gives no recycled row; a recycled row is rebound in full
            // below.
            if (v == null) {
                final LayoutInflater vi = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                v = vi.inflate(R.layout.list_folder_item, parent, false);
            }
            
            File file = fileList.get(position);
            
            ImageView iv = (ImageView) v.findViewById(R.id.file_picker_image);
            TextView tv = (TextView) v.findViewById(R.id.file_picker_text);
            TextView tv2 = (TextView) v.findViewById(R.id.fileSize);
            tv.setSingleLine(true);
            // A few known mount-folder names get a fixed label, and every other entry shows its
            // own name.
            if (file.getName().equals("sdcard")) {
            	tv.setText("Default Storage");
            }
            else if (file.getName().equals("sdcard0")) {
                tv.setText("Internal Storage");
            }
            else if (file.getName().equals("sdcard1")) {
                tv.setText("Sdcard");
            }
            else if (file.getName().equals("m_internal_storage") || file.getName().equals("usbotg")) {
                tv.setText("USB Drive");
            }
            else
            tv.setText(file.getName());
            
            // Size text example: 500 bytes gives "500 B", 2048 gives "2.00 KB", and 5,242,880
            // gives "5.00 MB".
            if (file.isFile()) {
                iv.setImageResource(R.drawable.file);
                
                long size = file.length();
                DecimalFormat df = new DecimalFormat("0.00");
                String fileSize = null;
                if (size < 1024 ) {
                    fileSize = String.valueOf (size) + " B";
                } else if (size < (1024 * 1024 - 9)) {
                    fileSize = df.format ((double) size / 1024) + " " + "KB";
                } else if (size < (1024 * 1024 * 1024)) {
                    fileSize = df.format ((double) size / (1024 * 1024)) + " " + "MB";
                } else {
                    fileSize = df.format ((double) size / (1024 * 1024 * 1024)) + " " + "GB";
                }
                tv2.setText(fileSize);
                tv2.setVisibility(View.VISIBLE);
            } else {
                // The size line is hidden for folders because a recycled row may still be showing
                // a file's size.
                iv.setImageResource(R.drawable.folder);
                tv2.setVisibility(View.GONE);
            }
            
            return v;
        }
    }
    
    /**
     * Resets the browser to rootPath with a new list and a new adapter. The intent's "file_path"
     * extra, when present, replaces the start folder on the first call. The list is left empty, so
     * refreshFileList has to follow.
     */
    public void loadIntentSettings() {
        boolean first = files == null;
    	currentDir = new File(rootPath);
        rootDir = new File(rootPath);
        files = new ArrayList<File>();
        adapter = new AudioFileAdapter(this, files);
    	this.setListAdapter(adapter);
        acceptedExtensions = new String[0];
        
        Intent i = getIntent();
        // Only the first call honours "file_path". Later calls from the storage buttons always
        // start at rootPath.
        if (first && i.hasExtra("file_path")) {
            currentDir = new File(i.getStringExtra("file_path"));
        }
        if (i.hasExtra("show_hidden_files")) {
            showHidden = i.getBooleanExtra("show_hidden_files", false);
        }
        if (i.hasExtra("accepted_file_extensions")) {
            ArrayList<String> collection = i.getStringArrayListExtra("accepted_file_extensions");
            acceptedExtensions = collection.toArray(new String[collection.size()]);
        }
    }
    
    /**
     * Clears and relists currentDir. If listFiles returns null (the path is not a directory or
     * cannot be read), the list stays empty and the empty view shows.
     */
    public void refreshFileList() {
        files.clear();
        AudioFileFilter filter = new AudioFileFilter();
        File[] files_temp = currentDir.listFiles(filter);
        if (files_temp != null && files_temp.length > 0) {
            for (File file : files_temp) {
                // Keeps an entry when it is not hidden, or when it is hidden and showHidden is
                // true.
                if ((file.isHidden() && showHidden) || !file.isHidden()) {
                    files.add(file);
                }
            }
            Collections.sort(files, new AudioFileComparator());
        }
        // Needed after every change because the adapter's backing list is changed in place.
        adapter.notifyDataSetChanged();
    }
    
    @SuppressLint("NewApi")
    @Override
    public void onBackPressed() {
        // At rootDir or the filesystem top, Back leaves the screen; anywhere else it moves up one
        // folder and relists.
        if (this.currentDir != null) {
            if (this.currentDir.equals(rootDir) || this.currentDir.getParentFile() == null) {
                super.onBackPressed();
            } else {
                this.currentDir = this.currentDir.getParentFile();
                refreshFileList();
            }
        }
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout params below place the list block under linearLayout_Main1.
        setContentView(R.layout.list_header2);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		lp.addRule(RelativeLayout.BELOW, R.id.linearLayout_Main1);
		LinearLayout listBlock=findViewById(R.id.linearLayout_List_upper);
		listBlock.setLayoutParams(lp);
		
		// Chooses the start root by API level. For example, API 21 gives "/storage/" and API 23 or
		// later gives "/sdcard/".
		int apiLevel = Build.VERSION.SDK_INT;
		if(apiLevel < Build.VERSION_CODES.KITKAT){
			rootPath = "/mnt/";
		}
		else if(apiLevel == Build.VERSION_CODES.KITKAT || apiLevel == Build.VERSION_CODES.KITKAT_WATCH || apiLevel == Build.VERSION_CODES.LOLLIPOP || apiLevel == Build.VERSION_CODES.LOLLIPOP_MR1 ){
			rootPath = "/storage/";
		}else if(apiLevel == Build.VERSION_CODES.M || apiLevel > Build.VERSION_CODES.M ){
			rootPath = "/sdcard/";
		}
		ImageView search = (ImageView)findViewById(R.id.btn_search);
        search.setOnClickListener(new View.OnClickListener() {
        	
			@Override
			public void onClick(View v) {
				// Search relists currentDir with the same filter, then keeps only names that
				// contain the typed text.
				files.clear();
				AudioFileFilter filter = new AudioFileFilter();
				File[] files_temp = currentDir.listFiles(filter);
				if (files_temp != null && files_temp.length > 0) {
					// The text is read only when the folder has entries. contains is
					// case-sensitive, and empty text keeps every entry.
					String s = ((EditText)findViewById(R.id.btn_search_edittext)).getText().toString();
		            for (File file : files_temp) {
		                if ((file.isHidden() && showHidden) || !file.isHidden()) {
		                    if(file.getName().contains(s))
		                    	files.add(file);
		                }
		            }
		            Collections.sort(files, new AudioFileComparator());
		        }
		        adapter.notifyDataSetChanged();
		        
		    	// Sets the same adapter again, so the list shows the filtered entries.
		    	FilePicker_selectaudio.this.setListAdapter(adapter);
			}
		});
        
        sdcardButton = (Button)findViewById(R.id.btn_sdcard);
		internalButton = (Button)findViewById(R.id.btn_internal);
		
		internalButton.setOnClickListener(new View.OnClickListener() {
		    
		    @Override
		    public void onClick(View v) {
		        // Swaps the two background colours so that the pressed button gets c333.
		        sdcardButton.setBackgroundResource(R.color.c222);
		        internalButton.setBackgroundResource(R.color.c333);
		        String sdCard = null;
		        String path  = null;
		        int apiVersion = Build.VERSION.SDK_INT ;
		        // On API 22 and below, probing starts from the external storage directory. The
		        // first candidate that exists, is a writable directory and has entries replaces
		        // it.
		        if (apiVersion <= Build.VERSION_CODES.LOLLIPOP_MR1) {
		            sdCard = Environment.getExternalStorageDirectory().getAbsolutePath()+"/";
		            
		                // Each name is tried under "/storage/" and under "/". For example,
		                // "mnt/sdcard" gives /storage/mnt/sdcard and then /mnt/sdcard.
		                List<String> sdcards = Arrays.asList("sdcard", "sdcard0", "internal","mnt/sdcard");
		                for (String sd : sdcards) {
		                    
		                    path = "/storage/";
		                    File underStorage  = new File(path, sd);
		                    File[] files_temp = underStorage.listFiles();
		                    
		                    File underRoot  = new File("/", sd);
		                    File[] files_temp2 = underRoot.listFiles();
		                    // Both folders are listed before this test. A match under /storage/
		                    // wins over the same name under /.
		                    if (underStorage.exists() && underStorage.isDirectory() && underStorage.canWrite() && files_temp.length > 0) {
		                        sdCard = path + sd + "/";
		                        break;
		                    } else if (underRoot.exists() && underRoot.isDirectory() && underRoot.canWrite() && files_temp2.length > 0) {
		                        sdCard = "/" + sd + "/";
		                        break;
		                    }
		                }
		            // If no candidate matches, rootPath keeps the external storage directory path
		            // with a slash added.
		            rootPath = sdCard;
		        } else if (apiVersion >= Build.VERSION_CODES.M) {
		            rootPath = "/sdcard/";
		        }
		        
		        
		        // rootPath must be set first, because loadIntentSettings reads it when it rebuilds
		        // the list and adapter, and refreshFileList then fills them.
		        loadIntentSettings();
				refreshFileList();
		    }
		});

		sdcardButton.setOnClickListener(new View.OnClickListener() {
		    
		    @Override
		    public void onClick(View v) {
		        sdcardButton.setBackgroundResource(R.color.c333);
		        internalButton.setBackgroundResource(R.color.c222);
		        // used when no card directory is found
		        String sdCard = "/125456/";
		        String path  = null;
		        int apiVersion = Build.VERSION.SDK_INT;
		        if (apiVersion <= Build.VERSION_CODES.LOLLIPOP_MR1) {
		            
		                // Card folder names tried in this order, each under "/storage/" and then
		                // under "/".
		                List<String> sdcards = Arrays.asList("sdcard1", "ext_card", "external_sd", "ext_sd", "external","extSdCard","externalSdCard", "sdcard");
		                
		                for (String sd : sdcards) {
		                    
		                    path = "/storage/";
		                    File underStorage  = new File(path, sd);
		                    File[] files_temp = underStorage.listFiles();
		                    
		                    if (underStorage.exists() && underStorage.isDirectory() && underStorage.canWrite() && files_temp.length > 0) {
		                        // rootPath becomes the parent folder, not the card folder. For
		                        // example, a match at /storage/extSdCard gives "/storage/".
		                        sdCard = path;
		                        break;
		                    }
		                    
		                    path = "/";
		                    File underRoot  = new File(path, sd);
		                    File[] files_temp2 = underRoot.listFiles();
		                    if (underRoot.exists() && underRoot.isDirectory() && underRoot.canWrite() && files_temp2.length > 0) {
		                        sdCard = path;
		                        break;
		                    }
		                }
		            rootPath = sdCard;
		        } else if (apiVersion >= Build.VERSION_CODES.M) {
		            // API 23 and later always browse from "/storage/" without probing.
		            rootPath = "/storage/";
		        } else if (apiVersion < Build.VERSION_CODES.M) {
		            loadIntentSettings();
		            refreshFileList();
		            return;
		        }
		        
		        loadIntentSettings();
				refreshFileList();
		    }
		});
		
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The inflated empty view is added next to the list, and setEmptyView shows it whenever
        // the adapter has no rows.
        View emptyView = inflater.inflate(R.layout.empty_folder_view, null);
        ((ViewGroup)getListView().getParent()).addView(emptyView);
        getListView().setEmptyView(emptyView);
        
        // Only the adapter is set up here. The first fill happens in onResume, which Android calls
        // after onCreate.
        loadIntentSettings();
    }
    
	@SuppressLint("NewApi")
	@Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        File file = (File)l.getItemAtPosition(position);
        
        // Tapping a file opens MusicCheck with its absolute path in "Newfilepath". finish removes
        // this screen, so Back from MusicCheck does not return here.
        if (file.isFile()) {
        		Intent intent=new Intent();
	        	intent.setClass(FilePicker_selectaudio.this, MusicCheck.class);
	        	intent.putExtra("Newfilepath", file.getAbsolutePath());
	        	startActivity(intent);
	        	finish();
        } else {
            // Tapping a folder makes it the current directory and relists it.
            currentDir = file;
            refreshFileList();
        }
        
        super.onListItemClick(l, v, position, id);
    }
    
    @Override
    public void onResume() {
        // Relists on each return to the screen, so it picks up files changed while the user was
        // away.
        refreshFileList();
        
        super.onResume();
    }

}

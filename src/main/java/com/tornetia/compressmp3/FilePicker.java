/*
 * Lets the user browse device storage and pick an audio file, then returns its absolute path to
 * the caller in the "file_path" result extra. onCreate chooses a storage root by API level and
 * stores it in the static storageroot, wires up search and the internal and SD buttons, and then
 * calls loadIntentSettings, which builds the files list and its FileAdapter. loadFiles refills
 * that shared list from currentDir through AudioFileFilter and FileComparator, so
 * loadIntentSettings must run before loadFiles. onResume loads the first listing, and each storage
 * button resets the root and reloads. Tapping a folder descends into it, and back climbs until
 * rootDir or the filesystem top is reached.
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

public class FilePicker extends ListActivity {
	
	/**
	 * Static, so a value set by onCreate or by a storage button is shared by every FilePicker
	 * instance. loadIntentSettings copies it into both currentDir and rootDir.
	 */
	public static String storageroot = "/mnt/";
	
	public Button internalButton;
	public Button sdcardButton;

	/**
	 * This is the folder being listed. rootDir marks where back navigation stops and the activity
	 * closes.
	 */
	public File currentDir;
	public File rootDir;

	public FileAdapter adapter;
	
	/**
	 * This is the same list object the adapter wraps. loadFiles and search change it in place and
	 * then notify the adapter.
	 */
	public ArrayList<File> files;
	
	//Intent values
	public String[] acceptedExtensions;
	public boolean showHiddenFiles = false;

	/**
	 * Recreates the list and adapter on every call and resets both folders to storageroot. files
	 * is null only before the first call, so the caller's "file_path" start folder applies once,
	 * and later button clicks start at the chosen root instead.
	 */
	public void loadIntentSettings() {
		boolean first = files == null;
		currentDir = new File(storageroot);
		rootDir = new File(storageroot);

		files = new ArrayList<File>();
		adapter = new FileAdapter(this, files);
		setListAdapter(adapter);

		acceptedExtensions = new String[0];

		//Get the provided extra values from the intent; the start path only on the first call
		if (first && getIntent().hasExtra("file_path"))
			currentDir = new File(getIntent().getStringExtra("file_path"));
		if (getIntent().hasExtra("show_hidden_files"))
			showHiddenFiles = getIntent().getBooleanExtra("show_hidden_files", false);
		if (getIntent().hasExtra("accepted_file_extensions")) {
			ArrayList<String> accepted = getIntent().getStringArrayListExtra("accepted_file_extensions");
			acceptedExtensions = accepted.toArray(new String[accepted.size()]);
		}		
	}

	/**
	 * Rebuilds the listing of currentDir. All folders and audio files pass AudioFileFilter, hidden
	 * entries are dropped unless showHiddenFiles is set, and the rest is sorted with folders
	 * first. If listFiles returns null, the list stays empty and the empty view shows.
	 */
	public void loadFiles() {
		files.clear();
		
		FilenameFilter filter = new AudioFileFilter();

		//Retrieve the files list and paste in it in the adapter
		File[] content = currentDir.listFiles(filter);
		if (content != null && content.length > 0) {
			for (File f : content)
				if (!f.isHidden() || showHiddenFiles)
					files.add(f);
			Collections.sort(files, new FileComparator());
		}

		adapter.notifyDataSetChanged();
	}

	//listeners
	@SuppressLint("NewApi")
	@Override
	public void onBackPressed() {
		if (currentDir != null) {
			//If the back button is pressed we then check if the current folder is the initial one or the top.
			if (currentDir.equals(rootDir) || currentDir.getParentFile() == null)
				super.onBackPressed();
			//And if not we move back
			else {
				currentDir = currentDir.getParentFile();
				loadFiles();
			}			
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.list_header2);
		
		RelativeLayout.LayoutParams params = 
		new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// Places the list block below linearLayout_Main1 inside the RelativeLayout of
		// list_header2.
		params.addRule(RelativeLayout.BELOW, R.id.linearLayout_Main1);
		LinearLayout listBlock = findViewById(R.id.linearLayout_List_upper);
		listBlock.setLayoutParams(params);


		// Chooses the starting root by API level: "/mnt/" below 19, "/storage/" for 19 to 22, and
		// "/sdcard/" for 23 and above.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
			storageroot = "/mnt/";
		}

		else if  (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT ||                // 19 to 22
				Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT_WATCH ||
				Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP ||
				Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP_MR1) 

		{
			storageroot = "/storage/";
		}

		else if
		(Build.VERSION.SDK_INT == Build.VERSION_CODES.M || 
		Build.VERSION.SDK_INT > Build.VERSION_CODES.M)
		{
			storageroot = "/sdcard/";
		}

		///////////////// SEARCH
		final ImageView searchButton = (ImageView) findViewById(R.id.btn_search);
		// Lists only the currentDir entries whose names contain the search box text, matching case
		// exactly. For example, "live" matches "Alive.mp3" but not "Live.mp3", and an empty box
		// keeps every entry. It repeats the loadFiles steps with the extra name test, and
		// currentDir and rootDir stay unchanged.
		searchButton.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {	
				
				//------
				files.clear();
				{
					FilenameFilter filter = new AudioFileFilter();

					//Retrieve the files list and paste in it in the adapter
					File[] content = currentDir.listFiles(filter);
					if (content != null && content.length > 0) {
						
						final EditText inputSearch = (EditText) findViewById(R.id.btn_search_edittext);
						String text = inputSearch.getText().toString();
						for (File f : content) {
							if (!f.isHidden() || showHiddenFiles) {
								String filename = f.getName();
								if (filename.contains(text)) {
									files.add(f);
								}
							}
						}
						Collections.sort(files, new FileComparator());
					}
				}
				adapter.notifyDataSetChanged();
				setListAdapter(adapter);
				//------				
			}
		});

		//////////////INTERNAL
		internalButton = (Button) findViewById(R.id.btn_internal);
		{
			sdcardButton = (Button) findViewById(R.id.btn_sdcard);
		}
		internalButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				sdcardButton.setBackgroundResource(R.color.c222);
				internalButton.setBackgroundResource(R.color.c333);

				// Up to API 22, checks each candidate name first under /storage/ and then under
				// the filesystem root. It takes the first one that exists, is a writable directory
				// and is not empty. For example, if /storage/sdcard is missing but
				// /storage/sdcard0 qualifies, the root becomes "/storage/sdcard0/". With no match,
				// it keeps the external storage directory path plus a trailing slash.
				if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) //default storage on phones up to api 22
				{
					String	stor = Environment.getExternalStorageDirectory().getAbsolutePath() + "/";
					String[] fnames = {"sdcard","sdcard0","internal","mnt/sdcard"};		
					for (String s: Arrays.asList(fnames)) {
						File f = new File("/storage/", s);							
						File[] list = f.listFiles();			
						File g1 = new File("/", s);		
						File[] list1 = g1.listFiles();			
						//default storage must be at least one folder inside
						if (f.exists() && f.isDirectory() && f.canWrite() && list.length > 0) {
							stor = "/storage/" + s + "/";
							break;
						}	
						else if (g1.exists() && g1.isDirectory() && g1.canWrite() && list1.length > 0) {
							stor = "/" + s + "/";
							break;
						}
					}
					storageroot = stor;
				}
				else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) //direct path for marshmallow and beyond
				{
					String		intDefaultPath="/sdcard/";
					storageroot = intDefaultPath; //default internal storage path
				}

				// This is not the first call, so it resets currentDir to the new root rather than
				// the intent path, and then lists that root.
				loadIntentSettings();
				loadFiles();
			}
		});

		/////////////////External
		//========================= 
		//======== external SDCard button clicked

		sdcardButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {			
				sdcardButton.setBackgroundResource(R.color.c333);
				internalButton.setBackgroundResource(R.color.c222);
				
				 // Up to API 22, a qualifying candidate under /storage/ sets the root to
				 // "/storage/" itself, not to the card folder, so the user picks the card from
				 // that listing. A candidate found under "/" sets the root to "/". The first match
				 // returns at once.
				 if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {

					 String	extDefaultPath="/storage/";

					 String[] fnames1 = {"sdcard1","ext_card","external_sd","ext_sd","external","extSdCard","externalSdCard","sdcard"};
					 for (String s1: Arrays.asList(fnames1)) {
						 File f1 = new File("/storage/", s1);	
						 File[] list1 = f1.listFiles();	

						 //default storage must be at least one folder inside
						 if (f1.exists() && f1.isDirectory() && f1.canWrite() && list1.length > 0) {
							 storageroot = extDefaultPath;
							 loadIntentSettings();
							 loadFiles();
							 return;
						 }

						 File g = new File("/", s1);
						 File[] list = g.listFiles();			

						 if (g.exists() && g.isDirectory() && g.canWrite() && list.length > 0) {
							 extDefaultPath="/";

							 storageroot = extDefaultPath;
							 loadIntentSettings();
							 loadFiles();
							 return;
						 }
					 }
					 // Reached only when no candidate qualifies. If this folder is absent or
					 // unreadable, listFiles gives null and the empty view shows.
					 extDefaultPath = "/125456/"; //fallback path when no external storage is found
					 storageroot = extDefaultPath;
					 loadIntentSettings();
					 loadFiles();		
				 }
				 else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) //direct path for marshmallow and beyond
				 {
					 String extDefaultPath="/storage/";
					 storageroot = extDefaultPath; //default external storage path

					 loadIntentSettings();
					 loadFiles();
				 }
				 else {

					 loadIntentSettings();
					 loadFiles();
				 }
			}
		});
		//========================= 
		//========================= 

		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Added to the list's parent and registered as the empty view, so it appears whenever the
		// adapter holds no entries, for example after a search with no match.
		final View emptyView = inflater.inflate(R.layout.empty_folder_view, null);

		//Add emptyView to existing ListView
		((ViewGroup)getListView().getParent()).addView(emptyView);
		//Lastly, set 'empty view' to ListView
		getListView().setEmptyView(emptyView);
		
		// Runs last so that files and adapter exist before onResume calls loadFiles.
		loadIntentSettings();
	}


	@SuppressLint("NewApi")
	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		// Files end the activity with their absolute path under "file_path" and RESULT_OK. Folders
		// become currentDir and are listed.
		File selectedFile = (File)l.getItemAtPosition(position);
		
		//If the selected file is a file then we finish this activity and return
		if (selectedFile.isFile()) {
			Intent data = new Intent();
			data.putExtra("file_path", selectedFile.getAbsolutePath());
			setResult(RESULT_OK, data);

			finish();
		}
		//And if not we change the current directory
		else {
			currentDir = selectedFile;
			loadFiles();
		}

		super.onListItemClick(l, v, position, id);
	}

	@Override
	public void onResume() {

		// Refreshes the listing each time the activity comes back to the foreground, so files
		// added or removed in the meantime show up.
		loadFiles();

		super.onResume();
	}


	// ======= CLASSES =================================================
	//classes
	public class FileComparator implements Comparator<File> {
		@Override
		public int compare(File f1, File f2) {
			// Orders folders before files, and otherwise sorts by name ignoring case. For example,
			// folder "Zeta" comes before file "alpha.mp3", and "b.mp3" comes before "C.mp3".
			// Identical references compare equal without touching the filesystem.
			if (f1 == f2) {
				return 0;
			} else {
				if (f1.isDirectory() && f2.isFile()) {
					// Show directories above files
					return -1;
				} else if (f1.isFile() && f2.isDirectory()) {
					// Show files below directories
					return 1;
				} else {
					// Sort the rest alphabetically
					return f1.getName().compareToIgnoreCase(f2.getName());
				}
			}
		}

	}
	/**
	 * Binds File entries to list_folder_item rows and reuses convertView when one is given. items
	 * is the activity's files list, so changes to it show after notifyDataSetChanged.
	 */
	public class FileAdapter extends ArrayAdapter<File> {
		public final List<File> items;

		public FileAdapter(Context context, List<File> objects) {
			super(context, R.layout.list_header2, android.R.id.text1, objects);
			this.items = objects;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			View view = convertView;

			//If the view is null the need to inflate the list row
			if (view == null) {
				LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				view = inflater.inflate(R.layout.list_folder_item, parent, false);
			}

			File file = items.get(position);

			ImageView image = (ImageView) view.findViewById(R.id.file_picker_image);
			TextView text = (TextView) view.findViewById(R.id.file_picker_text);
			TextView text2 = (TextView) view.findViewById(R.id.fileSize);

			//If the element is a folder then use the folder image
			//else (if it's a file) use the file image
			text.setSingleLine(true);

			// Known storage folder names get friendly labels, and any other name is shown as it
			// is.
			if ((file.getName().equals("sdcard"))) {
				text.setText("Default Storage");
			}
			else if ((file.getName().equals("sdcard0"))) {
				text.setText("Internal Storage");
			}           
			else if ((file.getName().equals("sdcard1"))) {
				text.setText("Sdcard");
			}
			else if ((file.getName().equals("usbotg")) || (file.getName().equals("m_internal_storage"))) {
				text.setText("USB Drive");
			}

			else {
				text.setText(file.getName());
			}

			if (file.isFile()) {
				image.setImageResource(R.drawable.file);

				long length = file.length();
				double size;
				String sizeType;
				String s;
				DecimalFormat df = new DecimalFormat( "0.00" );

				// Picks the unit from the byte count and shows two decimals. For example, 512
				// gives "512 B", 1536 gives "1.50 KB", 5242880 gives "5.00 MB", and lengths from
				// 1073741824 up are divided by 1024 three times to give GB.
				if (length < 1024) {
					s = String.valueOf(length); 
					sizeType = " B";
				}
				else if (length < 1048567) {
					size = (double) length;
					s = df.format(size/1024);
					sizeType = " KB";
				}					
				else {
					size = (double) length / 1024;
					size = size / 1024;
					if (length < 1073741824) {
						s = df.format(size);
						sizeType =" MB";
					}
					else {	
						size = size / 1024;
						s = df.format(size);
						sizeType =" GB";
					}					
				}	

				String sizeString = s.concat(sizeType);

				text2.setText(sizeString);
				text2.setVisibility(View.VISIBLE);
			}
			else {
				// Folders show no size, so the size view is hidden here. The file branch sets it
				// visible again because row views are reused.
				image.setImageResource(R.drawable.folder);
				text2.setVisibility(View.GONE);
			}

			return view;



		}
	}
	
	public class AudioFileFilter implements FilenameFilter {
		
		public String[] extensions = {"mp3", "3gp", "m4a", "mp4", "aac", "wav", "mka", "ogg", "flac", "xmf", "wma"};
		
		@Override
		public boolean accept(File dir, String filename) {
			
			// Accepts every directory so that navigation still works. Files pass when their names
			// end in a listed extension written as given, all in upper case or all in lower case,
			// so "a.MP3" passes while "a.Mp3" does not.
			File sel = new File(dir, filename);
			
			if(sel.isDirectory())
				return true;
			if (extensions != null && extensions.length > 0) {
				for (int i = 0; i < extensions.length; i++)
					if (filename.endsWith(extensions[i].toUpperCase()) ||
							filename.endsWith(extensions[i].toLowerCase()) ||
							filename.endsWith(extensions[i]))
						return true;
				
				return false;
			}
			
			return true;
		}
	}

}

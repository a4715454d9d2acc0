/*
 * Lets the user browse folders for video files and returns the chosen path to the caller as an
 * activity result. It follows the same flow as FilePicker_selectaudio: onCreate sets the static
 * rootPath by API level, wires the search and storage buttons, and calls loadIntentSettings to
 * build a fresh list and adapter. refreshFileList fills that list from currentDir through
 * VideoFileFilter and VideoFileComparator on resume, on folder taps and on Back. VideoFileAdapter
 * caches row views in a ViewHolder and shows a thumbnail for each video row.
 */
package com.tornetia.compressmp3;

import android.annotation.SuppressLint;
import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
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

import com.bumptech.glide.Glide;

import java.io.File;
import java.io.FilenameFilter;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class FilePicker_video extends ListActivity {
	public VideoFileAdapter adapter;
	public File currentDir;
	/**
	 * Cleared on each loadIntentSettings call and refilled from the "accepted_file_extensions"
	 * extra when it is present.
	 */
	public String[] acceptedExtensions;
	public boolean showHidden = false;
	public File rootDir;
	/**
	 * Null before the first loadIntentSettings call, which uses that to detect its first run. The
	 * adapter reads this same list, so refreshes edit it in place.
	 */
	public ArrayList<File> files;
	public Button sdcardButton, internalButton, noticeButton;
	/**
	 * Static and shared across instances; set in onCreate and by the storage buttons.
	 */
	public static String rootPath = "/mnt/";

	/**
	 * A single field that is overwritten on each row bound below API 23; it holds only the most
	 * recent thumbnail.
	 */
	public Bitmap thumbnail;

	/**
	 * Passes directories and files whose names end in one of the video extensions.
	 */
	public class VideoFileFilter implements FilenameFilter {
		public String[] extensions = { "mp4", "avi", "mov", "wmv", "divx", "m4v", "mpg", "3gp", "mp4v", "mpg4", "movie",
				"m4u", "flv", "mjpeg", "mkv", "mts", "webm" };

		@Override
		public boolean accept(File dir, String name) {
			// Any directory is accepted, so navigation into it is always possible.
			if (new File(dir, name).isDirectory())
				return true;
			if (extensions != null && extensions.length > 0) {
				for (int i = 0; i < extensions.length; i++) {
					// Only the lower-case and upper-case forms of each extension are checked, as
					// suffixes. For example, "clip.MKV" passes but "clip.Mkv" does not.
					if (name.endsWith(extensions[i].toUpperCase()) || name.endsWith(extensions[i].toLowerCase())
							|| name.endsWith(extensions[i]))
						return true;
				}
				return false;
			} else
				return true;
		}
	}

	/**
	 * Sorts folders ahead of files, then by name ignoring case. For example, [z.mp4, Clips, a.mkv]
	 * becomes [Clips, a.mkv, z.mp4].
	 */
	public class VideoFileComparator implements Comparator {
		@Override
		public int compare(Object o1, Object o2) {
			File f1 = (File) o1;
			File f2 = (File) o2;
			if (f1 == f2)
				return 0;
			else if (f1.isDirectory() && f2.isFile())
				return -1;
			else if (f1.isFile() && f2.isDirectory())
				return 1;
			else
				return f1.getName().compareToIgnoreCase(f2.getName());
		}
	}

	public class VideoFileAdapter extends ArrayAdapter<File> {

		public final List<File> fileList;

		public VideoFileAdapter(Context context, List<File> files) {
			// No text view id is given to the base class; getView below binds every row itself.
			super(context, R.layout.list_header3, files);
			this.fileList = files;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;

			// New rows get their child views looked up once and stored in a ViewHolder tag;
			// recycled rows reuse that tag.
			if (convertView == null) {
				final LayoutInflater vi = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = vi.inflate(R.layout.list_folder_item, parent, false);
				
				viewHolder = new ViewHolder();
				 viewHolder.icon = (ImageView)convertView.findViewById(R.id.file_picker_image);
				 viewHolder.nameView = (TextView)convertView.findViewById(R.id.file_picker_text);
				 viewHolder.nameView.setSingleLine(true);
			     viewHolder.sizeView = (TextView)convertView.findViewById(R.id.fileSize);
			     
				
			    convertView.setTag(viewHolder);
			}
			else
				viewHolder = (ViewHolder) convertView.getTag();
			// Row labels use the same mount-name mapping as the audio picker.
			viewHolder.file = fileList.get(position);

			if (viewHolder.file.getName().equals("sdcard")) {
				viewHolder.nameView.setText("Default Storage");
			} else if (viewHolder.file.getName().equals("sdcard0")) {
				viewHolder.nameView.setText("Internal Storage");
			} else if (viewHolder.file.getName().equals("sdcard1")) {
				viewHolder.nameView.setText("Sdcard");
			} else if (viewHolder.file.getName().equals("m_internal_storage") || viewHolder.file.getName().equals("usbotg")) {
				viewHolder.nameView.setText("USB Drive");
			} else
				viewHolder.nameView.setText(viewHolder.file.getName());

			if (viewHolder.file.isFile()) {
				// Visibility is restored on every bind because a recycled row may have been hidden
				// by a missing thumbnail.
				viewHolder.icon.setVisibility(View.VISIBLE);
				viewHolder.nameView.setVisibility(View.VISIBLE);
				// On API 23 and later, Glide loads a 40x40 center-cropped frame into the icon
				// asynchronously.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
					 Glide.with(getApplicationContext()).load(viewHolder.file.getAbsolutePath()).override(40, 40).centerCrop().into(viewHolder.icon);
				}
				else {
					// Below API 23, the thumbnail is created inside getView, during the row bind.
					thumbnail = ThumbnailUtils.createVideoThumbnail(viewHolder.file.getAbsolutePath(), MediaStore.Video.Thumbnails.MICRO_KIND);
					if (thumbnail == null) {
						// When no thumbnail can be made, the icon and name are hidden; the size
						// line is set visible again further down.
						viewHolder.icon.setVisibility(View.GONE); viewHolder.nameView.setVisibility(View.GONE); viewHolder.sizeView.setVisibility(View.GONE);
					}
					else {
						viewHolder.icon.setImageBitmap(thumbnail);
					}
				}
				// Size text example: 3,221,225,472 bytes is past the MB range and shows "3.00 GB".
				long size = viewHolder.file.length();
				DecimalFormat df = new DecimalFormat("0.00");
				String fileSize = null;
				if (size < 1024) {
					fileSize = String.valueOf(size) + " B";
				} else if (size < (1024 * 1024 - 9)) {
					fileSize = df.format((double) size / 1024) + " " + "KB";
				} else if (size < (1024 * 1024 * 1024)) {
					fileSize = df.format((double) size / (1024 * 1024)) + " " + "MB";
				} else {
					fileSize = df.format((double) size / (1024 * 1024 * 1024)) + " " + "GB";
				}
				viewHolder.sizeView.setText(fileSize);
				viewHolder.sizeView.setVisibility(View.VISIBLE);
			} else {
				viewHolder.icon.setVisibility(View.VISIBLE);
				viewHolder.nameView.setVisibility(View.VISIBLE);
				// Clearing Glide's pending load stops a late thumbnail from replacing the folder
				// icon on a recycled row.
				Glide.with(getApplicationContext()).clear(viewHolder.icon);
				viewHolder.icon.setImageResource(R.drawable.folder);
				viewHolder.sizeView.setVisibility(View.GONE);
			}

			return convertView;
		}
		
		/**
		 * Holds a row's child views and the File bound to it, so recycled rows skip the lookups.
		 */
		public class ViewHolder {
			public File file;
		    public ImageView icon;
		    public TextView nameView;
		    public TextView sizeView;
		  }
	}

	/**
	 * Resets to rootPath with a new list and adapter; the "file_path" extra can replace the start
	 * folder on the first call. refreshFileList must follow to fill the list.
	 */
	public void loadIntentSettings() {
		boolean first = files == null;
		currentDir = new File(rootPath);
		rootDir = new File(rootPath);
		files = new ArrayList<File>();
		adapter = new VideoFileAdapter(this, files);
		this.setListAdapter(adapter);
		acceptedExtensions = new String[0];

		Intent i = getIntent();
		// Only the first call uses "file_path"; resets from the storage buttons go to rootPath.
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
	 * Relists currentDir in place. A null result from listFiles leaves the list empty, so the
	 * empty view appears.
	 */
	public void refreshFileList() {
		files.clear();
		VideoFileFilter filter = new VideoFileFilter();
		File[] files_temp = currentDir.listFiles(filter);
		if (files_temp != null && files_temp.length > 0) {
			for (File file : files_temp) {
				// A hidden entry is kept only when showHidden is set.
				if ((file.isHidden() && showHidden) || !file.isHidden()) {
					files.add(file);
				}
			}
			Collections.sort(files, new VideoFileComparator());
		}
		// Tells the list to redraw from the changed backing list.
		adapter.notifyDataSetChanged();
	}

	@SuppressLint("NewApi")
	@Override
	public void onBackPressed() {
		// At rootDir or the filesystem top, Back leaves the screen; otherwise it moves up one folder.
		// File drops the trailing slash of rootPath, so the parent of a child folder compares equal.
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
		setContentView(R.layout.list_header3);
		// The layout params place the list block below linearLayout_Main1.
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		lp.addRule(RelativeLayout.BELOW, R.id.linearLayout_Main1);
		LinearLayout listBlock = findViewById(R.id.linearLayout_List_upper);
		listBlock.setLayoutParams(lp);

		int apiLevel = Build.VERSION.SDK_INT;
		// For android 4.3 and below
		if (apiLevel < Build.VERSION_CODES.KITKAT) {
			rootPath = "/mnt/";
		}
		else if (apiLevel == Build.VERSION_CODES.KITKAT || apiLevel == Build.VERSION_CODES.KITKAT_WATCH || apiLevel == Build.VERSION_CODES.LOLLIPOP || apiLevel == Build.VERSION_CODES.LOLLIPOP_MR1) {
			rootPath = "/storage/";
		} else if (apiLevel == Build.VERSION_CODES.M || apiLevel > Build.VERSION_CODES.M) {
			rootPath = "/sdcard/";
		}
		ImageView search = (ImageView) findViewById(R.id.btn_search);
		search.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Relists currentDir and keeps only entries whose names contain the search text,
				// with case counting.
				files.clear();
				VideoFileFilter filter = new VideoFileFilter();
				File[] files_temp = currentDir.listFiles(filter);
				if (files_temp != null && files_temp.length > 0) {
					String s = ((EditText) findViewById(R.id.btn_search_edittext)).getText().toString();
					for (File file : files_temp) {
						if ((file.isHidden() && showHidden) || !file.isHidden()) {
							if (file.getName().contains(s))
								files.add(file);
						}
					}
					Collections.sort(files, new VideoFileComparator());
				}
				adapter.notifyDataSetChanged();

				// Sets the adapter again so that the filtered list is displayed.
				FilePicker_video.this.setListAdapter(adapter);
			}
		});

		internalButton = (Button) findViewById(R.id.btn_internal);
		sdcardButton = (Button) findViewById(R.id.btn_sdcard);

		internalButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The pressed button gets c333 and the other gets c222.
				sdcardButton.setBackgroundResource(R.color.c222);
				internalButton.setBackgroundResource(R.color.c333);
				String sdCard = null;
				String path = null;
				int apiVersion = Build.VERSION.SDK_INT;
				if (apiVersion <= Build.VERSION_CODES.LOLLIPOP_MR1) {
					// The default is the external storage directory. A candidate under /storage/
					// or / that is a writable, non-empty directory overrides it, and the first hit
					// ends the loop.
					sdCard = Environment.getExternalStorageDirectory().getAbsolutePath() + "/";

					List<String> sdcards = Arrays.asList("sdcard", "sdcard0", "internal", "mnt/sdcard");
					for (String sd : sdcards) {

						path = "/storage/";
						File underStorage = new File(path, sd);
						File[] files_temp = underStorage.listFiles();

						File underRoot = new File("/", sd);
						File[] files_temp2 = underRoot.listFiles();
						if (underStorage.exists() && underStorage.isDirectory() && underStorage.canWrite() && files_temp.length > 0) {
							sdCard = path + sd + "/";
							break;
						} else if (underRoot.exists() && underRoot.isDirectory() && underRoot.canWrite()
								&& files_temp2.length > 0) {
							sdCard = "/" + sd + "/";
							break;
						}
					}
					// rootPath becomes the folder that was found itself, for example
					// "/storage/sdcard0/".
					rootPath = sdCard;
				} else if (apiVersion >= Build.VERSION_CODES.M) {
					rootPath = "/sdcard/";
				}

				// Rebuilds the list at the new rootPath and then fills it.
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
				String path = null;
				int apiVersion = Build.VERSION.SDK_INT;
				if (apiVersion <= Build.VERSION_CODES.LOLLIPOP_MR1) {

					// Each external-card name is tried first under "/storage/" and then under "/".
					List<String> sdcards = Arrays.asList("sdcard1", "ext_card", "external_sd", "ext_sd", "external", "extSdCard", "externalSdCard",
							"sdcard");
					for (String sd : sdcards) {

						path = "/storage/";
						File underStorage = new File(path, sd);
						File[] files_temp = underStorage.listFiles();

						if (underStorage.exists() && underStorage.isDirectory() && underStorage.canWrite() && files_temp.length > 0) {
							// Only the parent path is kept. For example, finding /sdcard1 sets
							// rootPath to "/".
							sdCard = path;
							break;
						}

						path = "/";
						File underRoot = new File(path, sd);
						File[] files_temp2 = underRoot.listFiles();
						if (underRoot.exists() && underRoot.isDirectory() && underRoot.canWrite() && files_temp2.length > 0) {
							sdCard = path;
							break;
						}
					}

					
					rootPath = sdCard;
				} else if (apiVersion >= Build.VERSION_CODES.M) {
					// API 23 and later skip probing and use "/storage/".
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
		View emptyView = inflater.inflate(R.layout.empty_folder_view, null);
		((ViewGroup) getListView().getParent()).addView(emptyView);
		getListView().setEmptyView(emptyView);
		
		// btn_sdcard1 is used as a non-clickable notice label.
		noticeButton = (Button)findViewById(R.id.btn_sdcard1);
		noticeButton.setText("##Video files display will take some time");
		noticeButton.setClickable(false);

		// onResume runs after onCreate and fills the list for the first time.
		loadIntentSettings();
	}

	@SuppressLint("NewApi")
	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		File file = (File) l.getItemAtPosition(position);

		// A picked file goes back to the caller as RESULT_OK with its absolute path in
		// "file_path", and this screen then closes.
		if (file.isFile()) {
			
			Intent i = new Intent();
			i.putExtra("file_path", file.getAbsolutePath());
			setResult(RESULT_OK, i);
			finish();
			
		} else {
			// A folder tap moves into that folder and relists it.
			currentDir = file;
			refreshFileList();
		}

		super.onListItemClick(l, v, position, id);
	}

	@Override
	public void onResume() {
		// Relisting here also covers the first display after onCreate.
		refreshFileList();

		super.onResume();
	}

}

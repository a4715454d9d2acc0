/*
 * An Android list screen that lets the user browse storage folders, showing only subfolders and
 * video files, and hands a chosen folder back to the caller as a "file_path" result extra.
 * onCreate picks a root path by SDK level, wires the search, storage-switch and select buttons,
 * then calls initialize, which points currentDir and rootDir at rootPath and builds a fresh
 * adapter over a new fileList. refreshList then refills that list from currentDir through
 * VideoFileFilter and FileComparator; onResume calls it, so the first fill happens after onCreate.
 * Tapping a folder descends and Back climbs toward rootDir, both storing the current folder as the
 * result before refreshing, while tapping a file or the select button finishes with a folder path.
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

import java.io.File;
import java.io.FilenameFilter;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class FilePicker2 extends ListActivity {
    
    /**
     * Holds only the most recent thumbnail made on the pre-23 path in getView; every row
     * overwrites it.
     */
    public Bitmap thumbnail;
	
	/**
	 * Static, so a value chosen by onCreate or a storage button is shared by all instances in the
	 * process; initialize reads it each time it runs.
	 */
	public static String rootPath = "/mnt/";
    
    public Button selectButton;
    
    public File rootDir;
    public File currentDir;
    public FileAdapter adapter;
    
    public Button internalButton,sdcardButton;
    
    public ArrayList<File> fileList;

    /**
     * Each call replaces fileList and adapter, dropping the old ones, so any storage switch must
     * call refreshList afterwards to fill the new list.
     */
    public void initialize()
    {
    	// True only on the very first call, because fileList stays null until this method assigns
    	// it.
    	boolean first = fileList == null;
    	currentDir = new File(rootPath);
	    rootDir = new File(rootPath);
		fileList = new ArrayList<File>();
		this.adapter = new FileAdapter(this, fileList);
	    setListAdapter(adapter);
	    acceptedExtensions = new String[0];
	    // A "file_path" extra overrides the start folder on the first call, but rootDir stays at
	    // rootPath, so Back still stops at the root.
	    if(first && getIntent().hasExtra("file_path")) {
	    	currentDir = new File(getIntent().getStringExtra("file_path"));
	    }
	    // Without the extra, showHidden keeps whatever value it already had rather than resetting
	    // to false.
	    if(getIntent().hasExtra("show_hidden_files")) {
	    	showHidden = getIntent().getBooleanExtra("show_hidden_files", false);
	    }
	    if(getIntent().hasExtra("accepted_file_extensions")) {
	    	ArrayList<String> collection = getIntent().getStringArrayListExtra("accepted_file_extensions");
	    	acceptedExtensions = collection.toArray(new String[collection.size()]);
	    }
    }
    
    public boolean showHidden = false;
    public String[] acceptedExtensions;
    
    /**
     * The list is cleared and refilled in place because the adapter holds this same list object;
     * notifyDataSetChanged then redraws it.
     */
    public void refreshList()
    {
    	fileList.clear();
    	
    	VideoFileFilter videoFileFilter= new VideoFileFilter();
    	
		File[] files = currentDir.listFiles(videoFileFilter);
		
		// listFiles returns null when currentDir is not a readable folder, which leaves the list
		// empty so the empty view shows.
		if(files != null && files.length > 0) {
			for(File file : files) {
				if(file.isHidden() && !showHidden) {
					continue;
				}
				fileList.add(file);
			}
			
			Collections.sort(fileList, new FileComparator());
		}
		
		adapter.notifyDataSetChanged();
    }
    
    @SuppressLint("NewApi")
	@Override
    public void onBackPressed() {
    	// currentDir is null only before initialize has run.
    	if(currentDir == null) return;

	    // File.equals compares paths, and File drops a trailing slash, so rootPath "/sdcard/"
	    // equals the parent of "/sdcard/Movies".
	    if(currentDir.equals(rootDir)) {
	    	super.onBackPressed();
	    } else {
	    	currentDir = currentDir.getParentFile();
	    	
	    	// fall back to the root when there is no parent folder or it can't be entered
	    	if(currentDir == null || !currentDir.canExecute()){
	    		currentDir = new File(rootPath);
	    	}
	    	
	    	// The label maps known mount names to friendly text; any other folder is shown as its
	    	// own name, e.g. "Movies" gives "/Movies/".
	    	String label = currentDir.getName();
	    	
	    	if(label.equals("sdcard")){
	        	selectButton.setText("##Video files display will take some time\nSelected Folder\n/Default Storage/");
	        }
	        else if (label.equals("sdcard0")){
	        	selectButton.setText("##Video files display will take some time\nSelected Folder\n/Internal Storage/");
	        	
	        }
	        else if (label.equals("m_internal_storage")){
	        	selectButton.setText("##Video files display will take some time\nSelected Folder\n/USB Drive/");
	        }
	        else if (label.equals("sdcard1")){
	        	selectButton.setText("##Video files display will take some time\nSelected Folder\n/SDcard Storage/");
	        }else if(label.contains("usbotg")){
	        	selectButton.setText("##Video files display will take some time\nSelected Folder\n/USB Drive/");
	        	
	        }else if (label.equals("mnt")){
	        	selectButton.setText("##Video files display will take some time\nSelected Folder\n/");
	        }else{
	        	selectButton.setText("##Video files display will take some time\nSelected Folder\n/"+label+"/");
	        }
	    	
    		// The result is updated on each step up, so if a later Back at the root finishes the
    		// screen, the caller still receives the last folder visited.
    		Intent mIntent = new Intent();
			mIntent.putExtra("file_path", currentDir.getAbsolutePath());
			setResult(RESULT_OK,mIntent);
	    	
	    	refreshList();
	    }
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list_header3);
        // Places the list block below linearLayout_Main1 inside the relative layout.
        android.widget.RelativeLayout.LayoutParams layoutParams= new android.widget.RelativeLayout.LayoutParams(
        		android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT,
    			android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT );
layoutParams.addRule(RelativeLayout.BELOW, R.id.linearLayout_Main1);

LinearLayout listBlock = findViewById(R.id.linearLayout_List_upper);

listBlock.setLayoutParams(layoutParams);
        
    	LayoutInflater inflater = (LayoutInflater) getSystemService
  		      (Context.LAYOUT_INFLATER_SERVICE);
		
    	// Below API 19 the root is "/mnt/", on 19 to 22 it is "/storage/", and on 23 and above it
    	// is "/sdcard/".
    	if(Build.VERSION.SDK_INT<Build.VERSION_CODES.KITKAT){
			rootPath = "/mnt/";
    	}
		else if (Build.VERSION.SDK_INT==Build.VERSION_CODES.KITKAT || Build.VERSION.SDK_INT==Build.VERSION_CODES.KITKAT_WATCH
				|| Build.VERSION.SDK_INT==Build.VERSION_CODES.LOLLIPOP || Build.VERSION.SDK_INT==Build.VERSION_CODES.LOLLIPOP_MR1)
		{
			rootPath="/storage/";
		}
		
		else if (Build.VERSION.SDK_INT==Build.VERSION_CODES.M || Build.VERSION.SDK_INT> Build.VERSION_CODES.M)
		{
			rootPath="/sdcard/";
		}
		
    	ImageView search=(ImageView)findViewById(R.id.btn_search);
    	
		search.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Search refills the list from the current folder but keeps only names containing
				// the typed text; the match is case-sensitive, folders are filtered too, and empty
				// text keeps everything.
				fileList.clear();
				
		    	VideoFileFilter videoFileFilter= new VideoFileFilter();
		    	
				File[] files = currentDir.listFiles(videoFileFilter);
				
				if(files != null && files.length > 0) {
					String value=((EditText)findViewById(R.id.btn_search_edittext)).getText().toString();
					for(File file : files) {
						if(file.isHidden() && !showHidden) {
							continue;
						}
						
						if(file.getName().contains(value))
						fileList.add(file);
					}
					
					Collections.sort(fileList, new FileComparator());
				}
				
				adapter.notifyDataSetChanged();
				setListAdapter(adapter);
			}
		});
        
		internalButton=(Button)findViewById(R.id.btn_internal);
		sdcardButton=(Button)findViewById(R.id.btn_sdcard);
		
		internalButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				sdcardButton.setBackgroundResource(R.color.c222);
				internalButton.setBackgroundResource(R.color.c333);
				
				// On API 22 and below, each candidate is tried first under /storage/ and then
				// under /; the first writable folder with entries wins. For example, if
				// /storage/sdcard is missing but /sdcard is writable and non-empty, the root
				// becomes "/sdcard/". If none qualify, the root stays the external storage
				// directory plus a slash.
				if(Build.VERSION.SDK_INT<=Build.VERSION_CODES.LOLLIPOP_MR1){
					String extStoragePath = Environment.getExternalStorageDirectory().getAbsolutePath()+"/";
					String[] EXTERNAL_PATHS = new String[]{"sdcard", "sdcard0","internal", "mnt/sdcard"};

					// use the first writable, non-empty folder under /storage/ or /
					for (String StoragePath : EXTERNAL_PATHS) {
						File f = new File("/storage/", StoragePath);
						File[] Filelist = f.listFiles();

						File f1 = new File("/", StoragePath);
						File[] Filelist2 = f1.listFiles();

						// The || short-circuit means Filelist.length is only read after the folder
						// is known to exist and be a writable directory.
						if (!f.exists() || !f.isDirectory() || !f.canWrite()
								|| Filelist.length <= 0) {
							if (f1.exists() && f1.isDirectory() && f1.canWrite()
									&& Filelist2.length > 0) {
								extStoragePath = "/"+ StoragePath+"/";
								break;
							}
						} else {
							extStoragePath = "/storage/"+ StoragePath+"/";
							break;
						}

					}
					
					rootPath = extStoragePath;
				}
				else if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
					rootPath = "/sdcard/";
				}
				
				// initialize must run before refreshList so the new root becomes currentDir and
				// the list is rebuilt from it.
				initialize();
				refreshList();
		        
			}
		});
		
		sdcardButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				sdcardButton.setBackgroundResource(R.color.c333);
				internalButton.setBackgroundResource(R.color.c222);
				
				// On API 23 and above the loop is skipped and the root stays "/storage/".
				String extStoragePath = "/storage/";
				if(Build.VERSION.SDK_INT<=Build.VERSION_CODES.LOLLIPOP_MR1){
					extStoragePath = "";
					// The root becomes the parent folder (/storage/ or /) of the first candidate
					// that exists, is writable and has entries, so the user then picks the card
					// folder from that list.
					String[] EXTERNAL_PATHS = new String[]{"sdcard1", "ext_card",  "external_sd", "ext_sd", "external", "extSdCard", "externalSdCard", "sdcard"};

					// the root becomes the parent folder of the first usable card folder
					for (String StoragePath : EXTERNAL_PATHS) {
						File f = new File("/storage/", StoragePath);
						File[] Filelist = f.listFiles();

						if (f.exists() && f.isDirectory() && f.canWrite()
								&& Filelist.length > 0) {
							extStoragePath = "/storage/";
							break;
						}

						File f1 = new File("/", StoragePath);
						File[] Filelist2 = f1.listFiles();

						if (f1.exists() && f1.isDirectory() && f1.canWrite()
								&& Filelist2.length > 0) {
							extStoragePath = "/";
							break;
						}

					}

					// An empty path means no candidate qualified; the root is set to a fixed
					// folder and the return skips the assignment below.
					if (extStoragePath.isEmpty()){
						extStoragePath = "/125456/";
						rootPath = extStoragePath;
						initialize();
						refreshList();

						return;
					}
				}
				
				rootPath = extStoragePath;
				
				initialize();
				refreshList();
		        
			}
		});
		
		// The empty view is added to the list's parent so it is in the hierarchy; setEmptyView
		// shows it whenever the adapter has no items.
		View emptyView = inflater.inflate(R.layout.empty_folder_view, null);
		((ViewGroup) getListView().getParent()).addView(emptyView);
		getListView().setEmptyView(emptyView);

		selectButton = (Button) findViewById(R.id.btn_sdcard1);
		// Shows rootPath as it stands after the SDK choice above.
		selectButton.setText("##Video files display will take some time\nSelected Folder - "+rootPath);
        
        selectButton.setOnClickListener(new View.OnClickListener() {
            
            @Override
            @SuppressLint("NewApi")
			public void onClick(View v) {
            	
            	// If the current folder can't be entered, the root is returned instead.
            	if(!currentDir.canExecute()){
            		currentDir = new File(rootPath);
            	}
            	
        		Intent mIntent = new Intent();
    			mIntent.putExtra("file_path", currentDir.getAbsolutePath());
    			setResult(RESULT_OK,mIntent);
    			
    			finish();
            }
        });
        
        // Runs after every view is found; the list itself is filled by onResume.
        initialize();
    }

    
    @SuppressLint("NewApi")
	@Override
    public void onListItemClick(ListView l, View v, int position, long id)
    {
        final File item = (File) l.getItemAtPosition(position);
		    
        // For a file the caller gets its parent folder, not the file itself, so this screen always
        // returns a folder path.
        if(item.isFile()) {
        	File parentDirectory = item.getParentFile();
        	
        	Intent mIntent = new Intent();
			mIntent.putExtra("file_path", parentDirectory.getAbsolutePath());
			setResult(RESULT_OK,mIntent);
			finish();
        } else {
        	// A folder becomes the new current folder; unlike onBackPressed, these labels have no
        	// leading "##Video files..." line.
        	currentDir = item;
            
            String label=item.getName();//the folder name, eg: Downloads
        	
            if(label.equals("sdcard")){
            	selectButton.setText("Selected Folder\n/Default Storage/");
            }
            else if (label.equals("sdcard0")){
            	selectButton.setText("Selected Folder\n/Internal Storage/");
            	
            }
            else if (label.equals("m_internal_storage")){
            	selectButton.setText("Selected Folder\n/USB Drive/");
            }
            else if (label.equals("sdcard1")){
            	selectButton.setText("Selected Folder\n/SDcard Storage/");
            }else if(label.contains("usbotg")){
            	selectButton.setText("Selected Folder\n/USB Drive/");
            	
            }else if (label.equals("mnt")){
            	selectButton.setText("Selected Folder\n/");
            }else{
            	selectButton.setText("Selected Folder\n/"+label+"/");
            }
	    		
    		Intent mIntent = new Intent();
			mIntent.putExtra("file_path", currentDir.getAbsolutePath());
			setResult(RESULT_OK,mIntent);
        	
        	refreshList();
        } 
        super.onListItemClick(l, v, position, id);
    }

    @Override
    public void onResume()
    {
        // Runs on every resume, including the first one after onCreate, so the list reflects
        // changes made while the screen was away.
        refreshList();
        super.onResume();
    }
    
    /**
     *  Accepts directories and files with a video extension
     */
    public class VideoFileFilter implements FilenameFilter {
    	public String[] extensions;
		public VideoFileFilter() {
		    this.extensions = new String [] {"mp4", "wmv", "divx" ,"m4v" , "mpg","3gp","mp4v","mpg4","movie","m4u","flv","mjpeg","mkv","mts","webm"};
		}
	    @Override
	    public boolean accept(File dir, String filename)
	    {
	        
	    			// Folders are always accepted so the user can keep navigating into them.
	    			boolean returnValue= new File(dir, filename).isDirectory();
			if (!returnValue)
	    			{
				if(extensions != null && extensions.length > 0) {
		        	for(int i = 0; i < extensions.length; i++) {
		        		// Each extension is matched as given, upper-case and lower-case, so
		        		// "clip.MP4" passes but "clip.Mp4" does not; there is no dot check, so any
		        		// name ending in those letters passes.
		        		if(filename.endsWith(extensions[i].toUpperCase()) || filename.endsWith(extensions[i].toLowerCase()) || filename.endsWith(extensions[i])) {
		        			return true;
		        		}
		        	}
		        	return false;
				}
				else
					returnValue =true;
	    			}
	 		return returnValue;
	    		
	    }
    }

    public class FileComparator implements Comparator {
	    @Override
	    public int compare(Object f1, Object f2) {
	        
	    	File file1 = (File) f1;
	    	File file2 = (File) f2;
	    	
	    	// Only the same object returns 0 here; equal names fall through to the name
	    	// comparison.
	    	if(file1 == file2) {
	    		return 0;
	    	}
	    	
	    	// Folders sort before files, then names compare case-insensitively, so "apple" comes
	    	// before "Banana".
	    	if(file1.isDirectory() && file2.isFile()) {
	    		return -1;
	    	}
	    	
	    	if(file1.isFile() && file2.isDirectory()) {
	    		return 1;
	    	}
	    	
	        return file1.getName().compareToIgnoreCase(file2.getName());
	    }
	}
    

    /**
     *  Array Adapter for ListView
     */
    public class FileAdapter extends ArrayAdapter<File> {
	    
	    /**
	     * This is the same list as fileList passed in by initialize, so refreshList's edits are
	     * what the adapter shows.
	     */
	    public final List<File> items;
		public FileAdapter(Context context, List<File> items) {
		    super(context, R.layout.list_header_vjoin, items);
		    
		    this.items = items;
		}

		/**
		 * Cached in the row's tag so recycled rows skip the findViewById lookups.
		 */
		public class ViewHolder {
			public File file;
			public ImageView icon;
			public TextView nameView;
			public TextView sizeView;
		}

		@Override
	    public View getView(int position, View convertView, ViewGroup parent) {
		    View view = convertView;
		    if (view == null)  {
		        LayoutInflater vi = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		        view = vi.inflate(R.layout.list_folder_item, parent, false);
		        
		        ViewHolder holder = new ViewHolder();
		        holder.icon = (ImageView) view.findViewById(R.id.file_picker_image);
		        holder.nameView = (TextView) view.findViewById(R.id.file_picker_text);
		        holder.nameView.setSingleLine(true);
		        holder.sizeView = (TextView) view.findViewById(R.id.fileSize);
		        
		        view.setTag(holder);
		    } 

		    final ViewHolder holder = (ViewHolder) view.getTag();
		    final File item = items.get(position);
		        
		    holder.file = item;
		        
		    String currentpath = item.getName();
		    // Here only a name exactly equal to "usbotg" shows as USB Drive, while the folder
		    // labels elsewhere use contains.
		    if (currentpath.equals("sdcard"))
		    	currentpath = "Default Storage";
		    else if (currentpath.equals("sdcard0"))
		    	currentpath = "Internal Storage";
		    else if (currentpath.equals("sdcard1"))
		    	currentpath = "Sdcard";
		    else if (currentpath.equals("m_internal_storage") || holder.file.getName().equals("usbotg"))
		    	currentpath = "USB Drive";
		    holder.nameView.setText(currentpath);
		        
		    if(holder.file.isFile()) {
		    	// Visibility is reset because a recycled row may have been hidden by a missing
		    	// thumbnail earlier.
		    	holder.icon.setVisibility(View.VISIBLE);
		        holder.nameView.setVisibility(View.VISIBLE);
				// On API 23 and above Glide loads a 40 by 40 center-cropped frame; below that
				// ThumbnailUtils builds a micro thumbnail synchronously while the row is drawn.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
				{
					com.bumptech.glide.RequestBuilder<?> request = com.bumptech.glide.Glide.with(getApplicationContext()).load(holder.file.getAbsolutePath());
					request.override(40, 40);
					request.centerCrop();
					request.into(holder.icon);
				}
				else
				{
					thumbnail = ThumbnailUtils.createVideoThumbnail(holder.file.getAbsolutePath(), MediaStore.Video.Thumbnails.MICRO_KIND);

					// With no thumbnail, the icon, name and size are all hidden, so the row shows
					// nothing.
					if(thumbnail == null){

						holder.icon.setVisibility(View.GONE);
					    holder.nameView.setVisibility(View.GONE);
					    holder.sizeView.setVisibility(View.GONE);
					}
					else{
						holder.icon.setImageBitmap(thumbnail);
					}


				}
		            
		        long size = holder.file.length();
		            
		        DecimalFormat format = new DecimalFormat("0.00");
		        String sizeStr = "";
		        // Sizes are scaled by powers of 1024 with two decimals, e.g. 2048 gives "2.00 KB"
		        // and 5,000,000 gives "4.77 MB".
		        if(size < 1024) {
		        	sizeStr = String.valueOf(size) + " B";
		        }
		        else {
		        	 if(size < 1048567) {
		        		 sizeStr = format.format(size / 1024.0) + " KB";
		 		    }
		        	 else {
			        	 if(size < 1073741824){
			        		 sizeStr = format.format(size / 1024.0 / 1024.0) + " MB";
			        	 }
			        	 else{
			        		 sizeStr = format.format(size / 1024.0 / 1024.0 / 1024.0) + " GB";

			        	 }
		        	 }
		        }
		        holder.sizeView.setText(sizeStr);
		        holder.sizeView.setVisibility(View.VISIBLE);
		    } else {
		    	holder.icon.setVisibility(View.VISIBLE);
		        holder.nameView.setVisibility(View.VISIBLE);
		    	// Clearing any pending Glide load stops a video frame from a recycled row
		    	// replacing the folder icon.
		    	com.bumptech.glide.Glide.with(getApplicationContext()).clear(holder.icon);
		    	holder.icon.setImageResource(R.drawable.folder);
		        holder.sizeView.setVisibility(View.GONE);
		    }
		    return view;
	    }
	}
   
}

/*
 * Lets the user browse storage folders and pick several video files, then returns their absolute
 * paths to the caller. onCreate builds the views and storage buttons in initGUI, then initParams
 * sets the directory state from the static rootPath and the intent extras. onResume and
 * refreshList fill fileList through VideoFileFilter, drop hidden entries unless asked, and sort
 * with DirectoryFirstComparator before FileListAdapter draws the rows. Tapping a folder moves
 * currentDir and relists; tapping a file appends its path to selectedPaths, which getView uses to
 * shade rows and the choose button returns. The storage buttons rewrite rootPath and must call
 * initParams before refreshList.
 */
package com.tornetia.compressmp3;

import android.annotation.SuppressLint;
import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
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

import androidx.core.content.ContextCompat;

import java.io.File;
import java.io.FilenameFilter;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class FilePicker_video_join  extends ListActivity  {

    /**
     * Folder whose filtered contents fill fileList; item taps and back change it, and initParams
     * resets it.
     */
    public File currentDir;
    public FileListAdapter adapter;
    /**
     * Holds the last thumbnail built on older API levels; it is shared by all rows and replaced on
     * each getView.
     */
    public Bitmap thumbnailBitmap;
    /**
     * Absolute paths in tap order; add is not checked against existing entries, so tapping the
     * same file twice stores it twice.
     */
    public ArrayList<String> selectedPaths = new ArrayList<String>();
    public Button sdcardButton,internalButton,infoButton;
    public LinearLayout selectedLayout;

    public boolean showHiddenFiles = false;
    public String[] acceptedExtensions;
    /**
     * Static, so its value outlives this activity; initGUI sets it by API level, the storage
     * buttons overwrite it, and initParams reads it.
     */
    public static String rootPath = "/mnt/";
    public File rootDir;
    /**
     * The same list object the adapter holds, refilled in place so the adapter sees changes after
     * notifyDataSetChanged; it is null until the first initParams, which is how that call detects
     * the launch pass.
     */
    public ArrayList<File> fileList;

    /**
     * Resets the current and root directories and replaces the list and adapter, so it must run
     * after rootPath is set. A "SelectedFiles" extra overrides only the starting directory, on the
     * first call, and back navigation still ends at rootDir. acceptedExtensions is read here, but
     * filtering uses VideoFileFilter's own list.
     */
    public void initParams()
    {
        // fileList is null only before the first call, so the starting-directory extra is applied
        // once and a later storage switch does not return to it.
        boolean first = fileList == null;
        currentDir = new File(rootPath);
        rootDir = new File(rootPath);
        fileList = new ArrayList<File>();
        adapter = new FileListAdapter(FilePicker_video_join.this,fileList);
        setListAdapter(adapter);

        // Reset to empty so an intent without the extension extra leaves no list from an earlier
        // call.
        acceptedExtensions = new String[]{};

        if(first && getIntent().hasExtra("SelectedFiles")){
            currentDir = new File(getIntent().getStringExtra("SelectedFiles"));
        }

        if(getIntent().hasExtra("show_hidden_files")){
            showHiddenFiles = getIntent().getBooleanExtra("show_hidden_files", false);
        }

        if(getIntent().hasExtra("accepted_file_extensions")){
            List<String> extensionList = getIntent().getStringArrayListExtra("accepted_file_extensions");
            acceptedExtensions = extensionList.toArray(new String[extensionList.size()]);
        }
    }

    /**
     * Rebuilds fileList from currentDir; when listFiles returns null or nothing, the list stays
     * empty and the list's empty view shows instead.
     */
    public void refreshList() {
        fileList.clear();

        FilenameFilter filter = new VideoFileFilter();
        File[] files = currentDir.listFiles(filter);

        if(files!=null&&files.length>0) {
            for (File f : files) {
                // Hidden entries are skipped unless the caller passed show_hidden_files as true.
                if (f.isHidden() && !showHiddenFiles) {
                    continue;
                }
                fileList.add(f);
            }
            Collections.sort(fileList, new DirectoryFirstComparator());
        }
        // The adapter wraps fileList itself, so notifying is enough to redraw the rows after the
        // in-place refill.
        adapter.notifyDataSetChanged();
        setListAdapter(adapter);
    }

    /**
     * Handles the Android "back" button to be able to navigate the directory
     * tree backwards
     */
    @Override
    @SuppressLint("NewApi")
    public void onBackPressed() {

        if(currentDir == null){
            return;
        }

        // The filesystem top has no parent folder, so back leaves there as at rootDir.
        if(currentDir.equals(this.rootDir) || currentDir.getParentFile() == null) {
            super.onBackPressed();
            return;
        }

        // onResume is called directly to relist: it runs refreshList on the parent folder and then
        // the superclass onResume.
        currentDir = currentDir.getParentFile();
        onResume();
    }

    /**
     * Orders directories before files, then by name ignoring case.
     */
    public class DirectoryFirstComparator implements Comparator<File> {
        @Override
        public int compare(File o1, File o2) {
            // Identity shortcut; the same File object is equal to itself without touching the
            // filesystem.
            if( o1 == o2 ){
                return 0;
            }
            if (o1.isDirectory() && o2.isFile())
                return -1;
            if (o1.isFile() && o2.isDirectory())
                return 1;
            // Two folders or two files compare by name, e.g. "b.mp4" sorts before "C.mp4".
            return o1.getName().compareToIgnoreCase(o2.getName());
        }
    }

    /**
     * Adapter for the list that holds the files and folders currently in view.
     * Every row has a small image showing if it's a directory or file and the
     * name of the item.
     */

    public class FileListAdapter extends ArrayAdapter<File> {

        /**
         * Same list object as fileList, so getView reads whatever refreshList or the search last
         * put there.
         */
        public final List<File> items;

        /**
         * List adapter constructor
         */
        public FileListAdapter(Context context, List<File> listItems) {
            super(context, R.layout.list_header_vjoin, listItems);
            this.items = listItems;
        }

        /**
         * View holder pattern class to efficiently use list views
         */
        public class FileViewHolder {
            public File file;
            public ImageView thumbnail;
            public TextView nameView;
            public TextView sizeView;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            FileViewHolder holder;

            // A new row is inflated only when the list has no recycled view to hand over.
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.list_folder_item, parent, false);

                holder = new FileViewHolder();

                holder.thumbnail = (ImageView) convertView.findViewById(R.id.file_picker_image);
                holder.nameView = (TextView) convertView.findViewById(R.id.file_picker_text);
                holder.nameView.setSingleLine(true);
                holder.sizeView = (TextView) convertView.findViewById(R.id.fileSize);
                convertView.setTag(holder);
            }else{
                holder = (FileViewHolder)convertView.getTag();
            }
            // Recycled rows may still carry the gray of an earlier selected file, so every row
            // starts transparent and is shaded again below if needed.
            convertView.setBackgroundColor(Color.TRANSPARENT);

            holder.file = items.get(position);
            // Known mount folder names get readable labels; every other entry shows its own name.
            if(holder.file.getName().equals("sdcard")){
                holder.nameView.setText("Default Storage");
            }else if(holder.file.getName().equals("sdcard0")){
                holder.nameView.setText("Internal Storage");
            }else if(holder.file.getName().equals("sdcard1")){
                holder.nameView.setText("Sdcard");
            }else if((holder.file.getName().equals("m_internal_storage"))||(holder.file.getName().equals("usbotg"))){
                holder.nameView.setText("USB Drive");
            }else{
                holder.nameView.setText(holder.file.getName());
            }

            if (holder.file.isFile()) {
                holder.thumbnail.setVisibility(View.VISIBLE);
                holder.nameView.setVisibility(View.VISIBLE);

                // On API 23 and above the row image is set through Glide. Older
                // releases build a micro video thumbnail with ThumbnailUtils inside getView, which
                // runs on the UI thread.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    com.bumptech.glide.RequestBuilder<?> requestBuilder = com.bumptech.glide.Glide.with(getApplicationContext()).load(holder.file.getAbsolutePath());
                    requestBuilder.override(40, 40);
                    requestBuilder.centerCrop();
                    requestBuilder.into(holder.thumbnail);
                }else {
                    // On a null thumbnail the image, name and size are hidden, but sizeView is
                    // made visible again further down, so only the image and name stay hidden.
                    thumbnailBitmap = ThumbnailUtils.createVideoThumbnail(holder.file.getAbsolutePath(), MediaStore.Images.Thumbnails.MICRO_KIND);
                    if (thumbnailBitmap == null) {
                        holder.thumbnail.setVisibility(View.GONE);
                        holder.nameView.setVisibility(View.GONE);
                        holder.sizeView.setVisibility(View.GONE);

                    } else {
                        holder.thumbnail.setImageBitmap(thumbnailBitmap);
                    }
                }

                // Binary units with two decimals: 500 gives "500 B", 1536 gives "1.50 KB", 5242880
                // gives "5.00 MB", and from 1024*1024-9 bytes upward the MB branch is used.
                String size = null;
                long filesize = holder.file.length();
                DecimalFormat df = new DecimalFormat("0.00");
                if(filesize<1024){
                    size = String.valueOf(filesize)+" B";
                }else if(filesize >=1024 && filesize <(1024*1024)-9){
                    size = df.format((double) filesize/1024) + " KB";
                }else if(filesize <(1024*1024*1024)){
                    size = df.format((double) filesize/1024/1024) + " MB";
                }else{
                    size = df.format((double) filesize/1024/1024/1024) + " GB";
                }

                holder.sizeView.setText(size);
                holder.sizeView.setVisibility(View.VISIBLE);

                // A row is shaded gray when its path is one of selectedPaths.
                if(selectedPaths.size() > 0){
                    if(selectedPaths.contains(holder.file.getAbsolutePath())){
                        convertView.setBackgroundColor(Color.GRAY);
                    }
                }

            } else {
                holder.thumbnail.setVisibility(View.VISIBLE);
                holder.nameView.setVisibility(View.VISIBLE);
                // Cancels any Glide load still aimed at this recycled view, so a finished video
                // thumbnail cannot replace the folder icon later.
                com.bumptech.glide.Glide.with(getApplicationContext()).clear(holder.thumbnail);
                holder.thumbnail.setImageResource(R.drawable.folder);
                holder.sizeView.setVisibility(View.GONE);
            }

            return convertView;
        }

    }

    /**
     * Sets the layout, places the list block, picks rootPath by API level and wires the search,
     * choose and storage buttons; onCreate runs it before initParams so rootPath is ready.
     */
    @SuppressLint("NewApi")
    private void initGUI() {
        setContentView(R.layout.list_header_vjoin);

        // Starts each screen with no selection, so no row is shaded and the choose button returns
        // only paths tapped from here on.
        selectedPaths.clear();

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);

        // place the list container between the header and the selection bar
        params.addRule(RelativeLayout.BELOW,R.id.linearLayout_Main1);
        params.addRule(RelativeLayout.ABOVE, R.id.linearLayout_selected);

        LinearLayout listBlock = findViewById(R.id.linearLayout_List_upper);
        listBlock.setLayoutParams(params);

        // Below KitKat the root is "/mnt/", KitKat through Lollipop MR1 use "/storage/", and M and
        // above use "/sdcard/".
        int sdk = Build.VERSION.SDK_INT;
        if (sdk< Build.VERSION_CODES.KITKAT) { //kitkat 4.4
            rootPath = "/mnt/";
        } else if ((sdk== Build.VERSION_CODES.KITKAT) || (sdk== Build.VERSION_CODES.KITKAT_WATCH)||(sdk== Build.VERSION_CODES.LOLLIPOP)||(sdk== Build.VERSION_CODES.LOLLIPOP_MR1)) {
            rootPath = "/storage/";
        } else if ((sdk== Build.VERSION_CODES.M) || (sdk> Build.VERSION_CODES.M)) {
            rootPath = "/sdcard/";
        }

        ImageView img_search = (ImageView) findViewById(R.id.btn_search);
        img_search.setOnClickListener(new View.OnClickListener() {

            public void onClick(View arg0) {

                // Same listing as refreshList plus a name filter; contains is case-sensitive,
                // folders must match too, and an empty keyword keeps every entry.
                fileList.clear();

                FilenameFilter filter = new VideoFileFilter();
                File[] files = currentDir.listFiles(filter);

                if(files!=null&&files.length>0) {
                    EditText searchBox = (EditText) findViewById(R.id.btn_search_edittext);
                    String search_keyword = searchBox.getText().toString();
                    for (File f : files) {
                        if ((f.isHidden() && !showHiddenFiles)) {
                            continue;
                        }
                        if (!f.getName().contains(search_keyword)) {
                            continue;
                        }
                        fileList.add(f);
                    }
                    Collections.sort(fileList, new DirectoryFirstComparator());
                }
                adapter.notifyDataSetChanged();
                setListAdapter(adapter);

            }
        });

        selectedLayout = (LinearLayout) findViewById(R.id.linearLayout_selected);

        // Returns selectedPaths under "SelectedFiles" with RESULT_OK and closes the picker.
        Button buttonChoose = (Button) findViewById(R.id.Button1);
        buttonChoose.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                Intent returnIntent = new Intent();
                Bundle bun = new Bundle();
                bun.putStringArrayList("SelectedFiles", selectedPaths);
                returnIntent.putExtras(bun);
                setResult(RESULT_OK, returnIntent);
                finish();
            }
        });

        internalButton = (Button) findViewById(R.id.btn_internal);
        sdcardButton = (Button) findViewById(R.id.btn_sdcard);

        // On API 22 and below, tries each candidate name under /storage/ and then /, and takes the
        // first that exists, is a writable directory and is not empty. If none matches, the
        // Environment external storage directory stays as the root, and initParams shows it.
        internalButton.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("NewApi")
            public void onClick(View v) {
                // Swaps the two button colors to mark internal storage as active.
                sdcardButton.setBackgroundResource(R.color.c222);
                internalButton.setBackgroundResource(R.color.c333);

                int sdk = Build.VERSION.SDK_INT;
                String mainPath = Environment.getExternalStorageDirectory().getAbsolutePath()+"/";
                String rootPrefix;
                if (sdk <= Build.VERSION_CODES.LOLLIPOP_MR1) {
                    List<String> prpaths = Arrays.asList("sdcard","sdcard0","internal","mnt/sdcard");
                    for (String p: prpaths) {
                        File f =  new File("/storage/",p);
                        // listFiles runs before the checks, but the && chain tests exists and
                        // isDirectory first, so files.length is not read for a missing path.
                        File[] files = f.listFiles();
                        File f1 =  new File("/",p);
                        File[] files1 = f1.listFiles();
                        if ((f.exists())&&(f.isDirectory())&&(f.canWrite())&&(files.length > 0)) {
                            rootPrefix = "/storage/";
                            mainPath = rootPrefix + p + "/";
                            break;
                        } else if ((f1.exists())&&(f1.isDirectory())&&(f1.canWrite())&&(files1.length > 0)) {
                            rootPrefix = "/";
                            mainPath = rootPrefix + p + "/";
                            break;
                        }
                    }
                    // mainPath is still the external storage directory here when no candidate
                    // matched.
                    rootPath = mainPath;
                } else if (sdk >= Build.VERSION_CODES.M){
                    rootPath = "/sdcard/";
                }

                // initParams rebuilds the adapter from the new rootPath before refreshList lists
                // it.
                initParams();
                refreshList();
            }
        });


        // On API 22 and below, a match under /storage/ sets rootPath to "/storage/" itself, not
        // the matched folder, and a match under / sets "/"; if no candidate matches, a fixed
        // fallback path is used. On M and above the root is "/storage/".
        sdcardButton.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("NewApi")
            public void onClick(View v) {
                sdcardButton.setBackgroundResource(R.color.c333);
                internalButton.setBackgroundResource(R.color.c222);
                int sdk = Build.VERSION.SDK_INT;
                String mainPath = "/storage/";

                if (sdk <= Build.VERSION_CODES.LOLLIPOP_MR1) {

                    List<String> prpaths = Arrays.asList("sdcard1","ext_card","external_sd","ext_sd","external",
                            "extSdCard","externalSdCard","sdcard");

                    for (String p: prpaths) {
                        File f =  new File("/storage/",p);
                        File[] files = f.listFiles();
                        if ((f.exists())&&(f.isDirectory())&&(f.canWrite())&&(files.length > 0)) {
                            rootPath = mainPath;
                            initParams();
                            refreshList();
                            return;
                        }
                        File f1 =  new File("/",p);
                        File[] files1 = f1.listFiles();
                        if ((f1.exists())&&(f1.isDirectory())&&(f1.canWrite())&&(files1.length > 0)) {
                            mainPath = "/";
                            rootPath = mainPath;
                            initParams();
                            refreshList();
                            return;
                        }
                    }
                    // no removable storage found
                    mainPath = "/125456/";
                    rootPath = mainPath;
                    initParams();
                    refreshList();
                    return;

                } else if (sdk < Build.VERSION_CODES.M){
                    initParams();
                    refreshList();
                    return;
                }
                rootPath = mainPath;
                initParams();
                refreshList();
            }
        });

        // The empty view is added to the list's parent so setEmptyView can show it whenever the
        // list has no rows.
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View emptyView = inflater.inflate(R.layout.empty_folder_view, null);
        ViewGroup listParent = (ViewGroup) getListView().getParent();
        listParent.addView(emptyView);
        (getListView()).setEmptyView(emptyView);

        // Used as a non-clickable label for a waiting notice.
        infoButton = (Button) findViewById(R.id.btn_sdcard1);
        infoButton.setText("##Video files display will take some time");
        infoButton.setClickable(false);


    }


    /**
     * initGUI runs first because it sets rootPath and selectedLayout; the list itself is filled by
     * onResume, which follows onCreate.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initGUI();
        initParams();
    }

    @SuppressLint("NewApi")
    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        // The item comes from the same list getView draws, so position matches the tapped row.
        final File file = (File) this.getListAdapter().getItem(position);

        if(file.isFile()){
            v.setBackgroundColor(ContextCompat.getColor(this, R.color.Grey));
            // The row is shaded now, and notifyDataSetChanged lets getView keep the shade from
            // selectedPaths as rows are recycled.
            selectedPaths.add(file.getAbsolutePath());
            if(selectedPaths.size() >0){
                selectedLayout.setVisibility(View.VISIBLE);
            }else{
                selectedLayout.setVisibility(View.GONE);
            }
            adapter.notifyDataSetChanged();
        }else{
            // Entering a folder only moves currentDir; rootDir stays, so back can walk up to it.
            currentDir = file;
            refreshList();
        }
        super.onListItemClick(l, v, position, id);
    }

    /**
     * Folders are always accepted so navigation works; files pass when the name ends with an
     * extension written as listed, upper or lower case, so "Clip.Mp4" fails and a name ending in
     * "mp4" without a dot passes.
     */
    public class VideoFileFilter implements FilenameFilter {

        public String[] videoExtensions = new String[]{"mp4","wmv","divx","m4v","mpg","3gp","mp4v","mpg4","movie","m4u","flv","mjpeg","mkv","mts","webm"};

        @Override
        public boolean accept(File dir, String filename) {

            boolean bAccept = false;
            File file = new File(dir,filename);
            if (file.isDirectory()) {
                bAccept = true;
            }else if(videoExtensions != null && videoExtensions.length > 0){
                for(int i=0;i<videoExtensions.length;i++){
                    if(filename.endsWith(videoExtensions[i].toUpperCase())||
                            filename.endsWith(videoExtensions[i].toLowerCase())||
                            filename.endsWith(videoExtensions[i])){
                        bAccept = true;
                        break;
                    }
                }
            }else{
                bAccept = true;
            }
            return bAccept;
        }
    }

    /**
     * Relists each time the activity returns to the foreground, so files changed meanwhile show
     * up.
     */
    @Override
    public void onResume() {
        refreshList();
        super.onResume();
    }


}

/*
 * Shows a grid of photo thumbnails drawn from an assets folder, opens a detail activity when a
 * thumbnail is tapped, and offers a long-press menu to set the photo as wallpaper or share it.
 * onCreate sizes square columns from the display and installs ThumbnailAdapter, whose holders send
 * taps back through onPhotoSelected and build the context menu. onContextItemSelected checks the
 * storage write permission first, keeping the chosen position in selectedPosition so
 * onRequestPermissionsResult can resume with setWallpaper. A wallpaper is set either by streaming
 * the asset into WallpaperManager or by copying it to public Pictures storage, registering it with
 * MediaStore and opening a "set as" chooser. wallpaperPending links a direct write to
 * WallpaperReceiver, which shows a success toast when the wallpaper-changed broadcast arrives.
 */
package com.mivorio.dev623844.app664011;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Gallery102125 extends MivorioActivity implements OnPhotoSelectedListener {
    /**
     * Shared by every instance and used only to decide whether an interstitial is shown.
     */
    private static MivorioActivity.ActivityHelper helper = new MivorioActivity.ActivityHelper();
    /**
     * onCreate replaces -1 with the value from ActivityUtils.calculateIndex.
     */
    int selectedIndex = -1;
    private int lastIndex = -1;
    /**
     * Set to true just before a direct WallpaperManager write and cleared on IOException or when
     * WallpaperReceiver handles the broadcast, so a wallpaper change made elsewhere shows no
     * success toast.
     */
    private boolean wallpaperPending = false;
    /**
     * Registered in onCreate and unregistered in onDestroy, so it only listens while the activity
     * exists.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();
    /**
     * Evaluated once when the class loads. It is static so the static ThumbnailHolder can read it;
     * when false, the wallpaper menu entry, its handler and both wallpaper methods do nothing.
     */
    private static boolean wallpaperEnabled = !DeviceCheck.isWallpaperBlocked();
    /**
     * Controls both the share menu entry and the share handler.
     */
    private static boolean shareEnabled = true;
    /**
     * Side length in pixels of each square thumbnail, computed in onCreate and passed to
     * ThumbnailAdapter.
     */
    private int columnWidth = 0;
    ThumbnailAdapter photoAdapter;
    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;
    private int spanCount = 0;
    /**
     * 1 selects a grid with spacing and 0 selects a linear list. Nothing in this class assigns it
     * another value, so onCreate builds the grid.
     */
    private int layoutMode = 1;

    private Uri copyAssetToPictures(int index, boolean isWallpaper) {
        String assetPath = this.getPhotoPath(index);
        if ("" != assetPath) {
            Uri assetUri = Uri.parse(assetPath);
            if (null != assetUri) {
                String fileName = assetUri.getLastPathSegment();
                // The extension keeps its dot, so "sun.png" gives ".png".
                String extension = fileName.substring(fileName.lastIndexOf("."));
                // Example: a wallpaper copy of "sun.png" becomes wallpaper.png, or wallpaper1.png
                // when wallpaper.png already exists.
                if (isWallpaper) {
                    if (null == fileName || "".equals(fileName)) {
                        extension = ".jpg";
                        fileName = "wallpaper";
                    } else {
                        extension = fileName.substring(fileName.lastIndexOf("."));
                        fileName = "wallpaper";
                    }
                } else {
                    if (null == fileName || "".equals(fileName)) {
                        extension = ".jpg";
                        fileName = "image";
                    }
                }

                File newFile;
                // getExternalStoragePublicDirectory exists only from API 8, so older releases
                // build the same Pictures path by hand.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    newFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Yin Yang Wallpaper");
                } else {
                    newFile = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Yin Yang Wallpaper");
                }

                // The result of mkdirs is not checked. If the folder cannot be created, opening
                // the output file throws an IOException, which is caught below and makes the
                // method return null.
                if (!newFile.exists()) {
                    newFile.mkdirs();
                }

                String filePath = newFile.getAbsolutePath();
                if (filePath != null) {
                    filePath = uniqueFileName(filePath, fileName, extension);
                }
                Uri fileUri = null;
                if (filePath != null) {
                    fileUri = Uri.parse(filePath);
                    if (null != fileUri) {
                        newFile = new File(fileUri.getPath());
                    } else {
                        newFile = null;
                    }
                } else {
                    newFile = null;
                }

                if (null != newFile) {
                    try {
                        AssetManager assets = this.getResources().getAssets();
                        // openFd works only for assets stored uncompressed in the package.
                        // Otherwise it throws an IOException, which ends in the catch block with a
                        // null result.
                        copyAssetToFile(assets.openFd(assetPath), newFile);
                        // The scan request is asynchronous, so the MediaStore row may not exist
                        // yet when findOrInsertMediaUri runs; that is why it inserts a row when
                        // the lookup finds none.
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                fileUri));
                    } catch (IOException e) {
                        e.printStackTrace();
                        // A null result makes chooseWallpaperTarget show the failure toast.
                        fileUri = null;
                    }
                }

                return fileUri;
            }
        }
        return null;
    }

    /**
     * Looks up the MediaStore row whose DATA column equals the file's absolute path and returns a
     * content Uri ending in its _ID; for example, id 42 gives .../images/media/42. When no row
     * matches but the file exists, it inserts a row holding only DATA and returns the new Uri.
     * Returns null when neither applies. A content Uri is needed so the chosen app can be granted
     * access through the Intent flags.
     */
    private static Uri findOrInsertMediaUri(final Context context, final File imageFile) {
        final String filePath = imageFile.getAbsolutePath();
        final Cursor cursor = context.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID},
                MediaStore.Images.Media.DATA + "=? ",
                new String[]{filePath}, null);
        try {
            if (cursor != null && cursor.moveToFirst()) {
                final int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
            } else if (imageFile.exists()) {
                final ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, filePath);
                return context.getContentResolver().insert(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } else {
                return null;
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    private static String uniqueFileName(String filePath, String originalFileName, String extension) {
        String fileName = originalFileName + extension;
        File file = new File(filePath, fileName);
        int index = 0;
        while (file.exists()) {
            // The pre-increment makes the first retried name end in 1, not 0.
            fileName = originalFileName + ++index + extension;
            file = new File(filePath, fileName);
        }

        return "file://" + filePath + File.separator + fileName;
    }

    /**
     * Copies the asset in 8 KB chunks. An IOException is logged and rethrown so
     * copyAssetToPictures can report failure. Closing the buffered output flushes the last bytes,
     * so an error while closing is rethrown too.
     */
    private static void copyAssetToFile(AssetFileDescriptor afd, File newFile) throws IOException {
        InputStream inputStream = null;
        OutputStream outputStream = null;

        try {
            byte[] buffer = new byte[8192];

            inputStream = new BufferedInputStream(afd.createInputStream());
            outputStream = new BufferedOutputStream(new FileOutputStream(newFile));

            int bytesRead = 0;
            // read returns -1 at the end of the stream, and only bytesRead bytes are written, so
            // the last short chunk is not padded.
            while ((bytesRead = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, bytesRead);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    @Override
    public final String[] getActivityClasses() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    /**
     * Builds the asset-relative path of the photo at index, for example "sun.jpg" gives
     * "Gallery102125/gallery_0/sun.jpg". Returns "" for an empty entry, and callers check for that
     * before doing any work. An index past the array's end throws ArrayIndexOutOfBoundsException.
     * This array is read with the adapter's positions, so its entries must match the thumbnail
     * array's entries by index.
     */
    private String getPhotoPath(int index) {
        String path = "";
        String[] files = this.getResources().getStringArray(R.array.Gallery102125_photo_files);
        if (files[index] != "") {
            path = "Gallery102125/gallery_0/" + files[index];
        }

        return path;
    }

    /**
     * Acts only while wallpaperEnabled is true, which holds when
     * DeviceCheck.isWallpaperBlocked() returned false. Below GINGERBREAD, when no app takes the
     * "set as" chooser, the asset is streamed straight into WallpaperManager. Every other case
     * goes through the "set as" chooser.
     */
    private void setWallpaper(int index) {
        if (Gallery102125.wallpaperEnabled) {
            if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) &&
                    !WallpaperFallback.isSetAsChooserAvailable()) {
                String assetPath = getPhotoPath(index);
                if ("" != assetPath) {
                    try {
                        // Set before the write so the wallpaper-changed broadcast finds it true
                        // and the receiver shows the success toast.
                        this.wallpaperPending = true;
                        InputStream is = getResources().getAssets().open(assetPath);
                        WallpaperManager wm = WallpaperManager.getInstance(this);
                        try {
                            wm.setStream(is);
                        } finally {
                            // Closes the asset stream even when setStream throws.
                            is.close();
                        }
                        this.getString(R.string.Gallery102125_activity_title);
                    } catch (IOException e) {
                        // Cleared so a later wallpaper change made elsewhere does not show the
                        // success toast.
                        this.wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            } else {
                chooseWallpaperTarget(index);
            }
        }
    }

    /**
     * Copies the asset to public storage, resolves a MediaStore content Uri and opens the "set as"
     * chooser. When no activity can handle the chooser, it shows the WallpaperFallback dialog if
     * that is allowed, and otherwise writes the asset straight to WallpaperManager.
     */
    private void chooseWallpaperTarget(int index) {
        if (Gallery102125.wallpaperEnabled) {
            String assetPath = getPhotoPath(index);
            if ("" != assetPath) {
                // wallpaperEnabled is true at this point, so the copy is named "wallpaper".
                Uri fileUri = copyAssetToPictures(index, Gallery102125.wallpaperEnabled);
                if (fileUri == null) {
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    return;
                }
                Uri fitUri = findOrInsertMediaUri(this, new File(fileUri.getPath()));

                if (fitUri != null) {
                    // ACTION_ATTACH_DATA with an image type is the system's "set as" request. The
                    // "mimeType" extra repeats the type for receivers that read it from the
                    // extras.
                    final Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                    intent.setDataAndType(fitUri, "image/*");
                    intent.putExtra("mimeType", "image/*");
                    // Lets the app picked in the chooser open the content Uri without holding
                    // storage permissions itself.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
                            | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    final Intent router = Intent.createChooser(intent,
                            getString(R.string.set_as_chooser_title));
                    router.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    this.getString(R.string.Gallery102125_activity_title);
                    try {
                        startActivity(router);
                        return;
                    } catch (ActivityNotFoundException anf) {
                        if (WallpaperFallback.canShowWallpaperDialog()) {
                            WallpaperFallback.showWallpaperDialog(Gallery102125.this);
                            return;
                        } else {
                            try {
                                if ("" != assetPath) {
                                    // Set before the direct write for the same reason as in
                                    // setWallpaper.
                                    this.wallpaperPending = true;
                                    InputStream is = getResources().getAssets().open(assetPath);
                                    WallpaperManager wm = WallpaperManager.getInstance(this);
                                    try {
                                        wm.setStream(is);
                                    } finally {
                                        is.close();
                                    }
                                    this.getString(R.string.Gallery102125_activity_title);
                                }
                            } catch (NullPointerException npe) {
                                // Ignore
                            } catch (IOException e) {
                                // Cleared on failure so a later wallpaper change made elsewhere
                                // shows no success toast.
                                this.wallpaperPending = false;
                                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Binds one grid cell for each entry of the thumbnail string array. It asks ImageLoader for
     * each thumbnail, passing a ThumbnailCallback for the case where no bitmap is returned right
     * away.
     */
    public static final class ThumbnailAdapter extends RecyclerView.Adapter {
        Resources resources;
        String[] photoFiles;
        int photoFilesArrayId = R.array.Gallery102125_photo_index_files;
        private ImageLoader thumbnailLoader = null;
        private OnPhotoSelectedListener clickListener;
        private final LayoutInflater inflater;
        /**
         * Side length in pixels given to every cell's ImageView.
         */
        private int thumbnailSize;

        public ThumbnailAdapter(Context context, int width, OnPhotoSelectedListener callback) {
            inflater = LayoutInflater.from(context);
            this.thumbnailLoader = ImageLoader.getInstance(context);
            this.resources = context.getResources();
            this.photoFiles = this.resources.getStringArray(this.photoFilesArrayId);
            this.thumbnailSize = width;
            this.clickListener = callback;
        }

        public final static class ThumbnailHolder extends RecyclerView.ViewHolder implements
                View.OnClickListener, View.OnCreateContextMenuListener {
            ImageView thumbnail = null;
            private OnPhotoSelectedListener listener;

            public ThumbnailHolder(View view, int size, OnPhotoSelectedListener callback) {
                super(view);
                listener = callback;
                view.setOnClickListener(this);

                // The menu listener is attached only when at least one entry would appear, so a
                // long press shows no empty menu.
                if (Gallery102125.wallpaperEnabled || Gallery102125.shareEnabled) {
                    view.setOnCreateContextMenuListener(this);
                }

                this.thumbnail = view.findViewById(R.id.thumbnail);
                if (null != this.thumbnail) {
                    // Makes each thumbnail a square of size by size pixels, filling one grid
                    // column.
                    this.thumbnail.setLayoutParams(new LinearLayout.LayoutParams(size, size));
                }
            }

            @Override
            public final void onClick(View view) {
                if (null != listener) {
                    // The adapter position is the index into both photo arrays that the detail
                    // activity receives.
                    int position = this.getAdapterPosition();
                    listener.onPhotoSelected(position);
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu menu,
                                            View view,
                                            ContextMenu.ContextMenuInfo info) {
                // The item id carries the adapter position. RecyclerView returns NO_POSITION (-1)
                // while the item is being changed, and onContextItemSelected hands that case to
                // super.
                int position = this.getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (Gallery102125.wallpaperEnabled) {
                    // Group ids 1 and 3 are the values onContextItemSelected switches on for
                    // wallpaper and share.
                    menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
                }
                if (Gallery102125.shareEnabled) {
                    menu.add(3, position, 0, R.string.photo_context_menu_share);
                }
            }
        }

        @Override
        public final int getItemCount() {
            // The count comes from the thumbnail array, while wallpaper and share read the photo
            // array with the same positions.
            return this.photoFiles.length;
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            ThumbnailHolder tmbHolder = (ThumbnailHolder) viewHolder;
            if (null != tmbHolder) {
                if (null != tmbHolder.thumbnail) {
                    // Uses the same asset folder as getPhotoPath.
                    String tmbFile = "Gallery102125/gallery_0/" + photoFiles[position];
                    ThumbnailCallback updatable = new ThumbnailCallback(tmbHolder.thumbnail, tmbFile);
                    // The tag records which file this recycled view is now waiting for. It is
                    // cleared at once when loadThumbnail returns a bitmap immediately.
                    tmbHolder.thumbnail.setTag(tmbFile);
                    BitmapDrawable bitmap = this.thumbnailLoader.loadThumbnail(tmbFile, updatable);
                    if (null != bitmap) {
                        tmbHolder.thumbnail.setImageDrawable(bitmap);
                        tmbHolder.thumbnail.setTag(null);
                    }
                }
            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false because RecyclerView attaches the view itself.
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
            return new ThumbnailHolder(v, this.thumbnailSize, this.clickListener);
        }
    }

    /**
     * Android creates activities through a public no-argument constructor.
     */
    public Gallery102125() { }

    /**
     * Finds the detail activity by class name and starts it with the tapped index as
     * "index_position". FLAG_ACTIVITY_CLEAR_TOP reuses an instance already in the back stack. If
     * the class is missing, the exception is swallowed and the tap does nothing.
     */
    @Override
    public final void onPhotoSelected(int photoIndex) {
        String activityName;
        try {
            activityName = "com.mivorio.dev623844.app664011" + ".Gallery102125_Content";
            Class targetActivity = Class.forName(activityName);
            Intent intent = new Intent(this, targetActivity);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("index_position", photoIndex);
            IntentLauncher.launch(this, intent);
        } catch (ClassNotFoundException nf) {
        }
    }

    @Override
    protected final boolean shouldShowContentAd() {
        return false;
    }

    @Override
    protected final String getActivityName() {
        return "Photo Index";
    }

    @Override
    protected final String getActivityTitle() {
        return this.getString(R.string.Gallery102125_activity_title);
    }

    @Override
    protected final boolean shouldShowInterstitial() {
        // Delegates to the shared helper with the key "none".
        return helper.shouldShowInterstitial(this, "none");
    }

    @Override
    protected final void initContentView() {
        this.setContentView(R.layout.photo_index_main);
    }

    @Override
    public final void setupContentAd() {
        super.setupContentAd();
        AdLoader.loadContentAd(this, findViewById(R.id.contentAdLayout), AdConfig.AdPlacements.CONTENT);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * The group id picks the action (1 wallpaper, 3 share) and the item id is the adapter position
     * set in onCreateContextMenu.
     */
    @Override
    public boolean onContextItemSelected(MenuItem mi) {
        int groupId = mi.getGroupId();
        int position = mi.getItemId();
        if (position == -1) {
            return super.onContextItemSelected(mi);
        }

        switch (groupId) {
            case 1: {// set wallpaper
                if (Gallery102125.wallpaperEnabled) {
                    // The request code and position are stored first so onRequestPermissionsResult
                    // can resume with the same photo after the permission dialog.
                    this.storageRequestCode = 2;
                    this.selectedPosition = position;

                    // The write permission is needed because the wallpaper path copies the asset
                    // into the public Pictures directory.
                    if (ContextCompat.checkSelfPermission(this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED) {
                        {
                            // Should we show an explanation?
                            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                // Show an explanation to the user *asynchronously* -- don't block
                                // this thread waiting for the user's response! After the user
                                // sees the explanation, try again to request the permission.
                                String message = this.getString(R.string.file_save_permission_request);
                                // Requests the permission only when OK is pressed, using the
                                // stored request code.
                                final DialogInterface.OnClickListener positiveListener = new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        if (which == DialogInterface.BUTTON_POSITIVE) {
                                            ActivityCompat.requestPermissions(Gallery102125.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                    storageRequestCode);
                                        }
                                    }
                                };
                                // Cancel shares the listener, but because of the BUTTON_POSITIVE
                                // check it only closes the dialog. The direct request in the else
                                // branch uses the literal 2, which matches storageRequestCode and
                                // the case in onRequestPermissionsResult.
                                final DialogInterface.OnClickListener negativeListener = positiveListener;
                                new android.support.v7.app.AlertDialog.Builder(this).
                                        setMessage(message).
                                        setPositiveButton(android.R.string.ok, positiveListener).
                                        setNegativeButton(android.R.string.cancel, negativeListener).
                                        create().
                                        show();
                            } else {
                                // No explanation needed, we can request the permission.
                                ActivityCompat.requestPermissions(this,
                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                        2);
                            }
                        }
                    } else {
                        // With the permission already granted, the wallpaper is set right away.
                        this.setWallpaper(this.selectedPosition);
                    }
                }
            }
            break;
            // The holders add no items in group 2, so this case only marks the item as handled.
            case 2: {
            }
            break;
            // Shares the asset through the package's FileAssetProvider authority, with the asset
            // path appended to the content Uri, wrapped in a chooser titled with share_using.
            // Nothing is started when the path is empty.
            case 3: {//share photo
                if (Gallery102125.shareEnabled) {
                    Intent shareIntent = null;
                    if (Gallery102125.shareEnabled) {
                        shareIntent = new Intent(Intent.ACTION_SEND);
                        shareIntent.setType("image/jpeg");
                        String shareFile = getPhotoPath(position);
                        if ("" != shareFile) {
                            shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.mivorio.dev623844.app664011.provider.FileAssetProvider/" + shareFile));
                            shareIntent = Intent.createChooser(shareIntent, this.getString(R.string.share_using));
                        } else {
                            shareIntent = null;
                        }
                    }
                    if (shareIntent != null) {
                        startActivity(shareIntent);
                    }
                }
            }
            break;
            default: {
                // Group ids this activity does not add go to the base class.
                return super.onContextItemSelected(mi);
            }
        }
        // Returning true tells the framework the menu item was handled.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Request code 2 comes from the wallpaper menu item. When permission is granted, setWallpaper
     * runs with the saved selectedPosition. A cancelled request gives empty arrays, so nothing
     * happens then; any other code goes to the base class.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 2: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    this.setWallpaper(this.selectedPosition);
                }
            }
            break;

            default: {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered before any wallpaper can be set, so the broadcast from a direct write is not
        // missed.
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(this.wallpaperReceiver, intentFilter);
        // -1 marks selectedIndex as not yet set.
        if (this.selectedIndex == -1) {
            this.selectedIndex = ActivityUtils.calculateIndex(this);
        }

        this.setupActivity();
        recyclerView = findViewById(R.id.recycler);
        if (recyclerView != null) {
            Display display = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
            // Columns start at a third of the shorter display side. Example: on 1000x1800,
            // min(333, 600) is 333 and 1000/333 gives 3; since 3 < 3.003 the count rises to 4, and
            // the width becomes 1000/4 = 250. On 1080x1920 the count stays 3 and the width is 360.
            columnWidth = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            spanCount = display.getWidth() / columnWidth;

            // Rounds the column count up, so the final width is never larger than the starting
            // width.
            if (spanCount < (double) display.getWidth() / (double) columnWidth) {
                spanCount++;
            }
            // Spreads the display width over the columns; only the remainder of the integer
            // division is left unused.
            columnWidth = display.getWidth() / spanCount;
            // Cell sizes do not change with the content, so RecyclerView can skip some layout
            // passes when items change.
            recyclerView.setHasFixedSize(true);

            switch (layoutMode) {
                case 0:
                    layoutManager = new LinearLayoutManager(Gallery102125.this);
                    break;
                case 1:
                    layoutManager = new GridLayoutManager(Gallery102125.this, spanCount);
                    break;
                default:
                    layoutManager = new LinearLayoutManager(this);
            }
            recyclerView.setLayoutManager(layoutManager);
            // The activity itself is the listener, so holder taps reach onPhotoSelected.
            photoAdapter = new ThumbnailAdapter(this, columnWidth, this);
            if (layoutMode == 1) {
                // Spacing is added only for the grid layout.
                SpaceItemDecoration itemDecoration = new SpaceItemDecoration(this, 4f);
                recyclerView.addItemDecoration(itemDecoration);
            }
            recyclerView.setAdapter(photoAdapter);
        }
        AdLoader.loadContentAd(this, findViewById(R.id.contentAdLayout), AdConfig.AdPlacements.CONTENT);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Balances the registration made in onCreate.
        unregisterReceiver(this.wallpaperReceiver);
    }

    /**
     * An inner class, not static, so it can read and clear the activity's wallpaperPending. Only
     * direct WallpaperManager writes set that flag, so the toast follows those writes and not the
     * chooser path.
     */
    final class WallpaperReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            if (Gallery102125.this.wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                Gallery102125.this.wallpaperPending = false;
            }
        }
    }

    /**
     * Set to 2 by the wallpaper menu item and read by the permission dialog's OK listener.
     */
    int storageRequestCode;
    /**
     * Adapter position of the photo waiting for the permission result.
     */
    private int selectedPosition;
}

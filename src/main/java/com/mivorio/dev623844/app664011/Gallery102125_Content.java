/*
 * Shows the bundled asset photos in a swipeable full-screen pager, with menu and context-menu
 * actions to toggle captions, share the current photo or set it as wallpaper. The file names,
 * titles and captions come from string arrays, and each position's asset path is a fixed asset
 * folder plus the file name. Sharing copies the asset into internal storage and hands it out
 * through a content URI from FileProviderWrapper. Setting a wallpaper first checks the
 * external-storage write permission, then either copies the asset to public Pictures, registers it
 * with MediaStore and opens a "set as" chooser, or streams the asset straight to WallpaperManager.
 * Caption visibility is one activity-wide flag that is saved across recreation and pushed to every
 * live page fragment.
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
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/*
 * A fullscreen image viewer using a ViewPager.
 */

public class Gallery102125_Content extends MivorioActivity implements ViewPager.OnPageChangeListener {
    
	/**
	 * Static, so every instance of this activity shares it; it is used only to decide whether to
	 * show an interstitial.
	 */
	private static MivorioActivity.ActivityHelper helper = new ActivityHelper();
    int selectedIndex = -1;
    /**
     * When true, onCreate jumps to the page given by the launching intent's "index_position"
     * extra.
     */
    private boolean useIntentIndex = true;
    /**
     * Evaluated once per instance. When false, the wallpaper options item is removed, the
     * context-menu entry is left out and both wallpaper methods do nothing.
     */
    private final boolean wallpaperEnabled = !DeviceCheck.isWallpaperBlocked();
    private final boolean shareEnabled = true;
    private final boolean captionsDefault = true;
    /**
     * Registered in onCreate and unregistered in onDestroy, so it listens only while the activity
     * exists.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperSetReceiver();
    /**
     * Set to 2 just before a request; onRequestPermissionsResult handles that same code.
     */
    private int permissionRequestCode;
    
    @Override
    public String[] getActivityClasses() {
    	return getResources().getStringArray(R.array.activity_000_classes);
    }
    
    @Override
    protected String getActivityName() {
		return "Photo";
	}

    @Override
	protected String getActivityTitle() {
		return getString(R.string.Gallery102125_activity_title);
	}
    
    @Override
    protected boolean shouldShowInterstitial() {
        return helper.shouldShowInterstitial(this, "none");
    }
    
    @Override
    protected boolean shouldShowContentAd() {
    	return true;
    }
	
	private Uri saveImage(int position, boolean is_wallpaper) {
		String image_path = getPhotoPath(position);
		File new_file = null;
		String file_name = null;
		String file_extension = null;
		Uri image_uri = null;
		
		if (image_path != "") {
			image_uri = Uri.parse(image_path);
			
			if (image_uri != null) {
				String uri_path = image_uri.getLastPathSegment();
				file_name = uri_path;
				// The extension keeps its leading dot, e.g. ".png", so it can be appended directly
				// to a base name.
				file_extension = uri_path.substring(uri_path.lastIndexOf("."));
				
				if (is_wallpaper == true) {
					if (uri_path == null || "".equals(uri_path)) {
						file_name = "wallpaper";
						file_extension = ".jpg";
					} else {
						file_extension = uri_path.substring(uri_path.lastIndexOf("."));
						file_name = "wallpaper";
					}
				} else {
					if (uri_path == null || "".equals(uri_path)) {
						file_name = "image";
						file_extension = ".jpg";
					}
				}
				
				String output_path = null;
				File output_directory;
				
				// From API 8 the public Pictures directory comes from the platform; older releases
				// build the same location by hand under external storage.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
					output_directory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), java.io.File.separator + "Yin Yang Wallpaper");
				} else {
					output_directory = new File(Environment.getExternalStorageDirectory() + java.io.File.separator + "Pictures" + java.io.File.separator + "Yin Yang Wallpaper");
				}
					
				// Created on demand; uniqueFileName then probes for free names inside it.
				if (!output_directory.exists()) {
					output_directory.mkdirs();
				}
				
				String path = output_directory.getAbsolutePath();
				
				if (path != null) {
					output_path = uniqueFileName(path, file_name, file_extension);
				}
				
				Uri output_uri = null;
				
				if (output_path != null) {
					output_uri = Uri.parse(output_path);
					
					if (output_uri != null) {
						new_file = new File(output_uri.getPath());
					}
				}
				
				if (new_file != null) {
					AssetFileDescriptor asset_file_descriptor = null;
					try {
						/* Copy the asset to the external file. */
						asset_file_descriptor = getResources().getAssets().openFd(image_path);
						copyAssetToFile(asset_file_descriptor, new_file);
						
						Intent mediaScannerIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, output_uri);
						// The scan broadcast makes the new file visible to gallery apps and the
						// media database.
						sendBroadcast(mediaScannerIntent);
					} catch (IOException e) {
						e.printStackTrace();
						// A null result tells callers the save failed, and setWallpaperWithChooser
						// then shows a failure toast.
						output_uri = null;
					}
				}
				
				return output_uri;
			}
		}
		return null;
	}
	
	/**
	 * Turns a file on external storage into a MediaStore content URI. If a row already has this
	 * exact absolute path in its DATA column, that row's id is reused; otherwise a new row is
	 * inserted, but only if the file exists. A missing file gives null. The cursor is closed in
	 * finally, even on the early returns.
	 */
	private static Uri insertImageIntoMediaStore(Context context, File imageFile) {
        String filePath = imageFile.getAbsolutePath();
        Cursor cursor = context.getContentResolver().query(
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
            new String[] { MediaStore.Images.Media._ID },
            MediaStore.Images.Media.DATA + "=? ",
            new String[] { filePath }, null);
        try {
            if (cursor != null && cursor.moveToFirst()) {
                int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                Uri baseUri = Uri.parse("content://media/external/images/media");
                return Uri.withAppendedPath(baseUri, "" + id);
            } else {
                if (imageFile.exists()) {
                    ContentValues values = new ContentValues();
                    values.put(MediaStore.Images.Media.DATA, filePath);
                    return context.getContentResolver().insert(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                } else {
                    return null;
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
	
	private static String uniqueFileName(String directory_path, String file_name, String file_extension) {
		String new_file_name = file_name + file_extension;
		File file = new File(directory_path, new_file_name);
		
		int counter = 0;
		while (file.exists()) {
			new_file_name = file_name + ++counter + file_extension;
			file = new File(directory_path, new_file_name);
		}
		
		return "file://" + directory_path + File.separator + new_file_name;
	}
	
	/**
	 * instantiateItem returns the fragment already attached at that position, or creates one
	 * through getItem, so calling this can build a page. Positions outside the adapter's range are
	 * ignored, which covers position + 1 on the last page.
	 */
	private void applyCaptionState(int position, boolean captions_visible, boolean animate) {
		if (position >= 0 && position < pagerAdapter.getCount()) {
			PhotoViewerFragment viewer = (PhotoViewerFragment) pagerAdapter.instantiateItem(pager, position);
			if (viewer != null) {
				viewer.setCaptionsVisible(captions_visible, animate);
			}
		}
	}
	
	@Override
	public void onPageScrollStateChanged(int position) { }

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// During a swipe, both the page being left and the one coming in from the right take the
		// current caption state, without animation, so neither shows a stale state.
		applyCaptionState(position, captionsVisible, false);
		applyCaptionState(position + 1, captionsVisible, false);
	}

	@Override
	public void onPageSelected(int position) {
		pager.d = null;
		applyCaptionState(position, captionsVisible, false);
	}
	
    /**
     * Starts from captionsDefault; onCreate and onRestoreInstanceState overwrite it from the saved
     * "CaptionState" value.
     */
    private boolean captionsVisible = captionsDefault;
    private ImageLoader imageLoader = null;
	
	/**
	 * Streams the asset to the file in 8 KB chunks until read returns -1. Any IOException is
	 * logged and rethrown so saveImage can treat the copy as failed. Closing the buffered output
	 * stream flushes any bytes still in its buffer.
	 */
	private static void copyAssetToFile(final AssetFileDescriptor assetFileDescriptor, final File outFile) throws IOException {
		InputStream is = null;
		OutputStream os = null;
		try {
			is = new BufferedInputStream(assetFileDescriptor.createInputStream());
			os = new BufferedOutputStream(new FileOutputStream(outFile));
			final byte[] buffer = new byte[8192];
			int read;
			while (-1 != (read = is.read(buffer))) {
				os.write(buffer, 0, read);
			}
		} catch (final IOException ex) {
			ex.printStackTrace();
			throw ex;
		} finally {
			try {
				if (null != is) {
					is.close();
				}
				if (null != os) {
					os.close();
				}
			} catch (final IOException ex) {
				ex.printStackTrace();
				throw ex;
			}
		}
	}
	
	private void showPermissionDialog(String message, DialogInterface.OnClickListener permissionListener)
	{
		// The same listener handles both buttons and checks which one was pressed.
		new android.support.v7.app.AlertDialog.Builder(this)
				.setMessage(message)
				.setPositiveButton(android.R.string.ok, permissionListener)
				.setNegativeButton(android.R.string.cancel, permissionListener)
				.create()
				.show();
	}
	
	/**
	 * Copies the photo into the app's private files directory under a millisecond timestamp name,
	 * such as "12345.jpg", so each share writes a new file. It then builds an ACTION_SEND intent
	 * that carries a content URI for that file. Any exception, including one from the URI lookup,
	 * makes it return null, and callers then skip starting the share.
	 */
	private Intent buildShareIntent(int position) {
		if (shareEnabled) {
			Intent share = new Intent(Intent.ACTION_SEND);
			share.setType("image/*");
			
			String photo_path = getPhotoPath(position);
			
			if (photo_path != "") {
				String file_extension = photo_path.substring(photo_path.lastIndexOf("."));
				String cached_filename = System.currentTimeMillis() + file_extension;
				File cached_file = new File(getFilesDir(), cached_filename);
				
				try (InputStream stream = getAssets().open(photo_path);
						FileOutputStream output = new FileOutputStream(cached_file)) {
					/* Write the photo to internal storage for sharing. */
					int length = 0;
					byte[] buffer = new byte[1024];
					
					// Copies in 1 KB chunks and stops when read returns -1 at end of stream.
					while ((length = stream.read(buffer, 0, 1024)) > 0) {
						output.write(buffer, 0, length);
					}
					
					// The authority passed is the package name plus ".provider".
					Uri photo = FileProviderWrapper.getUriForFile(getApplicationContext(), getPackageName() + ".provider", cached_file);
					
					// Lets the app that receives the share read this one URI without holding any
					// storage permission.
					share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
					share.putExtra(Intent.EXTRA_STREAM, photo);
					
					return share;
				} catch (Exception e) {
					return null;
				}
			}
		}
		
		return null;
	}
	
	/**
	 * Wraps the share intent in a system chooser titled with the share_using string, or returns
	 * null when the intent could not be built.
	 */
	private Intent createShareChooser(int position) {
		if (shareEnabled) {
			Intent share = buildShareIntent(position);
			
			if (share != null) {
				return Intent.createChooser(share, getString(R.string.share_using));
			} else {
				return null;
			}
		} else {
			return null;
		}
	}
	
	/**
	 * Maps a pager position to the photo's asset path. A position outside the files array gives an
	 * empty string, which each caller checks before using the path.
	 */
	private String getPhotoPath(int position) {
		final String PHOTO_DIRECTORY = "Gallery102125/gallery_0/";
		String[] files = getResources().getStringArray(R.array.Gallery102125_photo_files);
		if (position >= 0 && position < files.length && files[position] != "") {
			return PHOTO_DIRECTORY + files[position];
		}
		
		return "";
	}
	
	/**
	 * On API 9 and later, or when an app takes the "set as" chooser, this goes through the system
	 * chooser. Otherwise it streams the asset straight to WallpaperManager.
	 */
	private void setWallpaper(int position) {
		// Every wallpaper action sits behind wallpaperEnabled.
		if (wallpaperEnabled) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperFallback.isSetAsChooserAvailable()) {
				setWallpaperWithChooser(position);
			} else {
				/* Set the wallpaper directly. */
				String photo_path = getPhotoPath(position);
				if (photo_path != "") {
					try
					{
						// The flag is set before setStream so the WALLPAPER_CHANGED broadcast that
						// follows finds it true and shows the success toast. It is cleared on
						// failure so a later broadcast does not report a success.
						wallpaperPending = true;
						InputStream stream = getResources().getAssets().open(photo_path);
						try {
							WallpaperManager.getInstance(this).setStream(stream);
						} finally {
							stream.close();
						}
						
						getString(R.string.Gallery102125_activity_title);
					}
					catch (IOException ioe)
					{
						wallpaperPending = false;
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
				}
			}
		}
	}
	
	/* Launches the wallpaper selection chooser. */
	private void setWallpaperWithChooser(int position) {
		// Saves a public copy of the asset, registers that copy with MediaStore and offers it to
		// "set as" handlers through ACTION_ATTACH_DATA. If no activity can take the chooser, it
		// shows the WallpaperFallback dialog when one is available, and otherwise streams the
		// asset straight to WallpaperManager.
		if (wallpaperEnabled) {
			String photo_path = getPhotoPath(position);
			
			if (photo_path != "") {
				// wallpaperEnabled is always true inside this branch, so the copy is saved under
				// the "wallpaper" name.
				Uri uri = saveImage(position, wallpaperEnabled);
				if (uri == null) {
					Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					return;
				}
				Uri photo = insertImageIntoMediaStore(this, new File(uri.getPath()));
				
				if (photo != null) {
					Intent wallpaperIntent = new Intent(Intent.ACTION_ATTACH_DATA);
					
					wallpaperIntent.setDataAndType(photo, "image/*");
					wallpaperIntent.putExtra("mimeType", "image/*");
					
					// Grants the chosen handler access to the MediaStore URI.
					wallpaperIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
					
					final Intent chooserIntent = Intent.createChooser(wallpaperIntent, getString(R.string.set_as_chooser_title));
					
					// Starts the chooser in a new task.
					chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					
					getString(R.string.Gallery102125_activity_title);
					
					try
					{
						startActivity(chooserIntent);
					}
					catch (ActivityNotFoundException e) {
						if (WallpaperFallback.canShowWallpaperDialog()) {
		        			WallpaperFallback.showWallpaperDialog(this);
		        		} else {
		        			try
		        			{
		        				if (photo_path != "") {
		        					try
		        					{
										// Same direct path as in setWallpaper: the flag lets
										// WallpaperSetReceiver confirm success, and a failure
										// clears it and shows a toast.
										wallpaperPending = true;
										InputStream stream = getResources().getAssets().open(photo_path);
										try {
											WallpaperManager.getInstance(this).setStream(stream);
										} finally {
											stream.close();
										}
										
										getString(R.string.Gallery102125_activity_title);
		        					}
		        					catch (IOException ioe)
		        					{
		        						wallpaperPending = false;
		        						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
		        					}
								}
		                	}
		                	catch (NullPointerException npe) {
		                		/* Ignored. */
		                	}
		        		}
					}
				}
			}
		}
	}
	
	private void requestStoragePermission()
	{
		// The field is set before either branch because the rationale dialog's listener reads it
		// later, when the user taps OK.
		permissionRequestCode = 2;
		
		if (android.support.v4.content.ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
			if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
				showPermissionDialog(getString(R.string.file_save_permission_request), new DialogInterface.OnClickListener() {
	                @Override
	                public void onClick(DialogInterface dialog, int which) {
	                    if (which == DialogInterface.BUTTON_POSITIVE) {
	                        ActivityCompat.requestPermissions(Gallery102125_Content.this, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, permissionRequestCode);
	                    }
	                }
	            });
			} else {
				ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, 2);
			}
		} else {
			// When permission is already granted, the wallpaper flow starts at once for the page
			// on screen.
			setWallpaper(pager.getCurrentItem());
		}
	}
	
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch (requestCode) {
	        case 2: {
	            // grantResults can be empty if the request was interrupted, so the length is
	            // checked before the first entry is read.
	            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
	                setWallpaper(pager.getCurrentItem());
	            }
	            break;
	        }
			default: {
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
			}
	    }
	}

	/**
	 * Supplies one PhotoViewerFragment per photo and keeps a weak reference to each one attached.
	 * The options menu uses these references to reach live pages without keeping destroyed
	 * fragments in memory.
	 */
	public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
		/* Store references to the position of each fragment in the adapter. */
		Map<Integer, WeakReference<Fragment>> fragment_map = new HashMap<Integer, WeakReference<Fragment>>();
		
		public PhotoPagerAdapter(FragmentManager fm) {
			super(fm);
		}
		
		@Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
            // Clearing the reference makes later lookups for this position return null until the
            // page is attached again.
            WeakReference<Fragment> weak_reference = fragment_map.get(position);
            if (weak_reference != null) {
            	weak_reference.clear();
            }
        }
		
		@Override
		public int getCount() {
			// Reads the array from resources on each call, so the page count always matches the
			// photo files list.
			return getResources().getStringArray(R.array.Gallery102125_photo_files).length;
		}

		@Override
		public Fragment getItem(int position) {
			Fragment viewer = null;
			Resources resources = getResources();
			if (resources != null) {
				String[] files = resources.getStringArray(R.array.Gallery102125_photo_files);
				String[] titles = resources.getStringArray(R.array.Gallery102125_photo_titles);
				String[] captions = resources.getStringArray(R.array.Gallery102125_photo_captions);
				
				// Titles and captions are read at the same index as files, so both arrays must be
				// at least as long as the files array.
				if (files != null && titles != null && captions != null) {
					final String PHOTO_DIRECTORY = "Gallery102125/gallery_0/";
					String file_path = PHOTO_DIRECTORY + files[position];
					// New pages take the activity's current captionsVisible value, so pages built
					// after a toggle start in the new state.
					viewer = PhotoViewerFragment.newInstance(file_path, titles[position], captions[position], captionsVisible, imageLoader);
				}
			}
			
			return viewer;
		}
		
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// super returns either the fragment already restored for this position or a new one
			// from getItem.
			Object object = super.instantiateItem(container, position);
			
			if (object != null) {
				PhotoViewerFragment fragment = (PhotoViewerFragment) object;
				WeakReference<Fragment> weak_reference = fragment_map.get(position);
				if (weak_reference != null) {
					weak_reference.clear();
				}
				// Any earlier reference for this position is cleared and replaced, leaving one
				// live entry per position.
				fragment_map.put(position, new WeakReference<Fragment>(fragment));
			}
			
			return object;
		}
	}
	
	/**
	 * Shows a success toast only when the direct setStream path set wallpaperPending, then clears
	 * it so one wallpaper change gives at most one toast. The chooser path never sets the flag, so
	 * wallpaper changes made through the chooser produce no toast here.
	 */
	final class WallpaperSetReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
			if (wallpaperPending) {
	            Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
	            wallpaperPending = false;
			}
        }
    }
	
	PhotoViewPager pager;
	PhotoPagerAdapter pagerAdapter;
	private boolean wallpaperPending = false;
	
	@Override
    protected void initContentView() {
    	setContentView(R.layout.photo_main);
    }
    
	@Override
    protected int getThemeStyle() {
    	int style = super.getThemeStyle();
    	
    	// Maps each unpinned detail style to its pinned counterpart; any other style passes
    	// through unchanged.
    	if (style == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
    		/* Make view look pinned vs. unpinned. */
    		style = R.style.DetailOverrides_PinnedWithBackgroundImage;
    	} else if (style == R.style.DetailOverrides_UnpinnedNoImage) {
    		/* Make view look pinned vs. unpinned. */
    		style = R.style.DetailOverrides_PinnedNoImage;
    	}
    	
    	return style;
    }
	
	@Override
	public void setupContentAd() {
		super.setupContentAd();
		LinearLayout ad_view = findViewById(R.id.contentAdLayout);
		AdLoader.loadContentAd(this, ad_view, AdConfig.AdPlacements.CONTENT);
	}
    
    @Override
    public void onBackPressed() {
    	super.onBackPressed();
    }
    
    @Override
    public boolean onContextItemSelected(MenuItem item) {
    	int position = pager.getCurrentItem();
		if (position != -1) {
			// The group ids match those added in onCreateContextMenu: 1 is wallpaper and 3 is
			// share. Group 2 is consumed without any action.
			switch (item.getGroupId()) {
				/* Set as wallpaper. */
	        	case 1:
	        	{
	        		if (wallpaperEnabled) {
	        			requestStoragePermission();
	        		}
	        		return true;
	        	}
	        	case 2:
	        	{
	        		return true;
	        	}
	        	/* Share. */
	        	case 3:
	        	{
	        		if (shareEnabled) {
		        		Intent chooser = createShareChooser(position);
						
		        		if (chooser != null) {
		        			startActivity(chooser);
		        		}
	        		}
	        		return true;
	        	}	        	
	            default:
	                return super.onContextItemSelected(item);
			}
    	} else {
    		return super.onContextItemSelected(item);
    	}
    }
    
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupActivity();
        // A saved bundle without "CaptionState" gives true; a fresh launch uses captionsDefault.
        captionsVisible = savedInstanceState != null ? savedInstanceState.getBoolean("CaptionState", true) : captionsDefault;
        imageLoader = ImageLoader.getInstance(this);
        
        final IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, filter);
        
        pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
        
        pager = findViewById(R.id.pager);
        // Converts 16 dp into pixels for the gap between pages; for example, it is 32 px at
        // density 2.0.
        pager.setPageMargin((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics()));
        pager.setAdapter(pagerAdapter);
        // The activity is the page listener so it can keep caption visibility in step while the
        // user swipes.
        pager.setOnPageChangeListener(this);
        if (useIntentIndex) {
	        Bundle extras = getIntent().getExtras();
	        int position = -1;
	        if (extras != null) {
	            position = extras.getInt("index_position", -1);
	        }
	
	        // -1 means no extra was given, so the pager stays on the first page.
	        if (position != -1) {
	            pager.setCurrentItem(position, false);
	        }
        }
        
        // The content ad is also loaded in setupContentAd.
        LinearLayout ad_view = findViewById(R.id.contentAdLayout);
		AdLoader.loadContentAd(this, ad_view, AdConfig.AdPlacements.CONTENT);
    }
	
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		
		menu.setHeaderTitle(R.string.photo_context_menu_title);
	    
	    if (wallpaperEnabled) {
		    // Group ids 1 and 3 are the ones onContextItemSelected switches on; item id and order
		    // are both 0.
		    menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
	    }
	    
	    if (shareEnabled) {
	    	menu.add(3, 0, 0, R.string.photo_context_menu_share);
	    }
	}
	
	@Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.photo_viewer_options_menu, menu);
        
        if (menu != null) {
	        // captionsDefault is a constant true, so the captions item always stays in the menu.
	        if (captionsDefault == false) {
	        	menu.removeItem(R.id.captions);
	        }
	        
	        if (wallpaperEnabled == false) {
	        	menu.removeItem(R.id.set_as_wallpaper);
	        }
        }
        
        if (shareEnabled) {
        	// The share item is added in code with the R.id.share id that onOptionsItemSelected
        	// handles, and it is pinned to the action bar.
        	MenuItem share_item = menu.add(0, R.id.share, 0, R.string.options_menu_share);
        	
        	if (share_item != null) {
	        	share_item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
	        	share_item.setIcon(R.drawable.ic_share_black_24dp);
        	}
        }

        return super.onCreateOptionsMenu(menu);
    }

	@Override
	public void onDestroy() {
	    super.onDestroy();
	    // Pairs with the registerReceiver call in onCreate; without it the receiver would outlive
	    // the activity.
	    unregisterReceiver(wallpaperReceiver);
	}
	
	@Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        	/* Toggle captions. */
        	case R.id.captions:
			{
				// The flag is flipped first, so both the animated update of the current page and
				// the loop below use the new value.
				captionsVisible = !captionsVisible;
				
				int position = pager.getCurrentItem();
				applyCaptionState(position, captionsVisible, true);
				
				// Only pages with a live weak reference are updated here. Pages built later take
				// the flag from getItem.
				for (int i = 0; i < pagerAdapter.getCount(); i++)
				{
					Fragment fragment = null;
					WeakReference<Fragment> weak_reference = pagerAdapter.fragment_map.get(i);
					if (weak_reference != null) {
						fragment = weak_reference.get();
					}
					PhotoViewerFragment viewer = (PhotoViewerFragment) fragment;
					/* The current fragment has already been toggled. */
					if (i != position) {
						if (viewer != null) {
							viewer.setCaptionsVisible(captionsVisible, false);
						}
					}
				}
				
	            return true;
			}
			/* Set as wallpaper. */
        	case R.id.set_as_wallpaper:
        	{
        		requestStoragePermission();
                return true;
            }
			/* Share. */
        	case R.id.share:
        	{
        		final Intent chooser = createShareChooser(pager.getCurrentItem());
        		if (chooser != null) {
        			startActivity(chooser);
        		}
        		return true;
        	}
            default:
                return super.onOptionsItemSelected(item);
        }
    }
	
	@Override
	public void onPause() {
	    super.onPause();
	}
	
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			// Reads the same "CaptionState" key that onSaveInstanceState writes.
			captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
		}
		
		super.onRestoreInstanceState(savedInstanceState);
	}
	
	@Override
	public void onResume() {
	    super.onResume();
	}
	
	@Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        
        if (savedInstanceState != null) {
        	// Persists the caption state under the key that onCreate and onRestoreInstanceState
        	// read back.
        	savedInstanceState.putBoolean("CaptionState", captionsVisible);
        }
    }

	@Override
	public void onStart() {
	    super.onStart();
	}

	@Override
	public void onStop() {
	    super.onStop();
	}
}

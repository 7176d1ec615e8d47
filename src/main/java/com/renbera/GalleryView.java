/*
 * Lets the user pick images from the device's folders and keeps the picks as one comma-separated
 * string of content URIs, saved in shared preferences under "FileSelectionList" and shown in a
 * horizontal strip. A tap in the folder grid swaps the photo grid's adapter. A photo tap goes
 * through onFileTapped to onItemSelected or onItemDeselected; each edits the string, saves it, and
 * then either appends one strip entry or rebuilds the strip through reloadSelectedFiles. The
 * floating button returns the selection, cropping first when the activity was opened from inside
 * the app with one file. Any OK result from a child started with FORWARDED_REQUEST is passed on to
 * this activity's caller. selectedFilePaths is first read in onResume, which runs before any tap.
 */
package com.renbera;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.cardview.widget.CardView;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.AudienceNetworkAds;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import app.imagepicker.ImagePicker;
import app.ui.FileEntry;
import app.ui.ImageFolder;
import app.ui.GalleryAdInitListener;
import app.ui.ScanUtils;
import app.gallery.SelectedFileAdapter;
import app.gallery.adapter.FolderListAdapter;
import app.gallery.adapter.PhotosFolderAdapter;

import com.getkeepsafe.taptargetview.TapTarget;
import com.getkeepsafe.taptargetview.TapTargetView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class GalleryView extends AppCompatActivity implements View.OnClickListener, SelectedFileAdapter.SelectionListener, PhotosFolderAdapter.SelectionListener {

    /**
     * Holds the last split of selectedFilePaths; share, return and reload each split again before
     * reading it.
     */
    public String[] selectedPathArray;

    /**
     * sortType is "date" or "name", and sortOrder is " ASC" or " DESC" with a leading space. Both
     * are persisted under sortByType and sortByOrder, and updateSortIcons matches these exact
     * strings.
     */
    public String sortType, sortOrder;
    public Button sortByButton;
    public Drawable arrowDownDrawable, arrowUpDrawable;
    public FloatingActionButton galleryFab;
    public RecyclerView selectedFileList;
    public com.google.android.gms.ads.AdView googleAdView;
    public AdView facebookAdView;
    public List<FileEntry> selectedFileItems = new ArrayList<>();
    public CheckBox selectAllCheckBox;
    public Button shareButton;
    public SelectedFileAdapter selectedFileAdapter;
    public Dialog sortByDialog;
    public RadioButton nameRadioButton, dateRadioButton;
    /**
     * Count shown in selectedFileCountText. onItemSelected increments it, and share, return and
     * reload set it again from the split.
     */
    public int selectedCount = 0;
    public CardView selectedFileCard;
    public TextView selectedFileCountText;
    /**
     * Created during construction, so it posts to the main thread and its runnables may touch
     * views.
     */
    public Handler mainHandler = new Handler();
    /**
     * selectedFilePaths joins content URI strings with commas, and "" means nothing is selected.
     * callerSource is normalised in onCreate to "thisApp" or "anotherApp".
     */
    public String selectedFilePaths, callerSource;

    public Intent launchIntent;

    public GridView folderGrid, photoGrid;
    public ArrayList<ImageFolder> folderList;
    public FolderListAdapter folderAdapter;
    public PhotosFolderAdapter photosFolderAdapter;

    /**
     * Request code used for the camera, crop and system picker launches; onActivityResult forwards
     * its OK results.
     */
    public static final int FORWARDED_REQUEST = 0;

    /**
     * Adds a path only if the joined string does not already contain it, compared
     * case-insensitively. For a first pick ("" becomes "a") the strip is rebuilt through
     * reloadSelectedFiles, which creates the adapter and shows the card. For a later pick ("a"
     * becomes "a,b") one entry is appended to the existing adapter's list and the counter goes up
     * by one.
     */
    @Override public void onItemSelected(String selectedFilePath) {
        if (!selectedFilePaths.toLowerCase().contains(selectedFilePath.toLowerCase())) {
            boolean reloadNeeded = true;
            if (selectedFilePaths.equals(""))
                reloadNeeded = false;
            else
                selectedFilePaths += ",";
            selectedFilePaths += selectedFilePath;
            // Saved at once so that the reload in onResume restores the same selection.
            ScanUtils.prefsEditor.putString(
                    "FileSelectionList", selectedFilePaths);
            ScanUtils.prefsEditor.apply();
            if (reloadNeeded) {
                selectedFileCard.setVisibility(View.VISIBLE);
                Uri uri = Uri.parse(selectedFilePath);
                File file = new File(selectedFilePath);
                // The display name is the last path segment of the URI string, and the type is its
                // extension.
                FileEntry fileEntry = new FileEntry(selectedFilePath, file.getName(), MimeTypeMap.getFileExtensionFromUrl(selectedFilePath), true, true);
                selectedFileItems.add(fileEntry);
                selectedFileAdapter.notifyDataSetChanged();
                selectedFileCountText.setText(String.valueOf(++selectedCount));
                // Brings the new entry into view at the end of the strip.
                scrollToLatest(selectedFileList);
            } else reloadSelectedFiles();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.floatingActionButtonGallery:
                returnSelectedFiles();
                break;
            case R.id.buttonShareFile:
                Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
                intent.setType("*/*");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                selectedPathArray = selectedFilePaths.split(",");
                selectedCount = selectedPathArray.length;
                ArrayList<Uri> files = new ArrayList<Uri>();
                for (int i = 0; i < selectedCount; i++) files.add(Uri.parse(selectedPathArray[i]));
                intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, files);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.putExtra(Intent.EXTRA_SUBJECT, "Scan Document with Scan Guru - Proudly Indian Scanner");
                startActivity(Intent.createChooser(intent, "Share Using"));
                break;
            case R.id.buttonSortBy:
                showSortDialog();
                break;
            case R.id.checkBoxAll:
                // Clears the whole selection
                selectedFilePaths = "";
                ScanUtils.prefsEditor.putString("FileSelectionList", selectedFilePaths);
                ScanUtils.prefsEditor.apply();
                selectedFileItems.clear();
                reloadSelectedFiles();
                // The click has toggled the box, so it is checked again here and stays checked.
                selectAllCheckBox.setChecked(true);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScanUtils.applyLanguage(this);
        ScanUtils.applyDarkMode(this);
        setContentView(R.layout.gallery_view);
        folderGrid = findViewById(R.id.gv_folder);
        photoGrid = findViewById(R.id.gv_file);
        // Fills both grids, or opens the system picker when there are fewer than two folders,
        // before any listeners are attached.
        loadFolders();

        folderGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Each folder tap builds a new photo adapter over ImagePicker.folders at the
                // tapped position.
                photosFolderAdapter = new PhotosFolderAdapter(GalleryView.this, ImagePicker.folders, position, GalleryView.this);
                photoGrid.setAdapter(photosFolderAdapter);
            }
        });

        AudienceNetworkAds.initialize(this);
        // The Audience Network banner is created in code and added to banner_container. The AdMob
        // banner comes from the layout.
        facebookAdView = new AdView(this, "YOUR_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);
        LinearLayout adContainer = (LinearLayout) findViewById(R.id.banner_container);
        adContainer.addView(facebookAdView);
        facebookAdView.loadAd();
        MobileAds.initialize(this, new GalleryAdInitListener(this));

        googleAdView = findViewById(R.id.bannerAds);

        // Load an ad into the AdMob banner view.
        googleAdView.loadAd(new AdRequest.Builder().build());

        setSupportActionBar(findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // Must run before the preference reads below; showTutorial and onResume also read these
        // preferences.
        ScanUtils.initPreferences(this);

        sortType = ScanUtils.prefs.getString("sortByType", "date");
        // The default " DESC" carries the leading space that updateSortIcons expects.
        sortOrder = ScanUtils.prefs.getString("sortByOrder", " DESC");

        sortByButton = findViewById(R.id.buttonSortBy);
        sortByButton.setOnClickListener(this);
        launchIntent = getIntent();
        // A missing extra, or any value other than "thisApp", counts as another app. This decides
        // whether returnSelectedFiles sends a single pick to cropping.
        callerSource = launchIntent.getStringExtra("calledFrom");
        if (callerSource == null) callerSource = "anotherApp";
        else if (!callerSource.equals("thisApp")) callerSource = "anotherApp";
        TextView folderName = findViewById(R.id.textViewFolderName);
        TextView fileCount = findViewById(R.id.textViewFileCount);

        selectedFileList = findViewById(R.id.listSelectedImages);
        selectedFileList.setHasFixedSize(true);
        selectedFileCard = findViewById(R.id.cardViewSelectedFile);
        galleryFab = findViewById(R.id.floatingActionButtonGallery);
        galleryFab.setOnClickListener(this);

                selectedFileCountText = findViewById(R.id.selectedFileCount);

                shareButton = findViewById(R.id.buttonShareFile);
                shareButton.setOnClickListener(this);
                selectAllCheckBox = findViewById(R.id.checkBoxAll);
                selectAllCheckBox.setOnClickListener(this);

                arrowUpDrawable = getResources().getDrawable(R.drawable.arrow_upward_24);
                arrowDownDrawable = getResources().getDrawable(R.drawable.arrow_downward_24);

                // Created once and reused; its radio buttons are looked up inside its content
                // view.
                sortByDialog = new Dialog(this);
                sortByDialog.setContentView(R.layout.sortby_menu);

                RadioGroup radioGroup = sortByDialog.findViewById(R.id.radio_group);
                nameRadioButton = radioGroup.findViewById(R.id.radioButtonName);
                dateRadioButton = radioGroup.findViewById(R.id.radioButtonDate);
                ScanUtils.refreshMediaScanner(this);
                // Needs the drawables and radio buttons assigned above.
                updateSortIcons();
                // Starts the tutorial at step 0; steps already seen are skipped.
                showTutorial(0);
            }

            @SuppressLint("RestrictedApi")
            @Override
            public boolean onCreateOptionsMenu(Menu menu) {
                // MenuBuilder is a restricted API, hence the lint suppression; it makes overflow
                // items show their icons.
                if (menu instanceof MenuBuilder) {
                    ((MenuBuilder) menu).setOptionalIconsVisible(true);
                }
                MenuInflater inflater = getMenuInflater();
                inflater.inflate(R.menu.menu_gallery_view, menu);
                return super.onCreateOptionsMenu(menu);
            }

            @Override
            public boolean onOptionsItemSelected(MenuItem item) {
                int id = item.getItemId();
                // Writes the logo bitmap as a JPEG into the external cache and shares it through a
                // FileProvider URI together with a text and subject. If writing fails, the
                // exception is printed and the chooser opens with text only.
                if (id == R.id.share_button) {
                    Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                    shareIntent.setType("*/*");
                    Bitmap bitmap = ((BitmapDrawable) getResources().getDrawable(R.drawable.scangurulogo)).getBitmap();
                    try {
                        // A fixed file name, so each share overwrites the previous copy.
                        File file = new File(getApplicationContext().getExternalCacheDir(), File.separator + "iibflogoback.jpg");
                        FileOutputStream fOut = new FileOutputStream(file);
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
                        fOut.flush();
                        fOut.close();
                        file.setReadable(true, false);
                        shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        shareIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(getApplicationContext(), "com.renbera.provider.file", file));
                        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    String shareBody = "Hey, I am very happy and proud using Scan Guru - Proudly Indian Scanner to Scan Documents to a very high quality and Save and Share them as pdf. To enjoy this great experience Please get it now at \n\nhttps://play.google.com/store/apps/details?id=com.renbera";
                    shareIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                    shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Scan Doccument with Scan Guru - Proudly Indian Scanner");
                    startActivity(Intent.createChooser(shareIntent, "Share Using"));
                } else if (id == R.id.update_button || id == R.id.rate_us_button) {
                    String myAppLink = "https://play.google.com/store/apps/details?id=com.renbera";
                    openUrl(myAppLink);
                } else if (id == R.id.privacy_policy_button) {
                    String myAppLink = "https://privacy.example/privacy-policy.html";
                    openUrl(myAppLink);
                } else if (id == R.id.open_system_gallery) {
                    // The picker uses FORWARDED_REQUEST, so its OK result also goes back to this
                    // activity's caller.
                    ScanUtils.pickImages(this, FORWARDED_REQUEST);
                } else if (id == R.id.open_camera) {
                    Intent intent = new Intent(GalleryView.this, CameraView.class);
                    // Passes on the FolderName extra that this activity itself was started with.
                    intent.putExtra("FolderName", getIntent().getStringExtra("FolderName"));
                    intent.putExtra("calledFrom", "thisApp");
                    // Uses FORWARDED_REQUEST, so onActivityResult forwards its OK result to this
                    // activity's caller.
                    startActivityForResult(intent, FORWARDED_REQUEST);
                    overridePendingTransition(R.anim.zoomin, R.anim.noanimation);
                } else if (id == R.id.sortbybutton) {
                    showSortDialog();
                } else if (id == R.id.our_apps) {
                    String myAppLink = getString(R.string.ourappslink);
                    openUrl(myAppLink);
                }

                // Every item, handled or not, returns the superclass result.
                return super.onOptionsItemSelected(item);
            }

            /**
             * With more than one folder, fills the folder grid and shows folder 0 in the photo
             * grid; with one folder or none, falls back to the system picker. Exceptions are
             * printed and the grids keep their previous adapters. showSortDialog calls this again
             * after saving new sort settings.
             */
            public final void loadFolders() {
                try {
                    folderList = ImagePicker.loadFolders(GalleryView.this);
                    if (folderList.size() > 1) {
                        folderAdapter = new FolderListAdapter(this, folderList);
                        folderGrid.setAdapter(folderAdapter);
                        photosFolderAdapter = new PhotosFolderAdapter(this, folderList, 0, this);
                        photoGrid.setAdapter(photosFolderAdapter);
                    } else {
                        ScanUtils.pickImages(this, FORWARDED_REQUEST);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Shows the not yet seen tutorial steps one after another
            public final void showTutorial(final int order) {
                final int[] iconId = new int[]{R.id.buttonSortBy, R.id.menu};
                final String[] title = new String[]{getString(R.string.sort_by), getString(R.string.menu)};
                final String[] description = new String[]{getString(R.string.sort_by_description), getString(R.string.gallery_menu_description)};
                // Steps run from the given index to the end of the arrays, and order 2 stops the
                // recursion. Each step is marked seen under a preference keyed by its title.
                // Cancelling marks the step and ends the sequence; tapping the target marks it and
                // moves to the next step. An already seen step jumps straight on, so step 0 seen
                // leads to step 1.
                if (order < iconId.length) {
                    if (!ScanUtils.prefs.getBoolean(title[order], false)) {
                        TapTarget sequence = TapTarget.forView(findViewById(iconId[order]), title[order], description[order])
                                .outerCircleColor(R.color.colorPrimary).textTypeface(Typeface.SERIF).drawShadow(true).dimColor(R.color.black);
                        TapTargetView.showFor(this, sequence, new TapTargetView.Listener() {
                            @Override
                            public void onTargetCancel(TapTargetView tourView) {
                                tourView.dismiss(false);
                                ScanUtils.prefsEditor.putBoolean(title[order], true).apply();
                            }

                            @Override
                            public void onTargetClick(TapTargetView tourView) {
                                tourView.dismiss(true);
                                ScanUtils.prefsEditor.putBoolean(title[order], true).apply();
                                showTutorial(order + 1);
                            }
                        });
                    } else showTutorial(order + 1);
                }
            }

            /**
             * The first tap in a folder reveals its checkboxes. The photo path becomes a
             * FileProvider content URI, because the selection string holds content URIs and not
             * file paths. The photo's flag decides between deselect and select, and the flag is
             * then flipped.
             */
            public void onFileTapped(int folderIndex, int photoIndex) {
                if (folderList.get(folderIndex).checkBoxVisibility != View.VISIBLE) {
                    folderList.get(folderIndex).checkBoxVisibility = View.VISIBLE;
                    photosFolderAdapter.notifyDataSetChanged();
                }
                ArrayList<Boolean> selected = folderList.get(folderIndex).selected;
                final String previewUrl = FileProvider.getUriForFile(GalleryView.this, "com.renbera.provider.file", new File(folderList.get(folderIndex).paths.get(photoIndex))).toString();
                Boolean selectedBoolean = true;
                if (selected.get(photoIndex)) {
                    selectedBoolean = false;
                    onItemDeselected(previewUrl);
                } else {
                    onItemSelected(previewUrl);
                }
                selected.set(photoIndex, selectedBoolean);
                folderList.get(folderIndex).selected = selected;
            }

    /**
     * The tail of onFileTapped without the select or deselect: shows the folder's checkboxes and
     * flips the photo's flag.
     */
    public void updateItem(int folderIndex, int photoIndex) {
        folderList.get(folderIndex).checkBoxVisibility = View.VISIBLE;
        // Flips the flag, so false becomes true and true becomes false, then redraws the photo
        // grid.
        folderList.get(folderIndex).selected.set(photoIndex, !folderList.get(folderIndex).selected.get(photoIndex));
        photosFolderAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemDeselected(String unselectedFilePath) {
        if (selectedFilePaths.contains(unselectedFilePath)) {
            String stringBeforeDeselected = selectedFilePaths.substring(0, selectedFilePaths.indexOf(unselectedFilePath));
            int selectedCount = stringBeforeDeselected.split(",").length;
            selectedFilePaths = selectedFilePaths.replace(unselectedFilePath, "");
            // The guard keeps charAt from running on an emptied string, where it would throw.
            if (!selectedFilePaths.equals("")) {
                selectedFilePaths = selectedFilePaths.replace(",,", ",");
                if (String.valueOf(selectedFilePaths.charAt(0)).equals(",")) selectedFilePaths = selectedFilePaths.substring(1, selectedFilePaths.length());
                if (String.valueOf(selectedFilePaths.charAt(selectedFilePaths.length()-1)).equals(",")) selectedFilePaths = selectedFilePaths.substring(0, selectedFilePaths.length()-1);
            }
            ScanUtils.prefsEditor.putString("FileSelectionList", selectedFilePaths);
            ScanUtils.prefsEditor.apply();
            // Cleared first because reloadSelectedFiles appends to this list.
            selectedFileItems.clear();
            reloadSelectedFiles();
        }
    }
            @Override
            public void onItemOpened(final String previewUrl) {
                AlertDialog.Builder builder = new AlertDialog.Builder(GalleryView.this);
                View view = LayoutInflater.from(GalleryView.this).
                        inflate(
                                R.layout.image_preview_selection,
                                (ViewGroup) findViewById(android.R.id.content),
                                false
                        );
                builder.setView(view);
                final AlertDialog dialog = builder.show();
                try {
                    SubsamplingScaleImageView imageViewPreview = view.findViewById(R.id.imageViewPreview);
                    imageViewPreview.setImage(ImageSource.bitmap(MediaStore.Images.Media.getBitmap(getContentResolver(), Uri.parse(previewUrl))));
                } catch (IOException e) {
                    e.printStackTrace();
                }
                ((TextView) view.findViewById(R.id.textViewImageName)).setText(
                        new File(Uri.parse(previewUrl).getPath()).getName());
                CheckBox checkBox = view.findViewById(R.id.checkBox);
                checkBox.setChecked(true);
                checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean z) {
                        onItemDeselected(previewUrl);
                        dialog.dismiss();
                    }
                });
                view.findViewById(R.id.closeButton).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                view.findViewById(R.id.buttonProceed).setVisibility(View.GONE);
            }

            /**
             * The result comes back through onActivityResult with request code FORWARDED_REQUEST.
             */
            public final void startCropActivity(Uri croppingFileUri) {
                Intent intent = new Intent(this, CropAndFilterActivity.class);
                // The image URI travels as EXTRA_STREAM.
                intent.putExtra(Intent.EXTRA_STREAM, croppingFileUri);
                startActivityForResult(intent, FORWARDED_REQUEST);
                overridePendingTransition(R.anim.slide_from_bottom_fast, R.anim.noanimation);
            }

            @Override
            public void onActivityResult(int requestCode, int resultCode, final Intent result) {
                super.onActivityResult(requestCode, resultCode, result);
                // Only OK results are forwarded, after which this activity closes. Cancelled
                // results leave the gallery open.
                if (requestCode == FORWARDED_REQUEST && resultCode == RESULT_OK) {
                    setResult(RESULT_OK, result);
                    finish();
                }
            }

            @Override
            public void onBackPressed() {
                // Back goes through only when requestShortcut returns true; otherwise the activity
                // stays open.
                if (ScanUtils.requestShortcut(GalleryView.this, "Gallery", R.drawable.gallery2, "#1")) {
                    super.onBackPressed();
                    overridePendingTransition(R.anim.noanimation, R.anim.zoomout);
                }
            }

            @Override
            public void onDestroy() {
                // Releases the Audience Network banner before the activity is torn down.
                if (facebookAdView != null) {
                    facebookAdView.destroy();
                }
                super.onDestroy();
            }

            public final void openUrl(String url) {
                Uri uri = Uri.parse(url);
                // Opens the link in whichever app handles ACTION_VIEW for it.
                startActivity(new Intent(Intent.ACTION_VIEW, uri));
            }

            @Override
            public void onResume() {
                super.onResume();
                // Reads the saved selection on every resume, empties the list and posts a rebuild.
                // The rebuild therefore runs after the current main-thread message.
                selectedFilePaths = ScanUtils.prefs.getString("FileSelectionList", "");
                selectedFileItems.clear();
                mainHandler.post(new ReloadRunnable());
            }

    public final void returnSelectedFiles() {
            // With nothing selected there is nothing to crop or return.
            if (selectedFilePaths.equals("")) return;
            Intent returnIntent = new Intent();
            selectedPathArray = selectedFilePaths.split(",");
        selectedCount = selectedPathArray.length;
        // From inside the app, a single file goes to cropping, and its result is forwarded later
        // through onActivityResult. From another app, or with several files, the URIs are returned
        // at once.
        if (callerSource.equals("thisApp")
                && 1 == selectedCount) startCropActivity(Uri.parse(selectedPathArray[0]));
        else {
            ArrayList<Uri> files = new ArrayList<Uri>();
            // The clip starts with the first URI, and the loop adds the others. With "a,b" the
            // clip holds a then b, and files lists both.
            ClipData clip = ClipData.newUri(getContentResolver(), "", Uri.parse(selectedPathArray[0]));
            int i = 0;
            while (i < selectedCount) {
                files.add(Uri.parse(selectedPathArray[i]));
                if (i != 0) clip.addItem(new ClipData.Item(Uri.parse(selectedPathArray[i])));
                i++;
            }
            // A single file is returned as data, several as clip data
            if (i == 1) returnIntent.setData(Uri.parse(selectedPathArray[0]));
            else returnIntent.setClipData(clip);
            // Lets the caller read the returned provider URIs.
            returnIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            setResult(RESULT_OK, returnIntent);
            finish();
        }
    }

    /**
     * Scrolls in two steps. The first jump puts the last item at the top. After layout, the offset
     * becomes the list height minus the item height, which puts the item at the bottom: a 300 px
     * list with a 100 px item gives an offset of 200. If the item is not yet laid out, the first
     * jump stands. The list must use a LinearLayoutManager.
     */
    public final void scrollToLatest(RecyclerView recyclerView) {
        final LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        final int targetItem = recyclerView.getAdapter().getItemCount() - 1;
        layoutManager.scrollToPositionWithOffset(targetItem, 0);
        recyclerView.post(new Runnable() {
            @Override
            public void run() {

                View targetView = layoutManager.findViewByPosition(targetItem);
                int scrollBy;

                if (targetView != null) {
                    scrollBy = (recyclerView.getMeasuredHeight() - targetView.getMeasuredHeight());
                    layoutManager.scrollToPositionWithOffset(targetItem, scrollBy);
                }
            }
        });
    }

    public final void updateSortIcons() {
        // sortOrder chooses the arrow for the button and both radios, and sortType chooses the
        // label and the checked radio. Any other value leaves the views as they were.
        switch (sortOrder) {
            case " ASC":
                sortByButton.setCompoundDrawablesWithIntrinsicBounds(arrowUpDrawable, null, null, null);
                dateRadioButton.setCompoundDrawablesWithIntrinsicBounds(arrowUpDrawable, null, null, null);
                nameRadioButton.setCompoundDrawablesWithIntrinsicBounds(arrowUpDrawable, null, null, null);
                break;
            case " DESC":
                sortByButton.setCompoundDrawablesWithIntrinsicBounds(arrowDownDrawable, null, null, null);
                dateRadioButton.setCompoundDrawablesWithIntrinsicBounds(arrowDownDrawable, null, null, null);
                nameRadioButton.setCompoundDrawablesWithIntrinsicBounds(arrowDownDrawable, null, null, null);
                break;
        }
        switch (sortType) {
            case "date":
                sortByButton.setText(getString(R.string.date_modified));
                dateRadioButton.setChecked(true);
                break;
            case "name":
                sortByButton.setText(getString(R.string.name));
                nameRadioButton.setChecked(true);
        }
    }

    // Choosing the current sort type again flips the sort order
    public final void showSortDialog() {
        // The listeners are set again on each open. Each one saves the settings, reloads the
        // folders, refreshes the icons and closes the dialog. With date and " DESC", tapping date
        // gives date and " ASC"; tapping name gives name and keeps " DESC".
        nameRadioButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sortType.equals("name")) {
                    sortOrder = sortOrder.equals(" DESC") ? " ASC" : " DESC";
                    ScanUtils.prefsEditor.putString("sortByOrder", sortOrder);
                }
                sortType = "name";
                ScanUtils.prefsEditor.putString("sortByType", sortType);
                ScanUtils.prefsEditor.apply();
                loadFolders();
                updateSortIcons();
                sortByDialog.dismiss();
            }
        });
        dateRadioButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sortType.equals("date")) {
                    sortOrder = sortOrder.equals(" DESC") ? " ASC" : " DESC";
                    ScanUtils.prefsEditor.putString("sortByOrder", sortOrder);
                }
                sortType = "date";
                ScanUtils.prefsEditor.putString("sortByType", sortType);
                ScanUtils.prefsEditor.apply();
                loadFolders();
                updateSortIcons();
                sortByDialog.dismiss();
            }
        });
        sortByDialog.show();
    }

    /**
     * Runs reloadSelectedFiles on the main thread, posted from onResume.
     */
    public class ReloadRunnable implements Runnable {
        @Override public void run() {
            reloadSelectedFiles();
        }
    }

    /**
     * Rebuilds selectedFileItems from selectedFilePaths on the main thread; the view changes are
     * posted to mainHandler.
     */
    public final void reloadSelectedFiles() {
        if (!selectedFilePaths.equals("")) {
            selectedPathArray = selectedFilePaths.split(",");
            // One entry per comma-separated URI; "a,b" gives a count of 2.
            selectedCount = selectedPathArray.length;
            if (selectedPathArray[0] == null) selectedCount = 0;
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            for (int i = 0; i < selectedCount; i++) {
                Uri imageUri = Uri.parse(selectedPathArray[i]);
                File myFile = new File(String.valueOf(imageUri));
                if (options.outWidth != -1 && options.outHeight != -1) {
                    FileEntry fileEntry = new FileEntry(imageUri.toString(), myFile.getName(), MimeTypeMap.getFileExtensionFromUrl(imageUri.toString()), true, true);
                    selectedFileItems.add(fileEntry);
                }
            }
        }
        // A new adapter over the same list on each rebuild; it is attached on the main thread
        // below.
        selectedFileAdapter = new SelectedFileAdapter(selectedFileItems, getApplicationContext(), this);
        mainHandler.post(new Runnable() {
            @Override public void run() {
                selectedFileAdapter.notifyDataSetChanged();
                selectedFileList.setAdapter(selectedFileAdapter);

                // An empty selection hides the card and sets the counter to zero.
                if (selectedFilePaths.equals("")) {
                    selectedCount = 0;
                    selectedFileCard.setVisibility(View.GONE);
                } else {
                    selectedFileCard.setVisibility(View.VISIBLE);
                    scrollToLatest(selectedFileList);
                }
                selectedFileCountText.setText(String.valueOf(selectedCount));
            }
        });
    }
}

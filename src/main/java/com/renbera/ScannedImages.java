/*
 * Shows the pages of one scanned folder in a grid or a list, and lets the user add, reorder,
 * select, share, export, save, delete, move and copy them. Pages go from the FolderStore database
 * through LoadImagesTask into the documents list, which the adapter also holds. When there is at
 * least one page, a blank DocumentItem is appended, so real pages sit at 0 to imageCount - 1 and
 * the placeholder sits at imageCount. View clicks and popup-menu items both go to handleAction,
 * and the current mode shows as the single visible one of four toolbars. A move or copy passes its
 * source folder, positions and action between activity instances through static EffectConstants
 * fields and the static moveHandler.
 */
package com.renbera;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.BackPressHandler;
import app.ui.CameraChoiceListener;
import app.ui.ClearCameraListener;
import app.ui.AppCameraCheckListener;
import app.ui.PagesEmailCancelListener;
import app.ui.PagesEmailShareClickListener;
import app.ui.PageDragCallback;
import app.ui.ScanUtils;
import app.ui.SystemCameraCheckListener;
import app.ads.BannerAds;
import app.ui.database.FolderStore;
import app.ui.effects.EffectConstants;
import app.export.PdfExporter;
import app.export.StoragePaths;
import app.gallery.DocAdapter;
import app.ui.model.DocumentItem;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import com.getkeepsafe.taptargetview.TapTarget;
import com.getkeepsafe.taptargetview.TapTargetView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

public class ScannedImages extends AppCompatActivity implements View.OnClickListener, PageDragCallback.PageMoveListener, DocAdapter.DocActionListener, PopupMenu.OnMenuItemClickListener {

    /**
     * Static, so the activity that finishes a move can reach the handler built on the activity
     * where the move started. Only the move action assigns it, and MoveCopyTask sends to it only
     * after a move.
     */
    public static Handler moveHandler;
    public DocAdapter documentAdapter;
    public RecyclerView mRecyclerView;
    public FloatingActionButton cameraButton, galleryButton;
    public LinearLayoutManager layoutManager;
    public ConstraintLayout initialToolbar, doneCancelToolbar, fileSelectedToolbar, moveCopyToolbar;
    public ConstraintLayout buttonSetLayout;
    /**
     * The four toolbars sit in one array so that showToolbar can hide all of them before showing
     * one.
     */
    public ConstraintLayout[] toolbars;
    public TextView folderNameView, selectCountView;
    /**
     * selectedPositions holds the selected indices joined by commas, in the order they were
     * chosen. It is the empty string, not null, when nothing is selected; code tests it with
     * equals("") and splits it, and an empty string splits to one empty entry. viewMode is Grid or
     * List, read from preferences.
     */
    public String folderName, currentGroup, currentFilePath, selectedPositions, viewMode;
    public FolderStore dbHelper;
    public ArrayList<DocumentItem> documents = new ArrayList<>();
    public ArrayList<Bitmap> bitmaps = new ArrayList<Bitmap>();
    /**
     * imageCount is the number of real pages, so documents holds imageCount + 1 entries when the
     * folder is not empty. currentPosition is the page that single-page share and delete act on.
     */
    public int imageCount, currentPosition;
    /**
     * orderChanged marks a drag whose new order is not yet written. moveCopyActive marks that this
     * instance started a move or copy, so leaving selection mode must clear the pending
     * EffectConstants values.
     */
    public boolean orderChanged = false, moveCopyActive = false;
    /**
     * Put into EXTRA_EMAIL when images are shared for mail.
     */
    public String emailAddress;

    public ScannedImages() {
        new Handler();
    }

    /**
     * Builds the screen in a fixed order: language, theme and preferences first, before the views
     * that read them; then the list and its drag helper; then the toolbars and buttons; then
     * move/copy mode if one is pending. Pages are not loaded here: onResume, which follows, starts
     * LoadImagesTask.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Language and dark mode are applied before setContentView, ahead of any view inflation.
        ScanUtils.applyLanguage(this);
        ScanUtils.applyDarkMode(this);
        setContentView(R.layout.scanned_images);
        // Runs before setupRecyclerView and showTutorial, which both read ScanUtils.prefs.
        ScanUtils.initPreferences(this);
        // Set before any code below splits or compares the selection.
        selectedPositions = "";
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        Objects.requireNonNull(getSupportActionBar()).setDisplayShowTitleEnabled(false);
        dbHelper = new FolderStore(this);
        // folderName is the title, the directory name under the scanned folder, and the folder
        // handed to the camera, gallery, export and move/copy code.
        folderName=getIntent().getStringExtra("FolderName");
        StoragePaths.getScannedFolder();
        folderNameView = findViewById(R.id.textViewFolderName);
        selectCountView = findViewById(R.id.tvSelectCount);
        folderNameView.setText(folderName);
        folderNameView.setOnClickListener(this);
        mRecyclerView = findViewById(R.id.listImages);
        // View.setOnScrollChangeListener exists only from API 23. On older devices the button set
        // is updated only when the list is reloaded.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mRecyclerView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    updateButtonSetVisibility(ScannedImages.this);
                }
            });
        }
        setupRecyclerView();
        // The callback gets this activity as its PageMoveListener, so a drag reaches onItemMoved.
        PageDragCallback callback = new PageDragCallback(this);
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(mRecyclerView);
        initialToolbar = findViewById(R.id.toolbarInitial);
        doneCancelToolbar = findViewById(R.id.toolbarDoneCancel);
        fileSelectedToolbar = findViewById(R.id.toolbarFileSelected);
        moveCopyToolbar = findViewById(R.id.toolbarMoveCopy);
        toolbars = new ConstraintLayout[] {initialToolbar, doneCancelToolbar, fileSelectedToolbar, moveCopyToolbar};
        cameraButton = findViewById(R.id.floatingActionButtonCamera);
        galleryButton = findViewById(R.id.floatingActionButtonGallery);
        Button createPDFButton = findViewById(R.id.imageViewCreatePDFButton);
        cameraButton.setOnClickListener(this);
        galleryButton.setOnClickListener(this);
        createPDFButton.setOnClickListener(this);
        // Key of this folder's rows in FolderStore; every load, delete and reorder in this class
        // uses it.
        currentGroup=getIntent().getStringExtra("current_group");
        buttonSetLayout = findViewById(R.id.buttonSet);
        // While a move or copy is pending, this folder is offered as its target. The add-page
        // buttons are hidden, and the move/copy toolbar's button reads as move here or copy here.
        if(EffectConstants.pendingAction.equals("android.intent.action.MOVE") || EffectConstants.pendingAction.equals("android.intent.action.COPY")){
            buttonSetLayout.setVisibility(View.GONE);
            ((TextView)findViewById(R.id.textViewFolderName1)).setText(folderName);
            ((Button)findViewById(R.id.moveCopy)).setText(getString(EffectConstants.pendingAction.equals("android.intent.action.MOVE")?R.string.moveHere:R.string.copyHere));
            showToolbar(moveCopyToolbar);
        }
        // Starts the two-step feature tour at its first step.
        showTutorial(0);
    }

    /**
     * Static and not cancelable, so the dialog closes only through OK or Cancel. OK is handled by
     * CameraChoiceListener with the given camera, Cancel by ClearCameraListener. A camera value of
     * custom titles the dialog with the app's camera; any other value titles it with the device
     * default.
     */
    public static void showDefaultCameraDialog(ScannedImages activity, String camera) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        String title = activity.getString(camera.equals("custom") ? R.string.scan_guru_text : R.string.device_default)
                + " " + activity.getString(R.string.camera);
        builder.setTitle(title);
        builder.setMessage(title + " " + activity.getString(R.string.is_now_your_default_camera) + " \n\n**"
                + activity.getString(R.string.you_may_change_it) + " \n\n\n\n"
                + activity.getString(R.string.undu_or_proceed_now));
        builder.setIcon(R.drawable.scangurulogo);
        builder.setCancelable(false);
        builder.setPositiveButton(android.R.string.ok, new CameraChoiceListener(activity, camera));
        builder.setNegativeButton(android.R.string.cancel, new ClearCameraListener(activity));
        builder.show();
    }

    /**
     * Shows the tour target for step 0 (folder name) or step 1 (create PDF) unless its flag is
     * already set, then recurses to the next step. Each flag is a preference keyed by the step's
     * localized title, and it is set when the target is tapped or cancelled. A tap moves on to the
     * next step; a cancel ends the tour for this launch. Steps 2 and above return, so the
     * recursion stops after step 1.
     */
    public final void showTutorial(final int step){
        int[] targetIds = new int[] {R.id.textViewFolderName, R.id.imageViewCreatePDFButton};
        final String[] titles = new String[] {getString(R.string.document)+" "+getString(R.string.name), getString(R.string.create_pdf)};
        String[] descriptions = new String[] {getString(R.string.document_name_description), getString(R.string.create_pdf_description)};
        if(step >= 2) return;
        if(!ScanUtils.prefs.getBoolean(titles[step],false)) {
            TapTarget sequence = TapTarget.forView(findViewById(targetIds[step]), titles[step], descriptions[step])
                    .outerCircleColor(R.color.colorPrimary).textTypeface(Typeface.SERIF).drawShadow(true).dimColor(R.color.black);
            TapTargetView.showFor(this, sequence,
                    new TapTargetView.Listener() {
                        @Override
                        public void onTargetCancel(TapTargetView showcaseView) {
                            showcaseView.dismiss(false);
                            ScanUtils.prefsEditor.putBoolean(titles[step], true).apply();
                            return;
                        }

                        @Override
                        public void onTargetClick(TapTargetView showcaseView) {
                            showcaseView.dismiss(true);
                            ScanUtils.prefsEditor.putBoolean(titles[step], true).apply();
                            showTutorial(step + 1);
                        }
                    });
        }else showTutorial(step + 1);
    }

    /**
     * One dispatcher for view clicks and popup-menu items, so a view id and a menu id that do the
     * same thing share a case. ScanUtils.handleMenuClick sees every id before the switch below
     * does.
     */
    public final void handleAction(int actionId){
        ScanUtils.handleMenuClick(this, actionId);
        switch (actionId) {
            case R.id.imageViewDeleteButton:
            case R.id.delete:
                // Multiple mode deletes the selected pages, or the whole folder when nothing is
                // selected; see showDeleteDialog.
                showDeleteDialog(this, "Multiple");
                break;
            case R.id.imageViewCreatePDFButton:
            case R.id.imageViewCreatePDFButton1:
                // An empty folder has no pages and no placeholder, so there is nothing to export.
                if (documents.size() > 0) {
                    createPdf("view");
                    PdfExporter.askPasswordProtection();
                } else
                    Toast.makeText(this, getResources().getString(R.string.noDocumentFound), Toast.LENGTH_SHORT).show();
                break;
            case R.id.openCamera:
                openCamera();
                break;
            case R.id.openSystemCamera:
                ScanUtils.openCamera(ScannedImages.this, 1);
                break;
            case R.id.openSystemGallery:
                ScanUtils.pickImages(ScannedImages.this, 1);
                break;
            case R.id.floatingActionButtonCamera:
            case R.id.floatingActionButtonCamera1:
            case R.id.floatingActionButtonCamera2:
            case R.id.buttonSet:
                // An unset preference counts as custom, so the chooser dialog opens only when the
                // stored value is neither custom nor system.
                String defaultCamera = ScanUtils.prefs.getString("defaultCamera", "custom");
                switch (defaultCamera) {
                    case "custom":
                        openCamera();
                        break;
                    case "system":
                        ScanUtils.openCamera(ScannedImages.this, 1);
                        break;
                    default:
                        AlertDialog.Builder chooseCameraBuilder = new AlertDialog.Builder(ScannedImages.this);
                        chooseCameraBuilder.setCancelable(true);
                        View chooseCameraView = LayoutInflater.from(ScannedImages.this).inflate(R.layout.choose_camera, findViewById(android.R.id.content), false);
                        ConstraintLayout customCamera = chooseCameraView.findViewById(R.id.constraintLayoutOpenCamera);
                        ConstraintLayout systemCamera = chooseCameraView.findViewById(R.id.constraintLayoutOpenSystemCamera);
                        CheckBox checker = chooseCameraView.findViewById(R.id.checkBoxCamera);
                        customCamera.setOnClickListener(new AppCameraCheckListener(ScannedImages.this, checker));
                        systemCamera.setOnClickListener(new SystemCameraCheckListener(ScannedImages.this, checker));
                        chooseCameraBuilder.setView(chooseCameraView);
                        chooseCameraBuilder.show();
                }
                break;
            case R.id.floatingActionButtonGallery:
            case R.id.floatingActionButtonGallery1:
            case R.id.floatingActionButtonGallery2:
            case R.id.openGallery:
                openGallery();
                break;
            case R.id.iv_close:
            case R.id.iv_close1:
                exitSelectionMode();
                break;
            case R.id.iv_back:
            case R.id.iv_back1:
                onBackPressed();
                break;
            case R.id.imageViewDoneButton:
                Log.d("ssss", "SelectedPositionList: " + selectedPositions);
                // orderChanged must still be true when LoadImagesTask runs, because doInBackground
                // checks it to decide whether to write the new order. With no drag, this button
                // does nothing.
                if(orderChanged) {
                    showToolbar(initialToolbar);
                    new LoadImagesTask().execute();
                }
                break;
            case R.id.textViewFolderName:
            case R.id.rename:
                ScanUtils.showRenameDialog(ScannedImages.this, folderName);
                break;
            case R.id.iv_more: {
                View v = findViewById(actionId);
                PopupMenu popup = new PopupMenu(this, v);
                popup.setOnMenuItemClickListener(this);
                popup.inflate(R.menu.menu_scanned_images);
                try {
                    // force icons to show in the popup menu
                    Field mPopup = PopupMenu.class.getDeclaredField("mPopup");
                    mPopup.setAccessible(true);
                    Object menuPopup = mPopup.get(popup);
                    menuPopup.getClass().getDeclaredMethod("setForceShowIcon", boolean.class)
                            .invoke(menuPopup, true);
                    popup.show();
                } catch (Exception e) {
                    popup.show();
                }
            }
            break;
            // Same menu handling as iv_more, but with the menu for the selected-files toolbar.
            case R.id.iv_more1: {
                View v = findViewById(actionId);
                PopupMenu popup = new PopupMenu(this, v);
                popup.setOnMenuItemClickListener(this);
                popup.inflate(R.menu.menu_scanned_images_file_selected);
                try {
                    Field mPopup = PopupMenu.class.getDeclaredField("mPopup");
                    mPopup.setAccessible(true);
                    Object menuPopup = mPopup.get(popup);
                    menuPopup.getClass().getDeclaredMethod("setForceShowIcon", boolean.class)
                            .invoke(menuPopup, true);
                    popup.show();
                } catch (Exception e) {
                    popup.show();
                }
            }
            break;
            case R.id.share:
            case R.id.imageViewShareButton:
                if (documents.size() > 0) {
                    // Shares all pages, or only the selected ones when a selection exists. The
                    // shareType share takes the general chooser path for images.
                    showShareDialog(this, "Multiple", "share");
                } else {
                    Toast.makeText(this, getResources().getString(R.string.noDocumentFound), Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.send_to_mail:
                if (documents.size() > 0) {
                    showEmailDialog(this, "Multiple");
                } else {
                    Toast.makeText(this, getResources().getString(R.string.noDocumentFound), Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.imageViewSaveToGalleryButton:
            case R.id.save_to_gallery:
                if (documents.size() > 0) {
                    ArrayList<String> filePaths = new ArrayList<>();
                    // Without a selection, every real page is saved; the loop stops before the
                    // placeholder at index size - 1.
                    if (selectedPositions.equals("")) {
                        for (int i = 0; i < documents.size() - 1; ++i)
                            filePaths.add(documents.get(i).filePath);
                    } else for (String s : selectedPositions.split(","))
                        filePaths.add(documents.get(Integer.parseInt(s)).filePath);
                    new SaveImagesTask(filePaths).execute();
                } else
                    Toast.makeText(this, getResources().getString(R.string.noDocumentFound), Toast.LENGTH_SHORT).show();
                break;
            case R.id.selectAll:
                // Only indices not already in the selection are toggled, since toggleSelection
                // removes an index that is present. Example: selection 1 with imageCount 3 toggles
                // 0 and 2, giving 1,0,2. The snapshot list is not updated inside the loop, which
                // holds because each index is visited once.
                List<String> allPositionList = Arrays.asList(selectedPositions.split(","));
                ArrayList<String> selectedPositionList = new ArrayList<>(allPositionList);
                for (int i = 0; i < imageCount; ++i) {
                    if (!selectedPositionList.contains(i + "")) toggleSelection(i);
                }
                documentAdapter.notifyDataSetChanged();
                break;
            case R.id.createPDF:
                if (documents.size() > 0) {
                    // Each PdfExporter dialog call here comes after createPdf, which hands the
                    // pages over through initExport.
                    createPdf("view");
                    PdfExporter.showProgressDialog();
                } else
                    Toast.makeText(this, getResources().getString(R.string.noDocumentFound), Toast.LENGTH_SHORT).show();
                break;
            case R.id.createProtectedPDF:
                if (documents.size() > 0) {
                    createPdf("view");
                    PdfExporter.showPasswordDialog();
                } else
                    Toast.makeText(this, getResources().getString(R.string.noDocumentFound), Toast.LENGTH_SHORT).show();
                break;
            case R.id.grid_view:
                setViewMode("Grid");
                break;
            case R.id.list_view:
                setViewMode("List");
                break;
            case R.id.move:
                // Only a move installs moveHandler on this source activity; MoveCopyTask sends to
                // it after a move, not after a copy.
                moveHandler = new BackPressHandler(this);
                startMoveCopy("android.intent.action.MOVE");
                break;
            case R.id.copy:
                startMoveCopy("android.intent.action.COPY");
                break;
            case R.id.moveCopy:
                // Runs in the destination folder, and takes the source folder and positions from
                // EffectConstants.
                new MoveCopyTask().execute();
                break;
        }
    }

    /**
     * Collects the pages to export and passes them, with the folder name and the editOrShare mode,
     * to PdfExporter.initExport; callers then open a PdfExporter dialog. A selection is exported
     * in the order it was chosen, not in page order: selection 2,0 exports page 2 and then page 0.
     */
    public final void createPdf(String editOrShare){
        ArrayList<DocumentItem> documentItems = new ArrayList<>();
        // With nothing selected, documentItems is a copy of every page: the placeholder is
        // removed from the copy only.
        if(selectedPositions.equals("")) {
            documentItems.addAll(documents);
            documentItems.remove(documentItems.size()-1);
        }
        else {
            for (String position : selectedPositions.split(","))
                documentItems.add(documents.get(Integer.parseInt(position)));
        }
        PdfExporter.initExport(this,folderName,documentItems,editOrShare);
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        handleAction(item.getItemId());
        return true;
    }

    /**
     * Reads the saved view mode (Grid, with two columns, by default) and builds a new layout
     * manager and adapter over the shared documents list. GridLayoutManager extends
     * LinearLayoutManager, so the layoutManager field and the cast in updateButtonSetVisibility
     * work in both modes.
     */
    public final void setupRecyclerView() {
        mRecyclerView.setHasFixedSize(true);
        viewMode = ScanUtils.prefs.getString("ViewModeScannedImages", "Grid");
        if (viewMode.equals("Grid"))
            layoutManager = new GridLayoutManager(this, 2, RecyclerView.VERTICAL, false);
        else layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        // The adapter holds this same list, which LoadImagesTask refills in place before notifying
        // the adapter.
        documentAdapter = new DocAdapter(this, documents, viewMode, this);
        mRecyclerView.setAdapter(documentAdapter);
    }

    /**
     * Saves the mode, rebuilds the adapter for it, and reloads the pages into the new adapter.
     */
    public final void setViewMode(String viewMode) {
        ScanUtils.prefsEditor.putString("ViewModeScannedImages", viewMode).apply();
        setupRecyclerView();
        new LoadImagesTask().execute();
    }

    @Override
    public void onClick(View view) {
        handleAction(view.getId());
    }

    /**
     * Adds position to the selection if it is absent, or removes it if present, then updates the
     * count and the toolbar. Example: from 0,2, toggling 2 gives 0, and toggling 3 gives 0,3. A
     * comma is added only when the string already has an entry, so a first selection of 3 yields
     * 3, not ,3.
     */
    public void toggleSelection(int position){
        String positionToAdd = String.valueOf(position);
        ArrayList<String> selectedPositionList = new ArrayList<>(Arrays.asList(selectedPositions.split(",")));
        if (!selectedPositionList.contains(positionToAdd)) {
            if(!selectedPositions.equals("")) selectedPositions += ",";
            selectedPositions += positionToAdd;
        } else {
            selectedPositionList.remove(positionToAdd);
            selectedPositions = TextUtils.join(",", selectedPositionList);
        }
        // The count shown is the number of entries in the selection over imageCount. The
        // file-selected toolbar shows while any entry remains.
        selectCountView.setText(selectedPositions.split(",").length + "/" + imageCount);
        showToolbar(selectedPositions.equals("") ? initialToolbar : fileSelectedToolbar);
        Log.d("ssss", "SelectedPositionList: " + positionToAdd + ":" + selectedPositions);
    }

    /**
     * A drag moves a page in documents only; imageViewDoneButton writes the order, iv_close or
     * Back discards it. A drag ends any selection, whose positions it would shift.
     */
    @Override
    public boolean onItemMoved(int from, int to) {
        // A move onto or past the placeholder at index imageCount is refused, so the placeholder
        // stays last. Example: with pages A, B, C and the placeholder, a move from 0 to 2 gives B,
        // C, A and then the placeholder.
        if (to >= imageCount) return false;
        // Removing and then inserting shifts the pages between from and to by one place, which
        // matches notifyItemMoved.
        documents.add(to, documents.remove(from));
        documentAdapter.notifyItemMoved(from, to);
        selectedPositions = "";
        orderChanged = true;
        showToolbar(doneCancelToolbar);
        return true;
    }

    /**
     * Stores the selection, this folder and the action in static EffectConstants fields, where the
     * destination's MoveCopyTask reads them, then opens MainActivity. The intent action is MOVE
     * for both a move and a copy; pendingAction decides which one runs.
     */
    public final void startMoveCopy(String action){
        EffectConstants.pendingPositions=selectedPositions;
        EffectConstants.pendingFolder=folderName;
        EffectConstants.pendingAction=action;
        // Makes exitSelectionMode clear the pending values if the user backs out here.
        moveCopyActive = true;
        startActivity(new Intent(ScannedImages.this, MainActivity.class).setAction("android.intent.action.MOVE"));
        overridePendingTransition(R.anim.slide_from_bottom_fast, R.anim.noanimation);
    }

    /**
     * Hides all four toolbars and then shows the given one, so one toolbar is visible at a time.
     */
    public final void showToolbar(ConstraintLayout toolbar){
        for(ConstraintLayout other : toolbars)
            other.setVisibility(View.GONE);
        toolbar.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the add-page button set while the trailing placeholder at index imageCount is not
     * fully visible, and hides it once it is, or while a move or copy is pending. Example: with 4
     * pages the placeholder is at 4; a last fully visible position of 3 shows the set, and 4 hides
     * it. With no fully visible item the position is RecyclerView.NO_POSITION (-1), which also
     * shows the set.
     */
    public static void updateButtonSetVisibility(ScannedImages activity){
        LinearLayoutManager layoutManager = (LinearLayoutManager) activity.mRecyclerView.getLayoutManager();
        int position = Objects.requireNonNull(layoutManager).findLastCompletelyVisibleItemPosition();
        if (position < activity.imageCount && !EffectConstants.pendingAction.equals("android.intent.action.MOVE") && !EffectConstants.pendingAction.equals("android.intent.action.COPY"))
            activity.buttonSetLayout.setVisibility(View.VISIBLE);
        else activity.buttonSetLayout.setVisibility(View.GONE);
    }

    /**
     * Undoes the outermost pending state and returns false, or returns true when there is nothing
     * to undo, so the caller may leave. An unsaved drag is dropped first; otherwise the selection,
     * or a move or copy started here, is cleared, along with the shared EffectConstants values.
     */
    public final boolean exitSelectionMode(){
        if(orderChanged){
            showToolbar(initialToolbar);
            // Cleared before the task starts, so doInBackground skips the write and the list
            // returns to the stored order.
            orderChanged = false;
            new LoadImagesTask().execute();
            return false;
        }
        // Nothing is selected and no move or copy was started here, so Back may leave the screen.
        if(selectedPositions.equals("") && !moveCopyActive) return true;
        showToolbar(initialToolbar);
        selectedPositions = "";
        moveCopyActive = false;
        EffectConstants.pendingPositions = "";
        // An empty pendingAction also ends move/copy mode for updateButtonSetVisibility and
        // onCreate.
        EffectConstants.pendingAction = "";
        new LoadImagesTask().execute();
        return false;
    }

    @Override
    public void onBackPressed() {
        // Back first leaves reorder, selection or move/copy mode; it closes the screen only when
        // none of them is active.
        if(exitSelectionMode()) {
            super.onBackPressed();
            overridePendingTransition(R.anim.noanimation, R.anim.zoomout);
        }
    }

    /**
     * Request code 1 is the one onActivityResult accepts; openGallery uses it too.
     */
    public void openCamera(){
        Intent intent = new Intent(this, CameraView.class);
        intent.putExtra("FolderName", folderName);
        intent.putExtra("calledFrom", "thisApp");
        startActivityForResult(intent, 1);
        overridePendingTransition(R.anim.zoomin, R.anim.noanimation);
    }

    public void openGallery(){
        Intent openGallery = new Intent(this, GalleryView.class);
        openGallery.putExtra("selectContent", 5);
        openGallery.putExtra("FolderName", folderName);
        openGallery.putExtra("calledFrom", "thisApp");
        openGallery.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(openGallery,  1);
        overridePendingTransition(R.anim.zoomin, R.anim.noanimation);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The list is not refreshed here. onResume, which Android calls after onActivityResult,
        // reloads it.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            // New files are numbered after the highest page number on disk, so a page file left
            // after a delete is never overwritten.
            int lastPage = imageCount;
            File[] pageFiles = new File(StoragePaths.getScannedFolder(), folderName).listFiles();
            if (pageFiles != null) for (File f : pageFiles)
                if (f.getName().matches("\\d+\\..*")) lastPage = Math.max(lastPage, Integer.parseInt(f.getName().split("\\.")[0]));
            ScanUtils.copyUrisToFolder(this, ScanUtils.getUrisFromIntent(data), folderName, lastPage);
            Toast.makeText(this, "Saved", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onResume(){
        // Reloads on every return to this screen, so changes made in other screens show up.
        super.onResume();
        new LoadImagesTask().execute();
        // Shared counter in EffectConstants, increased on each resume.
        EffectConstants.resumeCount++;
        BannerAds.rotateBanner(ScannedImages.this);
    }

    /**
     * Dialog that offers the pages as a PDF, a password-protected PDF or images. Mode Multiple
     * acts on the selection, or on all pages when nothing is selected. Any other mode acts on the
     * single page at currentPosition, and the image branch reads that page's path from
     * currentFilePath. shareType is passed on as the export mode and, for images, decides how mail
     * is handled.
     */
    public void showShareDialog(final Activity activity,
                                final String mode, final String shareType){
        final Dialog dialog = new Dialog(this, R.style.ThemeWithRoundShape);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View dialogView = LayoutInflater.from(activity).inflate(R.layout.share_group_doc,
                activity.findViewById(android.R.id.content), false);
        dialog.setContentView(dialogView);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Not cancelable: it closes only through one of its options or the close icon.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        BannerAds.showNativeAd(activity, dialogView.findViewById(R.id.nativeAds));
        RelativeLayout pdfContainer = dialog.findViewById(R.id.rl_share_pdf);
        pdfContainer.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                // The export is prepared first, and then PdfExporter shows its progress dialog.
                if (mode.equals("Multiple")) createPdf(shareType);
                else PdfExporter.exportSinglePage(ScannedImages.this,folderName,documents,currentPosition,shareType);
                PdfExporter.showProgressDialog(); dialog.dismiss();
            }
        });
        RelativeLayout pdfPasswordContainer = dialog.findViewById(R.id.rl_share_pdf_pswrd);
        pdfPasswordContainer.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                if (mode.equals("Multiple")) createPdf(shareType);
                else PdfExporter.exportSinglePage(ScannedImages.this,folderName,documents,currentPosition,shareType);
                PdfExporter.showPasswordDialog(); dialog.dismiss();
            }
        });

        RelativeLayout imageContainer = dialog.findViewById(R.id.rl_share_img);
        imageContainer.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                // share_via_mail maps to the gmail type, which adds emailAddress as the recipient
                // and limits the intent to the com.google.android.gm package. Every other
                // shareType goes through the general chooser.
                String addressType = shareType.equals("share_via_mail")?
                        "sharetype_gmail":"sharetype_general";
                if (mode.equals("Multiple")) {
                    ArrayList<Uri> imageList = new ArrayList<>();
                    // Same page choice as createPdf: all real pages, skipping the placeholder, or
                    // the selected ones in selection order.
                    if(selectedPositions.equals(""))
                        for(int i=0; i<documents.size()-1 ; ++i)
                            imageList.add(ScanUtils.getFileUri(ScannedImages.this,
                                    new File(documents.get(i).filePath)));
                    else for(String position : selectedPositions.split(","))
                        imageList.add( ScanUtils.getFileUri(ScannedImages.this,
                                new File(documents.get(Integer.parseInt(position)).filePath)));
                    if (imageList.size() > 0) {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_SEND_MULTIPLE);
                        intent.setType("image/*");
                        intent.putExtra(Intent.EXTRA_STREAM, imageList);
                        // Lets the receiving app read the content URIs in EXTRA_STREAM.
                        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        if (!currentGroup.equals(""))
                            intent.putExtra(Intent.EXTRA_SUBJECT, currentGroup);
                        if (addressType.equals("sharetype_email") || addressType.equals("sharetype_gmail"))
                            intent.putExtra(Intent.EXTRA_EMAIL, new String[]{emailAddress});
                        if (addressType.equals("sharetype_gmail"))
                            intent.setPackage("com.google.android.gm");
                        startActivity(Intent.createChooser(intent, null));
                    }
                    else Toast.makeText(ScannedImages.this,
                            getResources().getString(R.string.noDocumentFound), Toast.LENGTH_SHORT).show();
                } else {
                    File file = new File(currentFilePath);
                    // The subject always contains the underscore, so both extras below are always
                    // set.
                    String subject = currentGroup + "_" + file.getName();
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_SEND);
                    intent.setType("image/*");
                    intent.putExtra(Intent.EXTRA_STREAM, ScanUtils.getFileUri(ScannedImages.this, file));
                    intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    if (!subject.equals(""))
                        intent.putExtra(Intent.EXTRA_TEXT, subject);
                    if (!subject.equals(""))
                        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
                    if (addressType.equals("sharetype_email") || addressType.equals("sharetype_gmail"))
                        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{emailAddress});
                    if (addressType.equals("sharetype_gmail"))
                        intent.setPackage("com.google.android.gm");
                    startActivity(Intent.createChooser(intent, null));
                }
                dialog.dismiss();
            }
        });
        ImageView dialogClose = dialog.findViewById(R.id.iv_close);
        dialogClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Confirms a delete and then performs it. Single deletes the page at currentPosition. If that
     * is the only page (currentPosition 0, with documents holding one page and the placeholder),
     * it deletes the whole folder and closes the screen instead. Multiple deletes the selected
     * pages, or the whole folder when every page is selected or nothing is selected.
     */
    public final void showDeleteDialog(final Activity activity, final String mode){
        final Dialog dialog = new Dialog(this, R.style.ThemeWithRoundShape);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View dialogView = LayoutInflater.from(activity)
                .inflate(R.layout.delete_document_dialog, activity.findViewById(android.R.id.content), false);
        dialog.setContentView(dialogView);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        BannerAds.showNativeAd(activity, dialogView.findViewById(R.id.nativeAds));
        TextView deleteButton = dialog.findViewById(R.id.tv_delete);
        deleteButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                if (mode.equals("Single")) {
                    if (currentPosition == 0 && documents.size() == 2) {
                        dbHelper.deleteFolder(currentGroup); finish();
                    } else {
                        dbHelper.deletePage(currentGroup, documents.get(currentPosition).pageId);
                        // The deleted page was the last real page, so the cover moves to the page
                        // before it. Example: with 4 pages documents has 5 entries, and deleting
                        // index 3 sets the cover to index 2.
                        if (currentPosition == documents.size() - 2)
                            dbHelper.setCoverPath(currentGroup, documents.get(currentPosition - 1).filePath);
                        new LoadImagesTask().execute();
                        dialog.dismiss();
                    }
                } else {
                    if(!selectedPositions.equals("")) {
                        String[] selectedPositionList = selectedPositions.split(",");
                        // Each pageId is looked up in documents, which does not change during the
                        // loop, so every index still points at the page the user selected.
                        for (String position : selectedPositionList) {
                            Log.d("ssss", selectedPositions + ":" + position + ":" + documents.size());
                            int selectedPosition = Integer.parseInt(position);
                            dbHelper.deletePage(currentGroup, documents.get(selectedPosition).pageId);
                        }
                        // Every real page was selected. Example: 3 pages give 4 entries, and
                        // selecting 0,1,2 leaves 4 - 3 = 1, the placeholder.
                        if(documents.size()-selectedPositionList.length == 1)
                            dbHelper.deleteFolder(currentGroup);
                        else{
                            // Reads the pages left after the deletes and makes the last one the
                            // cover.
                            ArrayList<DocumentItem> documentItems = dbHelper.getPages(currentGroup);
                            dbHelper.setCoverPath(currentGroup, documentItems.get(documentItems.size() - 1).filePath);
                            documents.clear();
                            selectedPositions = "";
                            new LoadImagesTask().execute();
                            dialog.dismiss();
                            showToolbar(initialToolbar);
                            // Returns early, so the screen stays open with the remaining pages.
                            return;
                        }
                    }else dbHelper.deleteFolder(currentGroup);
                    // Reached only after the folder itself was deleted, so the screen is closed.
                    finish();
                }
            }
        });
        ImageView dialogClose = dialog.findViewById(R.id.iv_close);
        dialogClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Collects an address, then hands the address field, the dialog and the mode to
     * PagesEmailShareClickListener; PagesEmailCancelListener handles cancel.
     */
    public void showEmailDialog(final Activity activity, final String mode){
        final Dialog dialog = new Dialog(this, R.style.ThemeWithRoundShape);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View dialogView = LayoutInflater.from(activity).inflate(R.layout.enter_email_dialog,
                activity.findViewById(android.R.id.content), false);
        dialog.setContentView(dialogView);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        BannerAds.showNativeAd(activity, dialogView.findViewById(R.id.nativeAds));
        EditText emailId = dialog.findViewById(R.id.et_emailId);
        TextView tv_done = dialog.findViewById(R.id.tv_done);
        tv_done.setOnClickListener(new PagesEmailShareClickListener(ScannedImages.this, emailId, dialog, mode));
        TextView tv_cancel = dialog.findViewById(R.id.tv_cancel);
        tv_cancel.setOnClickListener(new PagesEmailCancelListener(ScannedImages.this, dialog));
        dialog.show();
    }

    /**
     * Loads this folder's pages from FolderStore behind a blocking progress dialog. A pending drag
     * order is written first, and then documents and the placeholder are rebuilt on the UI thread.
     */
    public class LoadImagesTask extends AsyncTask<String,String,String>{
        ProgressDialog progressDialog;
        ArrayList<DocumentItem> rows;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(ScannedImages.this);
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage("Please Wait...");
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            if(orderChanged) {
                orderChanged = false;
                // Row ids are taken in on-screen order and skip the trailing placeholder. The
                // write below stores them back onto the same ids in ascending order.
                ArrayList<Integer> rowIds = new ArrayList<>();
                int i;
                for (i = 0; i < documents.size() - 1; ++i)
                    rowIds.add(documents.get(i).pageId);
                // The loop leaves i at size - 1, so i - 1 is the last real page, which becomes the
                // cover. Example: 3 pages make 4 entries, i ends at 3, and documents[2] becomes
                // the cover.
                dbHelper.setCoverPath(currentGroup, documents.get(i - 1).filePath);
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                ArrayList<ContentValues> newRowValues = new ArrayList<>();
                for (i = 0; i < rowIds.size(); ++i) {
                    Cursor c = db.rawQuery("SELECT * FROM " + FolderStore.tableName(currentGroup)
                            + " WHERE ROWID =" + rowIds.get(i) + " Limit 1", null);
                    if (c.moveToFirst()) {
                        String[] columnNames = c.getColumnNames();
                        ContentValues newRowValue = new ContentValues();
                        // Column 0 is left out of the values, so the update below does not
                        // overwrite it. Every other column is copied as a string.
                        for (int j = 1; j < columnNames.length; j++)
                            newRowValue.put(columnNames[j], c.getString(j));
                        newRowValues.add(newRowValue);
                    }
                }
                // write the rows back in their new order
                ArrayList<Integer> sortedIds = new ArrayList<>(rowIds);
                java.util.Collections.sort(sortedIds);
                // The i-th page on screen goes into the i-th smallest id. Example: on-screen ids
                // 5, 3, 9 give sorted ids 3, 5, 9, so row 3 gets row 5's values, row 5 gets row
                // 3's values, and row 9 keeps its own.
                for (i = 0; i < newRowValues.size(); ++i)
                    db.update(FolderStore.tableName(currentGroup), newRowValues.get(i), "ROWID = ?", new String[]{sortedIds.get(i) + ""});
            }
            // The rows are always read from the database, so a reorder is seen only if the write
            // above happened first. onPostExecute refills the shown list from them.
            rows = dbHelper.getPages(currentGroup);
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Runs on the UI thread and refills, in place, the list the adapter holds.
            documents.clear();
            documents.addAll(rows);
            // Counted before the placeholder is added, so imageCount is the number of real pages.
            imageCount = documents.size();
            if (imageCount > 0) {
                buttonSetLayout.setVisibility(View.GONE);
                // The placeholder goes last, and only into a non-empty folder. An empty folder
                // shows an empty list with the button set visible.
                documents.add(imageCount, new DocumentItem());
                documentAdapter.notifyDataSetChanged();
                // The button set was hidden above; this call decides from the current scroll
                // position whether to show it again.
                updateButtonSetVisibility(ScannedImages.this);
            } else buttonSetLayout.setVisibility(View.VISIBLE);
            progressDialog.dismiss();
        }
    }

    /**
     * Copies each given page file into the Images directory, under the app's name in the documents
     * directory, as a full-quality JPEG, and registers each copy with the gallery.
     */
    public class SaveImagesTask extends AsyncTask<String ,String ,String>{
        ArrayList<String> paths;
        ProgressDialog progressDialog;
        public SaveImagesTask(ArrayList<String> paths){
            this.paths=paths;
        }
        @Override
        protected String doInBackground(String... strings) {
            // One IOException ends the loop, so the pages after the failing one are not saved, and
            // the toast reports the failure.
            try {
                for(String path:paths) {
                    // Decoded as ARGB_8888. A file that does not decode gives null and is skipped
                    // without an error.
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inPreferredConfig = Bitmap.Config.ARGB_8888;

                    Bitmap bm;
                    try (FileInputStream in = new FileInputStream(path)) {
                        bm = BitmapFactory.decodeStream(in,null,options);
                    }
                    File storePath = new File(StoragePaths.getDocumentsDir()+"/"+getResources().getString(R.string.app_name)+"/Images");
                    if(!storePath.exists()) storePath.mkdirs();
                    // Each copy is named by the current time in milliseconds, and an existing file
                    // of that name is replaced.
                    File imageFile = new File(storePath, System.currentTimeMillis()+".jpg");
                    if(imageFile.exists())imageFile.delete();
                    if (bm != null) {
                        try (FileOutputStream outputStream = new FileOutputStream(imageFile)) {
                            bm.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                        }
                        ScanUtils.scanImageIntoGallery(ScannedImages.this,imageFile.getPath());
                    }
                }
            }
            catch (IOException e) {
                e.printStackTrace();
                // The returned text becomes the toast; null means the loop finished without an
                // IOException.
                return "Save Failed";
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(ScannedImages.this);
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage("Please Wait...");
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            progressDialog.dismiss();
            Toast.makeText(ScannedImages.this,s == null ? "Save Successfully" : s,Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Runs in the destination folder. It copies the pending pages of EffectConstants.pendingFolder
     * into this folder, and for a move it also deletes the source rows.
     */
    private class MoveCopyTask extends AsyncTask<String,String,String>{
        ProgressDialog progressDialog;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(ScannedImages.this);
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage("Please Wait...");
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            // Positions index the source folder's list as returned by getPages. They must
            // match the order that was on screen when the selection was made.
            List<String> selectedPositionList = new ArrayList<>(Arrays.asList(EffectConstants.pendingPositions.split(",")));
            // Read from the database, not from a screen list, so it has no placeholder.
            ArrayList<DocumentItem> documents=dbHelper.getPages(EffectConstants.pendingFolder);
            File targetDir = new File(StoragePaths.getScannedFolder() + "/" + folderName + "/");
            // mkdir creates only the last path level; getScannedFolder has made the parent.
            if (!targetDir.exists()) targetDir.mkdir();
            for(int selectedItem=0; selectedItem < selectedPositionList.size(); ++selectedItem){
                DocumentItem document = documents.get(Integer.parseInt(selectedPositionList
                        .get(selectedItem)));
                File sourceFile = new File(document.filePath);
                // imageCount goes up once per page, so each copy takes the next number after this
                // folder's pages; LoadImagesTask in onPostExecute resets it from the database. The
                // extension is the part after the first dot, for example jpg for 4.jpg.
                File targetFile =StoragePaths.findUniqueFile(targetDir, ++imageCount,
                                sourceFile.getName().split("\\.")[1]);
                // A page whose file copy fails is skipped: no row is added, and for a move the
                // source row is kept.
                if(ScanUtils.copyFile(sourceFile, targetFile)){
                    dbHelper.insertImage(folderName,targetFile.getPath(),targetFile.getName(),document.text);
                    if(EffectConstants.pendingAction.equals("android.intent.action.MOVE"))dbHelper.deletePage(EffectConstants.pendingFolder,document.pageId);
                    // Set for each copied page, so the last one copied becomes this folder's
                    // cover.
                    dbHelper.setCoverPath(folderName, targetFile.getPath());
                }
            }
            // Both folders' group records are updated once, after all pages.
            dbHelper.updateGroup(EffectConstants.pendingFolder);
            dbHelper.updateGroup(folderName);
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            progressDialog.dismiss();
            showToolbar(initialToolbar); new LoadImagesTask().execute();
            // MainActivity's static handler gets message 0 after every move or copy; the source
            // activity's moveHandler gets one only after a move.
            MainActivity.mainHandler.sendEmptyMessage(0);
            if(EffectConstants.pendingAction.equals("android.intent.action.MOVE")) moveHandler.sendEmptyMessage(0);
            // Clearing pendingAction ends move/copy mode for this screen; pendingPositions and
            // pendingFolder are left as they are.
            EffectConstants.pendingAction = "";
        }
    }
}

/*
 * Shows the home list of scanned document groups and handles the actions started from it. Rows
 * flow from FolderStore through LoadDocumentsTask, which reads the groups for the tag in
 * EffectConstants.currentTag off the UI thread. It then refills allDocList, sorts it by the saved
 * order and passes it through filterDocuments into the GroupAdapter; an empty All Docs list starts
 * a one-time import of folders found on storage. View clicks registered on this activity, drawer
 * items and popup items all reach handleMenuAction by ID. The selectedPositions string decides
 * which of the four toolbars shows and what back does, while ScanUtils preferences and
 * EffectConstants statics carry state across screens and launches.
 */
package com.renbera;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.icu.text.SimpleDateFormat;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.getkeepsafe.taptargetview.TapTarget;
import com.getkeepsafe.taptargetview.TapTargetView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.appupdate.AppUpdateOptions;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.play.core.tasks.OnSuccessListener;
import com.google.android.play.core.tasks.Task;
import com.google.android.play.core.tasks.TaskExecutors;
import com.gun0912.tedpermission.TedPermissionActivity;
import com.gun0912.tedpermission.util.ObjectUtils;
import com.renbera.activity.AboutUs;

import smartdevelop.ir.eram.showcaseviewlib.GuideView;
import smartdevelop.ir.eram.showcaseviewlib.config.DismissType;
import smartdevelop.ir.eram.showcaseviewlib.config.Gravity;
import smartdevelop.ir.eram.showcaseviewlib.config.PointerType;
import smartdevelop.ir.eram.showcaseviewlib.listener.GuideListener;

import app.ui.AboutEmailClickListener;
import app.ui.AutoDarkModeClickListener;
import app.ui.DialogDismissClickListener;
import app.ui.DialogDismissListener;
import app.ui.DismissAndFinishListener;
import app.ui.DismissDialogListener;
import app.ui.DismissListener;
import app.ui.EmailShareClickListener;
import app.ui.FinishActivityHandler;
import app.ui.ManualDarkModeClickListener;
import app.ui.OpenChosenCameraListener;
import app.ui.MoveFoldersListener;
import app.ui.PermissionCallback;
import app.ui.RadioSelectListener;
import app.ui.RefreshRunnable;
import app.ui.ResetCameraListener;
import app.ui.ReviewInfoListener;
import app.ui.ScanUtils;
import app.ui.SearchTextWatcher;
import app.ui.MoveToNewFolderListener;
import app.ui.ShareFolderListener;
import app.ui.ShareFolderWithPasswordListener;
import app.ui.ShareMultipleListener;
import app.ui.SortOrderListener;
import app.ui.TabSelectListener;
import app.ui.WhatsAppShareClickListener;
import app.gallery.GroupAdapter;
import app.ui.ads.AdConfig;
import app.ui.ads.AdInitializer;
import app.ui.ads.AdPreloader;
import app.ads.BannerAds;
import app.ads.InterstitialLoadCallback;
import app.ui.effects.EffectConstants;
import app.ui.database.FolderStore;
import app.export.PdfExporter;
import app.export.StoragePaths;
import app.ui.model.DocumentItem;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;

/**
 * All three listener interfaces forward to handleMenuAction, so an ID is handled the same way
 * whether it arrives as a view click, a drawer item or a popup item.
 */
public class MainActivity extends AppCompatActivity
        implements View.OnClickListener, NavigationView.OnNavigationItemSelectedListener, PopupMenu.OnMenuItemClickListener {
    /**
     * Static, so it outlives this instance; it is assigned a FinishActivityHandler only when the
     * activity starts with the MOVE action.
     */
    public static Handler mainHandler;
    /**
     * Holds the "ViewMode" preference as read by updateLayoutManager: "List", "Grid", or any other
     * value, which gets three columns.
     */
    public String viewMode;
    /**
     * Rebuilt by updateLayoutManager each time the view mode is read. GridLayoutManager extends
     * LinearLayoutManager, so the cast in onPause holds in every mode.
     */
    public LinearLayoutManager layoutManager;
    /**
     * Replaced with a new adapter in setupRecyclerView; filterDocuments then swaps its groups
     * list, so selected indices refer to adapter.groups, the filtered list, and not to allDocList.
     */
    public GroupAdapter adapter;
    public ConstraintLayout toolbarInitial;
    public ConstraintLayout toolbarMoveCopy;
    public ConstraintLayout toolbarFileSelected;
    /**
     * Filled in onCreate in the order initial, done/cancel, move/copy, file selected. showToolbar
     * hides all four before showing the one passed in, so only that one stays visible.
     */
    public ConstraintLayout[] toolbars;
    public DrawerLayout drawerLayout;
    public ConstraintLayout buttonSetLayout;
    public ProgressBar progressBar;
    /**
     * This holds the selected entries as comma-separated indices into the adapter's list, for example
     * "0,3,7". The empty string means nothing is selected, and the initial toolbar is then shown.
     */
    public String selectedPositions;
    public TextView selectCount;
    public FloatingActionButton cameraFab;
    public FloatingActionButton galleryFab;
    public RecyclerView recyclerView;
    public NavigationView navigationView;
    public ReviewManager reviewManager;
    public ReviewInfo reviewInfo;
    /**
     * One of "auto", "on" or "off". It is read from the "Dark_Mode" preference in onCreate with
     * "auto" as default and rewritten by onDarkModeToggled.
     */
    public String darkMode;
    public SwitchCompat darkModeSwitch;
    public SwitchCompat autoDarkModeSwitch;
    public ImageView iv_search;
    public RelativeLayout rl_search_bar;
    public EditText et_search;
    public ImageView iv_clear_txt;
    public TabLayout tag_tabs;
    public LinearLayout ly_empty;
    public TextView tv_empty;
    public FolderStore database;
    /**
     * Stays null until onCreate assigns it after the launch-action switch, so anything reached
     * from that switch must use this instead of currentActivity.
     */
    public Activity currentActivity;
    /**
     * Sort order name from the "sortBy" preference, defaulting to EffectConstants.descendingDate.
     * NameDateComparator reads it on every comparison, so it has to be set before a sort starts.
     */
    public String sortBy;
    /**
     * Index of the pre-checked option in the sort dialog, 0 to 3 in the order of sortOptions; it
     * keeps its previous value when the stored order matches none of the four.
     */
    public int sortIndex;
    /**
     * Starts false; while it is false, scanStorageFolders asks for storage and camera permissions
     * instead of scanning.
     */
    public boolean permissionsGranted = false;
    /**
     * Created while the activity is constructed on the main thread, so runnables posted to it from
     * the scan thread run on the UI thread.
     */
    public final Handler uiHandler = new Handler();

    /**
     * The same strings serve as tag values: LoadDocumentsTask matches EffectConstants.currentTag
     * against them, and index 0, "All Docs", is the tab that back returns to before the activity
     * may close.
     */
    public String[] tabNames = new String[]{"All Docs", "Business Card", "ID Card", "Academic Docs", "Personal Tag"};
    /**
     * Final and handed to each GroupAdapter at construction, so it is refilled in place and never
     * replaced; after a load it holds the unfiltered, sorted rows.
     */
    public final ArrayList<DocumentItem> allDocList = new ArrayList<>();
    /**
     * Set only after a scan finishes without throwing, so a successful import from storage is not
     * repeated for this activity instance.
     */
    public boolean foldersScanned = false;
    /**
     * First fully visible position saved in onPause; it is kept as a string and parsed with
     * Integer.parseInt after each load, so it must hold a decimal integer.
     */
    public String lastViewPosition = "0";
    /**
     * Mirrors the visibility of the grid and list drawer items. It changes only inside the
     * runnable posted by setViewModeMenuVisible, so a read right after a call still sees the old
     * value.
     */
    public boolean gridMenuVisible = false;
    /**
     * True until a load returns at least one row. It becomes true again only when the All Docs tab
     * loads empty, and showTutorial does nothing while it is true.
     */
    public boolean emptyState = true;
    /**
     * Set when the activity starts with the MOVE action; back then finishes the activity instead
     * of offering a review or the exit sheet.
     */
    public boolean moveCopyMode = false;
    /**
     * Size of allDocList after the last load; toggleSelection shows it as the counter's
     * denominator, so "0,2" out of 7 documents reads "2/7".
     */
    public int docCount = 0;
    /**
     * Counts tap-target clicks from 1; the click handler reads it to decide whether to chain to
     * the next step.
     */
    public int tutorialStep = 1;
    /**
     * Empty folders offered as move destinations. The list is rebuilt from the alldocs table each
     * time the move dialog opens, and its radio buttons are added in the same order.
     */
    public ArrayList<DocumentItem> moveTargets = new ArrayList<>();
    /**
     * Reset to the empty string whenever the move dialog opens, so a choice from an earlier dialog
     * does not carry over.
     */
    public String moveTargetFolder = "";

    /**
     * Runs on the thread started by ScanFoldersRunnable. With permission, it registers each
     * subdirectory of the scanned folder as a FolderStore folder named after the directory and
     * adds its PNG and JPG files. It then marks the scan done and posts a refresh to the UI
     * thread. Without permission it starts TedPermissionActivity and scans nothing.
     */
    public static void scanStorageFolders(MainActivity activity) {
        if (activity.permissionsGranted) {
            String scannedPath = StoragePaths.getScannedFolder();
            File[] folders = new File(scannedPath).listFiles();
            for (File folder : folders) {
                if (folder.isDirectory()) {
                    String docName = folder.getName();
                    File[] files = folder.listFiles();
                    // ensureFolder runs before the file loop, so a directory with no images still
                    // gets a folder entry.
                    activity.database.ensureFolder(docName);
                    for (File file : files) {
                        String path = file.getPath();
                        // The extension is taken after the last dot in the whole path and
                        // lower-cased. So "/x/Doc/page1.JPG" gives "jpg" and is added, while
                        // "/x/Doc/page1", with no dot, gives "" and is skipped.
                        int lastIndexOf = path.lastIndexOf(".");
                        String ext;
                        if (lastIndexOf > 0) {
                            ext = path.substring(lastIndexOf + 1).toLowerCase();
                        } else {
                            ext = "";
                        }
                        if (ext.equals("png") || ext.equals("jpg")) {
                            activity.database.addImage(docName, file);
                        }
                    }
                }
            }
            // Set before the refresh is posted, so ScanFoldersRunnable sees it and leaves hiding
            // the progress bar to the refresh.
            activity.foldersScanned = true;
            activity.uiHandler.post(new RefreshRunnable(activity));
        } else {
            // The callback gets the permission result through the listener stack it is pushed onto
            // below, or directly on old platform versions.
            PermissionCallback callback = new PermissionCallback(activity);
            String close = activity.getString(R.string.tedpermission_close);
            String confirm = activity.getString(R.string.tedpermission_confirm);

            String[] permissions = new String[] {
                    "android.permission.READ_EXTERNAL_STORAGE",
                    "android.permission.WRITE_EXTERNAL_STORAGE",
                    "android.permission.CAMERA"
            };

            if (ObjectUtils.isEmpty(permissions)) {
                throw new IllegalArgumentException("You must setPermissions() on TedPermission");
            } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                // Below Android 6.0 permissions are granted at install time, so the callback is
                // told of a grant at once and no activity starts.
                callback.onPermissionGranted();
            } else {
                // Every extra is set explicitly: the null ones leave those texts empty, and only
                // the close and confirm labels come from string resources.
                Intent intent = new Intent(activity, TedPermissionActivity.class);
                intent.putExtra("permissions", permissions);
                intent.putExtra("rationale_title", (CharSequence) null);
                intent.putExtra("rationale_message", (CharSequence) null);
                intent.putExtra("deny_title", (CharSequence) null);
                intent.putExtra("deny_message", (CharSequence) null);
                intent.putExtra("package_name", activity.getPackageName());
                intent.putExtra("setting_button", true);
                intent.putExtra("denied_dialog_close_text", (CharSequence) close);
                intent.putExtra("rationale_confirm_text", (CharSequence) confirm);
                intent.putExtra("setting_button_text", (CharSequence) null);
                intent.putExtra("screen_orientation", ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                // FLAG_ACTIVITY_NO_USER_ACTION keeps onUserLeaveHint from firing on this activity
                // when the permission screen opens over it.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
                // The listener is pushed onto the static stack before startActivity, so it is
                // already there when the permission activity starts; the stack is created on first
                // use.
                if (TedPermissionActivity.permissionListenerStack == null) {
                    TedPermissionActivity.permissionListenerStack = new ArrayDeque<>();
                }
                TedPermissionActivity.permissionListenerStack.push(callback);
                activity.startActivity(intent);

                // Each requested permission is then recorded as no longer a first request in the
                // "PREFS_NAME_PERMISSION" preferences, under "IS_FIRST_REQUEST_" plus the
                // permission name.
                for (String perm : permissions) {
                    SharedPreferences pref = activity.getSharedPreferences("PREFS_NAME_PERMISSION", Context.MODE_PRIVATE);
                    pref.edit().putBoolean("IS_FIRST_REQUEST_" + perm, false).apply();
                }
            }
        }
    }

    /**
     * The title is the app name plus the camera label for "custom", and the device-default label
     * plus the camera label for any other type; the message repeats it. The dialog cannot be
     * cancelled, so it closes only through OK, handled by OpenChosenCameraListener, or cancel,
     * handled by ResetCameraListener.
     */
    public static void showDefaultCameraDialog(MainActivity activity, String cameraType) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        String formattedMessage = activity.getString(cameraType.equals("custom")
                ? R.string.app_name : R.string.device_default) + " " + activity.getString(R.string.camera);
        builder.setTitle(formattedMessage);
        builder.setMessage(formattedMessage + " " + activity.getString(R.string.is_now_your_default_camera) +
                " \n\n" + "**" + activity.getString(R.string.you_may_change_it) +
                " \n\n\n\n" + activity.getString(R.string.undu_or_proceed_now));
        builder.setIcon(R.drawable.app_icon);
        builder.setCancelable(false);
        builder.setPositiveButton(android.R.string.ok, new OpenChosenCameraListener(activity, cameraType));
        builder.setNegativeButton(android.R.string.cancel, new ResetCameraListener(activity));
        builder.show();
    }

    /**
     * Opens the in-app CameraView with request code 1 and a zoom-in transition. If starting it
     * throws, ScanUtils opens the system camera with the same request code, so onActivityResult
     * handles both the same way.
     */
    public void openCameraActivity() {
        try {
            Intent intent = new Intent(this, CameraView.class);
            intent.putExtra("calledFrom", "thisApp");
            startActivityForResult(intent, 1);
            overridePendingTransition(R.anim.zoomin, R.anim.noanimation);
        } catch (Exception e) {
            e.printStackTrace();
            ScanUtils.openCamera(this, 1);
        }
    }

    /**
     * Asks Play Core for update information first. When availability is 2 and update type 1 is
     * allowed, the update flow starts with request code 11 and no exit sheet is shown; otherwise
     * the exit bottom sheet appears. Only a success listener is attached, so the sheet shows only
     * after a successful lookup.
     */
    public final void showExitPrompt() {
        final AppUpdateManager updateManager = AppUpdateManagerFactory.create(this);
        Task<AppUpdateInfo> updateInfoTask = updateManager.getAppUpdateInfo();
        OnSuccessListener updateListener = new OnSuccessListener() {
            @Override
            public void onSuccess(Object obj) {
                AppUpdateInfo updateInfo = (AppUpdateInfo) obj;
                if (updateInfo.updateAvailability() == 2 && updateInfo.isUpdateTypeAllowed(AppUpdateOptions.defaultOptions(1))) {
                    try {
                        // Request code 11 differs from 1, so onActivityResult neither recreates
                        // the activity nor imports images when the update flow returns.
                        updateManager.startUpdateFlowForResult(updateInfo, 1, MainActivity.this, 11);
                    } catch (IntentSender.SendIntentException e) {
                        e.printStackTrace();
                    }
                    return;
                }
                final MainActivity activity = MainActivity.this;
                final BottomSheetDialog bottomSheetDialog =
                        new BottomSheetDialog(activity, R.style.BottomSheetDialogTheme);
                // Inflated against the content view with attachToRoot false, so the layout gets
                // parameters from that parent without being added to it; the sheet then holds the
                // view.
                View bottomSheetView = LayoutInflater.from(activity)
                        .inflate(R.layout.bottom_sheet_dialog,
                                activity.findViewById(android.R.id.content),
                                false);
                bottomSheetDialog.setContentView(bottomSheetView);

                LinearLayout nativeAdContainer = bottomSheetView.findViewById(R.id.nativeAds);
                // The native ad goes into the sheet's own container, using currentActivity, which
                // onCreate has set by the time back can be pressed.
                BannerAds.showNativeAd(activity.currentActivity, nativeAdContainer);

                TextView dialogMessage = bottomSheetView.findViewById(R.id.textViewMessage);
                Button buttonCancel = bottomSheetView.findViewById(R.id.buttonCancel);
                Button buttonOk = bottomSheetView.findViewById(R.id.buttonOK);
                dialogMessage.setText(activity.getString(R.string.exitmessage));
                bottomSheetDialog.show();

                // The cancel and OK buttons get their listeners after show(), and each listener
                // receives the sheet so it can close it.
                buttonCancel.setOnClickListener(new DismissDialogListener(activity, bottomSheetDialog));
                buttonOk.setOnClickListener(new DismissAndFinishListener(activity, bottomSheetDialog));
                bottomSheetView.findViewById(R.id.constraintLayoutContactUs).setVisibility(View.VISIBLE);
                bottomSheetView.findViewById(R.id.gmail)
                        .setOnClickListener(new AboutEmailClickListener(activity));
                bottomSheetView.findViewById(R.id.whatsapp)
                        .setOnClickListener(new WhatsAppShareClickListener(activity));
            }
        };
        updateInfoTask.addOnSuccessListener(TaskExecutors.MAIN_THREAD, updateListener);
    }

    /**
     * Both switches are found in the action views of the two dark-mode drawer items and kept in
     * fields so onDarkModeToggled can read them. In auto mode the manual item is hidden. Otherwise
     * it is shown and checked only for "on", so "off" leaves it unchecked. onDarkModeToggled calls
     * this again to resync both switches after a change.
     */
    public final void setupDarkModeSwitches() {
        SwitchCompat autoSwitch = navigationView.getMenu().findItem(R.id.darkmode_auto).getActionView()
                .findViewById(R.id.switch_darkmode);
        autoDarkModeSwitch = autoSwitch;
        SwitchCompat manualSwitch = navigationView.getMenu().findItem(R.id.darkmode).getActionView()
                .findViewById(R.id.switch_darkmode);
        darkModeSwitch = manualSwitch;

        if (darkMode.equals("auto")) {
            autoSwitch.setChecked(true);
            navigationView.getMenu().findItem(R.id.darkmode).setVisible(false);
        } else {
            autoSwitch.setChecked(false);
            navigationView.getMenu().findItem(R.id.darkmode).setVisible(true);
            manualSwitch.setChecked(darkMode.equals("on"));
        }

        // Listeners are set on every call; setOnClickListener replaces the previous one, so
        // repeated calls leave one listener per switch.
        autoSwitch.setOnClickListener(new AutoDarkModeClickListener(this));
        manualSwitch.setOnClickListener(new ManualDarkModeClickListener(this));
    }

    /**
     * Called from onResume with step 0 and moves forward through five steps, skipping each one
     * already recorded as seen under its title. Steps 0 and 1 use a TapTargetView on the camera
     * and gallery buttons, and steps 2 to 4 a GuideView overlay. Nothing shows while the list is
     * empty.
     */
    public final void showTutorial(final int step) {
        if (!emptyState) {
            int[] targetIds = new int[] {
                    R.id.floatingActionButtonCamera1, R.id.floatingActionButtonGallery1,
                    R.id.imageViewQRCodeGenerator, R.id.imageViewQR, R.id.imageViewGallery
            };
            // The titles double as preference keys for the seen flags, so a language change gives
            // new keys and shows the steps again. The last title gets a trailing "." so its key
            // differs from step 1, which uses the same string.
            final String[] tutorialTitle = new String[] {
                    getString(R.string.open_camera), getString(R.string.open_gallery),
                    getString(R.string.qr_code_generator), getString(R.string.qr_code_scanner),
                    getString(R.string.open_gallery) + "."
            };
            final String[] tutorialContent = new String[] {
                    getString(R.string.open_camera_description), getString(R.string.open_gallery_description),
                    getString(R.string.qr_generator_description), getString(R.string.qr_scanner_description),
                    getString(R.string.open_gallery1_description)
            };

            // A step of 5 or more ends the chain. A seen step recurses to the next, so with all
            // five seen the calls run 0, 1, 2, 3, 4, 5 and show nothing.
            if (step < 5) {
                SharedPreferences pref = ScanUtils.prefs;
                if (!pref.getBoolean(tutorialTitle[step], false)) {
                    // Steps above 1 show a GuideView that points at the target with a circle
                    // pointer and closes when the target view is tapped.
                    if (step > 1) {
                        View targetView = this.findViewById(targetIds[step]);
                        String title = tutorialTitle[step];
                        String content = tutorialContent[step];
                        // Dismissing the guide marks its step as seen, as the tap targets do.
                        GuideListener guideListener = new GuideListener() {
                            @Override
                            public void onDismiss(View view) {
                                ScanUtils.prefsEditor.putBoolean(tutorialTitle[step], true).apply();
                            }
                        };
                        GuideView guideView = new GuideView(this, targetView, null);
                        guideView.mGravity = Gravity.auto;
                        guideView.dismissType = DismissType.targetView;
                        guideView.pointerType = PointerType.circle;
                        guideView.setTitle(title);
                        if (content != null) {
                            guideView.setContentText(content);
                        }
                        guideView.mGuideListener = guideListener;
                        guideView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                        guideView.setClickable(false);
                        ((ViewGroup) ((Activity) guideView.getContext()).getWindow().getDecorView())
                                .addView(guideView);
                        // The guide is added on top of the window's decor view and fades in over
                        // 400 ms; fill-after keeps it fully opaque once the animation ends.
                        AlphaAnimation animation = new AlphaAnimation(0.0F, 1.0F);
                        animation.setDuration(400L);
                        animation.setFillAfter(true);
                        guideView.startAnimation(animation);
                    } else {
                        // Steps 0 and 1 use a tap target. Cancelling only dismisses it and marks
                        // it seen, while clicking also marks it seen and may show the next step.
                        View targetView = this.findViewById(targetIds[step]);
                        TapTarget tapTarget = TapTarget.forView(targetView, tutorialTitle[step], tutorialContent[step]);
                        tapTarget.outerCircleColor(R.color.colorPrimary);
                        tapTarget.textTypeface(Typeface.SERIF);
                        tapTarget.drawShadow(true);
                        tapTarget.dimColor(R.color.black);
                        TapTargetView.showFor(this, tapTarget, new TapTargetView.Listener() {
                            @Override
                            public void onTargetCancel(TapTargetView tapTargetView) {
                                tapTargetView.dismiss(false);
                                ScanUtils.prefsEditor.putBoolean(tutorialTitle[step], true).apply();
                            }

                            @Override
                            public void onTargetClick(TapTargetView tapTargetView) {
                                tapTargetView.dismiss(true);
                                ScanUtils.prefsEditor.putBoolean(tutorialTitle[step], true).apply();
                                MainActivity activity = MainActivity.this;
                                // tutorialStep is incremented before the test. From 1, a click on
                                // step 0 makes it 2 and shows step 1; a click on step 1 makes it
                                // 3, and the chain stops.
                                if (++activity.tutorialStep <= 2) {
                                    activity.showTutorial(step + 1);
                                }
                            }
                        });
                    }
                } else {
                    this.showTutorial(step + 1);
                }
            }
        }
    }

    /**
     * Keeps the documents whose name contains the text, ignoring case, in a new list that becomes
     * the adapter's data. An empty text matches every name, so "" gives the adapter a copy of the
     * full list. "inv" keeps "Invoice" and "Old invoices" and drops "Receipt".
     */
    public void filterDocuments(String text) {
        ArrayList<DocumentItem> filteredList = new ArrayList<>();
        for (DocumentItem doc : allDocList) {
            String name = doc.name.toLowerCase();
            if (name.contains(text.toLowerCase())) {
                filteredList.add(doc);
            }
        }

        adapter.groups = filteredList;
        adapter.notifyDataSetChanged();
    }

    /**
     * Opens the in-app gallery with the GET_CONTENT action and request code 1, so its result comes
     * back through onActivityResult like the camera's.
     */
    public final void openGallery() {
        Intent intent = new Intent(this, GalleryView.class);
        intent.putExtra("calledFrom", "thisApp");
        intent.setAction("android.intent.action.GET_CONTENT");
        startActivityForResult(intent, 1);
        overridePendingTransition(R.anim.zoomin, R.anim.noanimation);
    }

    /**
     * The interstitial call comes before the new screen starts; the group name is passed under
     * both "FolderName" and "current_group".
     */
    public void openScannedImages(String groupName) {
        BannerAds.showInterstitial(this, Boolean.TRUE, Boolean.TRUE);

        Intent intent = new Intent(this, ScannedImages.class);
        intent.putExtra("FolderName", groupName);
        intent.putExtra("current_group", groupName);
        startActivity(intent);
        overridePendingTransition(R.anim.zoomin, R.anim.noanimation);
    }

    /**
     * An empty docPath creates a new empty folder. A non-empty one also copies that folder's pages
     * into the new folder and removes the source when every copy succeeds. The dialog cannot be
     * cancelled, so only create or close leaves it.
     */
    public final void showCreateFolderDialog(final String docPath) {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View dialogView = LayoutInflater.from(this.currentActivity)
                .inflate(R.layout.create_folder_dialog,
                        this.currentActivity.findViewById(android.R.id.content),
                        false);
        dialog.setContentView(dialogView);
        BannerAds.showNativeAd(this.currentActivity, dialogView.findViewById(R.id.nativeAds));
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);

        final EditText et_folder_name = dialog.findViewById(R.id.et_folder_name);
        // The field starts with the name from ScanUtils.generateDocumentName(1) and takes focus;
        // the keyboard is requested 500 ms later, once the dialog window is showing.
        et_folder_name.setText(ScanUtils.generateDocumentName(1));
        et_folder_name.requestFocus();
        et_folder_name.postDelayed(new Runnable() {
            @Override
            public void run() {
                ((InputMethodManager) MainActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(et_folder_name, 0);
            }
        }, 500L);

        dialog.findViewById(R.id.tv_create).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String folderName = et_folder_name.getText().toString().trim();
                // A name made only of spaces trims to empty and gets the "required" toast. The
                // dialog stays open because only the success path dismisses it.
                if (!folderName.isEmpty()) {
                    // android.icu.text.SimpleDateFormat needs API level 24 or later. The pattern
                    // puts two spaces between date and time and uses a 12-hour clock with an AM/PM
                    // marker.
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd  hh:mm a");
                    String date = sdf.format(new Date());

                    // The group's table is created before its alldocs row is inserted. The row
                    // starts with firstimage "" and pages "0", which is how the move dialog and
                    // the options sheet recognise an empty folder. It takes the current tab's tag,
                    // so it appears in that tab.
                    MainActivity.this.database.createGroupTable(folderName);
                    FolderStore folderStore = MainActivity.this.database;
                    String tag = EffectConstants.currentTag;
                    SQLiteDatabase db = folderStore.getWritableDatabase();
                    ContentValues cv = new ContentValues();
                    cv.put("name", folderName);
                    cv.put("date", date);
                    cv.put("tag", tag);
                    cv.put("firstimage", "");
                    cv.put("pages", "0");
                    db.insert("alldocs", null, cv);

                    if (!docPath.isEmpty()) {
                        ArrayList<DocumentItem> list = MainActivity.this.database.getPages(docPath);
                        boolean successInsert = false;
                        // Copying stops at the first insert that returns 0 or less, with
                        // successInsert false. The source is deleted and the group updated only if
                        // every insert returned a positive row ID. An empty source also leaves
                        // successInsert false, so nothing is deleted.
                        for (int i = 0; i < list.size(); i++) {
                            DocumentItem doc = list.get(i);
                            long result = MainActivity.this.database.insertImage(folderName, doc.filePath,
                                    doc.imageName, "Insert text here...");
                            if (result > 0) {
                                successInsert = true;
                            } else {
                                successInsert = false;
                                break;
                            }
                        }
                        if (successInsert) {
                            Toast.makeText(MainActivity.this.currentActivity, "Move successfully", Toast.LENGTH_SHORT).show();
                            MainActivity.this.database.updateGroup(folderName);
                            MainActivity.this.database.deleteFolder(docPath);
                        }
                    }
                    // The reload runs before dismissing whether or not the copy succeeded, so the
                    // new folder shows either way.
                    MainActivity.this.reloadDocuments();
                    dialog.dismiss();
                    return;
                }
                Toast.makeText(MainActivity.this.currentActivity, "Folder name is required", Toast.LENGTH_SHORT).show();
            }
        });
        dialog.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Email dialog for one folder: done hands the field, the dialog and the folder name to
     * EmailShareClickListener, and cancel gets a listener holding the dialog.
     */
    public void showEmailDialog(final String folderName) {
        final Dialog dialog = new Dialog(this, R.style.ThemeWithRoundShape);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View dialogView = LayoutInflater.from(this.currentActivity)
                .inflate(R.layout.enter_email_dialog,
                        this.currentActivity.findViewById(android.R.id.content),
                        false);
        dialog.setContentView(dialogView);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        BannerAds.showNativeAd(this.currentActivity, dialogView.findViewById(R.id.nativeAds));

        final EditText editText_emailId = dialog.findViewById(R.id.et_emailId);
        TextView tv_done = dialog.findViewById(R.id.tv_done);
        TextView tv_cancel = dialog.findViewById(R.id.tv_cancel);

        tv_done.setOnClickListener(new EmailShareClickListener(this, editText_emailId, dialog, folderName));
        tv_cancel.setOnClickListener(new DialogDismissListener(this, dialog));
        dialog.show();
    }

    /**
     * Each call starts a new LoadDocumentsTask. AsyncTask.execute runs tasks one after another on
     * its serial executor, so overlapping reloads finish in call order and the last decides the
     * shown list.
     */
    public void reloadDocuments() {
        new LoadDocumentsTask().execute(new String[0]);
    }

    /**
     * The preference is written first because updateLayoutManager reads it inside
     * setupRecyclerView. The new adapter starts over allDocList, the reload then refreshes it, and
     * the view-mode drawer items are hidden.
     */
    public final void setViewMode(String mode) {
        ScanUtils.prefsEditor.putString("ViewMode", mode).apply();
        setupRecyclerView();
        reloadDocuments();
        setViewModeMenuVisible(false);
    }

    /**
     * "List" gives a vertical list, "Grid" two columns, and any other value, such as "Grid33",
     * three columns. A missing preference counts as "List".
     */
    public final void updateLayoutManager() {
        viewMode = ScanUtils.prefs.getString("ViewMode", "List");
        if (viewMode.equals("List")) {
            layoutManager = new LinearLayoutManager(this.currentActivity, RecyclerView.VERTICAL, false);
        } else if (viewMode.equals("Grid")) {
            layoutManager = new GridLayoutManager(this.currentActivity, 2, RecyclerView.VERTICAL, false);
        } else {
            layoutManager = new GridLayoutManager(this.currentActivity, 3, RecyclerView.VERTICAL, false);
        }
    }

    public final void showToolbar(ConstraintLayout view) {
        for (ConstraintLayout layout : toolbars) {
            layout.setVisibility(View.GONE);
        }
        view.setVisibility(View.VISIBLE);
    }

    /**
     * Posted to uiHandler, so it can be called from any thread and takes effect after current UI
     * work; gridMenuVisible changes in the same runnable, so it stays in step with the menu.
     */
    public final void setViewModeMenuVisible(final boolean z) {
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                MainActivity.this.navigationView.getMenu().findItem(R.id.grid_view).setVisible(z);
                MainActivity.this.navigationView.getMenu().findItem(R.id.list_view).setVisible(z);
                MainActivity.this.gridMenuVisible = z;
            }
        });
    }

    /**
     * The layout manager is chosen first so the new adapter gets the same viewMode string; the new
     * adapter replaces any earlier one.
     */
    public final void setupRecyclerView() {
        recyclerView.setHasFixedSize(true);
        updateLayoutManager();
        recyclerView.setLayoutManager(layoutManager);
        adapter = new GroupAdapter(currentActivity, allDocList, viewMode);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Back does more only when handleBackNavigation returns true, which needs an empty selection
     * and the All Docs tab. In move/copy mode the activity then finishes. Otherwise, after more
     * than three recorded visits, the review flow is requested, and up to three the exit prompt
     * shows. For example, a stored noOfVisit of 4 requests a review.
     */
    @Override
    public void onBackPressed() {
        if (handleBackNavigation()) {
            if (moveCopyMode) {
                finish();
                overridePendingTransition(R.anim.noanimation, R.anim.zoomout);
            } else {
                ScanUtils.initPreferences(this);
                int visitCount = ScanUtils.prefs.getInt("noOfVisit", 0);
                if (visitCount > 3) {
                    reviewManager = ReviewManagerFactory.create(this);
                    reviewManager.requestReviewFlow().addOnCompleteListener(new ReviewInfoListener(this));
                } else {
                    showExitPrompt();
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Preferences, dark mode and language are applied before super.onCreate and
        // setContentView, so the layout is inflated with them.
        ScanUtils.initPreferences(this);
        darkMode = ScanUtils.prefs.getString("Dark_Mode", "auto");
        ScanUtils.applyDarkMode(this);
        ScanUtils.applyLanguage(this);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main1);

        ScanUtils.initPreferences(this);
        // The visit count read here is the value before the increment further down, so it counts
        // earlier launches. For example, if visitThreshold were 2, ads would start on the fourth
        // launch, when the stored count is 3.
        if (ScanUtils.prefs.getInt("noOfVisit", 0) > BannerAds.visitThreshold) {
            // These ad calls run only once the stored visit count passes the threshold; on earlier
            // launches no ad setup happens here.
            MobileAds.initialize(this, AdConfig.appId);
            AdInitializer.init(this);
            AdPreloader.preload(this);
            AdInitializer.init(this);
            InterstitialAd.load(this, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX",
                    new AdRequest.Builder().build(), new InterstitialLoadCallback());
        }

        toolbarInitial = findViewById(R.id.toolbarInitial);
        ConstraintLayout toolbarSelect = findViewById(R.id.toolbarDoneCancel);
        toolbarMoveCopy = findViewById(R.id.toolbarMoveCopy);
        toolbarFileSelected = findViewById(R.id.toolbarFileSelected);
        // showToolbar walks this array, so a toolbar left out of it would never be hidden.
        toolbars = new ConstraintLayout[] { toolbarInitial, toolbarSelect, toolbarMoveCopy, toolbarFileSelected };

        buttonSetLayout = findViewById(R.id.buttonSet);
        selectCount = findViewById(R.id.tvSelectCount);

        Intent intent = getIntent();
        // The launch action decides what appears first: the gallery, the camera chooser, move/copy
        // mode or a group's images. Any other action, or none, shows only the list.
        if (intent.getAction() != null) {
            String jumpAction = intent.getAction();
            switch (jumpAction) {
                case "android.intent.action.GALLERY":
                    openGallery();
                    break;
                case "android.intent.action.CAMERA":
                    showCameraChooser();
                    break;
                case "android.intent.action.MOVE":
                    // Move/copy mode swaps the toolbar, hides the bottom button set and installs
                    // the static handler.
                    moveCopyMode = true;
                    TextView title = findViewById(R.id.textView);
                    // The title reads "Move to" when pendingAction is the MOVE action and "Copy
                    // to" otherwise. In this mode, back finishes the activity.
                    title.setText(getString(EffectConstants.pendingAction.equals("android.intent.action.MOVE")
                            ? R.string.moveTo : R.string.copyTo));
                    showToolbar(toolbarMoveCopy);
                    buttonSetLayout.setVisibility(View.GONE);
                    mainHandler = new FinishActivityHandler(this);
                    break;
                case "android.intent.action.ScannedImages":
                    openScannedImages(getIntent().getStringExtra("FolderName"));
                    break;
                default:
                    break;
            }
        }

        currentActivity = this;

        ScanUtils.initPreferences(this);
        SharedPreferences.Editor editor = ScanUtils.prefsEditor;
        ScanUtils.initPreferences(this);
        SharedPreferences prefs = ScanUtils.prefs;
        int visitCount = prefs.getInt("noOfVisit", 0);
        // Every onCreate adds one to noOfVisit, including those caused by recreate() in
        // onActivityResult, so the count measures activity creations and not only launches.
        editor.putInt("noOfVisit", visitCount + 1).apply();

        setSupportActionBar(findViewById(R.id.toolbar));
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowTitleEnabled(false);

        // Set here, before any click or back press can split it; the empty string means nothing is
        // selected.
        selectedPositions = "";
        database = new FolderStore(this);

        ImageView drawerButton = findViewById(R.id.iv_drawer);
        iv_search = findViewById(R.id.iv_search);
        rl_search_bar = findViewById(R.id.rl_search_bar);
        ImageView closeSearchButton = findViewById(R.id.iv_close_search);
        et_search = findViewById(R.id.et_search);
        iv_clear_txt = findViewById(R.id.iv_clear_txt);
        tag_tabs = findViewById(R.id.tag_tabs);

        ly_empty = findViewById(R.id.ly_empty);
        ly_empty.setVisibility(View.GONE);

        progressBar = findViewById(R.id.progressBar);
        progressBar.setVisibility(View.GONE);

        tv_empty = findViewById(R.id.tv_empty);

        drawerButton.setOnClickListener(this);
        // Tabs are added before the selection listener, so adding them fires no tab callback. The
        // first tab added becomes selected, matching the "All Docs" tag set just after.
        for (String tabName : tabNames) {
            TabLayout.Tab tab = tag_tabs.newTab();
            tab.setText(tabName);
            tag_tabs.addTab(tab);
        }

        EffectConstants.currentTag = "All Docs";

        tag_tabs.addOnTabSelectedListener(new TabSelectListener(this));

        // Both watchers run on each edit. The second filters only when documents are loaded, so
        // typing before the first load leaves the adapter alone, and it shows the clear icon only
        // while the field has text.
        et_search.addTextChangedListener(new SearchTextWatcher(this));
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                if (MainActivity.this.allDocList.size() > 0) {
                    MainActivity.this.filterDocuments(editable.toString());
                }
            }

            @Override
            public void onTextChanged(CharSequence text, int start, int before, int count) {
                if (text.length() == 0) {
                    MainActivity.this.iv_clear_txt.setVisibility(View.INVISIBLE);
                } else {
                    MainActivity.this.iv_clear_txt.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence text, int start, int count, int after) {}
        });

        drawerLayout = findViewById(R.id.drawer_layout);
        navigationView = findViewById(R.id.nav_view);
        // A null tint list keeps the drawer item icons in their own colours instead of the default
        // tint.
        navigationView.setItemIconTintList(null);
        navigationView.setNavigationItemSelectedListener(this);
        // gridMenuVisible is still false here, so the grid and list items start hidden.
        setViewModeMenuVisible(gridMenuVisible);

        View headerView = navigationView.getHeaderView(0);
        TextView version = headerView.findViewById(R.id.version_value);
        version.setText("4.0.5");
        headerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, AboutUs.class));
                overridePendingTransition(R.anim.fadein, R.anim.noanimation);
            }
        });

        // These views send clicks to onClick, which passes the view ID to handleMenuAction.
        cameraFab = findViewById(R.id.floatingActionButtonCamera);
        galleryFab = findViewById(R.id.floatingActionButtonGallery);
        ImageView galleryButton = findViewById(R.id.imageViewGallery);
        cameraFab.setOnClickListener(this);
        galleryFab.setOnClickListener(this);
        galleryButton.setOnClickListener(this);
        recyclerView = findViewById(R.id.list);

        ImageView imageViewQRCodeGenerator = findViewById(R.id.imageViewQRCodeGenerator);
        imageViewQRCodeGenerator.setOnClickListener(this);

        ImageView imageViewQR = findViewById(R.id.imageViewQR);
        imageViewQR.setOnClickListener(this);
        // The adapter is created here over the still-empty allDocList; the rows arrive from the
        // reload in onResume.
        setupRecyclerView();
        setupDarkModeSwitches();
    }

    /**
     * An empty name means "delete every selected position" and a non-empty name deletes that one
     * group. Positions are turned into names through the adapter's current list before anything
     * reloads. For example, "0,2" deletes the groups at indices 0 and 2.
     */
    public final void setDelete(final String name) {
        final Dialog dialog = new Dialog(this, R.style.ThemeWithRoundShape);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View dialogView = LayoutInflater.from(this.currentActivity)
                .inflate(R.layout.delete_document_dialog,
                        this.currentActivity.findViewById(android.R.id.content),
                        false);
        dialog.setContentView(dialogView);

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        BannerAds.showNativeAd(this.currentActivity, dialogView.findViewById(R.id.nativeAds));

        final TextView tv_delete = dialog.findViewById(R.id.tv_delete);
        ImageView iv_close = dialog.findViewById(R.id.iv_close);
        tv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the multi-delete path clears selectedPositions and restores the initial
                // toolbar; deleting one named group leaves any selection as it was.
                if (name.equals("")) {
                    String[] arrayOfPositions = MainActivity.this.selectedPositions.split(",");
                    for (String position : arrayOfPositions) {
                        MainActivity.this.database.deleteFolder(
                                MainActivity.this.adapter.groups.get(Integer.parseInt(position)).name);
                    }

                    MainActivity.this.selectedPositions = "";
                    MainActivity.this.showToolbar(MainActivity.this.toolbarInitial);
                } else {
                    MainActivity.this.database.deleteFolder(name);
                }
                // Both paths reload, so the list, the document count and the empty state are
                // rebuilt from the database after the deletion.
                MainActivity.this.reloadDocuments();
                dialog.dismiss();
            }
        });
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    @Override
    public void onPause() {
        super.onPause();
        ScanUtils.prefsEditor.putInt("timetoclose", 1000).apply();
        // Save the current scroll position
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int position = layoutManager.findFirstCompletelyVisibleItemPosition();
        lastViewPosition = String.valueOf(position);
        ScanUtils.prefsEditor.putString("lastViewPosition", lastViewPosition).apply();
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // The toggle is only registered as a drawer listener; the iv_drawer button opens the
        // drawer through handleMenuAction.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, this.drawerLayout,
                R.string.drawer_open, R.string.drawer_close);
        drawerLayout.addDrawerListener(toggle);
    }

    /**
     * Reads "defaultCamera", which defaults to "custom": "custom" opens the in-app camera,
     * "system" opens the system camera through ScanUtils, and any other stored value shows the
     * chooser. In the chooser, a ticked checkbox saves the pick as the default and shows the
     * confirmation dialog instead of opening a camera. An unticked checkbox opens the picked
     * camera once.
     */
    public final void showCameraChooser() {
        String cameraType = ScanUtils.prefs.getString("defaultCamera", "custom");
        switch (cameraType) {
            case "custom":
                openCameraActivity();
                break;
            case "system":
                ScanUtils.openCamera(this, 1);
                break;
            default:
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setCancelable(true);
                View dialogView = LayoutInflater.from(this).inflate(R.layout.choose_camera,
                        findViewById(android.R.id.content), false);
                ConstraintLayout openCamera = dialogView.findViewById(R.id.constraintLayoutOpenCamera);
                ConstraintLayout openSystemCamera = dialogView.findViewById(R.id.constraintLayoutOpenSystemCamera);
                final CheckBox checkBox = dialogView.findViewById(R.id.checkBoxCamera);

                openCamera.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String camera;
                        if (checkBox.isChecked()) {
                            camera = "custom";
                            ScanUtils.prefsEditor.putString("defaultCamera", camera);
                            ScanUtils.prefsEditor.apply();
                            MainActivity.showDefaultCameraDialog(MainActivity.this, camera);
                        } else {
                            MainActivity.this.openCameraActivity();
                        }
                    }
                });
                openSystemCamera.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String camera;
                        if (checkBox.isChecked()) {
                            camera = "system";
                            ScanUtils.prefsEditor.putString("defaultCamera", camera);
                            ScanUtils.prefsEditor.apply();
                            MainActivity.showDefaultCameraDialog(MainActivity.this, camera);
                        } else {
                            ScanUtils.openCamera(MainActivity.this, 1);
                        }
                    }
                });
                builder.setView(dialogView);
                builder.show();
                break;
        }
    }

    /**
     * Options sheet for one document. When firstImage is the empty string, the group has no pages,
     * so PDF, share, gallery, mail and move are hidden and only rename and delete remain. A null
     * firstImage leaves every row visible.
     */
    public void showDocumentOptions(final DocumentItem doc) {
        final String docName = doc.name;
        final BottomSheetDialog dialog = new BottomSheetDialog(this);
        View view = View.inflate(this, R.layout.group_bottomsheet_dialog, null);
        TextView tv_dialog_title = view.findViewById(R.id.tv_dialog_title);
        tv_dialog_title.setText(docName);
        TextView tv_dialog_date = view.findViewById(R.id.tv_dialog_date);
        tv_dialog_date.setText(doc.date);
        RelativeLayout rl_save_as_pdf = view.findViewById(R.id.rl_save_as_pdf);
        RelativeLayout rl_share = view.findViewById(R.id.rl_share);
        RelativeLayout rl_save_to_gallery = view.findViewById(R.id.rl_save_to_gallery);
        RelativeLayout rl_send_to_mail = view.findViewById(R.id.rl_send_to_mail);
        RelativeLayout rl_move_folder = view.findViewById(R.id.rl_move_folder);
        if (doc.firstImage != null && doc.firstImage.isEmpty()) {
            rl_save_as_pdf.setVisibility(View.GONE);
            rl_share.setVisibility(View.GONE);
            rl_save_to_gallery.setVisibility(View.GONE);
            rl_send_to_mail.setVisibility(View.GONE);
            rl_move_folder.setVisibility(View.GONE);
        }

        rl_move_folder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only empty folders are listed as move targets, and the move row is hidden for a
                // document with an empty firstImage. So a document with pages never appears among
                // its own targets.
                MainActivity activity = MainActivity.this;
                activity.moveTargetFolder = "";
                Dialog moveDialog = new Dialog(activity);
                moveDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                moveDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                moveDialog.setContentView(R.layout.move_folder_dialog);
                moveDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                moveDialog.setCanceledOnTouchOutside(false);
                moveDialog.setCancelable(false);

                // A separate FolderStore is opened for this query and then handed to
                // MoveFoldersListener.
                FolderStore folderStore = new FolderStore(activity);
                activity.moveTargets.clear();
                ArrayList<DocumentItem> arrayList = new ArrayList<>();
                SQLiteDatabase sqLiteDatabase = folderStore.getReadableDatabase();
                // Columns are read by position from SELECT *, so this relies on alldocs holding
                // id, name, date, tag, firstimage and pages in that order; the id text is parsed
                // as an int.
                Cursor cursor = sqLiteDatabase.rawQuery("SELECT  * FROM alldocs", null);
                DocumentItem documentItem;
                if (cursor.moveToFirst()) {
                    do {
                        documentItem = new DocumentItem();
                        documentItem.id = Integer.parseInt(cursor.getString(0));
                        documentItem.name = cursor.getString(1);
                        documentItem.date = cursor.getString(2);
                        documentItem.tag = cursor.getString(3);
                        documentItem.firstImage = cursor.getString(4);
                        documentItem.pages = cursor.getString(5);

                        // Only empty folders are offered as move targets
                        if (documentItem.firstImage.isEmpty()) {
                            arrayList.add(documentItem);
                        }
                    } while (cursor.moveToNext());
                }
                cursor.close();
                activity.moveTargets = arrayList;

                RadioGroup radioGroup = moveDialog.findViewById(R.id.radio_group);
                LinearLayout linearLayout = moveDialog.findViewById(R.id.ll_new_folder_add);

                // One radio button per target, added in moveTargets order, each in black serif
                // text at 15 sp.
                for (int i = 0; i < activity.moveTargets.size(); i++) {
                    RadioButton radioButton = new RadioButton(activity);
                    radioButton.setText(activity.moveTargets.get(i).name);
                    radioButton.setTypeface(Typeface.SERIF);
                    radioButton.setTextSize(15.0f);
                    radioButton.setTextColor(ContextCompat.getColor(activity, R.color.black));
                    radioGroup.addView(radioButton);
                }

                radioGroup.setOnCheckedChangeListener(new RadioSelectListener(activity));
                moveDialog.findViewById(R.id.tv_move)
                        .setOnClickListener(new MoveFoldersListener(activity, folderStore, doc, moveDialog));
                moveDialog.findViewById(R.id.iv_close)
                        .setOnClickListener(new DialogDismissClickListener(activity, moveDialog));
                linearLayout.setOnClickListener(new MoveToNewFolderListener(activity, doc, moveDialog));
                moveDialog.show();
                dialog.dismiss();
            }
        });

        rl_save_as_pdf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity activity = MainActivity.this;
                // initExport runs first, so askPasswordProtection runs once the document name and
                // its pages have been passed in.
                PdfExporter.initExport(activity, docName, activity.database.getPages(docName), "view");
                PdfExporter.askPasswordProtection();
                dialog.dismiss();
            }
        });

        rl_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity activity = MainActivity.this;
                // The share dialog offers PDF, images and password-protected PDF. Each listener
                // receives the folder name and the dialog so it can close it.
                Dialog shareDialog = new Dialog(activity, R.style.ThemeWithRoundShape);
                shareDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

                View dialogView = LayoutInflater.from(activity.currentActivity).inflate(R.layout.share_group_doc,
                        activity.currentActivity.findViewById(android.R.id.content), false);
                shareDialog.setContentView(dialogView);

                shareDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                shareDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                shareDialog.setCanceledOnTouchOutside(false);
                shareDialog.setCancelable(false);

                LinearLayout nativeAdContainer = dialogView.findViewById(R.id.nativeAds);
                BannerAds.showNativeAd(activity.currentActivity, nativeAdContainer);

                shareDialog.findViewById(R.id.rl_share_pdf)
                        .setOnClickListener(new ShareFolderListener(activity, docName, shareDialog));
                shareDialog.findViewById(R.id.rl_share_img)
                        .setOnClickListener(new ShareMultipleListener(activity, docName, shareDialog));
                shareDialog.findViewById(R.id.rl_share_pdf_pswrd)
                        .setOnClickListener(new ShareFolderWithPasswordListener(activity, docName, shareDialog));
                shareDialog.findViewById(R.id.iv_close)
                        .setOnClickListener(new DismissListener(activity, shareDialog));
                shareDialog.show();
                dialog.dismiss();
            }
        });

        view.findViewById(R.id.rl_rename).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rename, mail and delete each open their next dialog before the sheet is
                // dismissed.
                ScanUtils.showRenameDialog(MainActivity.this, docName);
                dialog.dismiss();
            }
        });

        rl_save_to_gallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The save runs as a SaveImagesTask; the sheet closes at once while the task shows
                // its own progress dialog.
                new SaveImagesTask(docName).execute(new String[0]);
                dialog.dismiss();
            }
        });

        rl_send_to_mail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity.this.showEmailDialog(docName);
                dialog.dismiss();
            }
        });

        view.findViewById(R.id.rl_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity.this.setDelete(docName);
                dialog.dismiss();
            }
        });

        dialog.setContentView(view);
        dialog.show();
    }

    /**
     * Any exception ends the scan with foldersScanned still false, so the next empty All Docs load
     * starts another scan. A scan that posts no refresh (permission asked, or an exception) hides
     * the progress bar itself.
     */
    public class ScanFoldersRunnable implements Runnable {
        @Override
        public void run() {
            try {
                scanStorageFolders(MainActivity.this);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (!foldersScanned) uiHandler.post(() -> progressBar.setVisibility(View.GONE));
        }
    }

    /**
     * Copies each page of a folder as a JPEG into the Documents directory under the app name and
     * "Images", then has ScanUtils add each file to the media gallery. A non-cancellable progress
     * dialog shows from onPreExecute to onPostExecute. A null result reports "Save Successfully",
     * and any other result shows the returned message.
     */
    public class SaveImagesTask extends AsyncTask {
        public ProgressDialog progressDialog;
        public String folderName;

        /**
         * The folder name is fixed at construction, before doInBackground runs on another thread.
         */
        public SaveImagesTask(String str) {
            this.folderName = str;
        }

        @Override
        public Object doInBackground(Object[] params) {
            try {
                ArrayList<DocumentItem> fileItemArrayList = MainActivity.this.database.getPages(this.folderName);
                ArrayList<String> imagePaths = new ArrayList<>();
                for (DocumentItem item : fileItemArrayList) {
                    imagePaths.add(item.filePath);
                }
                Iterator<String> it = imagePaths.iterator();
                while (it.hasNext()) {
                    // Pages are decoded as ARGB_8888 and written at JPEG quality 100. A page that
                    // fails to decode gives a null bitmap and is skipped without a message.
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                    Bitmap bitmap;
                    try (FileInputStream in = new FileInputStream(it.next())) {
                        bitmap = BitmapFactory.decodeStream(in, null, options);
                    }
                    StringBuilder sb = new StringBuilder();
                    sb.append(StoragePaths.getDocumentsDir());
                    sb.append("/");
                    sb.append(MainActivity.this.getResources().getString(R.string.app_name));
                    sb.append("/Images");
                    File file = new File(sb.toString());
                    if (!file.exists()) {
                        file.mkdirs();
                    }
                    StringBuilder sb2 = new StringBuilder();
                    sb2.append("Img_");
                    // File names come from the current time in milliseconds, as "Img_" plus the
                    // millis plus ".jpg"; an existing file with that name is deleted before
                    // writing.
                    sb2.append(System.currentTimeMillis());
                    sb2.append(".jpg");
                    File imageFile = new File(file, sb2.toString());
                    if (imageFile.exists()) {
                        imageFile.delete();
                    }
                    if (bitmap != null) {
                        try (FileOutputStream out = new FileOutputStream(imageFile)) {
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                        }
                        ScanUtils.scanImageIntoGallery(MainActivity.this, imageFile.getPath());
                    }
                }
                return null;
            } catch (IOException e) {
                // Only IOException is caught, for example a page file that cannot be opened. It
                // ends the loop, keeps the pages already saved and reports "Save Failed".
                e.printStackTrace();
                return "Save Failed";
            }
        }

        @Override
        public void onPostExecute(Object result) {
            super.onPostExecute(result);
            this.progressDialog.dismiss();
            Toast.makeText(MainActivity.this, result == null ? "Save Successfully" : (String) result, Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            this.progressDialog = new ProgressDialog(MainActivity.this);
            this.progressDialog.setIndeterminate(true);
            this.progressDialog.setMessage("Please Wait...");
            this.progressDialog.setCancelable(false);
            this.progressDialog.setCanceledOnTouchOutside(false);
            this.progressDialog.show();
        }
    }

    /**
     * Orders only for the two name orders, comparing the last path segment of each name while
     * ignoring case. In "Ascending name", "Alpha" comes before "beta", and "Descending name" swaps
     * the operands. Any other sortBy returns 0, and since Collections.sort is stable, that order
     * is kept.
     */
    public class NameDateComparator implements Comparator {
        @Override
        public int compare(Object first, Object second) {
            DocumentItem groupData = (DocumentItem) first;
            DocumentItem groupData2 = (DocumentItem) second;
            int ret = 0;
            if (sortBy.equals("Ascending name")) {
                ret = new File(groupData.name).getName().compareToIgnoreCase(new File(groupData2.name).getName());
            } else if (sortBy.equals(EffectConstants.descendingName)) {
                ret = new File(groupData2.name).getName().compareToIgnoreCase(new File(groupData.name).getName());
            }
            return ret;
        }
    }

    /**
     * Loads the rows for the current tab on a background thread, with the UI set up in
     * onPreExecute and updated in onPostExecute.
     */
    public class LoadDocumentsTask extends AsyncTask {
        public final ArrayList<DocumentItem> rows = new ArrayList<>();

        @Override
        public Object doInBackground(Object[] params) {
            try {
                // The rows are read into the task's own list on the background thread;
                // onPostExecute refills the shown list from it on the UI thread.
                String tag = EffectConstants.currentTag;
                // The tag maps to an index and the index to a query: the four named tags use
                // getGroupsByTag, while "All Docs" and any unknown tag load every group.
                int i = -1;
                switch (tag) {
                    case "Business Card":
                        i = 0;
                        break;
                    case "ID Card":
                        i = 1;
                        break;
                    case "Academic Docs":
                        i = 2;
                        break;
                    case "Personal Tag":
                        i = 3;
                        break;
                    case "All Docs":
                        i = 4;
                        break;
                    default:
                        break;
                }
                switch (i) {
                    case 0:
                        rows.addAll(MainActivity.this.database.getGroupsByTag("Business Card"));
                        return null;
                    case 1:
                        rows.addAll(MainActivity.this.database.getGroupsByTag("ID Card"));
                        return null;
                    case 2:
                        rows.addAll(MainActivity.this.database.getGroupsByTag("Academic Docs"));
                        return null;
                    case 3:
                        rows.addAll(MainActivity.this.database.getGroupsByTag("Personal Tag"));
                        return null;
                    default:
                        rows.addAll(MainActivity.this.database.getAllGroups());
                        return null;
                }
            } catch (Exception e) {
                // An exception leaves rows empty or partly filled, and onPostExecute treats that
                // like any other result.
                e.printStackTrace();
            }
            return null;
        }

        @Override
        public void onPostExecute(Object result) {
            super.onPostExecute(result);
            // allDocList is refilled on the UI thread from the task's own rows, so it never
            // changes while the background query runs.
            allDocList.clear();
            allDocList.addAll(rows);
            MainActivity.this.progressBar.setVisibility(View.GONE);
            MainActivity activity = MainActivity.this;
            activity.docCount = activity.allDocList.size();
            if (activity.docCount > 0) {
                activity.emptyState = false;
                activity.recyclerView.setVisibility(View.VISIBLE);
                activity.ly_empty.setVisibility(View.GONE);
                // "Ascending date" keeps the database order, "Descending date" reverses it, and
                // the name orders go through NameDateComparator. The comparator reads sortBy
                // itself, so the field is set here before sorting.
                activity.sortBy = ScanUtils.prefs.getString("sortBy", EffectConstants.descendingDate);
                String order = activity.sortBy;
                if (order.equals("Ascending date")) {
                    Log.e("ssss", "onPostExecute: ascending_date");
                } else if (order.equals(EffectConstants.descendingDate)) {
                    Collections.reverse(activity.allDocList);
                } else if (order.equals("Ascending name")) {
                    Collections.sort(activity.allDocList, activity.new NameDateComparator());
                } else if (order.equals(EffectConstants.descendingName)) {
                    Collections.sort(activity.allDocList, activity.new NameDateComparator());
                }
                activity.updateLayoutManager();
                activity.adapter.notifyDataSetChanged();
                // The position saved in onPause is applied after the adapter is notified.
                activity.recyclerView.getLayoutManager().scrollToPosition(Integer.parseInt(activity.lastViewPosition));

                String search = activity.et_search.getText().toString().trim();
                // Reapplying the search keeps an active filter in effect after each reload, and
                // an empty search gives the adapter the reloaded list.
                activity.filterDocuments(search);
                activity.buttonSetLayout.setVisibility(View.VISIBLE);
            } else {
                // Without rows, the message defaults to the All Docs text. Only the All Docs tab
                // marks the screen empty and hides the bottom buttons, so an empty tag tab leaves
                // emptyState and the buttons as they were.
                String emptyMessage = activity.getResources().getString(R.string.all_docs_empty);
                if (EffectConstants.currentTag.equals("All Docs")) {
                    activity.emptyState = true;
                    activity.buttonSetLayout.setVisibility(View.GONE);
                }
                activity.recyclerView.setVisibility(View.GONE);
                activity.ly_empty.setVisibility(View.VISIBLE);
                if (EffectConstants.currentTag.equals("All Docs")) {
                    // The storage scan runs only when All Docs is empty and no scan has completed.
                    // The progress bar stays visible until the posted refresh, or until a scan that
                    // posts none hides it.
                    if (!activity.foldersScanned) {
                        new Thread(activity.new ScanFoldersRunnable()).start();
                        activity.progressBar.setVisibility(View.VISIBLE);
                    }
                } else if (EffectConstants.currentTag.equals("Business Card")) {
                    emptyMessage = activity.getResources().getString(R.string.business_card_empty);
                } else if (EffectConstants.currentTag.equals("ID Card")) {
                    emptyMessage = activity.getResources().getString(R.string.id_card_empty);
                } else if (EffectConstants.currentTag.equals("Academic Docs")) {
                    emptyMessage = activity.getResources().getString(R.string.academic_docs_empty);
                } else if (EffectConstants.currentTag.equals("Personal Tag")) {
                    emptyMessage = activity.getResources().getString(R.string.personal_tag_empty);
                }
                activity.tv_empty.setText(emptyMessage);
            }
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // Before each load, the empty view is hidden and the progress bar shown; onPostExecute
            // hides the bar again, or a scan keeps it up.
            MainActivity.this.ly_empty.setVisibility(View.GONE);
            MainActivity.this.progressBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {}

    /**
     * Each ID goes to ScanUtils.handleMenuClick first and is then handled here, and an ID matching
     * no case gets nothing more. Several IDs share a case, such as the four camera buttons and the
     * new-scan row, which all lead to showCameraChooser.
     */
    public final void handleMenuAction(int actionId) {
        ScanUtils.handleMenuClick(this, actionId);
        Intent intent;
        switch (actionId) {
            case R.id.floatingActionButtonCamera:
            case R.id.floatingActionButtonCamera1:
            case R.id.floatingActionButtonCamera2:
            case R.id.floatingActionButtonCamera3:
            case R.id.newScanLayout:
                showCameraChooser();
                break;
            case R.id.imageViewQRCodeGenerator:
            case R.id.QRCodeGenerator:
                intent = new Intent(getApplicationContext(), QRCodeGenerator.class);
                startActivity(intent);
                overridePendingTransition(R.anim.zoomin, R.anim.noanimation);
                break;
            case R.id.createNewFolder:
            case R.id.createNewFolder1:
                showCreateFolderDialog("");
                break;
            case R.id.change_theme:
                intent = new Intent(this, Theme.class);
                // The theme screen also uses request code 1, so returning from it recreates the
                // activity through onActivityResult.
                startActivityForResult(intent, 1);
                overridePendingTransition(R.anim.zoomin, R.anim.noanimation);
                break;
            case R.id.change_language:
                ScanUtils.showLanguageDialog(this);
                break;
            case R.id.settingsButton:
                ScanUtils.openSettings(this);
                break;
            case R.id.grid_view:
                setViewMode("Grid");
                break;
            case R.id.grid_view_33:
                setViewMode("Grid33");
                break;
            case R.id.list_view:
                setViewMode("List");
                break;
            // Main overflow popup; its items come back through onMenuItemClick into this method.
            case R.id.iv_more: {
                PopupMenu popupMenu = new PopupMenu(this, findViewById(actionId));
                popupMenu.setOnMenuItemClickListener(this);
                popupMenu.inflate(R.menu.activity_main_menu);
                try {
                    // Force the popup to show item icons
                    Field mPopup = PopupMenu.class.getDeclaredField("mPopup");
                    mPopup.setAccessible(true);
                    Object popupMenuHelper = mPopup.get(popupMenu);
                    popupMenuHelper.getClass().getDeclaredMethod("setForceShowIcon", boolean.class)
                            .invoke(popupMenuHelper, Boolean.TRUE);
                } catch (Exception e) {
                    // The menu is shown without icons
                } finally {
                    popupMenu.show();
                }
                break;
            }
            // Popup for the move/copy toolbar, built the same way from its own menu.
            case R.id.iv_more1: {
                PopupMenu popupMenu = new PopupMenu(this, findViewById(actionId));
                popupMenu.setOnMenuItemClickListener(this);
                popupMenu.inflate(R.menu.activity_main_move_copy);
                try {
                    Field mPopup = PopupMenu.class.getDeclaredField("mPopup");
                    mPopup.setAccessible(true);
                    Object popupMenuHelper = mPopup.get(popupMenu);
                    popupMenuHelper.getClass().getDeclaredMethod("setForceShowIcon", boolean.class)
                            .invoke(popupMenuHelper, Boolean.TRUE);
                } catch (Exception e) {
                    // The menu is shown without icons
                } finally {
                    popupMenu.show();
                }
                break;
            }
            // When exactly one document is selected, this opens that document's option sheet
            // instead of the popup. A selection of "4" opens the options for the adapter's item 4; "1,4"
            // opens the multi-selection popup.
            case R.id.iv_more2: {
                if (!this.selectedPositions.equals("")) {
                    if (this.selectedPositions.split(",").length == 1) {
                        int index = Integer.parseInt(this.selectedPositions.split(",")[0]);
                        DocumentItem document = this.adapter.groups.get(index);
                        showDocumentOptions(document);
                        return;
                    }
                }

                PopupMenu popupMenu = new PopupMenu(this, findViewById(actionId));
                popupMenu.setOnMenuItemClickListener(this);
                popupMenu.inflate(R.menu.activity_main_doc_selected);
                try {
                    Field mPopup = PopupMenu.class.getDeclaredField("mPopup");
                    mPopup.setAccessible(true);
                    Object popupMenuHelper = mPopup.get(popupMenu);
                    popupMenuHelper.getClass().getDeclaredMethod("setForceShowIcon", boolean.class)
                            .invoke(popupMenuHelper, Boolean.TRUE);
                } catch (Exception e) {
                    // The menu is shown without icons
                } finally {
                    popupMenu.show();
                }
                break;
            }
            // Only positions not already selected are toggled, because toggleSelection would
            // deselect an existing entry. For example, with 3 items and selection "1", this
            // toggles 0 and 2 and gives "1,0,2".
            case R.id.selectAll: {
                // With nothing selected, split gives [""], which matches no index, so every item
                // gets toggled.
                ArrayList<String> alreadySelectedDoc = new ArrayList<>(Arrays.asList(this.selectedPositions.split(",")));

                // The range is the adapter's item count, so with a search active only the
                // documents on screen are selected.
                for (int i = 0; i < this.adapter.getItemCount(); i++) {
                    if (!alreadySelectedDoc.contains("" + i)) {
                        this.toggleSelection(i);
                    }
                }
                this.adapter.notifyDataSetChanged();
                break;
            }
            case R.id.imageViewDeleteButton:
                setDelete("");
                break;
            case R.id.openSystemGallery:
                ScanUtils.pickImages(this, 1);
                break;
            case R.id.floatingActionButtonGallery:
            case R.id.floatingActionButtonGallery1:
            case R.id.floatingActionButtonGallery2:
            case R.id.floatingActionButtonGallery3:
            case R.id.openGallery:
                openGallery();
                break;
            case R.id.openCamera:
                openCameraActivity();
                break;
            case R.id.openSystemCamera:
                ScanUtils.openCamera(this, 1);
                break;
            // The stored order picks the pre-checked option, and SortOrderListener handles the new
            // choice.
            case R.id.sort_by: {
                androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
                builder.setTitle("Sort By");
                String[] sortOptions = new String[] { "Ascending date", "Descending date", "Ascending name", "Descending name" };
                sortBy = ScanUtils.prefs.getString("sortBy", EffectConstants.descendingDate);
                if (sortBy.equals("Ascending date")) {
                    sortIndex = 0;
                } else if (sortBy.equals(EffectConstants.descendingDate)) {
                    sortIndex = 1;
                } else if (sortBy.equals("Ascending name")) {
                    sortIndex = 2;
                } else if (sortBy.equals(EffectConstants.descendingName)) {
                    sortIndex = 3;
                }

                builder.setSingleChoiceItems(sortOptions, sortIndex, new SortOrderListener(this));
                builder.show();
                break;
            }
            case R.id.view_mode:
                setViewModeMenuVisible(!gridMenuVisible);
                break;
            case R.id.imageViewQR:
            case R.id.QRCodeScanner:
                intent = new Intent(getApplicationContext(), QRCodeScanner.class);
                startActivity(intent);
                overridePendingTransition(R.anim.zoomin, R.anim.noanimation);
                break;
            // Opens the same in-app gallery as openGallery, but without the GET_CONTENT action.
            case R.id.imageViewGallery:
                intent = new Intent(this, GalleryView.class);
                intent.putExtra("calledFrom", "thisApp");
                startActivityForResult(intent, 1);
                overridePendingTransition(R.anim.zoomin, R.anim.noanimation);
                break;
            case R.id.iv_back:
                finish();
                overridePendingTransition(R.anim.noanimation, R.anim.zoomout);
                break;
            case R.id.iv_close1:
                // The result is ignored, so this button clears a selection or returns to All Docs
                // but never closes the activity.
                handleBackNavigation();
                break;
            case R.id.iv_drawer:
                drawerLayout.openDrawer(GravityCompat.START);
                break;
            case R.id.iv_search:
            case R.id.iv_search1:
                iv_search.setVisibility(View.GONE);
                rl_search_bar.setVisibility(View.VISIBLE);
                // The keyboard is requested only if the search field actually takes focus.
                if (et_search.requestFocus()) {
                    ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(et_search, InputMethodManager.SHOW_IMPLICIT);
                }
                break;
            case R.id.iv_close_search:
                iv_search.setVisibility(View.VISIBLE);
                rl_search_bar.setVisibility(View.GONE);
                // Clearing the text fires both watchers, so the filter runs with "" and the full
                // list returns when documents are loaded.
                et_search.setText("");
                ScanUtils.hideKeyboard(this, et_search);
                break;
            case R.id.iv_clear_txt:
                et_search.setText("");
                iv_clear_txt.setVisibility(View.GONE);
                break;
            default:
                break;
        }

    }

    /**
     * Returns true only when nothing is selected and All Docs is the current tag, meaning the
     * caller may exit. Otherwise it takes one step back: a selection is cleared, with the initial
     * toolbar and a reload; failing that, the tab goes back to All Docs. For example, on "ID Card"
     * with nothing selected, the first back selects All Docs and the second returns true.
     */
    public final boolean handleBackNavigation() {
        if (!this.selectedPositions.equals("")) {
            showToolbar(this.toolbarInitial);
            this.selectedPositions = "";
            reloadDocuments();
            return false;
        } else if (EffectConstants.currentTag.equals(this.tabNames[0])) {
            return true;
        } else {
            // currentTag is set before the tab is selected, so code reacting to the selection
            // already sees "All Docs".
            EffectConstants.currentTag = this.tabNames[0];
            this.tag_tabs.getTabAt(0).select();
            return false;
        }
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem menuitem) {
        handleMenuAction(menuitem.getItemId());
        // Returning false leaves the drawer item from being shown as the selected item.
        return false;
    }

    /**
     * Request code 1 arrives here from the in-app camera and gallery, the theme screen, and the
     * ScanUtils camera and picker calls given 1. Any of them recreates the activity, whatever the
     * result. A RESULT_OK also copies the returned images into a newly named group and opens it.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            recreate();
        }

        if (requestCode == 1 && resultCode == RESULT_OK) {
            // The new group's name from generateDocumentName(1) is shown in a toast before
            // copying, and the group opens after the "Saved" toast.
            ArrayList<Uri> allImgUri = ScanUtils.getUrisFromIntent(data);
            String groupName = ScanUtils.generateDocumentName(1);
            Toast.makeText(this, groupName, Toast.LENGTH_SHORT).show();
            ScanUtils.copyUrisToFolder(this, allImgUri, groupName, 0);

            Toast.makeText(this, "Saved", Toast.LENGTH_SHORT).show();
            openScannedImages(groupName);
        }
    }

    @Override
    public void onClick(View view) {
        handleMenuAction(view.getId());
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuitem) {
        handleMenuAction(menuitem.getItemId());
        // Returning true marks the popup item as handled.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        handleMenuAction(item.getItemId());
        // The superclass still receives the item after handleMenuAction has run.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Each resume reapplies dark mode, reloads the list and restarts the tutorial from step 0,
     * skipping seen steps. It then counts the resume in EffectConstants.resumeCount and rotates
     * the banner.
     */
    @Override
    public void onResume() {
        super.onResume();
        ScanUtils.applyDarkMode(this);
        this.reloadDocuments();
        this.showTutorial(0);
        EffectConstants.resumeCount++;

        BannerAds.rotateBanner(this);
    }

    /**
     * Adds the position if absent and removes it otherwise, then updates the counter and the
     * toolbar. For example, "" toggled with 3 gives "3", then 5 gives "3,5", then 3 again gives
     * "5". Removing the last entry gives "" and the initial toolbar returns.
     */
    public void toggleSelection(int position) {
        String positionStr = String.valueOf(position);
        ArrayList<String> selectedDocList = new ArrayList<>(Arrays.asList(this.selectedPositions.split(",")));
        if (!selectedDocList.contains(positionStr)) {
            if (!this.selectedPositions.equals("")) {
                selectedPositions = selectedPositions + ",";
            }
            selectedPositions = selectedPositions + positionStr;
        } else {
            // Remove the whole entry so that positions sharing digits stay selected
            selectedDocList.remove(positionStr);
            selectedPositions = TextUtils.join(",", selectedDocList);
        }

        // The denominator is docCount, the loaded total, while the positions index the adapter's
        // possibly filtered list.
        selectCount.setText(selectedPositions.split(",").length + "/" + docCount);
        showToolbar(selectedPositions.equals("") ? toolbarInitial : toolbarFileSelected);
        Log.d("ssss", "SelectedPositionList: " + positionStr + ":" + selectedPositions);
    }

    /**
     * Handles the manual switch: its checked state becomes "on" or "off", which is saved under
     * "Dark_Mode" and applied, and setupDarkModeSwitches then resyncs both switches.
     */
    public void onDarkModeToggled() {
        darkMode = darkModeSwitch.isChecked() ? "on" : "off";
        ScanUtils.prefsEditor.putString("Dark_Mode", darkMode).apply();
        ScanUtils.applyDarkMode(this);
        setupDarkModeSwitches();
    }

}

/*
 * Shows an image handed to this activity and runs on-device text recognition over it, then lets
 * the user share or copy the text that was found. onCreate looks for the image in this order: a
 * shared stream from a send intent, then the intent's data URI, then extras that name a stored
 * scan. Each source ends as a file path in imagePath, which is decoded into bitmap. A progress
 * dialog is shown, and the recognition task's success and failure listeners receive this activity.
 * onClick reads fields set in onCreate (bitmap, imageName, fileExtension, compressFormat) when
 * sharing, so those must be set before any button is tapped.
 */
package com.renbera;

import android.annotation.SuppressLint;
import android.app.FragmentManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;

import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.google.android.gms.tasks.Task;
import com.google.mlkit.vision.common.InputImage;
import com.google.mlkit.vision.text.Text;
import com.google.mlkit.vision.text.TextRecognition;
import com.google.mlkit.vision.text.internal.TextRecognizerImpl;
import com.google.mlkit.vision.text.latin.TextRecognizerOptions;

import app.ui.ScanUtils;
import app.ui.ProgressDialogFragment;
import app.ui.OcrFailureListener;
import app.ui.OcrResultListener;
import app.export.StoragePaths;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class OCR extends AppCompatActivity implements View.OnClickListener {
	public ProgressDialogFragment progressDialog;

	public Toolbar toolbar; 

	/**
	 * Set together with imagePath by whichever source onCreate used; imageName also names the
	 * temporary file written when sharing.
	 */
	public String folderName,imageName;
	/**
	 * Copies the resource denoted by the specified {@code uri} to the
	 * application's external cache folder and derives the folder and image
	 * names from its file name.
	 * 
	 * @param context
	 *            The {@code Context} for performing the I/O operations.
	 * @param uri
	 *            The URI of the resource to copy to the cache folder.
	 * @return The path name of the newly-created cached resource. Returns
	 *         {@code null} if no file name can be taken from {@code uri}.
	 */
	public String copyUriToCache(Context context, Uri uri) {
		// The file name is the last segment of the URI path, for example "scan.page.jpg" from
		// "/x/scan.page.jpg", and folderName becomes the text before the first dot, "scan".
		String filename = null;
		if (uri != null) {
			String path = uri.getPath();
			int cut = path.lastIndexOf('/');
			if (cut != -1) {
				filename = path.substring(cut + 1);
			}
		}

		folderName = filename.trim().split("\\.")[0];
		imageName="New";


		if (!TextUtils.isEmpty(filename)) {
			 // Create new file with same name
			final File cached = new File(getApplicationContext().getExternalCacheDir() + File.separator + filename);
			// When the resolver gives no stream, no output stream is opened and nothing is
			// written, yet the cache path below is still returned. The same holds after an
			// IOException, so the caller's decode of the file is what detects a failed copy.
			try (InputStream inputStream = context.getContentResolver().openInputStream(uri);
				 OutputStream outputStream = inputStream == null ? null : new FileOutputStream(cached)) {
				if (inputStream != null) {
					// Copies in 8 KB chunks until read returns -1 at the end of the stream.
					byte[] buffer = new byte[8192];
					for (int read; (read = inputStream.read(buffer)) != -1; )
						outputStream.write(buffer, 0, read);
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			return cached.getAbsolutePath();
		}
		return null;
	}
	/**
	 * Returns a file system path for uri: the MediaStore DATA column when the provider reports
	 * one, otherwise a copy made by copyUriToCache, which can be null when no file name is found.
	 * It also sets folderName and imageName as a side effect.
	 */
	public String resolveImagePath(Context context, Uri uri) {
		Cursor cursor = null;
		try {
			final String[] projection = { MediaStore.Images.Media.DATA };

			cursor = context.getContentResolver().query(uri, projection, null, null, null);

			try {
				// No cursor, no row or no file path in it goes to the copy below, as a missing column does.
				if (cursor == null) throw new IllegalArgumentException("No cursor for " + uri);
				// getColumnIndexOrThrow throws IllegalArgumentException when the column is absent,
				// which reaches the same catch as the explicit throws.
				final int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);

				if (!cursor.moveToFirst() || cursor.isNull(column_index)) throw new IllegalArgumentException("No file path for " + uri);
				imagePath = cursor.getString(column_index);
				int cut = imagePath.lastIndexOf('/');
				if (cut != -1) {
					// For "/x/IMG_01.jpg" this gives folderName "IMG_01".
					folderName = imagePath.substring(cut + 1).split("\\.")[0];
				}
				imageName = "New";
			} catch (final IllegalArgumentException e) {
				e.printStackTrace();
				imagePath = copyUriToCache(context, uri);
			}
			return imagePath;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}
	/**
	 * JPEG unless the image's extension is exactly "png"; used when the bitmap is re-encoded for
	 * sharing.
	 */
	public Bitmap.CompressFormat compressFormat;
	public String fileExtension;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		ScanUtils.applyLanguage(this);
		ScanUtils.applyDarkMode(this);
		
		setContentView(R.layout.ocr);
		 toolbar = findViewById(R.id.toolbar);
		 setSupportActionBar(toolbar); 
		 getSupportActionBar().setDisplayShowTitleEnabled(false);

		editText = findViewById(R.id.editTextOCRText);
		scannedImage = findViewById(R.id.scannedImageView);
		 fileExtension = "jpg";

		Intent intent = getIntent();
		Uri uri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
		// the uri from the SEND intent.
		if (uri != null) {
			if (intent.getType().indexOf("image/") != -1) {

				imagePath = resolveImagePath(getApplicationContext(), uri);

				File file = new File(imagePath);
				Uri imageUri = Uri.fromFile(file);
				fileExtension = MimeTypeMap.getFileExtensionFromUrl(imageUri.toString());

			} else if (intent.getType().equals("text/plain")) {

				// Plain text only gets a message; imagePath is not set on this branch.
				Toast.makeText(this, "Not Image", Toast.LENGTH_SHORT).show();

			}

		} else {
			Uri dataUri = intent.getData();
			// With neither a stream nor data, the activity was opened with extras naming a stored
			// scan, giving a path of the form scanned folder/FolderName/ImageName.FileExt.
			if (dataUri == null) {
				imageName = intent.getStringExtra("ImageName");
				folderName = intent.getStringExtra("FolderName");
				fileExtension = intent.getStringExtra("FileExt");
				imagePath = StoragePaths.getScannedFolder() + "/" + folderName + "/" + imageName + "." + fileExtension;
			} else {
				imagePath = resolveImagePath(getApplicationContext(), dataUri);
				File file = new File(imagePath);
				Uri imageUri = Uri.fromFile(file);
				fileExtension = MimeTypeMap.getFileExtensionFromUrl(imageUri.toString());
			}

		}

		Log.d("path", imagePath);
		compressFormat = Bitmap.CompressFormat.JPEG;
		if (fileExtension.equals("png"))
			compressFormat = Bitmap.CompressFormat.PNG;
		// If the resolved path cannot be decoded, the "path" extra is tried as a second source.
		bitmap = BitmapFactory.decodeFile(imagePath);
		if (bitmap == null) {
			imagePath = intent.getStringExtra("path");
			bitmap = BitmapFactory.decodeFile(imagePath);
		}
		if (bitmap == null) {
			// Nothing to recognise: said, and the screen closes.
			Toast.makeText(this, getString(R.string.something_weired_happened), Toast.LENGTH_SHORT).show();
			finish();
			return;
		}

		// Only pixels equal to 0, fully transparent black, are replaced. getPixels fills a
		// separate array, so a new ARGB_8888 bitmap is built from the edited values.
		if (fileExtension.equals("png") && bitmap != null) {
			// Turn fully transparent pixels white
			int width = bitmap.getWidth();
			int height = bitmap.getHeight();
			int[] pixels = new int[width * height];
			bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
			for (int index = 0; index < pixels.length; index++) {
				if (pixels[index] == 0) {
					pixels[index] = Color.WHITE;
				}
			}
			bitmap = Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
		}

		scannedImage.setImage(ImageSource.bitmap(bitmap));
		// The dialog is shown before the recognition task starts, because the task completes
		// asynchronously.
		progressDialog = new ProgressDialogFragment("Scanning...");
		FragmentManager ft = getFragmentManager();

		progressDialog.show(ft, ProgressDialogFragment.class.toString());

		// Rotation 0 means the bitmap is taken as already upright; PNG input is passed through
		// ScanUtils.whitenTransparentPixels first.
		InputImage image = InputImage.fromBitmap(fileExtension.equals("png") ? ScanUtils.whitenTransparentPixels(bitmap) : bitmap, 0);
		TextRecognizerImpl recognizer = TextRecognition.getClient(TextRecognizerOptions.DEFAULT_OPTIONS);
		Task<Text> result = recognizer.process(image);
		result.addOnSuccessListener(new OcrResultListener(this));
		result.addOnFailureListener(new OcrFailureListener(this));

		// The button listeners are attached only after an image is set up; the early return above
		// leaves them unset when no bitmap could be decoded.
		findViewById(R.id.ShareAllButton).setOnClickListener(this);
		findViewById(R.id.ShareTextButton).setOnClickListener(this);
		findViewById(R.id.CopyToClipBoardButton).setOnClickListener(this);
		scannedImage.setOnClickListener(this);

	}

	public Bitmap bitmap;

	public EditText editText;
	public SubsamplingScaleImageView scannedImage;

	public String imagePath;

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.ShareAllButton:
			Intent share = new Intent(Intent.ACTION_SEND);
			share.setType("*/*");
			try {

				// The bitmap, including any PNG whitening, is re-encoded at quality 100 into the
				// external cache as imageName.fileExtension, for example "New.jpg".
				final File cached = new File(getApplicationContext().getExternalCacheDir(), File.separator
						+ imageName + "." + fileExtension);
				FileOutputStream out = new FileOutputStream(cached);
				bitmap.compress(compressFormat, 100, out);
				out.flush();
				out.close();
				cached.setReadable(true, false);

				share.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				// The file is exposed through FileProvider with the "com.renbera.provider.file"
				// authority, and the read grant flag lets the receiving app open it.
				share.putExtra(android.content.Intent.EXTRA_STREAM, FileProvider.getUriForFile(getApplicationContext(),
						"com.renbera.provider.file", cached));

				share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

			} catch (IOException e) {
				e.printStackTrace();
			}

			share.putExtra(Intent.EXTRA_TEXT, editText.getText().toString());
			share.putExtra(Intent.EXTRA_SUBJECT, "Scan Doccument with Paperly - Proudly Indian Scanner");
			startActivity(Intent.createChooser(share, "Share Using"));
			break;

		case R.id.ShareTextButton:

			Intent shareText = new Intent(Intent.ACTION_SEND);
			shareText.setType("text/plain");
			shareText.putExtra(Intent.EXTRA_TEXT, editText.getText().toString());
			shareText.putExtra(Intent.EXTRA_SUBJECT, "Scan Document with Paperly - Proudly Indian Scanner");
			startActivity(Intent.createChooser(shareText, "Share Using"));
			break;
		case R.id.CopyToClipBoardButton:
			// Copies the edit text's current contents, so any user edits to the recognised text
			// are included.
			String text = editText.getText().toString();
			ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
			ClipData clip = ClipData.newPlainText("Copied Text", text);
			clipboard.setPrimaryClip(clip);
			Toast toast = Toast.makeText(this, "Copied to Clip Board", Toast.LENGTH_SHORT);
			toast.show();
			break;
		}

	}

	@SuppressLint("RestrictedApi")
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// MenuBuilder is a restricted support class, hence the lint suppression; making optional
		// icons visible shows icons beside overflow menu entries.
		if (menu instanceof MenuBuilder) {
			((MenuBuilder) menu).setOptionalIconsVisible(true);
		}
		MenuInflater mi = getMenuInflater();
		mi.inflate(R.menu.main_menu, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// Every item is passed to ScanUtils.handleMenuClick by its id, and the superclass result
		// is returned whatever that call did.
		ScanUtils.handleMenuClick(this, item.getItemId());
		return super.onOptionsItemSelected(item);
	}

}

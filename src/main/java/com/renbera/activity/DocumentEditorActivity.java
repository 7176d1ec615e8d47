/*
 * Hosts the image editor. onCreate shows the shared source bitmap in photoEditorView, wires the
 * tool buttons, lists, colour bars, text inputs and saved signatures, and resets the selected
 * filter and font. The panels array and the tool id array in onClick share an order, so a tool at
 * index i toggles panels[i]. Opening any tool hides every other panel and the sticker options, and
 * the drawing layer takes touches only while the pen panel is open. Done flattens photoEditorView,
 * layers and border included, into a bitmap at source resolution and stores it before finishing
 * with RESULT_OK.
 */
package com.renbera.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.divyanshu.colorseekbar.ColorSeekBar;
import com.renbera.R;
import com.renbera.sticker.StickerView;

import app.editor.BorderColorListener;
import app.editor.PenColorListener;
import app.editor.StickerListener;
import app.editor.TextColorListener;
import app.theme.editor.ColorEffectAdapter;
import app.theme.editor.FilterAdapter;
import app.theme.editor.FontAdapter;
import app.theme.editor.SignatureAdapter;
import app.theme.editor.WatermarkAdapter;
import app.ui.ScanUtils;
import app.ui.effects.EffectConstants;
import app.ui.filter.FilterProcessor;
import app.ui.sticker.DrawableSticker;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Image editor: filters, colour effects, text, pen, border, text and image watermark, signatures
 * as stickers. Takes EffectConstants.sourceBitmap; Done returns RESULT_OK with the edited image
 * in EffectConstants.scannedBitmap.
 */
public class DocumentEditorActivity extends AppCompatActivity implements View.OnClickListener {
    /** The running editor. */
    public static DocumentEditorActivity instance;

    /** The image with its layers; getSource() is the image itself. */
    public PhotoEditorView photoEditorView;
    public FilterProcessor filterProcessor = new FilterProcessor();
    public DrawingView drawingView;
    public TextView textView;
    public StickerView stickerView;
    /**
     * Starting colour for the pen; DrawingView keeps its own copy, which setPenColor updates.
     */
    public int penColor = Color.RED;
    /**
     * Transparent until a border colour is picked, so the padding band is invisible.
     */
    public int borderColor = Color.TRANSPARENT;
    /** What gets the border: the image with all its layers. */
    public View borderTarget;

    public int watermarkFontRes;
    public Typeface watermarkTypeface;
    public TextView watermarkTextView;
    /** The box holding watermarkTextView; refreshWatermark draws it as a sticker. */
    public View watermarkView;
    public DrawableSticker watermarkSticker;
    public ImageView watermarkImageView;

    public ArrayList<String> signaturePaths = new ArrayList<>();
    public SignatureAdapter signatureAdapter;
    public View signaturePanel, signatureListLayout, emptySignatureView, stickerOptionsLayout;
    public SeekBar opacitySeekBar;

    public View[] panels;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.document_editor);
        // Published before any adapter or listener is built, so any of them reading the static
        // field sees this editor.
        instance = this;
        EffectConstants.selectedFilter = 0;
        EffectConstants.selectedFont = 0;

        photoEditorView = findViewById(R.id.photoEditorView);
        photoEditorView.getSource().setImageBitmap(EffectConstants.sourceBitmap);
        borderTarget = photoEditorView;
        drawingView = findViewById(R.id.drawingView);
        // Disabled at start so touches reach the sticker layer until the pen panel is opened.
        drawingView.setEnabled(false);
        textView = findViewById(R.id.editorText);
        stickerView = findViewById(R.id.stickerView);
        stickerView.setOnStickerOperationListener(new StickerListener(this));
        watermarkImageView = findViewById(R.id.watermarkImageView);
        watermarkTextView = findViewById(R.id.watermarkTextView);
        watermarkView = findViewById(R.id.watermarkView);

        // The order must match the tools array in onClick; index 2 is the pen panel, 5 the
        // signatures and 6 the sticker options, which no tool opens.
        panels = new View[]{findViewById(R.id.filterPanel), findViewById(R.id.textPanel), findViewById(R.id.penPanel),
                findViewById(R.id.borderPanel), findViewById(R.id.watermarkPanel), findViewById(R.id.signaturePanel),
                findViewById(R.id.stickerOptionsLayout)};
        signaturePanel = panels[5];
        stickerOptionsLayout = panels[6];
        // The editor itself handles every button; onClick tells them apart by id.
        for (int id : new int[]{R.id.toolFilter, R.id.toolText, R.id.toolPen, R.id.toolBorder, R.id.toolWatermark,
                R.id.toolSignature, R.id.editorBack, R.id.editorDone, R.id.stickerDone}) {
            findViewById(id).setOnClickListener(this);
        }

        setList(R.id.filterList, new FilterAdapter(this, getResources().getStringArray(R.array.filter_names)));
        setList(R.id.colorEffectList, new ColorEffectAdapter(this));
        setList(R.id.fontList, new FontAdapter(this, ScanUtils.getFontResourceIds()));
        setList(R.id.watermarkList, new WatermarkAdapter(this));

        ((ColorSeekBar) findViewById(R.id.textColorBar)).setOnColorChangeListener(new TextColorListener(this));
        ((ColorSeekBar) findViewById(R.id.penColorBar)).setOnColorChangeListener(new PenColorListener(this));
        ((ColorSeekBar) findViewById(R.id.borderColorBar)).setOnColorChangeListener(new BorderColorListener(this));

        ((EditText) findViewById(R.id.textInput)).addTextChangedListener(new TextChange(textView, false));
        ((EditText) findViewById(R.id.watermarkInput)).addTextChangedListener(new TextChange(watermarkTextView, true));

        signatureListLayout = findViewById(R.id.signatureList);
        emptySignatureView = findViewById(R.id.emptySignatureView);
        // listFiles returns null when the folder does not exist yet, which leaves the list empty
        // and shows the empty view.
        File[] files = getSignatureFolder().listFiles();
        if (files != null) {
            // File sorts by path, so signatures appear in name order.
            Arrays.sort(files);
            for (File file : files) {
                signaturePaths.add(file.getPath());
            }
        }
        signatureAdapter = new SignatureAdapter(this, signaturePaths);
        setList(R.id.signatureList, signatureAdapter);
        // Must run after signaturePaths is filled, since it chooses between the list and the empty
        // view.
        showSignatureList();

        opacitySeekBar = findViewById(R.id.opacitySeekBar);
        opacitySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only the selected sticker changes; with none selected the slider does nothing.
                DrawableSticker sticker = stickerView.getCurrentSticker();
                if (sticker != null) {
                    sticker.setAlpha(progress);
                    stickerView.invalidate();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    /**
     * Every list in the editor is a horizontal strip.
     */
    private void setList(int id, RecyclerView.Adapter adapter) {
        RecyclerView list = findViewById(id);
        list.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        list.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.editorBack) {
            finish();
        } else if (id == R.id.editorDone) {
            // The result is stored in the shared field before finishing so the calling screen can
            // read it once RESULT_OK arrives.
            EffectConstants.scannedBitmap = renderImage();
            setResult(RESULT_OK);
            finish();
        } else if (id == R.id.stickerDone) {
            // Hides only the sticker options and leaves the selection in place.
            stickerOptionsLayout.setVisibility(View.GONE);
        } else {
            int[] tools = {R.id.toolFilter, R.id.toolText, R.id.toolPen, R.id.toolBorder, R.id.toolWatermark, R.id.toolSignature};
            for (int i = 0; i < panels.length; i++) {
                // Shows a panel only when its tool was tapped and it was hidden, so tapping an
                // open tool closes it. Every other panel, including index 6 which has no tool, is
                // hidden.
                boolean show = i < tools.length && tools[i] == id && panels[i].getVisibility() != View.VISIBLE;
                panels[i].setVisibility(show ? View.VISIBLE : View.GONE);
            }
            // The pen draws only while its panel is open.
            drawingView.setEnabled(panels[2].getVisibility() == View.VISIBLE);
        }
    }

    /** The image with every layer and the border, at the resolution of the source bitmap. */
    public Bitmap renderImage() {
        // Ratio of the source bitmap to its on-screen width. A 3000-pixel source shown 1000 wide
        // gives 3, so a 1040x1400 editor view, border padding included, becomes a 3120x4200
        // bitmap.
        float scale = (float) EffectConstants.sourceBitmap.getWidth() / photoEditorView.getSource().getWidth();
        Bitmap bitmap = Bitmap.createBitmap(Math.round(photoEditorView.getWidth() * scale),
                Math.round(photoEditorView.getHeight() * scale), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Scaling the canvas makes the view hierarchy draw at bitmap resolution without being laid
        // out again.
        canvas.scale(scale, scale);
        photoEditorView.draw(canvas);
        return bitmap;
    }

    /** Paints a border of the colour round the target. */
    public void applyBorderColor(int color, DocumentEditorActivity activity, View target) {
        // The background colour shows only in the padding, so the padding width is the border
        // width.
        int width = activity.getResources().getDimensionPixelSize(R.dimen.editorBorderWidth);
        target.setBackgroundColor(color);
        target.setPadding(width, width, width, width);
    }

    /** Draws the watermark box as a sticker on the image, in place of the previous one. */
    public void refreshWatermark(View view, DocumentEditorActivity activity, StickerView stickerView) {
        // Removing the previous sticker first keeps only one watermark sticker on the image.
        if (activity.watermarkSticker != null) {
            stickerView.remove(activity.watermarkSticker);
        }
        // Measuring with an unspecified size lets the box take the size its content wants, and
        // layout at its current position applies that size before drawing.
        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        view.layout(view.getLeft(), view.getTop(), view.getLeft() + view.getMeasuredWidth(), view.getTop() + view.getMeasuredHeight());
        // The bitmap has exactly the measured size, so the sticker matches the rendered box.
        Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        activity.watermarkSticker = new DrawableSticker(new BitmapDrawable(activity.getResources(), bitmap));
        // addSticker also selects the new sticker, so the opacity slider acts on the watermark
        // right after each change.
        stickerView.addSticker(activity.watermarkSticker, StickerView.CENTER);
    }

    /** Shows the panel sliding up from its bottom edge. */
    public void slideUpAnimation(View view) {
        view.setVisibility(View.VISIBLE);
        // Starts one full own height below its place and moves up to it over 300 ms.
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
        animation.setDuration(300);
        view.startAnimation(animation);
    }

    public File getSignatureFolder() {
        // The folder inside app-private storage whose files are listed as signatures in onCreate.
        return new File(getFilesDir(), "Signatures");
    }

    private void showSignatureList() {
        // Exactly one of the list and the empty view is visible.
        signatureListLayout.setVisibility(signaturePaths.isEmpty() ? View.GONE : View.VISIBLE);
        emptySignatureView.setVisibility(signaturePaths.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /** Copies typed text into its view on the image; watermark text is redrawn as its sticker. */
    public class TextChange implements TextWatcher {
        public final TextView target;
        public final boolean watermark;

        public TextChange(TextView target, boolean watermark) {
            this.target = target;
            this.watermark = watermark;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Copies after every edit, so the view on the image always matches the input,
            // including when it is emptied.
            target.setText(s);
            if (watermark) {
                // The watermark is rebuilt as a new sticker on each keystroke, which also resets
                // its position to the centre.
                refreshWatermark(watermarkView, DocumentEditorActivity.this, stickerView);
            }
        }
    }

    /** The image (getSource()) with the layers over it. */
    public static class PhotoEditorView extends FrameLayout {
        public PhotoEditorView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public ImageView getSource() {
            // Looked up on each call, so it needs the child with id editorSource in the layout.
            return findViewById(R.id.editorSource);
        }
    }

    /** Free-hand strokes, each in the pen colour it was drawn with. */
    public static class DrawingView extends View {
        /**
         * Parallel lists: colors.get(i) is the pen colour path i was started with, so changing the
         * colour later leaves earlier strokes unchanged.
         */
        public final ArrayList<Path> paths = new ArrayList<>();
        public final ArrayList<Integer> colors = new ArrayList<>();
        public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        public int penColor = Color.RED;

        public DrawingView(Context context, AttributeSet attrs) {
            super(context, attrs);
            paint.setStyle(Paint.Style.STROKE);
            // A 6 dp stroke, converted to pixels so it looks the same on every density.
            paint.setStrokeWidth(6 * getResources().getDisplayMetrics().density);
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setStrokeJoin(Paint.Join.ROUND);
        }

        /** Takes the size its parent gives and asks for none, so the image under it sets the size. */
        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // With match_parent the exact size is taken; under wrap_content resolveSize gives 0,
            // so the layer would be 0 wide.
            setMeasuredDimension(resolveSize(0, widthMeasureSpec), resolveSize(0, heightMeasureSpec));
        }

        public void setPenColor(int color) {
            penColor = color;
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (!isEnabled()) {
                // Returning false while disabled lets the touch pass to the sticker layer below.
                return false;
            }
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                Path path = new Path();
                path.moveTo(event.getX(), event.getY());
                paths.add(path);
                // The colour is captured when the stroke starts, so a colour change affects only
                // later strokes.
                colors.add(penColor);
            } else if (event.getAction() == MotionEvent.ACTION_MOVE && !paths.isEmpty()) {
                // Extends only the newest stroke; the emptiness check keeps a move without a prior
                // down from failing.
                paths.get(paths.size() - 1).lineTo(event.getX(), event.getY());
            }
            // Every handled event redraws, including the final up.
            invalidate();
            return true;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            for (int i = 0; i < paths.size(); i++) {
                paint.setColor(colors.get(i));
                canvas.drawPath(paths.get(i), paint);
            }
        }
    }
}

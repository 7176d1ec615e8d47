package app.export;

import android.graphics.Rect;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.mlkit.vision.text.Text;
import com.itextpdf.text.BaseColor;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.pdf.BaseFont;
import com.itextpdf.text.pdf.PdfContentByte;
import app.ui.ScanUtils;

import java.io.IOException;
import java.util.List;

/**
 * Draws each recognised word at its box position, one word per canvas state. The y position is
 * imageHeight - bounds.bottom + yTerm, which flips a top-down box coordinate into one measured
 * upward from imageHeight. pageIndex is only passed on when every word is done.
 */
public class OverlayWriter implements OnSuccessListener<Text> {
		        public final int imageHeight;
		        public final int pageIndex;
		
		        public OverlayWriter(int imageHeight, int pageIndex) {
		            this.imageHeight = imageHeight;
		            this.pageIndex = pageIndex;
		        }
		
		        @Override
		        public void onSuccess(Text pageResult) {
		            List<Text.TextBlock> blocks = pageResult.getTextBlocks();
		            
		            for (Text.TextBlock block : blocks) {
		                List<Text.Line> lines;
		                // Only the list reference is read under the block lock; the loop below runs
		                // outside it.
		                synchronized (block) {
		                    lines = block.getLines();
		                }
		                for (Text.Line line : lines) {
		                    // Post the line to the main thread
		                    PdfExporter.handler.post(new ResultTextUpdater(this, line));
		
		                    List<Text.Element> elements;
		                    synchronized (line) {
		                        elements = line.getElements();
		                    }
		                    
		                    for (Text.Element element : elements) {
		                        try {
		                            String text = element.getText();
		                            
		                            // Detect character types for font sizing
		                            boolean hasLetterOrDigit = ScanUtils.containsLetterOrDigit(text);
		                            boolean hasDescender = ScanUtils.containsDescender(text);
		                            boolean hasSpecialChars = ScanUtils.containsSpecialChars(text);

		                            Rect bounds = element.getBoundingBox();
		                            // The size starts at the box height. For height 30: letters or
		                            // digits without a descender give 40, a descender without
		                            // letters also gives 40, neither gives 60, and both leave 30.
		                            float fontSize = bounds.height();

		                            if (!hasLetterOrDigit && !hasDescender) {
		                                fontSize *= 2.0f;
		                            }
		                            
		                            if (hasLetterOrDigit && !hasDescender) {
		                                fontSize = fontSize * 4f / 3;
		                            }
		                            
		                            if (!hasLetterOrDigit && hasDescender) {
		                                fontSize = fontSize * 4f / 3;
		                            }
		                            
		                            float yTerm = 0;
		                            
		                            // Special characters scale the size by 6/8 and shift it up by
		                            // an eighth of the new size. For height 32 with letters:
		                            // 32*4/3 = 42.67, then *0.75 = 32, so yTerm = 4.
		                            if (hasSpecialChars) {
		                                fontSize = fontSize * 6f / 8;
		                                yTerm = fontSize / 8;
		                            }

		                            // A descender replaces any eighth shift with a quarter of the
		                            // already scaled size.
		                            if (hasDescender)
		                                yTerm = fontSize / 4;

		                            PdfContentByte canvas = PdfExporter.pdfWriter.getDirectContent();

		                            // Helvetica font with Cp1252 encoding, not embedded
		                            BaseFont font = BaseFont.createFont("Helvetica", "Cp1252", false);

		                            // Draw the word at the position of its bounding box
		                            canvas.saveState();
		                            canvas.beginText();
		                            canvas.moveText(bounds.left, imageHeight + yTerm - bounds.bottom);
		                            canvas.setFontAndSize(font, fontSize);
		                            canvas.setColorFill(new BaseColor(0, 0, 0, 0));
		                            canvas.showText(text);
		                            canvas.endText();
		                            canvas.restoreState();
		
		                        } catch (DocumentException | IOException e) {
		                            e.printStackTrace();
		                            ScanUtils.showError(PdfExporter.activity, e.getMessage());
		                            // A failure stops only the remaining words of this line. The
		                            // next line is still drawn, and every failing word raises its
		                            // own error.
		                            break;
		                        }
		                    }
		                }
		            }
		            // Runs once after all blocks, even when some words failed to draw.
		            PdfExporter.advanceOrFinish(pageIndex);
		        }
		    }

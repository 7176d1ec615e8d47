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
 * Draws each recognised text line at its box position, one text block per canvas state. The y
 * position is offset - bounds.bottom + yTerm, which flips a top-down box coordinate into one
 * measured upward from offset. folderId is only passed on when every page is done.
 */
public class OverlayWriter implements OnSuccessListener<Text> {
		        public final int offset;
		        public final int folderId;
		
		        public OverlayWriter(int offset, int folderId) {
		            this.offset = offset;
		            this.folderId = folderId;
		        }
		
		        @Override
		        public void onSuccess(Text pageResult) {
		            List<Text.TextBlock> pages = pageResult.getTextBlocks();
		            
		            for (Text.TextBlock page : pages) {
		                List<Text.Line> blocks;
		                // Only the list reference is read under the page lock; the loop below runs
		                // outside it.
		                synchronized (page) {
		                    blocks = page.getLines();
		                }
		                for (Text.Line block : blocks) {
		                    // Post the block to the main thread
		                    PdfExporter.handler.post(new ResultTextUpdater(this, block));
		
		                    List<Text.Element> lines;
		                    synchronized (block) {
		                        lines = block.getElements();
		                    }
		                    
		                    for (Text.Element line : lines) {
		                        try {
		                            String text = line.getText();
		                            
		                            // Detect character types for font sizing
		                            boolean hasLetterOrDigit = ScanUtils.containsLetterOrDigit(text);
		                            boolean hasDescender = ScanUtils.containsDescender(text);
		                            boolean containsCharacterWithDescender = ScanUtils.containsSpecialChars(text);

		                            Rect bounds = line.getBoundingBox();
		                            // The size starts at the box height. For height 30: letters or
		                            // digits without a descender give 40, a descender without
		                            // letters also gives 40, neither gives 60, and both leave 30.
		                            float fontSize = (float) bounds.height();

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
		                            if (containsCharacterWithDescender) {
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

		                            // Draw the line's text at the position of its bounding box
		                            canvas.saveState();
		                            canvas.beginText();
		                            canvas.moveText(bounds.left, offset + yTerm - bounds.bottom);
		                            canvas.setFontAndSize(font, fontSize);
		                            canvas.setColorFill(new BaseColor(0, 0, 0, 0));
		                            canvas.showText(text);
		                            canvas.endText();
		                            canvas.restoreState();
		
		                        } catch (DocumentException | IOException e) {
		                            e.printStackTrace();
		                            ScanUtils.showError(PdfExporter.activity, e.getMessage());
		                            // A failure stops only the remaining lines of this block. The
		                            // next block is still drawn, and every failing line raises its
		                            // own error.
		                            break;
		                        }
		                    }
		                }
		            }
		            // Runs once after all pages, even when some lines failed to draw.
		            PdfExporter.advanceOrFinish(folderId);
		        }
		    }

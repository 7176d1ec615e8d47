// Stand-in for ML Kit's text recognizer: process(image) writes the bitmap to a temporary PNG, reads it with the tesseract command (tsv) on a background thread and completes the task with the Text.
package com.google.mlkit.vision.text.internal;

import android.graphics.Bitmap;
import android.graphics.Rect;

import com.google.android.gms.tasks.Task;
import com.google.mlkit.vision.common.InputImage;
import com.google.mlkit.vision.text.Text;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Unlike ML Kit's on-device model, recognition runs the tesseract command, so it needs tesseract
 * installed and reads English only. process saves the bitmap as a temporary PNG; one daemon thread
 * runs tesseract and parses its tsv; a failure in writing, running or parsing completes the task
 * with the exception.
 */
public class TextRecognizerImpl {
    private static final Executor worker = Executors.newSingleThreadExecutor(job -> {
        Thread thread = new Thread(job, "text-recognition");
        thread.setDaemon(true);
        return thread;
    });

    public Task<Text> process(InputImage image) {
        Task<Text> task = new Task<>();
        File png;
        try {
            png = File.createTempFile("ocr", ".png");
            try (OutputStream out = new FileOutputStream(png)) {
                image.getBitmapInternal().compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        } catch (IOException | RuntimeException e) {
            task.setException(e);
            return task;
        }
        worker.execute(() -> {
            try {
                task.setResult(recognize(png));
            } catch (Exception e) {
                task.setException(e);
            } finally {
                png.delete();
            }
        });
        return task;
    }

    private static Text recognize(File png) throws IOException, InterruptedException {
        File log = new File(png.getPath() + ".log");
        try {
            Process process = new ProcessBuilder("tesseract", png.getPath(), "stdout", "-l", "eng", "tsv")
                    .redirectError(log).start();
            String tsv = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
            if (process.waitFor() != 0)
                throw new IOException("tesseract failed: " + new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8).trim());
            return parse(tsv);
        } finally {
            log.delete();
        }
    }

    /** Words (level 5 rows) grouped by block and by line (block/paragraph/line). */
    private static Text parse(String tsv) {
        Map<String, Map<String, List<Text.Element>>> blocks = new LinkedHashMap<>();
        for (String row : tsv.split("\n")) {
            String[] cols = row.split("\t", -1);
            // Tesseract tsv columns: 0 level, 2 block, 3 paragraph, 4 line, 6-9 box, 11 word.
            if (cols.length < 12 || !cols[0].equals("5") || cols[11].trim().isEmpty())
                continue;
            int left = Integer.parseInt(cols[6]), top = Integer.parseInt(cols[7]);
            Rect box = new Rect(left, top, left + Integer.parseInt(cols[8]), top + Integer.parseInt(cols[9]));
            blocks.computeIfAbsent(cols[2], k -> new LinkedHashMap<>())
                    .computeIfAbsent(cols[3] + "/" + cols[4], k -> new ArrayList<>())
                    .add(new Text.Element(cols[11].trim(), box));
        }
        List<Text.TextBlock> result = new ArrayList<>();
        for (Map<String, List<Text.Element>> lines : blocks.values()) {
            List<Text.Line> blockLines = new ArrayList<>();
            for (List<Text.Element> words : lines.values())
                blockLines.add(new Text.Line(words));
            result.add(new Text.TextBlock(blockLines));
        }
        return new Text(result);
    }
}

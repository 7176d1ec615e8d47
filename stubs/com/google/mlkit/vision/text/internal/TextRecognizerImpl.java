// Stand-in for ML Kit's text recognizer: t(image) writes the bitmap to a temporary PNG, reads it with the tesseract command (tsv) on a background thread and completes the task with the Text.
package com.google.mlkit.vision.text.internal;

import android.graphics.Bitmap;
import android.graphics.Rect;

import d.k.b.c.m.x;
import d.k.e.b.b.a_2;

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

public class TextRecognizerImpl {
    private static final Executor worker = Executors.newSingleThreadExecutor(job -> {
        Thread thread = new Thread(job, "text-recognition");
        thread.setDaemon(true);
        return thread;
    });

    public x<a_2> t(d.k.e.b.a.a_2 image) {
        x<a_2> task = new x<>();
        File png;
        try {
            png = File.createTempFile("ocr", ".png");
            try (OutputStream out = new FileOutputStream(png)) {
                image.bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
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

    private static a_2 recognize(File png) throws IOException, InterruptedException {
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
    private static a_2 parse(String tsv) {
        Map<String, Map<String, List<a_2.a_3>>> blocks = new LinkedHashMap<>();
        for (String row : tsv.split("\n")) {
            String[] cols = row.split("\t", -1);
            if (cols.length < 12 || !cols[0].equals("5") || cols[11].trim().isEmpty())
                continue;
            int left = Integer.parseInt(cols[6]), top = Integer.parseInt(cols[7]);
            Rect box = new Rect(left, top, left + Integer.parseInt(cols[8]), top + Integer.parseInt(cols[9]));
            blocks.computeIfAbsent(cols[2], k -> new LinkedHashMap<>())
                    .computeIfAbsent(cols[3] + "/" + cols[4], k -> new ArrayList<>())
                    .add(new a_2.a_3(cols[11].trim(), box));
        }
        List<a_2.d_2> result = new ArrayList<>();
        for (Map<String, List<a_2.a_3>> lines : blocks.values()) {
            List<a_2.b_2> blockLines = new ArrayList<>();
            for (List<a_2.a_3> words : lines.values())
                blockLines.add(new a_2.b_2(words));
            result.add(new a_2.d_2(blockLines));
        }
        return new a_2(result);
    }
}

package app.ui;

import android.content.DialogInterface;
import android.media.ExifInterface;
import android.util.Log;
import android.widget.EditText;

import app.export.StoragePaths;

import com.renbera.ImageViewer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.CipherOutputStream;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class EncryptImageClickListener implements DialogInterface.OnClickListener {

    public final ImageViewer viewer;
    public final EditText passwordField;

    public EncryptImageClickListener(ImageViewer imageViewer, EditText passwordField) {
        this.viewer = imageViewer;
        this.passwordField = passwordField;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        viewer.password = passwordField.getText().toString();
        File folderPath = new File(StoragePaths.getAppFolder() + "/Encrypted Image");
        if (!folderPath.exists()) {
            folderPath.mkdir();
        }
        String filePath = folderPath.getPath() + "/" + viewer.filePath.substring(viewer.filePath.lastIndexOf("/")) + ".sg";
        String sourcePath = viewer.filePath;
        String password = viewer.password;
        try {
            // The AES key is the SHA-256 digest of the viewer's key string; the password is kept in the EXIF MakerNote.
            String keySource = viewer.encryptionKey;
            SecretKeySpec keySpec;
            try {
                MessageDigest digest = MessageDigest.getInstance("SHA-256");
                byte[] keyBytes = keySource.getBytes("UTF-8");
                digest.update(keyBytes, 0, keyBytes.length);
                byte[] hash = digest.digest();
                keySpec = new SecretKeySpec(hash, "AES");
            } catch (NoSuchAlgorithmException ex) {
                ex.printStackTrace();
                keySpec = null;
            } catch (UnsupportedEncodingException ex) {
                ex.printStackTrace();
                keySpec = null;
            }
            byte[] iv = new byte[16];
            IvParameterSpec ivSpec = new IvParameterSpec(iv);
            ExifInterface exif = new ExifInterface(sourcePath);
            exif.setAttribute("MakerNote", password);
            exif.saveAttributes();
            InputStream input = new FileInputStream(sourcePath);
            OutputStream output = new FileOutputStream(filePath);
            try {
                Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
                cipher.init(Cipher.ENCRYPT_MODE, keySpec, ivSpec);
                output = new CipherOutputStream(output, cipher);
                byte[] buffer = new byte[1024];
                while (true) {
                    int read = input.read(buffer);
                    if (read < 0) {
                        break;
                    }
                    output.write(buffer, 0, read);
                }
            } finally {
                output.close();
                input.close();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            Log.d("eerrencrypt", ex.getMessage());
        }
        viewer.loadImage();
        viewer.showSavedDialog(filePath);
    }
}

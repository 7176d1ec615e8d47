/*
 * Encrypts the viewer's image into an .sg file inside the app's "Encrypted Image" folder. It first
 * writes a PBKDF2 hash of the typed password into the source image's EXIF data. Then it streams
 * the source through AES-CBC, with a random IV stored ahead of the ciphertext. Any failure shows a
 * toast and stops before the viewer is refreshed.
 */
package app.ui;

import android.content.DialogInterface;
import android.media.ExifInterface;
import android.util.Base64;
import android.util.Log;
import android.widget.EditText;
import android.widget.Toast;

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
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.CipherOutputStream;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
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
        // The password dialog is closed before the work starts, so it is gone even if encryption
        // fails.
        dialog.dismiss();
        viewer.password = passwordField.getText().toString();
        File folderPath = new File(StoragePaths.getAppFolder() + "/Encrypted Image");
        if (!folderPath.exists()) {
            // mkdir creates only this last folder level, so the app folder itself must already
            // exist.
            folderPath.mkdir();
        }
        // The substring keeps its leading slash. For a source ending in "/photo.jpg", the output
        // path ends in "/photo.jpg.sg" after the folder path.
        String filePath = folderPath.getPath() + "/" + viewer.filePath.substring(viewer.filePath.lastIndexOf("/")) + ".sg";
        String sourcePath = viewer.filePath;
        String password = viewer.password;
        try {
            // The AES key is the SHA-256 digest of the viewer's key string. The EXIF MakerNote keeps
            // only "salt:PBKDF2 hash" of the password (Base64), never the password itself.
            String keySource = viewer.encryptionKey;
            // If SHA-256 or UTF-8 is unavailable, the key stays null and the cipher is set up with
            // no key. The typed password plays no part in this key.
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
            // A random IV for each file, written as the first 16 bytes of the .sg file.
            byte[] iv = new byte[16], salt = new byte[16];
            SecureRandom random = new SecureRandom();
            random.nextBytes(iv);
            // The salt is drawn separately from the IV and is used only for the PBKDF2 password
            // hash.
            random.nextBytes(salt);
            IvParameterSpec ivSpec = new IvParameterSpec(iv);
            // With 10000 iterations and a 256-bit length, the hash is 32 bytes. Base64 without
            // wrapping turns the 16-byte salt into 24 characters and the hash into 44, so the
            // stored note is 69 characters long.
            byte[] hashed = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1").generateSecret(new PBEKeySpec(password.toCharArray(), salt, 10000, 256)).getEncoded();
            ExifInterface exif = new ExifInterface(sourcePath);
            exif.setAttribute(ExifInterface.TAG_MAKER_NOTE, Base64.encodeToString(salt, Base64.NO_WRAP) + ":" + Base64.encodeToString(hashed, Base64.NO_WRAP));
            // The attributes are saved before the source is opened for reading, so the encrypted
            // copy carries this MakerNote.
            exif.saveAttributes();
            InputStream input = new FileInputStream(sourcePath);
            OutputStream output = null;
            try {
                output = new FileOutputStream(filePath);
                Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
                cipher.init(Cipher.ENCRYPT_MODE, keySpec, ivSpec);
                // The IV goes out before the stream is wrapped, so it stays plain and can be read
                // back before decryption.
                output.write(iv);
                // From here on every write is encrypted. PKCS5 padding always adds 1 to 16 bytes,
                // so a 1000-byte image gives 1008 bytes of ciphertext and a 1024-byte file once
                // the IV is included.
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
                // Closing the cipher stream writes the final padded block; without the close, the
                // file would lack its last bytes.
                if (output != null) output.close();
                input.close();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            Log.d("eerrencrypt", String.valueOf(ex.getMessage()));
            Toast.makeText(viewer, "Encrypt Fail", Toast.LENGTH_SHORT).show();
            return;
        }
        // The viewer is refreshed and told the new path only on success; the catch above returns
        // before reaching this point.
        viewer.loadImage();
        viewer.showSavedDialog(filePath);
    }
}

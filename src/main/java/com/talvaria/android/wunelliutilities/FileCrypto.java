/*
 * Byte and file helpers for image content. They read a stream or file fully into memory, can pass
 * the bytes through ImageUtils scaling and rotation, and then write them to a file either as they
 * are or encrypted. Encryption and decryption both use a Cipher from createCipher, keyed by
 * deriveKey, which draws a 128-bit key from a SecureRandom seeded from Settings.Secure.ANDROID_ID
 * and Build.MODEL. A file can therefore be decrypted only when deriveKey reproduces the key used
 * to write it. Errors are logged through AppLogger and printed rather than thrown, so failures
 * show up as null results or as output files that are empty or partial.
 */
package com.talvaria.android.wunelliutilities;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.provider.Settings;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.SecureRandom;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

public class FileCrypto {
    public static final String ALGORITHM_AES = "AES";
    private static final String CHARSET_ISO_8859_1 = "ISO-8859-1";
    private static final String TAG = FileCrypto.class.getSimpleName();

    /**
     * Resolves a content URI to a filesystem path through the MediaStore DATA column. It returns
     * null when the query gives no cursor, the column is missing or there are no rows. The finally
     * block closes the cursor in every case.
     */
    public static String getPathFromUri(Context context, Uri contentUri) {
        String[] projection = { MediaStore.Images.Media.DATA };
        ContentResolver cr = context.getContentResolver();
        Cursor cursor = cr.query(contentUri, projection, null, null, null);
        String path = null;
        if (cursor != null) {
            try {
                int columnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                if ((columnIndex != -1) && cursor.moveToFirst()) {
                    path = cursor.getString(columnIndex);
                }
            } finally {
                cursor.close();
            }
        }
        return path;
    }

    /**
     * Returns the text after the last dot only when that dot comes after the last / or \\. For
     * example, "a/b.jpg" gives "jpg", "a.dir/file" gives null, a trailing dot gives "", and input
     * rejected by StreamUtils.isBlank gives null.
     */
    public static String getFileExtension(String path) {
        String ext = null;
        if (!StreamUtils.isBlank(path)) {
            int extPos = path.lastIndexOf('.');
            int slashPos = Math.max(path.lastIndexOf('/'), path.lastIndexOf('\\'));
            if (extPos > slashPos) {
                ext = path.substring(extPos + 1);
            }
        }
        return ext;
    }

    /**
     * Copies the bytes to outFile in 1024-byte chunks. Opening the FileOutputStream truncates an
     * existing file. If the file cannot be opened, nothing is written and the method returns
     * early. After an IOException during the copy, the method still goes on to close the stream.
     */
    public static void writeBytesToFile(Context context, File outFile, byte[] bytes) {
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(outFile);
        } catch (FileNotFoundException e) {
            AppLogger.logErrorTagged(context, TAG, "File not found on decryption");
            e.printStackTrace();
            return;
        }
        ByteArrayInputStream in = new ByteArrayInputStream(bytes);
        int b = 0;
        byte[] d = new byte[1024];
        try {
            while((b = in.read(d)) != -1) {
                out.write(d, 0, b);
            }
        } catch (IOException e) {
            AppLogger.logErrorTagged(context, TAG, "IO Exception on encrypting streams");
            e.printStackTrace();
        }
        try {
            out.close();
        } catch (IOException e) {
            AppLogger.logErrorTagged(context, TAG, "IO Exception on closing streams");
            e.printStackTrace();
        }
    }

    /**
     * Reads the whole stream, scales it with ImageUtils.scaleToJpegBytes and writes the result
     * unencrypted. The helper takes size before samples, the reverse of this method's parameter
     * order. A null stream does nothing.
     */
    public static void decodeStreamToFile(Context context, InputStream in, File outFile, int samples, int size) {
        if (in != null) {
            byte[] readBytes = readStreamBytes(context, in);
            byte[] scaledBytes = ImageUtils.scaleToJpegBytes(readBytes, size, samples);
            writeBytesToFile(context, outFile, scaledBytes);
        }
    }

    /**
     * Same as decodeStreamToFile, with a rotation by orientation between scaling and writing.
     */
    public static void decodeStreamToFileChained(Context context, InputStream in, File outFile, int samples, int size, int orientation) {
        if (in != null) {
            byte[] readBytes = readStreamBytes(context, in);
            byte[] scaledBytes = ImageUtils.scaleToJpegBytes(readBytes, size, samples);
            byte[] rotatedBytes = ImageUtils.rotateByOrientation(scaledBytes, orientation);
            writeBytesToFile(context, outFile, rotatedBytes);
        }
    }

    /**
     * Encrypts the stream's raw bytes with no image processing. A null stream does nothing, and no
     * file is created.
     */
    public static void encryptStreamToFile(Context context, InputStream in, File outFile, String algorithm) {
        if (in != null) {
            byte[] readBytes = readStreamBytes(context, in);
            encryptBytesToFile(context, readBytes, outFile, algorithm);
        }
    }

    /**
     * Scales first and then encrypts, so the file holds encrypted JPEG bytes from
     * scaleToJpegBytes.
     */
    public static void encryptDecodedStreamToFile(Context context, InputStream in, File outFile, String algorithm, int samples, int size) {
        if (in != null) {
            byte[] readBytes = readStreamBytes(context, in);
            byte[] scaledBytes = ImageUtils.scaleToJpegBytes(readBytes, size, samples);
            encryptBytesToFile(context, scaledBytes, outFile, algorithm);
        }
    }

    /**
     * Applies scale, then rotate, then encrypt, in that order. Decrypting the result gives the
     * rotated JPEG bytes.
     */
    public static void encryptChainedStreamToFile(Context context, InputStream in, File outFile, String algorithm, int samples, int size, int orientation) {
        if (in != null) {
            byte[] readBytes = readStreamBytes(context, in);
            byte[] scaledBytes = ImageUtils.scaleToJpegBytes(readBytes, size, samples);
            byte[] rotatedBytes = ImageUtils.rotateByOrientation(scaledBytes, orientation);
            encryptBytesToFile(context, rotatedBytes, outFile, algorithm);
        }
    }

    /**
     * Opens and truncates outFile first, then streams the bytes through a CipherInputStream in
     * 1024-byte chunks. If no cipher can be created, the file is closed and left empty.
     */
    public static void encryptBytesToFile(Context context, byte[] bytes, File outFile, String algorithm) {
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(outFile);
        } catch (FileNotFoundException e) {
            AppLogger.logErrorTagged(context, TAG, "File not found on decryption");
            e.printStackTrace();
            return;
        }
        Cipher cipher = createCipher(context, algorithm);
        if (cipher != null) {
            try {
                // The key is derived again on every call. The one algorithm string names both the
                // cipher transformation and the SecretKeySpec, e.g. "AES".
                cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(deriveKey(context, algorithm), algorithm));
            } catch (InvalidKeyException e) {
                AppLogger.logErrorTagged(context, TAG, "Invalid Key on Initialisation");
                e.printStackTrace();
            }
            ByteArrayInputStream in = new ByteArrayInputStream(bytes);
            // CipherInputStream applies the final block and padding when its source runs out, so
            // reading until -1 is what completes the ciphertext.
            CipherInputStream cin = new CipherInputStream(in, cipher);
            int b = 0;
            byte[] d = new byte[1024];
            try {
                while((b = cin.read(d)) != -1) {
                    out.write(d, 0, b);
                }
            } catch (IOException e) {
                AppLogger.logErrorTagged(context, TAG, "IO Exception on encrypting streams");
                e.printStackTrace();
            }
            try {
                // The cipher stream is closed before the file. Closing it also closes the
                // underlying ByteArrayInputStream.
                cin.close();
                out.close();
            } catch (IOException e) {
                AppLogger.logErrorTagged(context, TAG, "IO Exception on closing streams");
                e.printStackTrace();
            }
        } else {
            try {
                out.close();
            } catch (IOException e) {
                AppLogger.logErrorTagged(context, TAG, "IO Exception on closing streams");
                e.printStackTrace();
            }
        }
    }

    /**
     * Reads a whole file into memory. It returns null only when the file cannot be opened.
     * Otherwise it returns whatever was read before any IOException, which may be fewer bytes than
     * the file holds.
     */
    public static byte[] readFileBytes(Context context, File file) {
        byte[] clearData = null;
        BufferedInputStream in = null;
        try {
            in = new BufferedInputStream(new FileInputStream(file));
        } catch (FileNotFoundException e) {
            AppLogger.logErrorTagged(context, TAG, "File Not Found Exception");
            e.printStackTrace();
            e.printStackTrace();
        }
        if (in != null) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            int b = 0;
            byte[] d = new byte[1024];
            try {
                while((b = in.read(d)) != -1) {
                    out.write(d, 0, b);
                }
            } catch (IOException e) {
                AppLogger.logErrorTagged(context, TAG, "IO Exception reading streams");
                e.printStackTrace();
            }
            clearData = out.toByteArray();
            try {
                out.close();
                in.close();
            } catch (IOException e) {
                AppLogger.logErrorTagged(context, TAG, "IO Exception closing streams");
                e.printStackTrace();
            }
        }
        return clearData;
    }

    /**
     * Derives the key again and decrypts the whole file in one doFinal. The result is null when
     * the file cannot be read, no cipher can be created, or doFinal rejects the data, for example
     * when the padding does not check out under the derived key.
     */
    public static byte[] decryptFileBytes(Context context, File file, String algorithm) {
        byte[] key = deriveKey(context, algorithm);
        byte[] data = readFileBytes(context, file);
        if (data == null) {
            return null;
        }
        return decryptBytes(context, key, algorithm, data);
    }

    /**
     * Drains the stream in 1024-byte chunks and then closes it, so the caller's stream is used up
     * afterwards. After an IOException, the bytes read so far are returned.
     */
    public static byte[] readStreamBytes(Context context, InputStream in) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int b = 0;
        byte[] d = new byte[1024];
        try {
            while((b = in.read(d)) != -1) {
                out.write(d, 0, b);
            }
        } catch (IOException e) {
            AppLogger.logErrorTagged(context, TAG, "IO Exception on reading streams");
            e.printStackTrace();
        }
        byte[] clearData = out.toByteArray();
        try {
            in.close();
            out.close();
        } catch (IOException e) {
            AppLogger.logErrorTagged(context, TAG, "IO Exception on closing streams");
            e.printStackTrace();
        }
        return clearData;
    }

    /**
     * Seeds a SHA1PRNG SecureRandom with the ISO-8859-1 bytes of Settings.Secure.ANDROID_ID +
     * Build.MODEL and lets a KeyGenerator for the algorithm draw a 128-bit key from it. It returns
     * null if the encoding, the generator or the random source is unavailable.
     */
    private static byte[] deriveKey(Context context, String algorithm) {
        SecureRandom random = null;
        byte[] hardcoded = null;
        byte[] clearData = null;
        try {
            hardcoded = (Settings.Secure.ANDROID_ID + Build.MODEL).getBytes(CHARSET_ISO_8859_1);
        } catch (UnsupportedEncodingException e) {
            AppLogger.logErrorTagged(context, TAG, "Unsupported Encoding Exception");
            e.printStackTrace();
        }
        KeyGenerator keyGen = null;
        try {
            keyGen = KeyGenerator.getInstance(algorithm);
        } catch (NoSuchAlgorithmException e) {
            AppLogger.logErrorTagged(context, TAG, "No such algorithm: " + algorithm);
            e.printStackTrace();
        }
        if ((keyGen != null) && (hardcoded != null)) {
            try {
                // On API 17 and above, the random source is requested from the provider named
                // "Crypto". If that provider is missing, random stays null, no key is generated,
                // and null is returned.
                if (Build.VERSION.SDK_INT >= 17) {
                    try {
                        random = SecureRandom.getInstance("SHA1PRNG", "Crypto");
                    } catch (NoSuchProviderException e) {
                        e.printStackTrace();
                    }
                } else {
                    random = SecureRandom.getInstance("SHA1PRNG");
                }
            } catch (NoSuchAlgorithmException e) {
                AppLogger.logErrorTagged(context, TAG, "No such algorithm: " + algorithm);
                e.printStackTrace();
            }
            if(random != null) {
                // The seed is set before the generator draws any bytes. decryptFileBytes can
                // recover data only if this yields the same key bytes it did when the file was
                // encrypted.
                random.setSeed(hardcoded);
                // 128 bits is 16 bytes of key material.
                keyGen.init(128, random);
                clearData = keyGen.generateKey().getEncoded();
            }
        }
        return clearData;
    }

    /**
     * Transforms the whole array in a single call. Block-size and padding errors are logged and
     * give null instead of an exception.
     */
    private static byte[] doCipherFinal(Context context, Cipher cipher, byte[] data) {
        byte[] encodedBytes = null;
        try {
            encodedBytes = cipher.doFinal(data);
        } catch (IllegalBlockSizeException e) {
            AppLogger.logErrorTagged(context, TAG, "IllegalBlockSizeException");
            e.printStackTrace();
        } catch (BadPaddingException e) {
            AppLogger.logErrorTagged(context, TAG, "Bad Padding on Alogrithm Processing");
            e.printStackTrace();
        }
        return encodedBytes;
    }

    /**
     * Decrypt counterpart of encryptBytesToFile. It uses the same algorithm string and a key from
     * deriveKey, but the whole ciphertext is handled by one doFinal instead of a stream.
     */
    private static byte[] decryptBytes(Context context, byte[] key, String algorithm, byte[] data) {
        byte[] encodedBytes = null;
        SecretKeySpec skeySpec = new SecretKeySpec(key, algorithm);
        Cipher cipher = createCipher(context, algorithm);
        if(cipher != null) {
            try {
                cipher.init(Cipher.DECRYPT_MODE, skeySpec);
            } catch (InvalidKeyException e) {
                AppLogger.logErrorTagged(context, TAG, "Invalid Key on Initialisation");
                e.printStackTrace();
            }
            encodedBytes = doCipherFinal(context, cipher, data);
        }
        return encodedBytes;
    }

    /**
     * Cipher.getInstance with a bare name such as "AES" leaves mode and padding to the provider's
     * defaults. Encryption and decryption both go through here, so they get the same
     * transformation. The result is null for an unknown algorithm or padding.
     */
    private static Cipher createCipher(Context context, String algorithm) {
        Cipher cipher = null;
        try {
            cipher = Cipher.getInstance(algorithm);
        } catch (NoSuchAlgorithmException e) {
            AppLogger.logErrorTagged(context, TAG, "No such algorithm: " + algorithm);
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            AppLogger.logErrorTagged(context, TAG, "Bad Padding on Alogrithm Instantiation");
            e.printStackTrace();
        }
        return cipher;
    }
}

package com.talvaria.android.wunelliutilities;

import android.content.Context;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * defaultCharset is public and can be changed. Changing it changes the fallback used by gunzip and
 * readString.
 */
public class StreamUtils {
    // Declarations
    private static final String TAG = StreamUtils.class.getSimpleName();
    public static String defaultCharset = "UTF-8";

    // Constructors - No Public Constructor

    // Methods
    public static String ordinalSuffix(int digit) {
        // "st" is used with numbers ending in 1, "nd" with numbers ending in 2, and "rd" with numbers ending in 3
        boolean placeSetExceptionRange = false;
        String suffix = null;
        // Only 11, 12 and 13 themselves are treated as exceptions. So 21 gives "st" and 103 gives
        // "rd".
        if ((digit >= 11 && digit <= 13)) {
            suffix = "th";
            placeSetExceptionRange = true;
        }
        // Else if less than 11 to 0 ended set ending in 1, 2 or 3
        else {
            // Switch value, and /10 leaving only the least significant value
            switch (digit % 10) {
                case 1:
                    suffix = "st";
                    break;
                case 2:
                    suffix = "nd";
                    break;
                case 3:
                    suffix = "rd";
                    break;
            }
        }
        // Default to th if exception or 0,1,4,5,6,7,8,9 ended.
        if (suffix == null || placeSetExceptionRange) {
            // Numbers ending in 0 or 4 to 9, and negative numbers, end up here with "th".
            suffix = "th";
        }
        return suffix;
    }

    /***
     * Converts a GZIP input stream into a String object
     * @param received GZIP input stream object
     * @param characterSet Decoder character set
     * @return Returns result of Gzip stream
     */
    public static String gunzip(Context context, InputStream received, String characterSet) {
        // Check for null stream input
        if (received == null) {
            // A null stream is the only input that throws. Every later failure is logged, and the
            // method returns null.
            throw new IllegalArgumentException("Null Stream");
        }

        // Default character set to UTF-8 if blank
        if (isBlank(characterSet)) {
            characterSet = defaultCharset;
        }

        // Initialise String Result
        String resultString = null;
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();

        // Open gzip stream
        GZIPInputStream gzipInputStream = null;
        try {
            // The constructor reads the gzip header, so non-gzip data fails here and the method
            // returns null.
            gzipInputStream = new GZIPInputStream(received);
        } catch (IOException e) {
            AppLogger.logErrorTagged(context, TAG, "Cannot Create GZIP Stream Encoding Type");
            e.printStackTrace();
        }

        if (gzipInputStream != null) {
            // Read from stream in to Byte Array
            boolean readFailed = false;
            try {
                // Buffer for reading the decompressed content
                byte[] newBuffer = new byte[17];
                // The loop stops at the first read that returns 0 or -1.
                int length;
                while ((length = gzipInputStream.read(newBuffer)) > 0) {
                    byteArrayOutputStream.write(newBuffer, 0, length);
                }
            } catch (IOException e) {
                AppLogger.logErrorTagged(context, TAG, "IO Exception on Reading GZip Stream");
                e.printStackTrace();
                readFailed = true;
            }

            // Close Streams
            try {
                // Closing the gzip stream also closes received.
                gzipInputStream.close();
                byteArrayOutputStream.close();
            } catch (IOException e) {
                AppLogger.logErrorTagged(context, TAG, "IO Exception on closing Streams");
                e.printStackTrace();
            }

            // Convert to string with correct character set encoding
            try {
                // Nothing is decoded after a read error, so null is returned.
                if (!readFailed) {
                    resultString = new String(byteArrayOutputStream.toByteArray(), 0, byteArrayOutputStream.toByteArray().length, characterSet);
                }
            } catch (UnsupportedEncodingException e) {
                AppLogger.logErrorTagged(context, TAG, "Unknown Encoding Type");
                e.printStackTrace();
            }
        }

        // HACK: Solution to ending incompatible with JSON String readers.
        if (resultString != null && !resultString.isEmpty() && !resultString.substring(resultString.length() - 1).equalsIgnoreCase("}")) {
            // One "}" is appended to any non-empty result that does not already end with one. Null
            // and empty results are returned unchanged.
            resultString += "}";
        }
        return resultString;
    }

    public static String join(List<String> strings, String seperator) {
        // Return using array method
        return join(strings.toArray(new String[strings.size()]), seperator);
    }

    public static String join(String[] strings, String seperator) {
        // Create string builder instance
        StringBuilder stringBuilder = new StringBuilder();

        // Iterate through array
        for (String string : strings) {
            // Append string and then separator for formatting
            stringBuilder.append(string).append(seperator);
        }

        // Delete the last seperator added to the string
        if (strings.length > 0) {
            // The whole trailing separator is removed. For example, [a, b] with ", " gives "a, b".
            // An empty array gives an empty string.
            stringBuilder.setLength(stringBuilder.length() - seperator.length());
        }

        // Return result
        return stringBuilder.toString();
    }

    /***
     * Returns whether a string is blank, that is null, empty or containing only whitespace
     * @param value
     * @return
     */
    public static boolean isBlank(String value) {
        // trim removes only characters up to U+0020, so other Unicode whitespace does not count as
        // blank.
        return (value == null || value.isEmpty() || value.trim().equalsIgnoreCase("") || value.length() == 0);
    }

    /***
     * Returns a byte[] from an InputStream
     *
     * @param inputStream InputStream to be converted to byte[]
     * @return
     */
    public static byte[] readBytes(Context context, InputStream inputStream) {
        // Create Output Stream Instance
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();

        // Set Integers to read up to 1024 bytes at time
        int bufferSize = 1024;
        byte[] buffer = new byte[bufferSize];

        // Read the Input Stream
        int len = 0;
        try {
            // The stream is not closed here, so the caller still owns it. On a read error, null is
            // returned.
            while ((len = inputStream.read(buffer)) != -1) {
                byteArrayOutputStream.write(buffer, 0, len);
            }
        }
        catch (IOException e) {
            AppLogger.logErrorTagged(context, TAG, "Error reading from stream");
            e.printStackTrace();
            return null;
        }

        // Return byte[] read result
        return byteArrayOutputStream.toByteArray();
    }

    public static byte[] gzip(Context context, String dataString, String characterSet) {
        // Create output stream
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream(dataString.length());
        GZIPOutputStream gzipOutputStream = null;
        byte[] resultBytes = null;

        try {
            // Instantiate gzip stream
            gzipOutputStream = new GZIPOutputStream(byteArrayOutputStream);

            // Write bytes to stream, and close to flush
            gzipOutputStream.write(dataString.getBytes(characterSet));
            // Closing writes the gzip trailer. Taking the bytes before close would give incomplete
            // output.
            gzipOutputStream.close();

            // Get result and close streams
            resultBytes = byteArrayOutputStream.toByteArray();
            byteArrayOutputStream.close();
        }
        catch(UnsupportedEncodingException unsupportedEncodingException) {
            AppLogger.logErrorTagged(context, TAG, "Encoding Exception on Creating Zipped Stream");
            unsupportedEncodingException.printStackTrace();
        } catch (IOException ioException) {
            AppLogger.logErrorTagged(context, TAG, "IO Exception on Creating Zipped Stream");
            ioException.printStackTrace();
        }

        // Returns null if compression failed
        return resultBytes;
    }

    public static String readString(Context context, InputStream received, String characterSet) {
        // Check stream instance
        if (received == null) {
            throw new IllegalArgumentException("Null Stream");
        }

        // Initialise resultString
        String resultString = null;

        // Default character set to UTF-8 if blank
        if (isBlank(characterSet)) {
            characterSet = defaultCharset;
        }

        // The reader must be created within the Try / Catch block
        try {
            // Initialise buffered reader, reading the response content
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(received, characterSet), 8);

            // Create string builder instance for efficient appending of stream content
            StringBuilder stringBuilder = new StringBuilder();

            // Read Entire stream
            char[] chars = new char[1024];
            int count;
            while ((count = bufferedReader.read(chars)) != -1) {
                // Append current characters, line breaks included, to String Builder
                stringBuilder.append(chars, 0, count);
            }

            // Close Inputstream
            received.close();

            // Convert entire buffer to object to be returned.
            resultString = stringBuilder.toString();
            // The stream is closed on success and on error. On an error null is returned.
            return resultString;
        }
        // Catch read errors
        catch (IOException ioException) {
            AppLogger.logErrorTagged(context, TAG, "IO Exception on HTTP Content Conversion " + ioException.toString());
        }
        // Catch other exceptions
        catch(Exception exception) {
            AppLogger.logErrorTagged(context, TAG, "Buffer Error whilst converting result " + exception.toString());
        }
        finally {
            try {
                received.close();
            } catch (IOException ignored) {
            }
        }
        return resultString;
    }
}

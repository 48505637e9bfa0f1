/*
 * Stores small pieces of app data as files and reads them back. Text values live in the app's
 * private files directory as "<key>.txt": saveStringsToFile writes them, getStringFromFile reads
 * them, and setLanguageToFiles and checkInCount both write through saveStringsToFile. saveHashmap
 * writes a string map to the private file "file.bin", and getMap reads that file back. A single
 * PNG is kept under a fixed name in the external storage root; it is written by
 * saveTemporaryPromotionFile and deleted by removeTemporaryPromotionFile. Errors are caught and
 * logged, and the caller gets an empty string, null or nothing back.
 */
package com.syterel.com.android.migym.Utility.fileutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import com.crashlytics.android.Crashlytics;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.util.HashMap;
import java.util.Map;

public class FileUtil {

    /**
     * Both promotion-file methods build the same external-storage path from this name, so the
     * writer overwrites and the remover deletes the same single file.
     */
    private static final String TEMP_PROMO_FILENAME = "shared_promotion.png";

    /**
     * Reads "<fileName>.txt" line by line and joins the lines with no separator, because readLine
     * drops line endings; a file holding "a\nb" returns "ab". A null context, a null name, a
     * missing file or a read error all return "".
     */
    public static String getStringFromFile(Context context, String fileName) {
        try {
            // getFileStreamPath resolves names in the same directory getFilesDir returns, so this
            // check and the read below look at the same file.
            if (context == null || fileName == null || !fileExistance(fileName +".txt", context)) {
                return "";
            }
            BufferedReader reader = new BufferedReader(new FileReader(new File(context.getFilesDir() + File.separator + fileName + ".txt")));
            StringBuilder stringBuilder = new StringBuilder();
            String line;
            try {
                while ((line = reader.readLine()) != null) {
                    stringBuilder.append(line);
                }
            } finally {
                // Closing in finally releases the reader even when readLine throws midway.
                reader.close();
            }
            return stringBuilder.toString();
        } catch (FileNotFoundException e) {
            Crashlytics.log(Log.ERROR, "FileNotFoundException Utilities getStringFromFile", e.getMessage());
            return "";
        } catch (IOException e) {
            Crashlytics.log(Log.ERROR, "IOException Utilities getStringFromFile", e.getMessage());
            return "";
        }catch (NullPointerException e) {
            Crashlytics.log(Log.ERROR, "NullPointerException Utilities getStringFromFile", e.getMessage());
            return "";
        }
    }

    private static boolean fileExistance(String fname, Context context) {
        File file = context.getFileStreamPath(fname);
        return file.exists();
    }

    /**
     * FileWriter is opened without the append flag, so each call replaces the whole content of
     * "<endpoint>.txt". A null context makes the call a no-op, and an IO error is only logged.
     */
    public static void saveStringsToFile(String content, String endpoint, Context context) {
        try {
            if(context==null) {
                return ;
            }
            BufferedWriter writer = new BufferedWriter(new FileWriter(new File(context.getFilesDir() + File.separator + endpoint + ".txt")));
            try {
                writer.write(content);
            } finally {
                writer.close();
            }
        } catch (IOException e) {

            Crashlytics.log(Log.ERROR, " Utilities saveStringsToFile", e.getMessage());
        }
    }

    /**
     * The result of delete is ignored, so the caller isn't told when the file stays behind.
     */
    public static void removeTemporaryPromotionFile() {
        File tempFile = new File(Environment.getExternalStorageDirectory(), TEMP_PROMO_FILENAME);
        if (tempFile.exists()) {
            tempFile.delete();
        }
    }

    /**
     * Writes the bitmap as a PNG under a fixed name in the external storage root, replacing any
     * earlier copy, and returns a file Uri for it, or null when the file could not be written.
     * PNG is lossless, so the quality argument of 100 has no effect.
     */
    public static Uri saveTemporaryPromotionFile(Context context, Bitmap b) {
        File dir = null;
        try {
            dir = new File(Environment.getExternalStorageDirectory(), TEMP_PROMO_FILENAME);

            if (dir.exists()) {
                //A previous file is still there. Delete it before writing the new one
                removeTemporaryPromotionFile();
                // A File is only a path, so this builds the same path again after the old copy is
                // removed.
                dir = new File(Environment.getExternalStorageDirectory(), TEMP_PROMO_FILENAME);
            }

            FileOutputStream fos = new FileOutputStream(dir);
            boolean written = b.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.close();
            if (!written) {
                return null;
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return Uri.fromFile(dir);
    }

    /**
     * The locale's string form, such as "en_US", is cut at the first underscore, giving "en". That
     * value is stored under the key "locale", so getStringFromFile(context, "locale") then returns
     * "en".
     */
    public static void setLanguageToFiles(Context context) {
        String locale = String.valueOf(context.getResources().getConfiguration().locale);
        if (locale.trim().contains("_")) {
            locale = locale.split("_")[0];
        }
        saveStringsToFile(locale, "locale", context);
    }

    /**
     * Replaces "file.bin" in private storage on each call. For each entry, the key's bytes are
     * written with writeBytes and then the value as a serialized String. Any exception, including
     * a null map, is only printed.
     */
    public static void saveHashmap(Context context, Map<String, String> inputMap) {
        try {
            FileOutputStream fos = context.openFileOutput("file.bin", Context.MODE_PRIVATE);
            try {
                ObjectOutputStream oos = new ObjectOutputStream(fos);

                for(Map.Entry<String,String> st: inputMap.entrySet()){

                    oos.writeBytes(st.getKey());
                    oos.writeObject(st.getValue());
                }
                // Flushes before close so the buffered object data reaches the file before fos is
                // closed in finally.
                oos.flush();
                oos.close();
            } finally {
                fos.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null when "file.bin" does not exist or when reading fails. Otherwise it returns a
     * new HashMap built from pairs read until the stream reports no more available bytes.
     */
    public static Map<String,String> getMap(Context context) {
        try {
            if (context.getFileStreamPath("file.bin").exists()) {
                FileInputStream fis = context.openFileInput("file.bin");
                try {
                    ObjectInputStream ois = new ObjectInputStream(fis);
                    HashMap<String,String> outputMap = new HashMap<String, String>();
                    while (ois.available()>0){
                        outputMap.put(ois.readLine(),(String)ois.readObject());
                    }
                    return outputMap;
                } finally {
                    fis.close();
                }
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (StreamCorruptedException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }


        return null;
    }
    /**
     * Saves content under the endpoint key in the same way as saveStringsToFile, overwriting
     * "<endpoint>.txt".
     */
    public static void checkInCount(String content, String endpoint, Context context) {
        saveStringsToFile(content, endpoint,context);
    }
}

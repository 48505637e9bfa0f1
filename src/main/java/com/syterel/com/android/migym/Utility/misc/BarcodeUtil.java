/*
 * Sorts scanned text into a URL, a MATMSG email or unknown, parses MATMSG text into an Email, maps
 * format names to ZXing formats, checks barcode text character by character and draws barcode
 * contents into a black-and-white Bitmap. Every method is static, and no state is shared beyond
 * the constants, so calls can come in any order.
 */
package com.syterel.com.android.migym.Utility.misc;

import android.graphics.Bitmap;

import com.syterel.com.android.migym.data.datamodels.Email;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

public class BarcodeUtil {

    private static final String EMAIL_STARTS = "MATMSG";
    private static final String ID_MATMSG = "MATMSG:";
    private static final String ID_TO = "TO:";
    private static final String ID_SUB = "SUB:";
    private static final String ID_BODY = "BODY:";
    private static final String URL_REGEX = "(http|https)://[\\w-]*[.|/][\\w.|/-]*";

    public static BarcodeType typeOfBarcodeForData(String data) {
        if (Pattern.compile(URL_REGEX).matcher(data).matches()) {
            return BarcodeType.URL;
        }
        // Only the prefix without the colon is checked, so any text starting "MATMSG" is typed
        // MATMSG.
        if (data.startsWith(EMAIL_STARTS)) {
            return BarcodeType.MATMSG;
        }
        return BarcodeType.UNKNOWN;
    }

    public static Email emailForScannedData(String scan_data) {

        // Remove MATMSG: and final ; from scan data
        scan_data = scan_data.substring(ID_MATMSG.length(), scan_data.length() - 1);

        //split into the three parts
        String[] details = scan_data.split(";");

        Email email = new Email();
        String bodyData;

        // Parts are matched by prefix and unknown prefixes are ignored. A repeated prefix
        // overwrites the earlier value, so only one recipient is ever kept.
        for (int i = 0; i < details.length; i++) {
            if (details[i].startsWith(ID_BODY)) {
                bodyData = details[i].substring(ID_BODY.length(), details[i].length());
                email.setBody(bodyData);

            } else if (details[i].startsWith(ID_SUB)) {
                bodyData = details[i].substring(ID_SUB.length(), details[i].length());
                email.setSubject(bodyData);

            } else if (details[i].startsWith(ID_TO)) {
                bodyData = details[i].substring(ID_TO.length(), details[i].length());
                email.setTo(new String[]{bodyData});
            }
        }
        return email;
    }


    /**
     * The map is rebuilt on each call, and keys match only exactly. For example, "Code39" and
     * "code39" work, but "CODE39" or "codabar" return null.
     */
    public  static BarcodeFormat getBarcodeFormat(String barcode_equivalent){
        Map<String,BarcodeFormat> barcodeFormatMap = new HashMap<>();
        barcodeFormatMap.put("Code39",BarcodeFormat.CODE_39);
        barcodeFormatMap.put("Code128",BarcodeFormat.CODE_128);
        barcodeFormatMap.put("Code93",BarcodeFormat.CODE_93);
        barcodeFormatMap.put("CODABAR",BarcodeFormat.CODABAR);
        barcodeFormatMap.put("code39",BarcodeFormat.CODE_39);
        barcodeFormatMap.put("code128",BarcodeFormat.CODE_128);
        barcodeFormatMap.put("code93",BarcodeFormat.CODE_93);
        return barcodeFormatMap.get(barcode_equivalent);
    }

    /**
     * Returns true only for a non-empty string whose every character is a letter, a digit or '%'.
     * For example, "AB%12" is true and "AB-12" is false. The empty if-branch just lets valid
     * characters through.
     */
    public static boolean isAlphaCAC(String name) {
        if(name == null)
            return false;
        if(name.length()==0)
            return false;
        for (int i = 0; i < name.length(); i++) {
            if ((Character.isLetterOrDigit(name.charAt(i)) || String.valueOf(name.charAt(i)).trim().equalsIgnoreCase("%")))  {

            } else {
                return false;
            }
        }

        return true;
    }

    public static boolean isAlpha(String name) {
        if(name == null)
            return false;
        if(name.length()==0)
            return false;
        for (int i = 0; i < name.length(); i++) {
            // Each character is trimmed before the symbol lookup. A space trims to "", which
            // equals " ".trim(), so spaces pass. For example, "AB 12" is true and "A_B" is false.
            if (!Character.isLetterOrDigit(name.charAt(i)) && !containsASCIIWithName(String.valueOf(name.charAt(i)).trim())) {
                return false;
            }
        }

        return true;
    }

    // Checks whether the character is one of the allowed barcode symbols
    private static boolean containsASCIIWithName(String barCodeObject) {
        for (String oneBarcode : getBarcodeASCII()) {
            if (barCodeObject.equalsIgnoreCase(oneBarcode.trim())) {
                return true;
            }
        }
        return false;
    }

    private static ArrayList<String> getBarcodeASCII() {
        ArrayList<String> barCodeASCII = new ArrayList<>();
        barCodeASCII.add("-");
        barCodeASCII.add("$");
        barCodeASCII.add("%");
        barCodeASCII.add(" ");
        barCodeASCII.add(".");
        barCodeASCII.add("/");
        barCodeASCII.add("+");
        return barCodeASCII;
    }

    public enum BarcodeType {
        MATMSG,
        URL,
        UNKNOWN
    }


    /**
     * Returns null for null contents, for any encode exception, or if building the bitmap throws.
     * Hints are passed only when UTF-8 is chosen, otherwise null.
     */
    public static Bitmap encodeAsBitmap(String contents, BarcodeFormat format, int width, int height) {
        if (contents == null) {
            return null;
        }
        Map<EncodeHintType, Object> hints = null;
        String encoding = guessAppropriateEncoding(contents);
        if (encoding != null) {
            hints = new EnumMap<>(EncodeHintType.class);
            hints.put(EncodeHintType.CHARACTER_SET, encoding);
        }
        MultiFormatWriter writer = new MultiFormatWriter();
        BitMatrix result;
        try {
            result = writer.encode(contents, format, width, height, hints);
        } catch (IllegalArgumentException iae) {
            // Unsupported format
            return null;
        } catch (Exception e) {
            return null;
        }
        // The bitmap is sized from the matrix the writer returns, not from the requested width and
        // height.
        int widthResult = result.getWidth();
        int heightResult = result.getHeight();
        int[] pixels = new int[widthResult * heightResult];
        for (int y = 0; y < heightResult; y++) {
            // Pixels are row-major. For example, in a 3-wide matrix, (x=1, y=1) lands at index
            // 1*3+1 = 4.
            int offset = y * widthResult;
            for (int x = 0; x < widthResult; x++) {
                // Set modules become opaque black and unset modules become opaque white.
                pixels[offset + x] = result.get(x, y) ? 0xFF000000 : 0xFFFFFFFF;
            }
        }
        Bitmap bitmap = null;
        try {
            bitmap = Bitmap.createBitmap(widthResult, heightResult, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, widthResult, 0, 0, widthResult, heightResult);
        }catch (Exception e){

        }

        return bitmap;
    }


    /**
     * 'é' (0xE9) is within 0xFF and leaves null, so the writer's default applies. '€' (0x20AC) is
     * above it and returns "UTF-8".
     */
    private static String guessAppropriateEncoding(CharSequence contents) {
        // Very crude at the moment
        for (int i = 0; i < contents.length(); i++) {
            if (contents.charAt(i) > 0xFF) {
                return "UTF-8";
            }
        }
        return null;
    }

}

/*
 * readDict and readValue call each other to turn the plist into nested HashMaps, ArrayLists,
 * Booleans, Integers and Strings. readPlist then hands each top-level entry to GymConfig through
 * setChainFeatures or callSetter. Each reader starts on an element's start tag and leaves the
 * parser on that element's end tag.
 */
package com.syterel.com.android.migym.plist;

import android.content.Context;
import android.util.Xml;

import com.syterel.com.android.migym.Config.GymConstants;
import com.syterel.com.android.migym.Utility.misc.Utilities;
import com.syterel.com.android.migym.data.datamodels.GymConfig;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Reads assets/Config.plist into GymConfig: each top-level key calls the GymConfig plist setter of
 * the same name and value type, and the chain_features dict becomes the initial chain feature maps.
 */
public class XMLPropertyListConfiguration {

    private static final String CHAIN_FEATURES = "chain_features";

    @SuppressWarnings("unchecked")
    public static void readPlist(Context context) throws IOException, XmlPullParserException,
            IllegalAccessException, InvocationTargetException {
        InputStream inputStream = context.getAssets().open(GymConstants.CONFIG_PLIST);
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(inputStream, "UTF-8");
            // These two calls move the parser from the document start to the root dict's start
            // tag, which is the position readDict expects.
            parser.nextTag(); // plist
            parser.nextTag(); // root dict
            GymConfig gymConfig = GymConfig.getInstance();
            for (Map.Entry<String, Object> entry : readDict(parser).entrySet()) {
                if (CHAIN_FEATURES.equals(entry.getKey()) && entry.getValue() instanceof HashMap) {
                    setChainFeatures(gymConfig, (HashMap<String, Object>) entry.getValue());
                } else {
                    callSetter(gymConfig, entry.getKey(), entry.getValue());
                }
            }
        } finally {
            // Closed in finally, so parse or reflection errors still release the asset stream.
            inputStream.close();
        }
    }

    private static void callSetter(GymConfig gymConfig, String key, Object value)
            throws IllegalAccessException, InvocationTargetException {
        Method setter;
        // The value's runtime type picks the setter map. For example, <true/> gives Boolean.TRUE
        // and uses the boolean map, and <integer>5</integer> uses the integer map. Dicts and
        // arrays return without any call, and a key with no setter of that type is skipped.
        if (value instanceof Boolean) {
            setter = Utilities.getBooleanConfigMap(gymConfig, key).get(key);
        } else if (value instanceof Integer) {
            setter = Utilities.getIntegerConfigMap(gymConfig, key).get(key);
        } else if (value instanceof String) {
            setter = Utilities.getStringConfigMap(gymConfig, key).get(key);
        } else {
            return;
        }
        if (setter != null) {
            setter.invoke(gymConfig, value);
        }
    }

    // Every feature is kept as text (as chain features are saved); flags are also kept as Boolean.
    private static void setChainFeatures(GymConfig gymConfig, HashMap<String, Object> features) {
        HashMap<String, String> stringFeatures = new HashMap<String, String>();
        HashMap<String, Boolean> booleanFeatures = new HashMap<String, Boolean>();
        for (Map.Entry<String, Object> feature : features.entrySet()) {
            if (feature.getValue() instanceof Boolean) {
                booleanFeatures.put(feature.getKey(), (Boolean) feature.getValue());
            }
            // For {a=true, b=3}, the Boolean map gets a=true and the text map gets a="true" and
            // b="3".
            stringFeatures.put(feature.getKey(), String.valueOf(feature.getValue()));
        }
        gymConfig.setChainFeaturesMap(booleanFeatures);
        gymConfig.setChainFeaturesStringMap(stringFeatures);
    }

    // Reads the entries of the dict whose start tag is current; ends on its end tag.
    private static HashMap<String, Object> readDict(XmlPullParser parser) throws IOException, XmlPullParserException {
        HashMap<String, Object> dict = new HashMap<String, Object>();
        String key = null;
        // nextTag returns END_TAG at this dict's closing tag, which ends the loop; this lines up
        // only because each value reader stops on its own end tag.
        while (parser.nextTag() == XmlPullParser.START_TAG) {
            if ("key".equals(parser.getName())) {
                // The key is held until the next value element. A value that comes before any key
                // is stored under null, and a repeated key keeps the later value.
                key = parser.nextText();
            } else {
                dict.put(key, readValue(parser));
            }
        }
        return dict;
    }

    private static Object readValue(XmlPullParser parser) throws IOException, XmlPullParserException {
        String tag = parser.getName();
        if ("dict".equals(tag)) {
            return readDict(parser);
        } else if ("array".equals(tag)) {
            ArrayList<Object> array = new ArrayList<Object>();
            while (parser.nextTag() == XmlPullParser.START_TAG) {
                array.add(readValue(parser));
            }
            return array;
        } else if ("true".equals(tag) || "false".equals(tag)) {
            // <true/> and <false/> are empty elements, so nextTag only steps to their end tag, and
            // Boolean.valueOf of the tag name gives the value.
            parser.nextTag();
            return Boolean.valueOf(tag);
        } else if ("integer".equals(tag)) {
            // The trimmed text must be a decimal int. Text such as 1.5 or 3000000000 throws
            // NumberFormatException, which readPlist does not catch.
            return Integer.valueOf(parser.nextText().trim());
        }
        // Any other element, such as string or real, is returned as its text, so a real value
        // reaches callSetter as a String.
        return parser.nextText();
    }
}

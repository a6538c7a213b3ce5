/*
 * Reads one value from an XML asset by pulling events until the first start tag with the wanted
 * name. A malformed file ends in null, just as a missing file or key does.
 */
package com.nordevik.tools;

import android.content.Context;
import android.util.Log;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;

public class HYGameXmlTools {
    /**
     * Returns the text of the first element named key in the asset fileName, for example "1" for
     * <JuHe_DouYinQuanGuanFu_Open>1</JuHe_DouYinQuanGuanFu_Open>. Returns null when the file or
     * the key is missing.
     */
    public static String readXmlMsg(Context context, String fileName, String key) {
        // try-with-resources closes the asset stream on every path, the early return included.
        try (InputStream in = context.getAssets().open(fileName)) {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, "UTF-8");
            // Events come in document order, so a key found at any depth wins at its first
            // occurrence.
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG && key.equals(parser.getName())) {
                    // nextText throws XmlPullParserException when the element holds child tags,
                    // which ends in the catch and a null result.
                    return parser.nextText();
                }
            }
        } catch (IOException | XmlPullParserException e) {
            // A missing asset or malformed XML is logged under tag kxd and falls through to null.
            Log.d("kxd", "readXmlMsg " + fileName + " failed: " + e);
        }
        return null;
    }
}

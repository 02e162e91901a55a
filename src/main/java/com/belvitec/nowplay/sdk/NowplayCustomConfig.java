/*
 * Walks the parser from its current event to the end of the document and applies the attributes of
 * each nowplay start tag through set, in attribute order. A later nowplay element overwrites what
 * an earlier one set. The parser is closed when the walk ends, whatever the outcome. Attribute
 * names that set does not know are ignored, since its switch has no default.
 */
package com.belvitec.nowplay.sdk;

import android.content.Context;
import android.content.res.XmlResourceParser;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.util.Locale;

/**
 * Reads the SDK's settings from an XML resource into Nowplay's settable fields. The settings are
 * the attributes of its nowplay element, each optional, for example
 * {@code <nowplay debug="false" backgroundTracking="true" uiEnabled="true" nowplayUI="true"
 * nowplayUIMode="1" scanUUIDs="E2C56DB5-DFFB-48D2-B060-D0F5A71096E0" locale="ko_KR"
 * forceBluetoothOn="true"/>}. forceBluetoothOn is also kept for the background service.
 */
public class NowplayCustomConfig {
    public static void setCustomConfig(Context context, XmlResourceParser parser) {
        try {
            // Starts from the parser's current event rather than rewinding, so a parser already
            // partly read only yields the elements still ahead.
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event != XmlPullParser.START_TAG || !"nowplay".equals(parser.getName())) {
                    continue;
                }
                for (int i = 0; i < parser.getAttributeCount(); i++) {
                    set(context, parser.getAttributeName(i), parser.getAttributeValue(i));
                }
            }
        } catch (XmlPullParserException | IOException e) {
            // Settings applied before the failing event stay in effect; the rest are skipped.
            android.util.Log.w("Nowplay", "config not read: " + e);
        } finally {
            // Also runs when set throws, for example NumberFormatException from a non-numeric
            // nowplayUIMode, which is not caught here; the caller must not reuse the parser.
            parser.close();
        }
    }

    private static void set(Context context, String name, String value) {
        // Boolean.parseBoolean gives true only for "true" in any letter case, so "yes" or "1" turn
        // a flag off.
        boolean on = Boolean.parseBoolean(value);
        switch (name) {
            case "debug": Nowplay.DEBUG = on; break;
            case "backgroundTracking": Nowplay.BACKGROUND_TRACKING = on; Nowplay.setBackgroundTracking(on); break;
            case "uiEnabled": Nowplay.setUIENABLED(on); break;
            case "nowplayUI": Nowplay.setIsNowplayUI(on); break;
            case "nowplayUIMode": Nowplay.setNowplayUIMode(Integer.parseInt(value)); break;
            case "scanUUIDs": Nowplay.NP_SCAN_UUIDs = value; break;
            case "locale":
                String[] parts = value.split("_");
                // "ko_KR" splits into language "ko" and country "KR"; "ko" alone gives a
                // language-only Locale; any third part is dropped.
                Nowplay.setLocale(parts.length > 1 ? new Locale(parts[0], parts[1]) : new Locale(parts[0]));
                break;
            case "forceBluetoothOn":
                Nowplay.setForceBluetoothON(on);
                // Stored as the text "true" or "false".
                new NowplayPreference(context).setValue("isForceBluetoothON", String.valueOf(on));
                break;
        }
    }
}

/*
 * Maps the JVM default locale to a short language tag: simplified and traditional Chinese become
 * zh-cn or zh-tw, any other locale gives its language code, and en is kept if reading the locale
 * throws.
 */
package com.cydevan.rcs;

import android.util.Log;

import java.util.Locale;

public class Localization
{
    public static String systemLocale()
    {
        String locale = "en";

        try
        {
            if (Locale.getDefault().equals(Locale.SIMPLIFIED_CHINESE))
            {
                locale = "zh-cn";
            }
            else if (Locale.getDefault().equals(Locale.TRADITIONAL_CHINESE))
            {
                locale = "zh-tw";
            }
            else
            {
                locale = Locale.getDefault().getLanguage();
            }
        }
        catch (Throwable e)
        {
            Log.d("LOCALIZATION", "Unable to get the locale");
        }

        return locale;
    }
}

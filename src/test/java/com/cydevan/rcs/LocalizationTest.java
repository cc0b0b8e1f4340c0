/*
 * Checks that Localization.systemLocale turns the JVM default locale into a lowercase tag: the two
 * Chinese locales keep their region, and French gives its language alone.
 */
package com.cydevan.rcs;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;

import java.util.Locale;

public class LocalizationTest {
    /**
     * Captured when the test object is built, so restore can put the JVM-wide default back for
     * later tests.
     */
    private final Locale saved = Locale.getDefault();

    @After
    public void restore() {
        Locale.setDefault(saved);
    }

    @Test
    public void chineseScriptsGetTheirRegionOthersTheirLanguage() {
        Locale.setDefault(Locale.SIMPLIFIED_CHINESE);
        assertEquals("zh-cn", Localization.systemLocale());
        Locale.setDefault(Locale.TRADITIONAL_CHINESE);
        assertEquals("zh-tw", Localization.systemLocale());
        Locale.setDefault(Locale.FRANCE);
        assertEquals("fr", Localization.systemLocale());
    }
}

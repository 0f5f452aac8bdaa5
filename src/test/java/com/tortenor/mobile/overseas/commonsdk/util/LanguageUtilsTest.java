/*
 * Checks which SDK language LanguageUtils picks from two inputs: the device locale and the sdk
 * area read from the app's manifest meta-data. Each case rebuilds the meta-data, switches
 * Robolectric's resource qualifiers and runs init again before reading the language.
 */
package com.tortenor.mobile.overseas.commonsdk.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;

import com.tortenor.mobile.commonbase.utils.ContextUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LanguageUtilsTest {

    @Before
    public void setUp() {
        // Gives ContextUtils the test application before each test, so code that looks up the
        // context through it finds one.
        ContextUtils.Companion.get().initApplication(RuntimeEnvironment.getApplication());
    }

    private static String languageFor(String qualifiers, String sdkArea) {
        Application app = RuntimeEnvironment.getApplication();
        Bundle metaData = new Bundle();
        metaData.putString("tortenor_sdkArea", sdkArea);
        // Replaces the whole meta-data bundle rather than adding a key, so each call starts from
        // only the given area and nothing from an earlier call remains.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = metaData;
        RuntimeEnvironment.setQualifiers(qualifiers);
        // init runs only after both the meta-data and the qualifiers are set, so the language it
        // computes sees this call's locale and area.
        LanguageUtils.Companion.init();
        return LanguageUtils.Companion.getLanguage();
    }

    @Test
    public void systemLocaleAndAreaGiveTheSdkLanguage() {
        assertEquals("zh_CN", languageFor("zh-rCN", "en"));
        // A Hong Kong Chinese locale is expected to give zh_TW, not zh_HK.
        assertEquals("zh_TW", languageFor("zh-rHK", "en"));
        assertEquals("ko_KR", languageFor("ko-rKR", "jp"));
        assertEquals("ja_JP", languageFor("ja-rJP", "en"));
        assertEquals("en_GB", languageFor("en-rGB", "jp"));
        // other languages follow the area: en -> English (no country, so "en"), jp -> Japan, else the system's
        assertEquals("en", languageFor("fr-rFR", "en"));
        assertEquals("ja_JP", languageFor("fr-rFR", "jp"));
        assertEquals("fr_FR", languageFor("fr-rFR", "kr"));
    }
}

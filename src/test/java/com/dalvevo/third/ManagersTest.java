/*
 * Checks isAvailable for each manager with the same test application context: FbManager and
 * FireManager report available, while AdjustManager and GooManager do not.
 */
package com.dalvevo.third;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.dalvevo.third.adjust.AdjustManager;
import com.dalvevo.third.facebook.FbManager;
import com.dalvevo.third.firebase.FireManager;
import com.dalvevo.third.google.GooManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ManagersTest {

    @Test
    public void availabilityFollowsSettingsAndDevice() {
        Context context = RuntimeEnvironment.getApplication();
        assertFalse(AdjustManager.isAvailable(context));
        assertTrue(FbManager.isAvailable(context));
        assertTrue(FireManager.isAvailable(context));
        assertFalse(GooManager.isAvailable(context));
    }
}

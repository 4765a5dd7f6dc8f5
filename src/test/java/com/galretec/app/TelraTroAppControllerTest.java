/*
 * Checks that the application object built from the manifest is the controller singleton, and that
 * the preferences store it prepares reads and writes values.
 */
package com.galretec.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TelraTroAppControllerTest {

    @Test
    public void applicationFromManifestSetsUpPreferences() {
        TelraTroAppController app = (TelraTroAppController) RuntimeEnvironment.getApplication();
        // `getInstance` returns the same object Robolectric created as the application.
        assertSame(app, TelraTroAppController.getInstance());
        // Set up: an unset key reads as "" (null would mean the store was never prepared).
        assertEquals("", TelraTroSchoolPreferences.getInstallationKey());
        TelraTroSchoolPreferences.setMobileNo("9800000001");
        assertEquals("9800000001", TelraTroSchoolPreferences.getMobileNo());
    }
}

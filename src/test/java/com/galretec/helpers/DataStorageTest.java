/*
 * Checks that `LoungeDataStorage`, `DataStorage` and `DataStorageData` act as one state, so a
 * value set through one is read back through the others.
 */
package com.galretec.helpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The lounge and notice-board screens share one state: what one sets, the others read. */
@RunWith(RobolectricTestRunner.class)
public class DataStorageTest {

    @Test
    public void loungeChangesReachTheSharedState() {
        // Both accessors give the same instance, not two copies.
        assertSame(DataStorage.getInstance(), DataStorageData.getInstance());
        LoungeDataStorage.getInstance().setUpdatePosition(4);
        LoungeDataStorage.getInstance().setShouldUpdateMessageFlag(true);
        LoungeDataStorage.getInstance().setReloadNbFlag(true);
        // Values set through the lounge accessor (position 4, both flags true) read back unchanged
        // through the other two.
        assertEquals(4, DataStorage.getInstance().getUpdatePosition());
        assertTrue(DataStorage.getInstance().getShouldUpdateMessageFlag());
        assertTrue(DataStorageData.getInstance().isReloadNbFlag());
    }
}

package com.galretec.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.fail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The nskdata payload encoding: what one side encrypts the other decrypts, and nothing else. */
@RunWith(RobolectricTestRunner.class)
public class ParentAppEncrypterTest {

    @Test
    public void roundTripsAndRefusesOtherText() throws Exception {
        // The accented and check-mark characters check that the round trip keeps text beyond ASCII
        // intact.
        String request = "{\"api_name\":\"appRegistration\",\"rmn_no\":\"9876543210\",\"note\":\"é ✓\"}";
        String sent = new ParentAppEncrypter().encrypt(request);
        assertNotEquals(request, sent);
        // The encrypted text must be a single line with no newline in it.
        assertEquals(-1, sent.indexOf('\n'));
        assertEquals(request, new ParentAppEncrypter().decrypt(sent));
        try {
            // JSON that encrypt did not produce must throw, not come back as text.
            new ParentAppEncrypter().decrypt("{\"res_stat\":\"S\"}");
            fail("plain text decrypted");
        } catch (Exception expected) {
            // the helpers turn this into their error path
        }
    }
}

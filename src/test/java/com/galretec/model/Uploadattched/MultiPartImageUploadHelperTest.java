package com.galretec.model.Uploadattched;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.nio.charset.StandardCharsets;

/** The server's reply to an image upload is read whole, however the network splits it. */
@RunWith(RobolectricTestRunner.class)
public class MultiPartImageUploadHelperTest {

    @Test
    public void replyArrivingInTwoPacketsIsReadWhole() throws Exception {
        PipedOutputStream server = new PipedOutputStream();
        PipedInputStream reply = new PipedInputStream(server);
        Thread network = new Thread(() -> {
            try {
                server.write("{\"res_stat\": \"S\",\n".getBytes(StandardCharsets.UTF_8));
                server.flush();
                Thread.sleep(300);
                server.write("\"res_data\": {}}\n".getBytes(StandardCharsets.UTF_8));
                server.close();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        network.start();
        assertEquals("{\"res_stat\": \"S\",\n\"res_data\": {}}\n", MultiPartImageUploadHelper.convertStreamToString(reply));
        network.join();
    }
}

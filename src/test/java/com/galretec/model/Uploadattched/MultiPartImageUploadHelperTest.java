/*
 * Tests the multi-part uploader and holds the helpers that the single-upload test imports: gif,
 * submission, answerInto and assertSent. One test feeds convertStreamToString from a pipe written
 * in two pieces with a pause, so the reader must keep reading until the stream closes. The other
 * test mixes an https address, a gif and a file of unknown extension. It runs doInBackground then
 * onPostExecute directly and checks the files recorded in the server's store.
 */
package com.galretec.model.Uploadattched;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.galretec.AppRun;
import com.galretec.interfaces.ServiceResponseListener;
import com.galretec.model.Path;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.telratro.srvschool.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Random;

import javax.imageio.ImageIO;

import schoolserver.SchoolServer;

/** An upload sends the local files and reports the server's reply, read whole however the network splits it. */
@RunWith(RobolectricTestRunner.class)
public class MultiPartImageUploadHelperTest {

    @Test
    public void replyArrivingInTwoPacketsIsReadWhole() throws Exception {
        PipedOutputStream server = new PipedOutputStream();
        PipedInputStream reply = new PipedInputStream(server);
        // Writing happens on its own thread because piped streams are meant to link two threads,
        // and one thread doing both sides could block.
        Thread network = new Thread(() -> {
            try {
                server.write("{\"res_stat\": \"S\",\n".getBytes(StandardCharsets.UTF_8));
                server.flush();
                // The pause means a reader that stopped at the first available chunk would return
                // only the first line.
                Thread.sleep(300);
                server.write("\"res_data\": {}}\n".getBytes(StandardCharsets.UTF_8));
                // Closing ends the stream, and that end is what lets the reader finish and return.
                server.close();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        network.start();
        // The expected text keeps both newlines, so the reader must not drop or add line breaks.
        assertEquals("{\"res_stat\": \"S\",\n\"res_data\": {}}\n", MultiPartImageUploadHelper.convertStreamToString(reply));
        network.join();
    }

    /**
     * A file already on the server (https) is not sent again, a gif goes as it is and a file of no
     * known kind still goes; a reply that is not JSON is reported as a failure.
     */
    @Test
    public void submissionSendsLocalFilesWhateverTheirKindAndReportsEveryReply() throws Exception {
        String base = AppRun.server();
        File gif = gif();
        File notes = new File(RuntimeEnvironment.getApplication().getFilesDir(), "notes.xyz");
        // Two thousand zero bytes, above the size the gif helper treats as the minimum, under an
        // extension the app does not recognise.
        Files.write(notes.toPath(), new byte[2000]);
        ArrayList<Path> paths = new ArrayList<>();
        // Three inputs, but only two are expected on the server: the https entry is already there
        // and is not uploaded again.
        for (String file : Arrays.asList("https://greenvalley.school.example/files/old.png", gif.getPath(), notes.getPath())) {
            Path path = new Path();
            path.setmOriginalUrl(file);
            paths.add(path);
        }
        String[] answer = new String[1];
        MultiPartImageUploadHelper upload = new MultiPartImageUploadHelper(
                answerInto(answer), submission(), paths, 1, "sub_files", new ArrayList<>(), "vid_files");

        upload.onPostExecute(upload.doInBackground());
        assertEquals("success", answer[0]);
        JsonArray files = SchoolServer.store().list("submissions").get(0).getAsJsonObject().getAsJsonArray("files");
        assertEquals(2, files.size());
        // The notes file is third in paths, yet its field reads sub_files[1], not sub_files[2].
        assertEquals("sub_files[1]", files.get(1).getAsJsonObject().get("field").getAsString());
        // The gif keeps its local file name on the server.
        assertEquals("leaf.gif", files.get(0).getAsJsonObject().get("name").getAsString());
        assertSent(base, files.get(0).getAsJsonObject(), gif);

        upload.onPostExecute("<html>Bad gateway</html>");
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.unknown_error), answer[0]);
    }

    /** A real gif of noise (over the 1000-byte minimum) in the app's files. */
    public static File gif() throws Exception {
        // Random colours keep the gif from compressing small, and seed 1 gives the same image on
        // every run. The 4096 pixels map as x = pixel % 64 and y = pixel / 64, so pixel 65 is (1,
        // 1), and nextInt(0x1000000) yields any 24-bit colour.
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        Random random = new Random(1);
        for (int pixel = 0; pixel < 64 * 64; pixel++) {
            image.setRGB(pixel % 64, pixel / 64, random.nextInt(0x1000000));
        }
        File gif = new File(RuntimeEnvironment.getApplication().getFilesDir(), "leaf.gif");
        ImageIO.write(image, "gif", gif);
        return gif;
    }

    /** Kiran's submission of the assignment "Leaf collection", from an activated installation. */
    public static JsonObject submission() {
        JsonObject install = new JsonObject();
        install.addProperty("ins_key", "INSTTEST9445566778");
        install.addProperty("mobile", "9445566778");
        // Each call adds one more installation record to the store, with the key that the request
        // below sends as inst_key.
        SchoolServer.store().list("installations").add(install);
        JsonObject request = new JsonObject();
        request.addProperty("api_name", "submitAssignment_v2");
        request.addProperty("inst_key", "INSTTEST9445566778");
        request.addProperty("sch_id", "1001");
        request.addProperty("stu_id", "2301");
        request.addProperty("assign_id", "901");
        return request;
    }

    /** A listener that keeps "success" or the failure's message in answer[0]. */
    public static ServiceResponseListener answerInto(String[] answer) {
        // Success keeps only the word "success" and ignores the response object, so tests cannot
        // check its contents.
        return new ServiceResponseListener() {
            @Override
            public void successResponse(Object response) {
                answer[0] = "success";
            }

            @Override
            public void failureResponse(String errorMessage) {
                answer[0] = errorMessage;
            }
        };
    }

    /** The server holds exactly the bytes of the local file for the uploaded entry. */
    public static void assertSent(String base, JsonObject uploaded, File local) throws Exception {
        // The stored url holds a "{base}" placeholder that is swapped for the running server's
        // address before the file is fetched.
        try (InputStream sent = new URL(uploaded.get("url").getAsString().replace("{base}", base)).openStream()) {
            // The bytes must match exactly, which shows the file was not re-encoded on the way.
            assertArrayEquals(Files.readAllBytes(local.toPath()), sent.readAllBytes());
        }
    }
}

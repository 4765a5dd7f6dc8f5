/*
 * Runs a one-file upload of a generated gif against the test server and checks what the listener
 * hears and what the server keeps. One Path points at the gif. The upload's two steps run one
 * after the other on the test thread. The first submission's first file is then compared byte for
 * byte with the local gif, and a non-JSON reply is fed to the same upload.
 */
package com.galretec.model;

import static com.galretec.model.Uploadattched.MultiPartImageUploadHelperTest.answerInto;
import static com.galretec.model.Uploadattched.MultiPartImageUploadHelperTest.assertSent;
import static com.galretec.model.Uploadattched.MultiPartImageUploadHelperTest.gif;
import static com.galretec.model.Uploadattched.MultiPartImageUploadHelperTest.submission;
import static org.junit.Assert.assertEquals;

import com.galretec.AppRun;
import com.telratro.srvschool.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;

import schoolserver.SchoolServer;

/** An upload sends an image the app does not re-encode as it is, and reports every reply. */
@RunWith(RobolectricTestRunner.class)
public class MultiPartUploadHelperTest {

    @Test
    public void gifIsSentAsItIsAndAReplyThatIsNotJsonIsAFailure() throws Exception {
        // Kept to fill the "{base}" placeholder in the stored file's url when assertSent reads it
        // back.
        String base = AppRun.server();
        File gif = gif();
        ArrayList<Path> paths = new ArrayList<>();
        paths.add(new Path());
        paths.get(0).setmOriginalUrl(gif.getPath());
        // A one-element array lets the anonymous listener store its result where the test can read
        // it.
        String[] answer = new String[1];
        MultiPartUploadHelper upload = new MultiPartUploadHelper(answerInto(answer), submission(), paths, 1, "sub_files");

        // Passing doInBackground's result straight to onPostExecute runs the upload and its report
        // on the test thread, with no background scheduling.
        upload.onPostExecute(upload.doInBackground());
        assertEquals("success", answer[0]);
        assertSent(base, SchoolServer.store().list("submissions").get(0).getAsJsonObject()
                .getAsJsonArray("files").get(0).getAsJsonObject(), gif);

        // Only the reply string matters here, so the upload object is reused without sending
        // again.
        upload.onPostExecute("<html>Bad gateway</html>");
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.unknown_error), answer[0]);
    }
}

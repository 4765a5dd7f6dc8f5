package com.telratro.srvschool;

import static org.junit.Assert.assertNotNull;

import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.Robolectric;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/** Every layout of the app inflates into the app's theme, its custom views included. */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class LayoutsInflateTest {

    /**
     * Each run is named after its layout file.
     */
    @ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
    public static Collection<Object[]> layouts() {
        List<Object[]> names = new ArrayList<>();
        // The relative path resolves against the working directory, so the tests must run from the
        // module folder.
        for (String file : new File("src/main/res/layout").list()) {
            // Dropping ".xml" gives the R.layout field name, which is looked up by reflection
            // below.
            names.add(new Object[] {file.replace(".xml", "")});
        }
        return names;
    }

    private final String layout;

    public LayoutsInflateTest(String layout) {
        this.layout = layout;
    }

    @Test
    public void inflates() throws Exception {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).create().get();
        // A layout file with no matching field in R.layout throws here, which fails that run.
        int id = R.layout.class.getField(layout).getInt(null);
        // Attached, so that the player layouts, which are <merge> roots, inflate as their views use them.
        assertNotNull(LayoutInflater.from(activity).inflate(id, new FrameLayout(activity), true));
    }
}

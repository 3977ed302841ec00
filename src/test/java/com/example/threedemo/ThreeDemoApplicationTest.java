/*
 * Checks that onLowMemory empties the app's cache directory, including nested folders, but keeps
 * the directory itself.
 */
package com.example.threedemo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class ThreeDemoApplicationTest {

    @Test
    public void lowMemoryEmptiesTheCache() throws Exception {
        AbstractApplication app = (AbstractApplication) RuntimeEnvironment.getApplication();
        File cache = new File(app.getCachePath());
        File images = new File(cache, "images");
        // mkdirs returns false if the folder already exists, so this also asserts that the test
        // starts from a fresh cache.
        assertTrue(images.mkdirs());
        assertTrue(new File(images, "a.png").createNewFile());
        assertTrue(new File(cache, "page.html").createNewFile());

        app.onLowMemory();

        assertTrue(cache.isDirectory());
        // An empty array means both the nested folder and the top-level file were removed.
        assertArrayEquals(new String[0], cache.list());
    }
}

/*
 * Tests two promotion content rules: which targets count as phone numbers to call, and that a
 * promotion image that cannot be saved yields null instead of a file.
 */
package com.syterel.com.android.migym.Utility.misc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.os.Environment;

import com.syterel.com.android.migym.Utility.fileutils.FileUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ContentRulesTest {

    @Test
    public void aPromotionTargetIsCalledOnlyWhenItIsAPhoneNumber() {
        List<Boolean> called = new ArrayList<>();
        // Two phone formats, then a price, plain words, an empty string and a web address, which
        // must all be rejected.
        for (String target : new String[] {"(207) 555-0143", "+1 207 555 0143", "$10", "Join today", "", "www.harborfitness.example"}) {
            called.add(Utilities.isPhoneNumber(target));
        }
        // List order matches the targets above, one result each.
        assertEquals(List.of(true, true, false, false, false, false), called);
    }

    @Test
    public void aSharedPromotionImageThatCannotBeWrittenIsNotAttached() throws Exception {
        // A folder holding a file stands where the image goes, so the image file cannot be opened.
        File inTheWay = new File(Environment.getExternalStorageDirectory(), "shared_promotion.png");
        // Asserting the folder was made ensures the null below comes from the blocked path and not
        // from a missing setup step.
        assertTrue(new File(inTheWay, "kept").mkdirs());
        assertNull(FileUtil.saveTemporaryPromotionFile(RuntimeEnvironment.getApplication(), Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)));
    }
}

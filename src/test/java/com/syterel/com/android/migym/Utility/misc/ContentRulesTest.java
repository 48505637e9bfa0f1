package com.syterel.com.android.migym.Utility.misc;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ContentRulesTest {

    @Test
    public void aPromotionTargetIsCalledOnlyWhenItIsAPhoneNumber() {
        List<Boolean> called = new ArrayList<>();
        for (String target : new String[] {"(207) 555-0143", "+1 207 555 0143", "$10", "Join today", "", "www.harborfitness.example"}) {
            called.add(Utilities.isPhoneNumber(target));
        }
        assertEquals(List.of(true, true, false, false, false, false), called);
    }
}

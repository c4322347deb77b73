/*
 * Checks that pay with a null activity answers through the callback with code 2 before it returns;
 * the -1 start value would remain if no answer came.
 */
package com.prisano;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class PayTest {

    @Test
    public void payWithoutActivityAnswersCode2AtOnce() {
        AtomicInteger code = new AtomicInteger(-1);
        YingApiLogic.pay(null, new HashMap<>(), code::set);
        assertEquals(2, code.get());
    }
}

/*
 * Checks that LoadController runs only one load at a time, that ending its token frees the
 * controller, and that a token's second or late end changes nothing.
 */
package com.ixtavio.cmn.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LoadControllerTest {
    private final List<LoadController.Callback> loads = new ArrayList<>();
    /**
     * The listener records each load's token, so loads.size() counts the loads started.
     */
    private final LoadController controller = new LoadController(loads::add);

    @Test
    public void startsOneLoadAtATimeAndTheNextOnceItEnds() {
        controller.load();
        controller.load();
        assertEquals(1, loads.size());
        loads.get(0).onFail();
        controller.load();
        assertEquals(2, loads.size());
        loads.get(1).onSuccess();
        controller.load();
        assertEquals(3, loads.size());
    }

    @Test
    public void aSecondEndOrAStaleOneChangesNothing() {
        controller.load();
        loads.get(0).onSuccess();
        controller.load();
        // Token 0 has already ended, so these late calls must not end the second load. The third
        // load() then starts nothing, and two loads remain.
        loads.get(0).onFail();
        loads.get(0).onSuccess();
        controller.load();
        assertEquals(2, loads.size());
    }
}

/*
 * Builds GameActivity through create, start and resume with Robolectric. It checks that Utils
 * records that same activity as current and that "SDK init done" was logged under the ExampleGame
 * tag. It then runs the activity through pause, stop and destroy.
 */
package com.example.game;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.lormevan.base.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * The README's start command runs this: the example game starts, runs the SDK's init and closes.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleGameTest {

    @Test
    public void exampleGameRunsToTheEndOfInit() {
        ActivityController<GameActivity> game = Robolectric.buildActivity(GameActivity.class).setup();
        // assertSame checks identity, so a different GameActivity instance would fail here.
        assertSame(game.get(), Utils.getAct());
        assertTrue(ShadowLog.getLogsForTag("ExampleGame").stream().anyMatch(l -> l.msg.equals("SDK init done")));
        game.pause().stop().destroy();
    }
}

/*
 * Checks application start-up against the state of the plugin manager that getDefault(null)
 * returns. The first test reads the config values and plugin instances left by the start-up that
 * ran before it. The second reaches into the manager's private plugin map and loaded flag by
 * reflection. It plants a disabled entry and one whose main class cannot load, reruns start-up,
 * and rebuilds from the manager's log the order in which entries were visited. The planted entries
 * are removed in a finally block before anything is asserted.
 */
package com.lormevan.base.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;


import org.robolectric.RuntimeEnvironment;

import com.google.gson.Gson;
import com.lormevan.base.constant.SPParam;
import com.lormevan.base.utils.SPUtils;
import com.lormevan.base.utils.YingSP;
import com.lormevan.core.Core;
import com.prisano.YingApiLogic;
import com.yingpay.PayPlugin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class StartUpTest {

    @Test
    public void startCopiesMetaDataAndLoadsEveryListedPlugin() {
        // The example game's Application ran YingApiLogic.ApplicationOnCreat before this test.
        assertEquals("http://127.0.0.1:18321/", YingSP.getBaseUrl());
        assertEquals("1001", YingSP.getAppId());
        assertEquals("demo-secret", YingSP.getAppSecret());
        assertEquals("1", YingSP.getChannelId());
        // The app id must also land in the SPUtils store under SPParam.AUTH_APP_ID, not only
        // behind YingSP's getters.
        assertEquals("1001", SPUtils.getInstance().getString(SPParam.AUTH_APP_ID));
        PluginManager pm = PluginManager.getDefault(null);
        assertTrue(pm.findPlugin("core") instanceof Core);
        assertTrue(pm.findPlugin("pay") instanceof PayPlugin);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void unloadablePluginStopsStartAndDisabledOneIsSkipped() throws Exception {
        PluginManager pm = PluginManager.getDefault(null);
        // The map is changed in place rather than copied, so entries put here are what the next
        // start-up run walks over.
        Map<String, PluginEntry> entries = (Map<String, PluginEntry>) field("mPlugins").get(pm);
        Gson gson = new Gson();
        entries.put("aaa", gson.fromJson("{name:'aaa',mainClass:'com.lormevan.core.Core',enabled:false}", PluginEntry.class));
        entries.put("zzz", gson.fromJson("{name:'zzz',mainClass:'no.such.Plugin',enabled:true}", PluginEntry.class));
        // Clearing mHasLoaded lets ApplicationOnCreat load again instead of returning early;
        // clearing ShadowLog keeps earlier runs' lines out of the order list.
        field("mHasLoaded").set(pm, false);
        ShadowLog.clear();
        try {
            YingApiLogic.ApplicationOnCreat(RuntimeEnvironment.getApplication());
            fail("start-up must throw when a listed plugin can't load");
        } catch (RuntimeException expected) {
            // see the log
        } finally {
            // Removal happens even when start-up fails, so the final loadAllPlugins call sees only
            // the real plugins.
            entries.remove("aaa");
            entries.remove("zzz");
        }
        assertNull(pm.findPlugin("aaa"));
        List<String> order = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Ying-PluginManager")) {
            if (item.msg.startsWith("loadAllPlugins plugin name: ")) {
                order.add(item.msg.substring("loadAllPlugins plugin name: ".length()));
            }
        }
        // The names are in alphabetical order, and "aaa" is logged although disabled, so disabled
        // entries are still visited and logged; "zzz" sorts last.
        assertEquals(List.of("aaa", "core", "feedback", "float", "login", "pay", "redpacket", "tap", "yad", "zzz"), order);
        // With the planted entries gone, a fresh full load must report true.
        assertTrue(pm.loadAllPlugins());
    }

    private static Field field(String name) throws Exception {
        Field f = PluginManager.class.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }
}

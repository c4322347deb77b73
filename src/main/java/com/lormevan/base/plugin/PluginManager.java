/*
 * Keeps one process-wide registry of plugins, which are described in a JSON asset and created by
 * reflection. loadAllPlugins must run first. It fills mPlugins with every described entry and
 * mClass with each enabled plugin that was created and initialized, and the find methods only read
 * those maps. existsPlugin, and through it findPlugin, also builds a plugin via
 * PluginEntry.createPlugin on every call.
 */
package com.lormevan.base.plugin;

import android.content.Context;
import android.util.Log;

import com.lormevan.base.plugin.interfaces.Plugin;
import com.lormevan.base.plugin.interfaces.PluginInterface;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lormevan.base.utils.FileUtils;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/**
 * 描述：插件管理类
 */
public class PluginManager {

    private final static String TAG = "Ying-PluginManager";
    private static volatile PluginManager sManager = null;
    private HashMap<String, PluginEntry> mPlugins = new HashMap<>();
    private HashMap<String, Plugin> mClass = new HashMap<>();
    private boolean mHasLoaded = false;
    private Context mAppContext;

    private PluginManager(Context cxt) {
        mAppContext = cxt;
    }

    private static final byte[] SYNC = new byte[0];

    /**
     * Double-checked locking on the volatile field builds the instance once. It keeps the
     * application context, so the context passed on any later call is ignored.
     */
    public static PluginManager getDefault(Context cxt) {
        if (sManager == null) {
            synchronized (SYNC) {
                if (sManager == null) {
                    sManager = new PluginManager(cxt.getApplicationContext());
                }
            }
        }
        return sManager;
    }

    /**
     * Returns true only when every enabled plugin loaded, and only then sets mHasLoaded. After a
     * partial failure, the next call runs the whole pass again, re-creating and re-initializing
     * plugins that had already succeeded.
     */
    public synchronized boolean loadAllPlugins() {
        if (mHasLoaded) {
            return true;
        }
        boolean suc = true;
        try {
            String st = FileUtils.readSimplelyFile(mAppContext.getAssets().open("ying/plugin"));
            Log.d(TAG, "setPlugins: " + st);
            Gson gson = new Gson();
            // The asset holds a JSON array of entries. An entry whose name was already seen
            // replaces the earlier one, because the map is keyed by name.
            List<PluginEntry> list = gson.fromJson(st, new TypeToken<List<PluginEntry>>() {
            }.getType());

            Log.d(TAG, "loadAllPlugins list : " + list.size());
            for (int i = 0; i < list.size(); i++) {
                PluginEntry entry = list.get(i);
                mPlugins.put(entry.getName(), entry);
            }

            //对加载plugin的名称进行按键值排序
            Set<String> set = mPlugins.keySet();
            // The comparator is plain String order, so plugins are initialized alphabetically by
            // name; for example, analytics comes before pay.
            Set<String> sortSet = new TreeSet<>(new Comparator<String>() {
                @Override
                public int compare(String o1, String o2) {
                    return o1.compareTo(o2);
                }
            });
            sortSet.addAll(set);

            //逐项加载插件对象
            for (String key : sortSet) {
                Log.d(TAG, "loadAllPlugins plugin name: " + key);
                PluginEntry entry = mPlugins.get(key);
                if (entry.isEnabled()) {
                    try {
                        Class.forName(entry.getMainClass());
                        Plugin p = entry.createPlugin();
                        p.init(mAppContext);
                        mClass.put(entry.getName(), p);
                    } catch (Exception e) {
                        Log.e(TAG, "plugin [" + entry.getName() + "] required=true, but jar is not found in SDK");
                        suc = false;
                    }
                } else {
                    Log.i(TAG, "loadAllPlugins isEnabled false   : " + entry.getName());
                }
            }
        } catch (Exception e) {
            // A missing asset or bad JSON ends up here. The thrown RuntimeException carries no
            // message or cause, so the printed trace is the only record of the reason.
            e.printStackTrace();
            throw new RuntimeException();
        }

        mHasLoaded = suc;
        return suc;
    }

    /**
     * 根据插件名称查找某一个插件
     */
    public PluginInterface findPlugin(String name) {
        PluginInterface pluginInterface = mClass.get(name);
        if (!existsPlugin(name) || pluginInterface == null) {
            Log.e(TAG, "findPlugin: name [" + name + "] does not exists in plugin.xml");
        }
        return pluginInterface;
    }

    /**
     * 查找所有的Plugin。
     */
    public ArrayList<PluginInterface> findAllPlugins() {
        ArrayList<PluginInterface> plugins = new ArrayList<>();
        // Iterates a HashMap, so the order is not the sorted load order, and the list holds only
        // plugins that initialized successfully.
        for (String key : mClass.keySet()) {
            plugins.add(mClass.get(key));
        }
        return plugins;
    }

    /**
     * 查看支持服务对象是否已经存在。
     */
    public boolean existsPlugin(String name) {
        PluginEntry entry = mPlugins.get(name);
        if (entry != null) {
            try {
                entry.createPlugin();
            } catch (Exception e) {
                return false;
            }
            return true;
        }
        return false;
    }
}

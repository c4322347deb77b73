/*
 * Describes one plugin by its name, implementing class, description and enabled flag, and can be
 * sent through an Android Parcel. createPlugin turns the description into a live Plugin by
 * reflection. It tries a static getInstance method first, falls back to the no-argument
 * constructor, and throws if neither yields an object.
 */
package com.lormevan.base.plugin;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.lormevan.base.plugin.interfaces.Plugin;

import java.lang.reflect.Method;

/**
 * 描述：插件entry
 */
public class PluginEntry implements Parcelable {

    public String name;
    public String mainClass;
    public boolean enabled = true;
    public String desc;

    private final static String TAG = "PluginEntry";

    /**
     * Callers get a RuntimeException rather than null, because every failed path only logs and
     * leaves p null, which the final check turns into the throw. A getInstance that returns null
     * is handled the same way.
     */
    Plugin createPlugin() {
        Plugin p = null;
        Class clazz = null;
        try {
            clazz = Class.forName(mainClass);
            // getDeclaredMethod looks only at methods declared on this class, not inherited ones,
            // and invoke with a null receiver works only when getInstance is static.
            Method m = clazz.getDeclaredMethod("getInstance");
            m.setAccessible(true);
            p = (Plugin) m.invoke(null);
        } catch (ClassNotFoundException e) {
            Log.e(TAG, "class [" + mainClass + "] not found");
        } catch (NoSuchMethodException e) {
            // clazz is non-null here, because forName succeeded before getDeclaredMethod threw.
            try {
                p = (Plugin) clazz.newInstance();
            } catch (Exception ex) {
                Log.e(TAG, "could not init plugin entry[" + name + "]");
                Log.e(TAG, "error in default constructor: " + ex.getMessage());
            }
        } catch (Exception e) {
            Log.e(TAG, "could not init plugin entry[" + name + "]");
            Log.e(TAG, "error in getInstance(): " + e.getMessage());
        }
        if (p == null) {
            throw new RuntimeException("plugin [" + name + "] can not be inited, see error log above");
        }
        return p;
    }

    /**
     * Reads the fields in the order writeToParcel writes them: name, mainClass, desc, then enabled
     * as one byte. Changing either order without the other mixes up the fields.
     */
    public PluginEntry(Parcel in) {
        name = in.readString();
        mainClass = in.readString();
        desc = in.readString();
        enabled = in.readByte() != 0;
    }

    public static final Creator<PluginEntry> CREATOR = new Creator<PluginEntry>() {
        @Override
        public PluginEntry createFromParcel(Parcel in) {
            return new PluginEntry(in);
        }

        @Override
        public PluginEntry[] newArray(int size) {
            return new PluginEntry[size];
        }
    };

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMainClass() {
        return mainClass;
    }

    public void setMainClass(String mainClass) {
        this.mainClass = mainClass;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    @Override
    public String toString() {
        return "[" + name + "=" + mainClass + "]";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(name);
        parcel.writeString(mainClass);
        parcel.writeString(desc);
        parcel.writeByte((byte) (enabled ? 1 : 0));
    }
}

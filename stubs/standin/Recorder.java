/*
 * Part of the outside SDKs' stand-ins (ad and attribution services, which can't be had here): keeps
 * and logs the calls handed to one of them, so that a run or a test can see what reached it.
 */
package standin;

import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public final class Recorder {
    private final String tag;
    private final List<String> events = new ArrayList<>();

    public Recorder(String tag) {
        this.tag = tag;
    }

    /** Keeps the call as "name(arg,...)". */
    public synchronized void record(String call, Object... args) {
        String event = call + "(" + TextUtils.join(",", args) + ")";
        Log.d(tag, event);
        events.add(event);
    }

    /** The calls kept, oldest first. */
    public synchronized List<String> events() {
        return new ArrayList<>(events);
    }
}

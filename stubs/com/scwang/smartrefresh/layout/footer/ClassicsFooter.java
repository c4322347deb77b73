// Stand-in for the pull-to-refresh library (com.scwang.smartrefresh.layout), which no registry
// here serves: the footer below the content, a line of text telling the load-more state.
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class ClassicsFooter extends TextView {
    public static final String PULLING = "上拉加载更多";
    public static final String LOADING = "正在加载...";
    public static final String FINISH = "加载完成";
    public static final String NOTHING = "没有更多数据了";

    private int finishDuration = 500;

    public ClassicsFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
        setGravity(Gravity.CENTER);
        setText(PULLING);
    }

    /** How long, in milliseconds, the footer shows a finished load before it goes back. */
    public void setFinishDuration(int finishDuration) {
        this.finishDuration = finishDuration;
    }

    public int getFinishDuration() {
        return finishDuration;
    }
}

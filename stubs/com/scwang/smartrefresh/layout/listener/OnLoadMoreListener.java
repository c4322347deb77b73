// Stand-in for the pull-to-refresh library (com.scwang.smartrefresh.layout), which no registry
// here serves: told when the user pulls the content's end up far enough and lets go.
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnLoadMoreListener {
    void onLoadMore(RefreshLayout refreshLayout);
}

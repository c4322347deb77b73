// Stand-in for the pull-to-refresh library (com.scwang.smartrefresh.layout), which no registry
// here serves: the type the refresh and load-more listeners are handed.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
}

// Stand-in for SmartRefreshLayout 1.x (not served for this build): see the class comment.
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

/** Stand-in for SmartRefreshLayout 1.1.x's OnRefreshListener: called when a pull-down refresh starts. */
public interface OnRefreshListener {
    void onRefresh(RefreshLayout refreshLayout);
}

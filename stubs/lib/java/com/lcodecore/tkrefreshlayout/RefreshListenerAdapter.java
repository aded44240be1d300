// Small stand-in for the TwinklingRefreshLayout library (com.lcodecore.tkrefreshlayout), written for
// this project from its callers: only the members they call.
package com.lcodecore.tkrefreshlayout;

/**
 * Receives the refresh and load-more requests of a TwinklingRefreshLayout; override what is needed.
 */
public abstract class RefreshListenerAdapter {

    public void onRefresh(TwinklingRefreshLayout refreshLayout) {
    }

    public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
    }
}

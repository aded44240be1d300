// Small stand-in for the TwinklingRefreshLayout library (com.lcodecore.tkrefreshlayout), written for
// this project from its callers: only the members they call.
package com.lcodecore.tkrefreshlayout;

public interface OnAnimEndListener {

    void onAnimEnd();
}

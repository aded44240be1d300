// Small stand-in for the TwinklingRefreshLayout library (com.lcodecore.tkrefreshlayout), written for
// this project from its callers: only the members they call.
package com.lcodecore.tkrefreshlayout;

import android.view.View;

/**
 * The header a TwinklingRefreshLayout shows above its content while it is pulled down and while it
 * refreshes. fraction is the pulled distance divided by headHeight; from 1 on, a release refreshes.
 */
public interface IHeaderView {

    View getView();

    void onPullingDown(float fraction, float maxHeadHeight, float headHeight);

    void onPullReleasing(float fraction, float maxHeadHeight, float headHeight);

    void startAnim(float maxHeadHeight, float headHeight);

    /** The refresh has finished; the header calls listener.onAnimEnd() once it is done showing it. */
    void onFinish(OnAnimEndListener listener);

    void reset();
}

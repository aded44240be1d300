// Small stand-in for the ConvenientBanner 2.x library (com.bigkoo.convenientbanner), written for
// this project from its callers: only the members they call.
package com.bigkoo.convenientbanner.listener;

public interface OnItemClickListener {

    /** position is the index in the banner's data list. */
    void onItemClick(int position);
}

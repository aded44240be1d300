// Small stand-in for the ConvenientBanner 2.x library (com.bigkoo.convenientbanner), written for
// this project from its callers: only the members they call.
package com.bigkoo.convenientbanner.holder;

/**
 * Makes a new Holder for each banner page.
 */
public interface CBViewHolderCreator<H> {

    H createHolder();
}

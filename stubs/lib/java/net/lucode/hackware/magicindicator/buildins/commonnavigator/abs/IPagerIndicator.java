// Small stand-in for the MagicIndicator library (net.lucode.hackware.magicindicator), written for
// this project from its callers: only the members they call.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.view.View;

import java.util.List;

/**
 * The mark drawn under (behind) the titles of a CommonNavigator; implementations are Views that
 * cover the whole title row.
 */
public interface IPagerIndicator {

    /** The title views, in order, laid out in the same parent as the indicator. */
    void setTitleViews(List<View> titleViews);

    /** Places the mark between title position and position + 1, positionOffset of the way. */
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);
}

// Small stand-in for the MagicIndicator library (net.lucode.hackware.magicindicator), written for
// this project from its callers: only the members they call.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

/**
 * A title of a CommonNavigator; implementations are Views.
 * onLeave/onEnter report how far the page scroll has moved off this title (leave, the title at the
 * scroll position) or onto it (enter, the title after it), from 0 to 1.
 */
public interface IPagerTitleView {

    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);

    void onLeave(int index, int totalCount, float leavePercent);

    void onEnter(int index, int totalCount, float enterPercent);
}

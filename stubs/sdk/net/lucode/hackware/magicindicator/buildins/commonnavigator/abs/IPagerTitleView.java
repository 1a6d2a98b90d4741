// Stand-in for the MagicIndicator SDK (net.lucode.hackware.magicindicator): one title of the tab strip.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

public interface IPagerTitleView {

    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);

    /**
     * @param leavePercent 0 while still fully current, 1 once fully left
     */
    void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight);

    /**
     * @param enterPercent 0 while not entered at all, 1 once fully current
     */
    void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight);
}

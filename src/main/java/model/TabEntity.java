package model;

/** One tab of PagerSlidingTabStrip.setTabData: the text the tab shows. */
public interface TabEntity {
    CharSequence getTabContent();
}

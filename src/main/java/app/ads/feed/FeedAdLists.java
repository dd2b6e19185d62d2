/*
 * Holds three raw lists for impression, click and closed ads.
 */
package app.ads.feed;

import java.util.ArrayList;

public final class FeedAdLists {
    public ArrayList impressionAds;
    public ArrayList clickAds;
    public ArrayList closedAds;
}

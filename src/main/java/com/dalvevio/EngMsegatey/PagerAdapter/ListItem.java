/*
 * Plain data for one ItemListAdapter row; a new item starts with newFlag 1, which shows the badge.
 */
package com.dalvevio.EngMsegatey.PagerAdapter;

public class ListItem {
    public String title;
    public int newFlag = 1;
    public long itemId;
}

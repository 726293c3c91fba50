/*
 * Builds the event table that EnterpriseMainStatistics hands to its base class: 43 StatItem
 * entries with ids 1900 to 1942. Each entry is tied to a page label, an action label and an event
 * code string. Entries are grouped by page label (首页, 发现, 我的, 消息), then the search pages. The
 * array is rebuilt on every call and keyed by each item's own getId().
 */
package com.netease.edu.study.enterprise.main.statistics;

import android.util.SparseArray;

import com.netease.framework.statistics.StatItem;

public class StatisticsConst {

    /**
     * This method is package-private and returns a new SparseArray on each call, so no two callers
     * share one table.
     */
    static SparseArray<StatItem> createStatItems() {
        SparseArray<StatItem> items = new SparseArray<StatItem>();
        // One variable is reused for each entry. This works because append stores the current
        // object before the next assignment replaces the reference.
        StatItem item = null;
        //首页tab
        item = new StatItem(1900, "首页", "页面展示", "mob_page_view");
        // Ids are appended in rising order, so each SparseArray.append lands at the end. An
        // out-of-order id would still be inserted, but by search, and a repeated id would replace
        // the earlier entry.
        items.append(item.getId(), item);

        // Ids 1901 to 1916 share identical labels and code, so only the id distinguishes these
        // sixteen click events.
        item = new StatItem(1901, "首页", "元素点击", "mob_item_click");
        items.append(item.getId(), item);

        item = new StatItem(1902, "首页", "元素点击", "mob_item_click");
        items.append(item.getId(), item);

        item = new StatItem(1903, "首页", "元素点击", "mob_item_click");
        items.append(item.getId(), item);

        item = new StatItem(1904, "首页", "元素点击", "mob_item_click");
        items.append(item.getId(), item);

        item = new StatItem(1905, "首页", "元素点击", "mob_item_click");
        items.append(item.getId(), item);

        item = new StatItem(1906, "首页", "元素点击", "mob_item_click");
        items.append(item.getId(), item);

        item = new StatItem(1907, "首页", "元素点击", "mob_item_click");
        items.append(item.getId(), item);

        item = new StatItem(1908, "首页", "元素点击", "mob_item_click");
        items.append(item.getId(), item);

        item = new StatItem(1909, "首页", "元素点击", "mob_item_click");
        items.append(item.getId(), item);

        item = new StatItem(1910, "首页", "元素点击", "mob_item_click");
        items.append(item.getId(), item);

        item = new StatItem(1911, "首页", "元素点击", "mob_item_click");
        items.append(item.getId(), item);

        item = new StatItem(1912, "首页", "元素点击", "mob_item_click");
        items.append(item.getId(), item);

        item = new StatItem(1913, "首页", "元素点击", "mob_item_click");
        items.append(item.getId(), item);

        item = new StatItem(1914, "首页", "元素点击", "mob_item_click");
        items.append(item.getId(), item);

        item = new StatItem(1915, "首页", "元素点击", "mob_item_click");
        items.append(item.getId(), item);

        item = new StatItem(1916, "首页", "元素点击", "mob_item_click");
        items.append(item.getId(), item);

        //发现tab
        item = new StatItem(1917, "发现", "页面展示", "mob_page_view");
        // Both 1917 and 1918 are page-view entries with the same page label.
        items.append(item.getId(), item);

        item = new StatItem(1918, "发现", "页面展示", "mob_page_view");
        items.append(item.getId(), item);


        item = new StatItem(1919, "发现", "元素点击", "mob_item_click");
        items.append(item.getId(), item);

        item = new StatItem(1920, "发现", "元素点击", "mob_item_click");
        items.append(item.getId(), item);

        item = new StatItem(1921, "发现", "元素点击", "mob_item_click");
        items.append(item.getId(), item);

        item = new StatItem(1922, "发现", "元素点击", "mob_item_click");
        items.append(item.getId(), item);

        //我的Tab
        item = new StatItem(1923, "我的", "页面展示", "mob_page_view");
        // 1923 is this group's single page view; 1924 to 1933 are its clicks.
        items.append(item.getId(), item);

        item = new StatItem(1924, "我的", "元素点击", "mob_item_click");
        items.append(item.getId(), item);

        item = new StatItem(1925, "我的", "元素点击", "mob_item_click");
        items.append(item.getId(), item);

        item = new StatItem(1926, "我的", "元素点击", "mob_item_click");
        items.append(item.getId(), item);

        item = new StatItem(1927, "我的", "元素点击", "mob_item_click");
        items.append(item.getId(), item);

        item = new StatItem(1928, "我的", "元素点击", "mob_item_click");
        items.append(item.getId(), item);

        item = new StatItem(1929, "我的", "元素点击", "mob_item_click");
        items.append(item.getId(), item);

        item = new StatItem(1930, "我的", "元素点击", "mob_item_click");
        items.append(item.getId(), item);

        item = new StatItem(1931, "我的", "元素点击", "mob_item_click");
        items.append(item.getId(), item);

        item = new StatItem(1932, "我的", "元素点击", "mob_item_click");
        items.append(item.getId(), item);

        item = new StatItem(1933, "我的", "元素点击", "mob_item_click");
        items.append(item.getId(), item);

        //消息

        item = new StatItem(1934,"消息","页面展示","mob_page_view");
        // In the message group, 1934 is the page view and 1935 to 1938 are clicks.
        items.append(item.getId(), item);

        item = new StatItem(1935,"消息","元素点击","mob_item_click");
        items.append(item.getId(), item);

        item = new StatItem(1936, "消息", "元素点击", "mob_item_click");
        items.append(item.getId(), item);

        item = new StatItem(1937, "消息", "元素点击", "mob_item_click");
        items.append(item.getId(), item);

        item = new StatItem(1938, "消息", "元素点击", "mob_item_click");
        items.append(item.getId(), item);

        // In the search entries, 1939 is the search page view, 1940 and 1941 are result-page
        // views, and 1942 is the result-page click.
        item = new StatItem(1939, "搜索页面", "页面展示", "mob_page_view");
        items.append(item.getId(), item);

        item = new StatItem(1940, "搜索结果页面", "页面展示", "mob_page_view");
        items.append(item.getId(), item);

        item = new StatItem(1941, "搜索结果页面", "页面展示", "mob_page_view");
        items.append(item.getId(), item);

        item = new StatItem(1942, "搜索结果页面", "元素点击", "mob_item_click");
        items.append(item.getId(), item);

        // There are 43 entries in total, from 1900 to 1942 with no gaps.
        return items;
    }
}

/*
 * Builds the table of login-flow statistic items, keyed by numeric id. Ids are grouped by page:
 * 2xx login page, 3xx activation page, 17xx choose-enterprise page, 18xx enterprise login page and
 * 19xx change-password page. In each group the x01 item records that the page was shown, and the
 * rest record taps and outcomes. Each item also carries its page name and an action label.
 */
package com.netease.edu.study.enterprise.login.statistics;

import android.util.SparseArray;

import com.netease.framework.statistics.StatItem;

/**
 * 常量值定义
 */
public class StatisticsConst {

    /**
     * 构建统计项
     * @return
     */
    static SparseArray<StatItem> buildStatItems(){
        // SparseArray maps int keys to items without boxing. append is cheapest when each key is
        // larger than every key already present, which holds here because ids are added in
        // ascending order. A smaller key would still be placed correctly through a slower insert,
        // and a repeated id would replace the earlier item.
        SparseArray<StatItem> statItems = new SparseArray<>();

        //显示
        StatItem item = new StatItem(201, "登录页面", "页面展示");
        // The key is taken from the item itself, not from a second copy of the literal.
        statItems.append(item.getId(), item);

        //可用性统计
        item = new StatItem(202, "登录页面", "URS帐号密码登录");
        statItems.append(item.getId(), item);

        item = new StatItem(203, "登录页面", "注册邮箱");
        statItems.append(item.getId(), item);

        item = new StatItem(204, "登录页面", "忘记密码");
        statItems.append(item.getId(), item);

        item = new StatItem(205, "登录页面", "QQ登录");
        statItems.append(item.getId(), item);

        item = new StatItem(206, "登录页面", "微信登录");
        statItems.append(item.getId(), item);

        item = new StatItem(207, "登录页面", "微博登录");
        statItems.append(item.getId(), item);

        item = new StatItem(208, "登录页面", "登录成功");
        // 208 and 209 record login success and failure on the login page. 1804 and 1805 record the
        // same outcomes for enterprise login.
        statItems.append(item.getId(), item);

        item = new StatItem(209, "登录页面", "登录失败");
        statItems.append(item.getId(), item);

        item = new StatItem(210, "登录页面", "查看用户协议");
        statItems.append(item.getId(), item);
        //显示
        item = new StatItem(301, "激活页面", "页面展示");
        statItems.append(item.getId(), item);

        item = new StatItem(302, "激活页面", "点击返回");
        statItems.append(item.getId(), item);

        item = new StatItem(303, "激活页面", "点击激活");
        statItems.append(item.getId(), item);

        //可用性统计
        item = new StatItem(304, "激活页面", "激活成功");
        // 304 and 305 record the result of activation, following the 303 tap on the activate
        // button.
        statItems.append(item.getId(), item);

        item = new StatItem(305, "激活页面", "激活失败");
        statItems.append(item.getId(), item);

        //显示
        item = new StatItem(1701, "选择企业页面", "页面展示");
        // The 17xx group covers choosing an enterprise, including prompting for the public edition
        // and tapping to download it.
        statItems.append(item.getId(), item);

        //可用性统计
        item = new StatItem(1702, "选择企业页面", "选择企业");
        statItems.append(item.getId(), item);

        item = new StatItem(1703, "选择企业页面", "提示下载大众版");
        statItems.append(item.getId(), item);

        item = new StatItem(1704, "选择企业页面", "点击下载大众版");
        statItems.append(item.getId(), item);

        //显示
        item = new StatItem(1801, "企业登录页面", "页面展示");
        statItems.append(item.getId(), item);

        //可用性统计
        item = new StatItem(1802, "企业登录页面", "忘记密码");
        statItems.append(item.getId(), item);

        item = new StatItem(1803, "企业登录页面", "查看用户协议");
        statItems.append(item.getId(), item);

        item = new StatItem(1804, "企业登录页面", "登录成功");
        statItems.append(item.getId(), item);

        item = new StatItem(1805, "企业登录页面", "登录失败");
        statItems.append(item.getId(), item);

         //显示
        item = new StatItem(1901, "修改密码页面", "页面展示");
        // The change-password group has only page shown, success and failure; there is no separate
        // tap item.
        statItems.append(item.getId(), item);

        //可用性
        item = new StatItem(1902, "修改密码页面", "修改成功");
        statItems.append(item.getId(), item);

        item = new StatItem(1903, "修改密码页面", "修改失败");
        statItems.append(item.getId(), item);

        // Returns all 27 items: 10 login, 5 activation, 4 choose-enterprise, 5 enterprise login
        // and 3 change-password.
        return statItems;
    }

}

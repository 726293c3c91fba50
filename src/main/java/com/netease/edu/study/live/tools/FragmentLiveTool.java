package com.netease.edu.study.live.tools;

import com.netease.framework.fragment.FragmentBase;

/**
 * 直播间工具的界面
 */
public class FragmentLiveTool extends FragmentBase {
}

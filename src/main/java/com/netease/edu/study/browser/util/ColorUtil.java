package com.netease.edu.study.browser.util;

import android.graphics.Color;
import android.text.TextUtils;

/**
 * 颜色工具
 */
public class ColorUtil
{
    /**
     * Short forms expand by doubling each digit: "#f0a" becomes "#ff00aa", and "#f0a8" becomes
     * "#ff00aa88". Any other input that does not match '#' plus 6 to 8 hex digits turns into
     * black.
     */
    public static int parseHexColor( String hexColor )
    {
        if( hexColor.length() == 4 )
        {
            char [] cs = hexColor.toCharArray();
            String hex = String.valueOf( cs[0] )
                    + cs[1] + cs[1]
                    + cs[2] + cs[2]
                    + cs[3] + cs[3];
            hexColor = hex;
        }
        else if( hexColor.length() == 5 )
        {
            char [] cs = hexColor.toCharArray();
            String hex = String.valueOf( cs[0] )
                    + cs[1] + cs[1]
                    + cs[2] + cs[2]
                    + cs[3] + cs[3]
                    + cs[4] + cs[4];
            hexColor = hex;
        }
        else if( TextUtils.isEmpty( hexColor )
                || !hexColor.matches( "^#[0-9a-fA-F]{6,8}" ) )
        {
            hexColor = "#000000";
        }
        return Color.parseColor( hexColor );
    }
}

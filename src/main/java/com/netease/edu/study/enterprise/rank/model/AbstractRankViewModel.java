/*
 * Base for the rank view models; each instance loads the page title strings and the point format
 * strings from resource arrays.
 */
package com.netease.edu.study.enterprise.rank.model;

import com.netease.edu.study.enterprise.R;
import com.netease.framework.util.ResourcesUtils;

public abstract class AbstractRankViewModel {

    final String[] pageTitles = ResourcesUtils.getStringArray(R.array.enterprise_rank_page_title);

    final String[] pointFormats = ResourcesUtils.getStringArray(R.array.enterprise_rank_point_format);

}

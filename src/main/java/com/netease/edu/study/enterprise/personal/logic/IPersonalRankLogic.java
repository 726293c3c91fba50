/*
 * Gives the rank frame its two rank sub-logics, reachable as first and second or by position.
 */
package com.netease.edu.study.enterprise.personal.logic;

import com.netease.edu.study.enterprise.rank.logic.IRankLogic;
import com.netease.framework.frame.ILogic;

public interface IPersonalRankLogic extends ILogic {

    public IRankLogic getRankLogic(int position);

    public IRankLogic getFirstRankLogic();

    public IRankLogic getSecondRankLogic();
}

/*
 * Carries no data of its own; only its type and the inherited format arrays set it apart.
 */
package com.netease.edu.study.enterprise.rank.model;

import com.netease.framework.box.IViewModel;

public class RankNoContentViewModel extends AbstractRankViewModel implements IViewModel {

}

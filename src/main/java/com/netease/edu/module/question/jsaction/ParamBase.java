package com.netease.edu.module.question.jsaction;

import com.netease.framework.model.LegalModel;

/**
 * Description: Js的参数
 */
public abstract class ParamBase implements LegalModel {
}

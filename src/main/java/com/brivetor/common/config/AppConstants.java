package com.brivetor.common.config;

/**
 * App constants; the shared values are inherited from ConstantCommon.
 */
public class AppConstants extends ConstantCommon {
    // 默认推荐合集页
    public static String defaultPageCode = "ad_mbxk_zjjh";
}

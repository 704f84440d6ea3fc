package com.dalsatro.zouqi.constant;

/**
 * 本地设置参数
 * 
 */
public class Config {
    /**
     * 是否输出调试信息
     */
    public static final boolean DEBUG_MODE = true;
}

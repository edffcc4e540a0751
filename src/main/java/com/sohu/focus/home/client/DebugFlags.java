package com.sohu.focus.home.client;

/**
 * 参数配置
 */
public final class DebugFlags {//定义了一个调试标志位类
    /**
     * This is a compile-time constant, so javac drops code guarded by it while it is false.
     */
    public static final boolean DEBUG = false;//调试开关
}

package com.valletix.logkit.xlog.printer;

/**
 * 日志打印者
 */
public interface Printer {

    /**
     * 日志打印
     *
     * @param logLevel 日志级别
     * @param tag      日志标签
     * @param msg      日志信息
     */
    void println(int logLevel, String tag, String msg);

}

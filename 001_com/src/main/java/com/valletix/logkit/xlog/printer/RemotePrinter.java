/*
 * Printer whose println accepts each entry and writes nothing.
 */
package com.valletix.logkit.xlog.printer;

/**
 * 远程输出
 */
public class RemotePrinter implements Printer {

    @Override
    public void println(int logLevel, String tag, String msg) {
    }
}

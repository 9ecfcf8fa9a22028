package com.valletix.logkit.xlog.printer;

/**
 * @deprecated Use {@link ConsolePrinter} instead.
 */
@Deprecated
public class SystemPrinter extends ConsolePrinter {
}

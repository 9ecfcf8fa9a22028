package com.valletix.logkit.xlog.printer.flattener;

import com.valletix.logkit.xlog.flattener.DefaultFlattener;

/**
 * @deprecated Use {@link DefaultFlattener} instead.
 */
@Deprecated
public class DefaultLogFlattener extends DefaultFlattener {
}

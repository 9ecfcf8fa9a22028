package com.valletix.logkit.xlog.printer.flattener;

import com.valletix.logkit.xlog.flattener.Flattener;

/**
 * @deprecated Use {@link Flattener} instead.
 */
@Deprecated
public interface LogFlattener extends Flattener {
}

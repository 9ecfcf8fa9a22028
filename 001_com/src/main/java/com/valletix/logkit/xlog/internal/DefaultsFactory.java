package com.valletix.logkit.xlog.internal;

import com.valletix.logkit.xlog.flattener.DefaultFlattener;
import com.valletix.logkit.xlog.flattener.Flattener;

/**
 * Default components used when none is given.
 */
public class DefaultsFactory {

    public static Flattener createFlattener() {
        return new DefaultFlattener();
    }
}

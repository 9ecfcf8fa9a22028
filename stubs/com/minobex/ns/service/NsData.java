// Stand-in for the WY publisher's point-reading SDK (com.minobex), which no registry serves.
package com.minobex.ns.service;

import com.minobex.ns.model.study.RespBookConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class NsData {
    public static String bookDefaultJson = "{\"items\":[]}";
    public static String bookJson = bookDefaultJson;

    /** The book's modules, each as moduleName and start page. */
    public static List<Map<String, String>> getModuleObj(RespBookConfig config) {
        return config == null || config.getModules() == null ? new ArrayList<>() : config.getModules();
    }

    /** Drops the keyword marks a text carries. */
    public static String cleanKeywordText(String text) {
        return text == null ? "" : text.replaceAll("[\\[\\]{}#]", "");
    }
}

package com.minobex.ns.utils;

/** Part of the WY point-reading engine that the tree lacks: written from its callers. */
public class XmlUtils {
    public static int getSpaceCount(String text) {
        int count = 0;
        for (int i = 0; i < text.length(); i++) if (text.charAt(i) == ' ') count++;
        return count;
    }
}

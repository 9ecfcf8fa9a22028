package com.minobex.ns.service;

public class NsData {
    public static String bookDefaultJson = "{\"items\":[]}";
    public static String bookJson = bookDefaultJson;
}

package com.minobex.ns.model.study;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/** Part of the WY point-reading engine that the tree lacks: written from its callers. */
public class RespBookConfig implements Serializable {
    private List<Map<String, String>> modules;
    private List<NewResBookCatalog> catalog;

    public List<Map<String, String>> getModules() { return modules; }
    public void setModules(List<Map<String, String>> modules) { this.modules = modules; }
    public List<NewResBookCatalog> getCatalog() { return catalog; }
    public void setCatalog(List<NewResBookCatalog> catalog) { this.catalog = catalog; }
}

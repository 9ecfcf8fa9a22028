// Stand-in for the WY publisher's point-reading SDK (com.minobex), which no registry serves.
package com.minobex.ns.model.study;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class RespBookConfig implements Serializable {
    private List<Map<String, String>> modules;
    private List<NewResBookCatalog> catalog;

    public List<Map<String, String>> getModules() { return modules; }
    public void setModules(List<Map<String, String>> modules) { this.modules = modules; }
    public List<NewResBookCatalog> getCatalog() { return catalog; }
    public void setCatalog(List<NewResBookCatalog> catalog) { this.catalog = catalog; }
}

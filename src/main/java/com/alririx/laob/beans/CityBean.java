/*
 * City node that nests further cities in children, forming a tree; only ppName and ppid have
 * setters, and the rest are read through getters.
 */
package com.alririx.laob.beans;

import java.util.List;

public class CityBean {

    private String areaId;
    private List<CityBean> children;
    /**
     * CityListAdapter takes this field's first character, upper-cased, as the index letter, so it
     * must be non-empty there.
     */
    private String first;
    private String name;
    private String ppName;
    private String ppid;
    private String shortName;

    public String getAreaId() {
        return areaId;
    }

    public List<CityBean> getChildren() {
        return children;
    }

    public String getFirst() {
        return first;
    }

    public String getName() {
        return name;
    }

    public String getPpName() {
        return ppName;
    }

    public void setPpName(String ppName) {
        this.ppName = ppName;
    }

    public String getPpid() {
        return ppid;
    }

    public void setPpid(String ppid) {
        this.ppid = ppid;
    }

    public String getShortName() {
        return shortName;
    }
}

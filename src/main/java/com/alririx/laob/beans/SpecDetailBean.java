/*
 * Serializable spec option that nests children of its own type, with ids, name, sort order,
 * inventory and a selectIndexs list.
 */
package com.alririx.laob.beans;

import java.io.Serializable;
import java.util.ArrayList;

public class SpecDetailBean implements Serializable {

    public ArrayList<SpecDetailBean> children;
    public String createTime;
    public int inventory;
    public Integer pid;
    public ArrayList<Integer> selectIndexs;
    public Integer shopId;
    public Integer sortNo;
    public Integer specId;
    public String specName;
}

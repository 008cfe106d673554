/*
 * Serializable shop type tree: each node has an Integer id, a name and child nodes.
 */
package com.alririx.laob.beans;

import java.io.Serializable;
import java.util.ArrayList;

public class ShopTypeBean implements Serializable {

    public ArrayList<ShopTypeBean> children;
    public Integer shopTypeId;
    public String typeName;
}

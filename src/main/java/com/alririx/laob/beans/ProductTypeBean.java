/*
 * Serializable product category holding its ProductBean list, color, sort order and figure
 * settings; ProductBean is Serializable too.
 */
package com.alririx.laob.beans;

import java.io.Serializable;
import java.util.ArrayList;

public class ProductTypeBean implements Serializable {

    public boolean figure;
    public int figureMoney;
    public ArrayList<ProductBean> products;
    public int sortNo;
    public String typeColor;
    public int typeId;
    public String typeName;
}

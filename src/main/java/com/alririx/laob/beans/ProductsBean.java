/*
 * One product line: name, spec, count, price, state, remark and times; OrderBean and
 * QueryDetailBean hold lists of it.
 */
package com.alririx.laob.beans;

public class ProductsBean {

    public String completeTime;
    public String empName;
    public int num;
    public Integer opId;
    public String opstate;
    public Integer orderId;
    public double price;
    public String productName;
    public String productPic;
    public String ptypeColor;
    public String remark;
    public String specName;
}

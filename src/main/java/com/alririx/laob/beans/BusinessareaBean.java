/*
 * Holds a business area's name and its Integer id, which may be null.
 */
package com.alririx.laob.beans;

public class BusinessareaBean {

    public String areaName;
    public Integer businessAreaId;
}

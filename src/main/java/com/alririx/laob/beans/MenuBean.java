/*
 * Serializable menu entry: code, name, two boolean flags and an Integer complaint count.
 */
package com.alririx.laob.beans;

import java.io.Serializable;

public class MenuBean implements Serializable {

    public Integer complaintNum;
    public boolean isJurd;
    public String menuCode;
    public String menuName;
    public boolean swithFlag;
}

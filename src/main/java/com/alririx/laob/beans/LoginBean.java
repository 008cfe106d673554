/*
 * Serializable login record; MvpFagment reads its shopId through the host activity's getLoginBean.
 */
package com.alririx.laob.beans;

import java.io.Serializable;

public class LoginBean implements Serializable {

    public String consumePattern;
    public Integer empId;
    public String empName;
    public String loginAccount;
    public String logo;
    public Integer shopId;
    public String shopName;
    public String userType;
}

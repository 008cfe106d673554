/*
 * Carries a single chainShopAccount string and nothing else.
 */
package com.alririx.laob.beans;

public class ChainSettingBean {

    public String chainShopAccount;
}

/*
 * Holds a shop name with two double amounts, balance and money.
 */
package com.alririx.laob.beans;

public class ChainBean {

    public double balance;
    public double money;
    public String shopName;
}

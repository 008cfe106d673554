/*
 * One withdrawal record: creation time, a double amount and its state text.
 */
package com.alririx.laob.beans;

public class DepositRecordBean {

    public String createTime;
    public double money;
    public String withdrawState;
}

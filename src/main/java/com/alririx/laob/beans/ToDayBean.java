/*
 * One order row: id, sequence number, table info, consume pattern, amount and completion time.
 */
package com.alririx.laob.beans;

public class ToDayBean {

    public double actualMoney;
    public String completeTime;
    public String consumePattern;
    public Integer orderId;
    public String seqNo;
    public String tableInfo;
}

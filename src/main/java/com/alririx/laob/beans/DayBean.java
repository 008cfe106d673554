/*
 * One day's row: two time strings, an order count and a total.
 */
package com.alririx.laob.beans;

public class DayBean {

    public String fullTime;
    public int orderCount;
    public String timeStr;
    public double totalMoney;
}

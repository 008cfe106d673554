/*
 * Six int counters and a double totalMoney; DayTempBean and ToDayTempBean both embed it.
 */
package com.alririx.laob.beans;

public class TurnoverCountBean {

    public int dbCount;
    public int dxCount;
    public int kfCount;
    public int tkCount;
    public double totalMoney;
    public int wmCount;
    public int yyCount;
}

/*
 * Pairs a TurnoverCountBean summary with a list of DayBean rows.
 */
package com.alririx.laob.beans;

import java.util.List;

public class DayTempBean {

    public TurnoverCountBean countTJ;
    public List<DayBean> dateTJ;
}

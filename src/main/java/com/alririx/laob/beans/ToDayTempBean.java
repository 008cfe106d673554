/*
 * Pairs a TurnoverCountBean summary with a list of ToDayBean order rows.
 */
package com.alririx.laob.beans;

import java.util.List;

public class ToDayTempBean {

    public TurnoverCountBean countTJ;
    public List<ToDayBean> orderList;
}

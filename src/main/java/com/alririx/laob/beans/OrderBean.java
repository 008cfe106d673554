/*
 * Order record: customer contact, address, times, state, people count, table info and its
 * ProductsBean lines.
 */
package com.alririx.laob.beans;

import java.util.ArrayList;
import java.util.List;

public class OrderBean {

    public String arrivalTime;
    /**
     * Starts as an empty list, so it stays non-null unless replaced; products has no such default
     * and may be null.
     */
    public List<String> colors = new ArrayList<>();
    public String consumePattern;
    public String contactTel;
    public String contacts;
    public String createTime;
    public String distAddr;
    public String headPortrait;
    public String invoiceHead;
    public String message;
    public String nickName;
    public Integer orderId;
    public String orderNo;
    public String orderState;
    public int peopleNum;
    public List<ProductsBean> products;
    public String seqNo;
    public String tableInfo;
    public String userLoginAccount;
}

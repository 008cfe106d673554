/*
 * Full order detail with money figures as doubles (money, actualMoney, discount, platformComis,
 * refundMoney), state and times, who cancelled, refund details and the product lines. Unlike
 * OrderBean, it carries no customer contact fields.
 */
package com.alririx.laob.beans;

import java.util.List;

public class QueryDetailBean {

    public double actualMoney;
    public String arrivalTime;
    public String cancelUserType;
    public String completeTime;
    public String consumePattern;
    public String createTime;
    public double discount;
    public String distAddr;
    public String headPortrait;
    public double money;
    public String nickName;
    public String orderMark;
    public String orderNo;
    public String orderState;
    public int peopleNum;
    public double platformComis;
    public List<ProductsBean> products;
    public String refundDesc;
    public double refundMoney;
    public String refundPerson;
    public String refundTime;
}

/*
 * Flat shop profile: name, logo, contacts, address parts with countyId and lat/lng, service times,
 * fees and conditions, invoice and discount settings, and two image lists. Several amounts are
 * text here, such as deliveryFee, packFee and avgConsume, while money is a double and
 * payFigureMoney an int, so the text ones need parsing before any arithmetic.
 */
package com.alririx.laob.beans;

import java.util.ArrayList;

public class ShopInfoBean {

    public String avgConsume;
    public String businessAreaName;
    public String businessTel;
    public String city;
    public String consumePattern;
    public String contacts;
    public String county;
    public int countyId;
    public String deliveryFee;
    public String detailAddress;
    public String discount;
    public String email;
    public String freeCondition;
    public String invoice;
    public String labels;
    public double lat;
    public ArrayList<ImageBean> licenseImages;
    public double lng;
    public String logo;
    public String mobilePhone;
    public double money;
    public String packFee;
    public int payFigureMoney;
    public String province;
    public String refundPwd;
    public ArrayList<WordTimeBean> serviceTimes;
    public ArrayList<ImageBean> shopImages;
    public String shopIntroduce;
    public String shopName;
    public int shopState;
    public String shopTypeNames;
    public String takeoutCondition;
}

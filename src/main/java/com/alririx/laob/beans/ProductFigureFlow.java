/*
 * Serializable row: product name, nickname, image, a double money and an int goodCount.
 */
package com.alririx.laob.beans;

import java.io.Serializable;

public class ProductFigureFlow implements Serializable {

    public int goodCount;
    public String img;
    public double money;
    public String nickName;
    public String productName;
}

/*
 * Serializable product: id, name, explanation, state, an int inventory and an Integer figureMoney
 * that may be null.
 */
package com.alririx.laob.beans;

import java.io.Serializable;

public class ProductBean implements Serializable {

    public Integer figureMoney;
    public int inventory;
    public String productExplain;
    public Integer productId;
    public String productName;
    public int productState;
}

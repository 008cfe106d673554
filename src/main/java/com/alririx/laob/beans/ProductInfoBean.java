/*
 * Product detail: name, explanation, picture, spec text, state, a Double price that may be null,
 * and SpecBean data.
 */
package com.alririx.laob.beans;

public class ProductInfoBean {

    public Integer figureMoney;
    public int openFigure;
    public Double price;
    public String productExplain;
    public String productName;
    public String productPic;
    public String productSpec;
    public int productState;
    public SpecBean specBean;
}

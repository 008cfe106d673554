/*
 * Wraps a list of ProductFigureFlow rows with a monday text field.
 */
package com.alririx.laob.beans;

import java.util.List;

public class ProductFigureFlowTemp {

    public List<ProductFigureFlow> list;
    public String monday;
}

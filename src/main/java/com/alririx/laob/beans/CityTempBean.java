/*
 * Groups the basicCity and hotCity lists; neither has a setter, and both start null.
 */
package com.alririx.laob.beans;

import java.util.List;

public class CityTempBean {

    private List<CityBean> basicCity;
    private List<CityBean> hotCity;

    public List<CityBean> getBasicCity() {
        return basicCity;
    }

    public List<CityBean> getHotCity() {
        return hotCity;
    }
}

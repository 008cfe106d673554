/*
 * Serializable plain data holder of begin, end and creation time strings with shop, time and week
 * identifiers.
 */
package com.alririx.laob.beans;

import java.io.Serializable;

public class WordTimeBean implements Serializable {

    public String beginTime;
    public String createTime;
    public String endTime;
    public Integer shopId;
    public Integer timeId;
    public String week;
    public Integer weekNo;
}

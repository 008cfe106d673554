/*
 * Complaint detail: customer and process opinions, operators, reason text, and an image list.
 */
package com.alririx.laob.beans;

import java.util.ArrayList;

public class ComplaintDetailBean {

    public String customerOpinion;
    public ArrayList<ImageBean> images;
    public String operators;
    public String processOpinion;
    public String reason;
}

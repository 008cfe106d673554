/*
 * Complaint list entry: an Integer id and its creation time as text.
 */
package com.alririx.laob.beans;

public class ComplaintBean {

    public Integer complaintId;
    public String createTime;
}

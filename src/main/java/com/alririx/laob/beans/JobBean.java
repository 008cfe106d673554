/*
 * Serializable job with an employee list, meuns text and sort order; EmployeeBean is Serializable
 * too.
 */
package com.alririx.laob.beans;

import java.io.Serializable;
import java.util.ArrayList;

public class JobBean implements Serializable {

    public ArrayList<EmployeeBean> emps;
    public int jobId;
    public String jobName;
    public String meuns;
    public int sortNo;
}

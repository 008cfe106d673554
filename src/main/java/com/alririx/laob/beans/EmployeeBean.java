/*
 * Serializable employee: ids, name, job, job number, login account, phone and an int score;
 * JobBean holds lists of these.
 */
package com.alririx.laob.beans;

import java.io.Serializable;

public class EmployeeBean implements Serializable {

    public Integer empId;
    public String empName;
    public Integer jobId;
    public String jobName;
    public String jobNumber;
    public String loginAccount;
    public int score;
    public String tel;
}

/*
 * Bound account record: bind id, user account, signature, synopsis and an image list.
 */
package com.alririx.laob.beans;

import java.util.List;

public class RewardAccountBean {

    public Integer bindId;
    public List<ImageBean> images;
    public String signature;
    public String synopsis;
    public String userLoginAccount;
}

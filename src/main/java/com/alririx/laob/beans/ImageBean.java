/*
 * Serializable image entry: an image string and its Integer id, which may be null.
 */
package com.alririx.laob.beans;

import java.io.Serializable;

public class ImageBean implements Serializable {

    public String img;
    public Integer imgId;
}

/*
 * Table type with id, name, sort text and its RoomBean list; it is Serializable, as RoomBean is.
 */
package com.alririx.laob.beans;

import java.io.Serializable;
import java.util.List;

public class DinnerTableBean implements Serializable {

    public String sortNo;
    public List<RoomBean> tables;
    public Integer typeId;
    public String typeName;
}

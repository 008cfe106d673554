/*
 * Serializable table entry: Integer id, name, seat count, sort order and an isTogether flag.
 */
package com.alririx.laob.beans;

import java.io.Serializable;

public class RoomBean implements Serializable {

    public boolean isTogether;
    public int seatNumber;
    public int sortNo;
    public Integer tableId;
    public String tableName;
}

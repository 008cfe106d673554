/*
 * Plain pair of public type and value strings with no logic.
 */
package com.alririx.laob.beans.bus;

public class ChainDateBus {
    public String type;
    public String value;
}

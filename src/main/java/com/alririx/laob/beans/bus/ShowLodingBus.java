/*
 * Holds one public message string and nothing else, no behaviour.
 */
package com.alririx.laob.beans.bus;

public class ShowLodingBus {
    public String msg;
}

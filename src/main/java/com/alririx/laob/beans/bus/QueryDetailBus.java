/*
 * Empty class: only its type can carry meaning, never field data.
 */
package com.alririx.laob.beans.bus;

public class QueryDetailBus {
}

/*
 * Declares an empty utility class with no fields or methods.
 */
package com.alririx.laob.utils;

public class MyUtils {
}

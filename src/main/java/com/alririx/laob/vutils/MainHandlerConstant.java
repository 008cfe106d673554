/*
 * Integer codes distinguishing message kinds handled by a main-screen Handler, grouped as
 * constants.
 */
package com.alririx.laob.vutils;

/**
 * Main中的Handler判断常量接口
 */

public interface MainHandlerConstant {
    /**-------------------logs-----------------------*/
    int PRINT = 0;

    int INIT_SUCCESS = 2;
    int UI_CHANGE_INPUT_TEXT_SELECTION = 1;
    int UI_CHANGE_SYNTHES_TEXT_SELECTION = 2;
}

/*
 * Contract every presenter follows: start begins its work, stop ends it.
 */
package com.ralvovia.hy.base;

/**
 * 定义所有Presenter的基本行为
 */
public interface BasePresenter {

    void start();

    void stop();
}

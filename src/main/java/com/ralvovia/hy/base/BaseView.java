/*
 * Contract for views that receive a presenter of type T.
 */
package com.ralvovia.hy.base;

/**
 * 定义所有view都有设置presenter的方法
 */
public interface BaseView<T> {
    void setPresenter(T presenter);
}

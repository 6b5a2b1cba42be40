package com.ralvovia.hy.market.data.bean;

/**
 * 货币走势图参数文档
 */
public class CurrencyTrendsBean {

}

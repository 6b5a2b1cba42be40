/*
 * An empty class that declares no fields, constructors or methods.
 */
package com.ralvovia.hy.blockchain.market.data.bean;

public class CurrencyTrendsBean {
}

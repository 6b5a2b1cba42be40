/*
 * Holds one coin's row in the market list: id, rank, logo, symbol, a lower_name key and price
 * fields. Every price and value is kept as a String. CurrencyListAdapter reads the rank, symbol,
 * logo, current price and change percent.
 */
package com.ralvovia.hy.blockchain.market.data.bean;

public class CurrencyBean {

    private int coin_id;
    /**
     * CurrencyListAdapter draws 1 to 3 as images, shows 0 as "N/A" and shows any other value as a
     * number.
     */
    private int rank;
    private String logo;
    private String symbol;
    private String lower_name;
    private String market_value;
    /**
     * Shown verbatim after a currency tag, so any formatting must already be in the string.
     */
    private String current_price;
    private String current_price_usd;
    /**
     * Its sign is read from the leading character. A value starting with "-" is treated as a fall;
     * anything else is prefixed with "+" when displayed.
     */
    private String change_percent;

    public int getCoin_id() {
        return coin_id;
    }

    public void setCoin_id(int coin_id) {
        this.coin_id = coin_id;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public String getSymbol() {
        return symbol;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public String getLower_name() {
        return lower_name;
    }

    public void setLower_name(String lower_name) {
        this.lower_name = lower_name;
    }

    public String getMarket_value() {
        return market_value;
    }

    public void setMarket_value(String market_value) {
        this.market_value = market_value;
    }

    public String getCurrent_price() {
        return current_price;
    }

    public void setCurrent_price(String current_price) {
        this.current_price = current_price;
    }

    public String getCurrent_price_usd() {
        return current_price_usd;
    }

    public void setCurrent_price_usd(String current_price_usd) {
        this.current_price_usd = current_price_usd;
    }

    public String getChange_percent() {
        return change_percent;
    }

    public void setChange_percent(String change_percent) {
        this.change_percent = change_percent;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }
}

/*
 * Holds one row of a coin market listing as plain fields with getters and setters, shaped after
 * the sample in its field comment: an integer id and rank, plus display strings for symbol, name,
 * market value, prices, change and logo. The bean has no logic and keeps values exactly as
 * supplied, so formatting such as thousands separators stays in the text.
 */
package com.ralvovia.hy.market.data.bean;

public class CurrencyBean {

    /**
     * coin_id : 1
     * rank : 1
     * symbol : BTC
     * lower_name : bitcoin
     * market_value : 114,718,344,062
     * current_price : 6,908.62
     * current_price_usd : 6,908.62
     * change_percent : -0.06%
     * logo : url
     */

    private int coin_id;
    private int rank;
    private String symbol;
    private String lower_name;
    /**
     * Kept as text because the sample value carries thousands separators (114,718,344,062); strip
     * the commas before parsing it as a number.
     */
    private String market_value;
    private String current_price;
    private String current_price_usd;
    /**
     * Includes the sign and a trailing percent sign, as in -0.06%, so it can be shown directly but
     * cannot be parsed as a number without trimming.
     */
    private String change_percent;
    private String logo;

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

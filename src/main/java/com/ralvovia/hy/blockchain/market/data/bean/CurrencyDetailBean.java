/*
 * Holds the full detail record for one coin: identity, rank, names, market figures, supply,
 * description, site and update time. It also has is_self_selected and a result code and error
 * message. Every field has a plain getter and setter with no checks or conversions. Numeric market
 * figures are Strings, so a caller must parse them before doing any arithmetic. Unset ints read as
 * 0 and unset Strings as null.
 */
package com.ralvovia.hy.blockchain.market.data.bean;

public class CurrencyDetailBean {

    private int coin_id;
    private int rank;
    /**
     * An int flag, like the same-named field of SearchResultBean, where the search list treats 1
     * as selected and writes 0 when a row is unchecked.
     */
    private int is_self_selected;

    private String symbol;
    private String name_zh;
    private String name;
    /**
     * All of the following market figures are stored as text, exactly as assigned, and nothing
     * here validates or converts them.
     */
    private String market_value;
    private String current_price;
    private String current_price_usd;
    private String vol;
    private String high;
    private String low;
    /**
     * Kept separate from change_percent. Neither is derived from the other here, so a caller
     * setting one must set the other itself if both are shown.
     */
    private String change;
    private String change_percent;
    private String logo;
    private String supply;
    private String maxsupply;
    private String coindesc;
    private String siteurl;

    /**
     * A long with no unit handled in this class, so whatever unit the sender uses passes through
     * unchanged.
     */
    private long updatetime;

    /**
     * errmsg and code travel in the same object as the coin data, so a reader can check a failure
     * status before using the other fields.
     */
    private String errmsg;
    private int code;

    public void setCoin_id(int coin_id) {
        this.coin_id = coin_id;
    }

    public int getCoin_id() {
        return coin_id;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public int getRank() {
        return rank;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public String getSymbol() {
        return symbol;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setName_zh(String name_zh) {
        this.name_zh = name_zh;
    }

    public String getName_zh() {
        return name_zh;
    }

    public void setMarket_value(String market_value) {
        this.market_value = market_value;
    }

    public String getMarket_value() {
        return market_value;
    }

    public void setCurrent_price(String current_price) {
        this.current_price = current_price;
    }

    public String getCurrent_price() {
        return current_price;
    }

    public void setCurrent_price_usd(String current_price_usd) {
        this.current_price_usd = current_price_usd;
    }

    public String getCurrent_price_usd() {
        return current_price_usd;
    }

    public void setVol(String vol) {
        this.vol = vol;
    }

    public String getVol() {
        return vol;
    }

    public void setHigh(String high) {
        this.high = high;
    }

    public String getHigh() {
        return high;
    }

    public void setLow(String low) {
        this.low = low;
    }

    public String getLow() {
        return low;
    }

    public void setChange(String change) {
        this.change = change;
    }

    public String getChange() {
        return change;
    }

    public String getChange_percent() {
        return change_percent;
    }

    public void setChange_percent(String change_percent) {
        this.change_percent = change_percent;
    }

    /**
     * The parameter name differs from the field, but the value is stored unchanged in logo.
     */
    public void setLogo(String logoUrl) {
        this.logo = logoUrl;
    }

    public String getLogo() {
        return logo;
    }

    public void setSupply(String supply) {
        this.supply = supply;
    }

    public String getSupply() {
        return supply;
    }

    public void setMaxsupply(String maxsupply) {
        this.maxsupply = maxsupply;
    }

    public String getMaxsupply() {
        return maxsupply;
    }

    public void setCoindesc(String coindesc) {
        this.coindesc = coindesc;
    }

    public String getCoindesc() {
        return coindesc;
    }

    public void setSiteurl(String siteurl) {
        this.siteurl = siteurl;
    }

    public String getSiteurl() {
        return siteurl;
    }

    public void setUpdatetime(long updatetime) {
        this.updatetime = updatetime;
    }

    public long getUpdatetime() {
        return updatetime;
    }

    public void setErrmsg(String errmsg) {
        this.errmsg = errmsg;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public int getIs_self_selected() {
        return is_self_selected;
    }

    public void setIs_self_selected(int is_self_selected) {
        this.is_self_selected = is_self_selected;
    }
}

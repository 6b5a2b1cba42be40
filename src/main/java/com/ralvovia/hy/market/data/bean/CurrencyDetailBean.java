/*
 * Carries the full detail record for one coin: identity, prices, volume and high/low range, supply
 * figures, description, site link and update time, plus an error message and code on the same
 * object. It is a passive holder with paired getters and setters and no checks. Any field that is
 * never set stays at its Java default of 0 or null. The sample in the field comment shows the
 * expected shape, including an error case with code 404.
 */
package com.ralvovia.hy.market.data.bean;

public class CurrencyDetailBean {

    /**
     * coin_id:4万多
     * rank: 1,
     * symbol: BTC,
     * name: 比特币,
     * name_zh: 比特币,
     * market_value: 112619560,
     * current_price: 5099.580,
     * current_price_usd: 5099.580,
     * vol: 5099.580,
     * high: 5099.580,
     * low: 5099.580,
     * change: 6.29,
     * change_percent: 0.00%,
     * logo: url,
     * supply: 123000,
     * maxsupply: 2100000,
     * coindesc: desc,
     * siteurl: url,
     * updatetime: 12345678,
     * errmsg:"error",
     * code:404
     */

    private int coin_id;
    /**
     * Only the ids, rank, flag, update time and code are numeric types; every price, volume and
     * supply value is a String that the caller must parse.
     */
    private int rank;
    private String symbol;
    private String name;
    private String name_zh;
    private String market_value;
    private String current_price;
    private String current_price_usd;
    private String vol;
    private String high;
    private String low;
    /**
     * change holds a plain number (6.29 in the sample), while change_percent holds text with a
     * percent sign, such as 0.00%.
     */
    private String change;
    private String change_percent;
    private String logo;
    private String supply;
    /**
     * maxsupply is text like supply, so comparing the two needs numeric parsing first, because a
     * String comparison orders by character, not by value.
     */
    private String maxsupply;
    private String coindesc;
    /**
     * The self-selection flag is kept as an int; it does not appear in the sample, and when it is
     * never set it reads 0.
     */
    private int is_self_selected;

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

    public void setLogo(String logo) {
        this.logo = logo;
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

    private String siteurl;
    /**
     * A long rather than an int, so timestamp-sized values fit; this class does not fix the unit.
     */
    private long updatetime;
    private String errmsg;
    /**
     * Read this together with errmsg: the sample pairs code 404 with an error text, and in that
     * case the coin fields may be left at their defaults.
     */
    private int code;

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

/*
 * Plain holder for one search hit: numeric id, display and full names, lower-case name, logo and a
 * self-selection flag, with no logic beyond accessors and a debug string.
 */
package com.ralvovia.hy.market.data.bean;

/**
 * One search hit. The search screen opens the detail page with coin_id and coin_lower_name, and
 * toggles self-selection with coin_id. is_self_selected is an int, not a boolean.
 */
public class SearchResultBean {
    /**
     * coin_id:币种id,
     * coin_name:比特币,
     * coin_lower_name:bitcoin,
     * coin_full_name:Bitcoin,
     * coin_logo:logo,
     * is_self_selected:是否是自选货币
     */

    private int coin_id;
    private String coin_name;
    /**
     * Lower-case name as in the sample (bitcoin). In the sample it differs from coin_full_name
     * (Bitcoin) only in case, but the two are separate fields and need not match.
     */
    private String coin_lower_name;
    private String coin_logo;
    /**
     * Reads 0 when it is never set.
     */
    private int is_self_selected;
    private String coin_full_name;

    public void setCoin_id(int coin_id) {
        this.coin_id = coin_id;
    }

    public int getCoin_id() {
        return coin_id;
    }

    public void setCoin_name(String coin_name) {
        this.coin_name = coin_name;
    }

    public String getCoin_name() {
        return coin_name;
    }

    public void setCoin_logo(String coin_logo) {
        this.coin_logo = coin_logo;
    }

    public String getCoin_logo() {
        return coin_logo;
    }

    public void setIs_self_selected(int is_self_selected) {
        this.is_self_selected = is_self_selected;
    }

    public int getIs_self_selected() {
        return is_self_selected;
    }

    public String getCoin_full_name() {
        return coin_full_name;
    }

    public void setCoin_full_name(String coin_full_name) {
        this.coin_full_name = coin_full_name;
    }

    public String getCoin_lower_name() {
        return coin_lower_name;
    }

    public void setCoin_lower_name(String coin_lower_name) {
        this.coin_lower_name = coin_lower_name;
    }

    /**
     * Builds a readable dump of the id, names, logo and flag for logging; coin_full_name is not
     * part of the output.
     */
    @Override
    public String toString() {
        return "SearchResultBean{" +
                "coin_id=" + coin_id +
                ", coin_name='" + coin_name + '\'' +
                ", coin_lower_name='" + coin_lower_name + '\'' +
                ", coin_logo='" + coin_logo + '\'' +
                ", is_self_selected=" + is_self_selected +
                '}';
    }
}

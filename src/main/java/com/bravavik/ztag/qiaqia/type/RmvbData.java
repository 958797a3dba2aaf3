/*
 * Plain holder of two String values, rmbv_coin and rmb_coin, with getters and setters and no
 * serialization annotations.
 */
package com.bravavik.ztag.qiaqia.type;

public class RmvbData {

    private String rmbv_coin;
    private String rmb_coin;

    public String getRmbv_coin() {
        return rmbv_coin;
    }

    public void setRmbv_coin(String rmbv_coin) {
        this.rmbv_coin = rmbv_coin;
    }

    public String getRmb_coin() {
        return rmb_coin;
    }

    public void setRmb_coin(String rmb_coin) {
        this.rmb_coin = rmb_coin;
    }

}

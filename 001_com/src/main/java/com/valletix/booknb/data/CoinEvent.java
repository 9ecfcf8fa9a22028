/*
 * Holds a coin count and coin-button JSON; the constructor leaves bookid null until it is assigned
 * directly.
 */
package com.valletix.booknb.data;

import org.json.JSONObject;

public class CoinEvent {

    public int todayCoin;

    public JSONObject coinButton;

    public String bookid;

    public CoinEvent(int todayCoin, JSONObject coinButton){
        this.todayCoin = todayCoin;
        this.coinButton = coinButton;
    }

}

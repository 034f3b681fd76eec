package com.pelvonor.chat.model;

/**
 * The coin_log object of a paid reply (gift, private photo or video): the coins spent and the
 * money / sys_money credited, with the balance after the change in has_money.
 */
public class Coin_log {
    private long coins;
    private long money;
    private long sys_money;
    private long has_money;

    public long getCoins() {
        return coins;
    }

    public void setCoins(long coins) {
        this.coins = coins;
    }

    public long getMoney() {
        return money;
    }

    public void setMoney(long money) {
        this.money = money;
    }

    public long getSys_money() {
        return sys_money;
    }

    public void setSys_money(long sys_money) {
        this.sys_money = sys_money;
    }

    public long getHas_money() {
        return has_money;
    }

    public void setHas_money(long has_money) {
        this.has_money = has_money;
    }
}

package com.pelvonor.chat.model;

/**
 * A mount (limo) offered for sale: its picture, name, price in coins and how many days it lasts,
 * both shown as the server's text.
 */
public class RoomDriveCar {
    private String id;
    private String image;
    private String name;
    private String coins;
    private String days;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCoins() {
        return coins;
    }

    public void setCoins(String coins) {
        this.coins = coins;
    }

    public String getDays() {
        return days;
    }

    public void setDays(String days) {
        this.days = days;
    }
}

package com.app.photo.suitapp;

/**
 * One saved picture in My Creation: the path of its file.
 */
public class ImgItem {

    private String ab_txt_img;

    public String getAb_txt_img() {
        return ab_txt_img;
    }

    public void setAb_txt_img(String ab_txt_img) {
        this.ab_txt_img = ab_txt_img;
    }
}

/*
 * Immutable home-screen entry holding an image path, city, description and one combined text for
 * the guide and route counts, all set through the constructor.
 */
package com.dalsatro.zouqi.bean;

/**
 * 首页的地点：图片（assets 里的路径）、城市、描述和“达人|玩法”数量文字
 */
public class Place {
    private String Url;
    private String City;
    private String Desc;
    private String TalentAndRouter;

    public Place(String url, String city, String desc, String talentAndRouter) {
        Url = url;
        City = city;
        Desc = desc;
        TalentAndRouter = talentAndRouter;
    }

    public String getUrl() {
        return Url;
    }

    public String getCity() {
        return City;
    }

    public String getDesc() {
        return Desc;
    }

    public String getTalentAndRouter() {
        return TalentAndRouter;
    }
}

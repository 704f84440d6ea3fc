/*
 * Serializable name-and-code pair. The code stays a String here, so turning it into the integer
 * Location is left to the caller, and Integer.parseInt fails with NumberFormatException on
 * non-digit text.
 */
package com.dalsatro.zouqi.bean;

import java.io.Serializable;

/**
 * 地区：直辖市的区或省下的城市（assets/cities_json.txt）
 */
public class Region implements Serializable {
    /**
     * 地区名称
     */
    public String Name;

    /**
     * 地区编码，可转成整数存为用户的 Location
     */
    public String Code;

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getCode() {
        return Code;
    }

    public void setCode(String code) {
        Code = code;
    }
}

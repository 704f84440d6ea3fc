/*
 * Looks up a region code in the bundled city list and returns the province name and the region
 * name separated by a space. Returns an empty string when the code is not found.
 */
package com.dalsatro.zouqi.util;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dalsatro.zouqi.bean.ProvinceData;
import com.dalsatro.zouqi.bean.Region;

import java.lang.reflect.Type;
import java.util.List;

public class CityUtil {
    public static String getCityNameById(Context context, String id) {
        String name = "";
        // The whole asset is read and parsed again on every call, with no caching.
        String info = AssetsUtil.readTxtFromAssets(context,
                "cities_json.txt");
        Gson gson = new Gson();
        Type type = new TypeToken<List<ProvinceData>>() {
        }.getType();
        List<ProvinceData> list = gson.fromJson(info, type);

        // Municipalities are searched through their districts and other provinces through their
        // cities. The break leaves only the inner loop, so a later match overwrites an earlier
        // one.
        for (ProvinceData data : list) {
            // 直辖
            if (data.isIsmunicipilites()) {
                for (Region region : data.getDistricts()) {
                    if (region.getCode().equals(id)) {
                        // For example, a province named P holding code 1 with the name C yields "P
                        // C".
                        name = data.getName() + " " + region.getName();
                        break;
                    }
                }
            } else {
                for (Region region : data.getCities()) {
                    if (region.getCode().equals(id)) {
                        name = data.getName() + " " + region.getName();
                        break;
                    }
                }
            }

        }

        return name;
    }

}

/*
 * Serves fixed lookup data through a lazily created singleton: five service demands with ids 2100
 * to 2500, and six city names keyed by numeric id. It converts between list positions,
 * comma-separated id strings and Demand objects. Nothing is stored or fetched, and each call
 * builds its table afresh.
 */
package com.dalsatro.zouqi.db;

import android.text.TextUtils;

import com.dalsatro.zouqi.bean.Demand;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataManager {

    public static final String TAG = "RegisterNetworkManager";
    public final static String IP_ADDRESS = "http://api.example";
    private static volatile DataManager dataManager = null;
    private static Object INSTANCE_LOCK = new Object();

    /**
     * Double-checked locking: the volatile field lets callers skip the lock once the instance
     * exists, and the second check stops two threads that both saw null from creating two
     * instances.
     */
    public static DataManager getInstance() {
        if (dataManager == null) {
            synchronized (INSTANCE_LOCK) {
                if (dataManager == null) {
                    dataManager = new DataManager();
                }
            }
        }
        return dataManager;
    }

    public List<Demand> getDemandData() {
        List<Demand> demand_name = new ArrayList<Demand>();
        demand_name.add(new Demand("2100", "行程制定"));
        demand_name.add(new Demand("2200", "景点讲解"));
        demand_name.add(new Demand("2300", "跟随拍摄"));
        demand_name.add(new Demand("2400", "推荐美食"));
        demand_name.add(new Demand("2500", "包车接机 "));
        return demand_name;
    }

    /**
     * Each entry in mList is a position in the demand table, not an id. For example, [0, 2] gives
     * "2100,2300" and an empty list gives "". A position outside 0 to 4 makes get throw
     * IndexOutOfBoundsException.
     */
    public String getListDemandData(List<Integer> mList) {
        List<Demand> demand_name = new ArrayList<Demand>();
        demand_name.add(new Demand("2100", "行程制定"));
        demand_name.add(new Demand("2200", "景点讲解"));
        demand_name.add(new Demand("2300", "跟随拍摄"));
        demand_name.add(new Demand("2400", "推荐美食"));
        demand_name.add(new Demand("2500", "包车接机 "));
        String demand = "";
        if (mList.size() == 1) {
            demand = demand_name.get(mList.get(0)).getDemandId();
        } else {
            for (int i = 0; i < mList.size(); i++) {
                if (i == 0) {
                    demand = demand_name.get(mList.get(i)).getDemandId();
                } else {
                    demand = demand + "," + demand_name.get(mList.get(i)).getDemandId();
                }
            }
        }
        return demand;
    }

    /**
     * Empty or null input returns null, not an empty list. Matches keep table order and repeat
     * once per occurrence, so "2300,2100,2300" gives 2100 once and 2300 twice, while unknown ids
     * are skipped.
     */
    public List<Demand> getVisitorDemandData(String demandlist) {
        if (TextUtils.isEmpty(demandlist)) {
            return null;
        } else {
            String[] userDemand = demandlist.split(",");
            List<Demand> demandList = getDemandData();
            List<Demand> list = new ArrayList<Demand>();
            for (Demand item : demandList) {
                for (int i = 0; i < userDemand.length; i++) {
                    String demand = userDemand[i];
                    if (item.getDemandId().equals(demand)) {
                        list.add(item);
                    }
                }
            }
            return list;
        }
    }

    public String getCityNameById(int Id) {
        HashMap<Integer, String> mMap = new HashMap<Integer, String>();
        mMap.put(4401, "广州");
        mMap.put(4403, "深圳");
        mMap.put(11, "北京");
        mMap.put(31, "上海");
        mMap.put(5101, "成都");
        mMap.put(4301, "长沙");
        // Returns null for any id that is not one of the six keys.
        return mMap.get(Id);
    }

}

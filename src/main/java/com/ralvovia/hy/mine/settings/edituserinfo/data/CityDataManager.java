/*
 * Process-wide singleton that parses the china_city_data.json asset with Gson into CityInfoBean
 * trees. The province list is parsed once and cached unless the cached list is empty. The city
 * list is rebuilt from a fresh parse on every getCitiesByProvince call and held in one shared
 * field.
 */
package com.ralvovia.hy.mine.settings.edituserinfo.data;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralvovia.hy.util.FileUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class CityDataManager {
    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance.
     */
    private static volatile CityDataManager instance;
    private List<CityInfoBean> cityList = new ArrayList<>();
    private List<CityInfoBean> provinceList = new ArrayList<>();

    private CityDataManager(){

    }

    /**
     * read cities
     * @param context
     * @param proId
     * @return
     */
    public List<CityInfoBean> getCitiesByProvince(Context context, String proId){

        loadCities(context, proId);

        return cityList;
    }

    /**
     * 读取省份列表
     * @param context
     * @return
     */
    public List<CityInfoBean> getProvinces(Context context){
        // A failed or empty parse leaves the list null or empty, so the next call reads the asset
        // again.
        if(provinceList == null || provinceList.size() == 0){
            loadProvinces(context);
        }

        return provinceList;
    }


    public static CityDataManager getInstance(){
        if(instance == null){
            synchronized (CityDataManager.class){
                if(instance == null){
                    instance = new CityDataManager();
                }
            }
        }

        return instance;
    }

    /**
     * 读取所有城市的方法
     * @param context
     * @param proId
     */
    public void loadCities(Context context, String proId){
        // Clearing before replacing means that a list handed out by an earlier call is emptied
        // too.
        if(cityList != null && cityList.size() > 0){
            cityList.clear();
            cityList = new ArrayList<>();
        }

        String cityJson = FileUtil.readAssetFile(context, "china_city_data.json");

        Type cityListType = new TypeToken<ArrayList<CityInfoBean>>(){}.getType();
        ArrayList<CityInfoBean> proCityList = new Gson().fromJson(cityJson, cityListType);

        if(proCityList == null || proCityList.isEmpty()){
            return;
        }else{
            for(int i = 0; i < proCityList.size(); i++){
                CityInfoBean pro = proCityList.get(i);
                // 找到省
                if(proId.equals(pro.getId())){
                    ArrayList<CityInfoBean> cityList = pro.getCityList();
                    // 如果是只有城市的，则直接拿
                    if(cityList.size() > 1){
                        for(int m = 0; m < cityList.size(); m++){
                            this.cityList.add(cityList.get(m));
                        }
                    }

                    // 如果是只有一个城市列表的
                    if(cityList.size() == 1){
                        ArrayList<CityInfoBean> cities = cityList.get(0).getCityList();
                        for(int m = 0; m < cities.size(); m++){
                            this.cityList.add(cities.get(m));
                        }
                    }
                    return;
                }
            }
        }
    }

    /**
     * 读取省份列表
     * @param context
     */
    public void loadProvinces(Context context){
        String proCityJson = FileUtil.readAssetFile(context, "china_city_data.json");
        Type proCityType = new TypeToken<ArrayList<CityInfoBean>>(){}.getType();
        provinceList = new Gson().fromJson(proCityJson, proCityType);
    }
}

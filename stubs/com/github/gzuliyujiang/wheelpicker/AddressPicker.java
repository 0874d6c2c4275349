// Stand-in for AndroidPicker's AddressPicker (com.github.gzuliyujiang.wheelpicker), written from this
// app's callers: a dialog with three linked wheels over a handful of bundled regions instead of the
// library's national data set.
package com.github.gzuliyujiang.wheelpicker;

import android.app.Activity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import androidx.appcompat.app.AlertDialog;
import com.github.gzuliyujiang.wheelpicker.contract.OnAddressPickedListener;
import com.github.gzuliyujiang.wheelpicker.entity.CityEntity;
import com.github.gzuliyujiang.wheelpicker.entity.CountyEntity;
import com.github.gzuliyujiang.wheelpicker.entity.ProvinceEntity;
import java.util.Arrays;
import java.util.List;

public class AddressPicker {
    private static final List<ProvinceEntity> DATA = Arrays.asList(
            new ProvinceEntity("北京市", new CityEntity("北京市",
                    new CountyEntity("东城区"), new CountyEntity("西城区"), new CountyEntity("朝阳区"), new CountyEntity("海淀区"))),
            new ProvinceEntity("上海市", new CityEntity("上海市",
                    new CountyEntity("黄浦区"), new CountyEntity("徐汇区"), new CountyEntity("浦东新区"))),
            new ProvinceEntity("广东省",
                    new CityEntity("广州市", new CountyEntity("天河区"), new CountyEntity("越秀区"), new CountyEntity("海珠区")),
                    new CityEntity("深圳市", new CountyEntity("福田区"), new CountyEntity("南山区"), new CountyEntity("罗湖区"))),
            new ProvinceEntity("浙江省",
                    new CityEntity("杭州市", new CountyEntity("上城区"), new CountyEntity("拱墅区"), new CountyEntity("西湖区")),
                    new CityEntity("宁波市", new CountyEntity("海曙区"), new CountyEntity("江北区"), new CountyEntity("鄞州区"))));

    private final Activity activity;
    private OnAddressPickedListener listener;
    private String[] defaults;
    private final NumberPicker province;
    private final NumberPicker city;
    private final NumberPicker county;

    public AddressPicker(Activity activity) {
        this.activity = activity;
        province = new NumberPicker(activity);
        city = new NumberPicker(activity);
        county = new NumberPicker(activity);
    }

    /**
     * The mode is ignored, so all three wheels always show; in AndroidPicker it chooses which
     * levels appear, such as province and city only.
     */
    public void setAddressMode(int mode) {
    }

    public void setDefaultValue(String province, String city, String county) {
        defaults = new String[]{province, city, county};
    }

    public void setOnAddressPickedListener(OnAddressPickedListener listener) {
        this.listener = listener;
    }

    public void show() {
        String[] names = new String[DATA.size()];
        for (int i = 0; i < names.length; i++) names[i] = DATA.get(i).getName();
        fill(province, names, defaults == null ? null : defaults[0]);
        province.setOnValueChangedListener((p, o, n) -> fillCities(null, null));
        city.setOnValueChangedListener((p, o, n) -> fillCounties(null));
        fillCities(defaults == null ? null : defaults[1], defaults == null ? null : defaults[2]);
        LinearLayout row = new LinearLayout(activity);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f);
        row.addView(province, lp);
        row.addView(city, lp);
        row.addView(county, lp);
        new AlertDialog.Builder(activity)
                .setTitle("选择地区")
                .setView(row)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", (d, w) -> {
                    if (listener == null) return;
                    ProvinceEntity p = DATA.get(province.getValue());
                    CityEntity c = p.getCityList().get(city.getValue());
                    listener.onAddressPicked(p, c, c.getCountyList().get(county.getValue()));
                })
                .show();
    }

    private void fillCities(String cityName, String countyName) {
        List<CityEntity> cities = DATA.get(province.getValue()).getCityList();
        String[] names = new String[cities.size()];
        for (int i = 0; i < names.length; i++) names[i] = cities.get(i).getName();
        fill(city, names, cityName);
        fillCounties(countyName);
    }

    private void fillCounties(String countyName) {
        List<CountyEntity> counties = DATA.get(province.getValue()).getCityList().get(city.getValue()).getCountyList();
        String[] names = new String[counties.size()];
        for (int i = 0; i < names.length; i++) names[i] = counties.get(i).getName();
        fill(county, names, countyName);
    }

    private static void fill(NumberPicker picker, String[] names, String selected) {
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setMaxValue(names.length - 1);
        picker.setDisplayedValues(names);
        picker.setWrapSelectorWheel(false);
        int index = Math.max(0, Arrays.asList(names).indexOf(selected));
        picker.setValue(index);
    }
}

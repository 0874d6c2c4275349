// Stand-in for AndroidPicker's ProvinceEntity (com.github.gzuliyujiang.wheelpicker.entity), written
// from this app's callers.
package com.github.gzuliyujiang.wheelpicker.entity;

import java.util.Arrays;
import java.util.List;

public class ProvinceEntity {
    private final String name;
    private final List<CityEntity> children;

    public ProvinceEntity(String name, CityEntity... children) {
        this.name = name;
        this.children = Arrays.asList(children);
    }

    public String getName() {
        return name;
    }

    public List<CityEntity> getCityList() {
        return children;
    }
}

// Stand-in for AndroidPicker's CityEntity (com.github.gzuliyujiang.wheelpicker.entity), written
// from this app's callers.
package com.github.gzuliyujiang.wheelpicker.entity;

import java.util.Arrays;
import java.util.List;

public class CityEntity {
    private final String name;
    private final List<CountyEntity> children;

    public CityEntity(String name, CountyEntity... children) {
        this.name = name;
        this.children = Arrays.asList(children);
    }

    public String getName() {
        return name;
    }

    public List<CountyEntity> getCountyList() {
        return children;
    }
}

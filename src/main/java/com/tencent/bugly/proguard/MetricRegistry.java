/*
 * Keeps a lazily filled table from metric item names to their configs and answers lookups from it.
 * The first call to lookupMetric, usually via getMetric, fills the table, and getMetric hands out
 * the result of clone() on the stored entry. createHandler separately maps two item names to
 * handler objects.
 */
package com.tencent.bugly.proguard;

import android.text.TextUtils;

import java.util.HashMap;

/**
 * 支持的埋点列表，需要手动添加
 */
public class MetricRegistry implements MetricProvider {

    // 埋点item名：埋点config
    public final HashMap<String, MetricConfig> metrics = new HashMap<>(12);

    /**
     * Fills 14 entries under distinct keys, so once this has run the map is never empty again.
     */
    public final void initMetrics() {
        metrics.put("list_metric", new ListMetric("list_metric"));
        metrics.put("looper_metric", new ListMetric("looper_metric"));
        metrics.put("memory_quantile", new MetricConfig("memory_quantile", false, 100, 0.001f));
        metrics.put("sub_memory_quantile", new MetricConfig("sub_memory_quantile", false, 100, 0.001f));
        metrics.put("launch_metric", new LaunchMetric());
        metrics.put("db", new MetricConfig("db", false, 10, 0.1f));
        metrics.put("io", new MetricConfig("io", false, 10, 0.1f));

        metrics.put("battery", new MetricConfig("battery", false, 10, 0.1f));
        metrics.put("device", new MetricConfig("device", false, 1, 0.001f));
        metrics.put("traffic", new MetricConfig("traffic", false, 1000, 0.5f, 0.0f, 100));
        metrics.put("battery_ele_metric", new MetricConfig("battery_ele_metric", false, 1000, 0.5f, 0.0f, 100));
        metrics.put("battery_metric", new MetricConfig("battery_metric", false, 1000, 0.5f, 0.0f, 1));

        metrics.put("page_launch", new MetricConfig("page_launch", false, 1000, 0.0f, 0.5f, 1));
        metrics.put("custom_event", new CustomEventMetric("custom_event"));
    }

    @Override
    public ModuleHandler createHandler(String metricItem) {
        // Putting the literal first means a null metricItem skips both branches and yields null.
        if ("atta".equals(metricItem)) {
            return new AttaHandler();
        } else if ("safe_mode".equals(metricItem)) {
            return new SafeModeHandler();
        }
        return null;
    }

    // 首次查询时才初始化埋点列表
    public final MetricConfig lookupMetric(String item) {
        // Emptiness is the only marker that initialization has not happened yet.
        if (metrics.size() == 0) {
            initMetrics();
        }
        // An unknown item yields null.
        return metrics.get(item);
    }

    @Override
    public MetricConfig getMetric(String metricItem) {
        // Rejects null or empty names before the table is ever filled.
        if (TextUtils.isEmpty(metricItem)) {
            return null;
        }
        MetricConfig metricConfig = lookupMetric(metricItem);
        if (metricConfig != null) {
            return metricConfig.clone();
        }
        // Reached only when the lookup found nothing, so this returns null.
        return metricConfig;
    }
}

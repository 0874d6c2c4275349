// Stand-in for FlowLayoutManager's Alignment (com.xiaofeng.flowlayoutmanager), written from this
// app's callers.
package com.xiaofeng.flowlayoutmanager;

public enum Alignment {
    LEFT, CENTER, RIGHT
}

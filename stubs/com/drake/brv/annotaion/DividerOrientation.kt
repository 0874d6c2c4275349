// Stand-in for BRV's DividerOrientation (com.drake.brv.annotaion), written from this app's callers.
package com.drake.brv.annotaion

enum class DividerOrientation { HORIZONTAL, VERTICAL, GRID }

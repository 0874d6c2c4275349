/*
 * Lists the kinds of dynamic value a MineFunction can carry, with NONE as the default.
 */
package com.telrotro.app.bean

enum class MineDynamicField {
    NONE,
    BALANCE,
    PHONE,
    INVITE_CODE,
    VERSION,
    PAYMENT_PASSWORD
}

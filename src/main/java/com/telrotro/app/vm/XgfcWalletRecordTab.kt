/*
 * Wallet record tabs, each carrying its fixed display title.
 */
package com.telrotro.app.vm

enum class XgfcWalletRecordTab(val title: String) {
    SALARY("工资明细"),
    PENSION("养老金贴明细"),
    SCORE("积分明细"),
    YRWB_CASH("现金钱包"),
    YRWB_POLICY("政策宣传金"),
    YRWB_INVESTMENT("投资于人补贴"),
}

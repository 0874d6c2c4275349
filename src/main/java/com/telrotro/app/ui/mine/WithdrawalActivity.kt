package com.telrotro.app.ui.mine

/**
 * Both constants are file-private, so only this file can read them.
 */
private const val PAY_PASSWORD_LENGTH = 6

private const val PAY_PASSWORD_DIGIT_SPACING_DP = 6

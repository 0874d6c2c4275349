package com.telrotro.shybase.vm

import androidx.lifecycle.ViewModel

/** 无业务逻辑页面使用的空 ViewModel */
class EmptyViewModel : ViewModel()

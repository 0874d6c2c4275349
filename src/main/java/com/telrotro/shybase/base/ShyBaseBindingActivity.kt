package com.telrotro.shybase.base

import androidx.annotation.LayoutRes
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import com.telrotro.shybase.vm.EmptyViewModel

/**
 * Activity 基类的简化版（仅 ViewBinding、无业务 ViewModel）。
 *
 * [createViewModel] 返回 [EmptyViewModel] 实例以满足基类泛型需求。
 * 若页面后期需要扩展 ViewModel，直接改为继承 [ShyBaseActivity] 即可，其他使用不变。
 */
abstract class ShyBaseBindingActivity<VB : ViewBinding>
/**
 * The base class reads type argument 1 for VB; this subclass keeps that slot by fixing
 * EmptyViewModel as argument 0.
 */
@JvmOverloads constructor(@LayoutRes contentLayoutId: Int = 0) :
    ShyBaseActivity<EmptyViewModel, VB>(contentLayoutId) {

    /**
     * 返回 [EmptyViewModel] 占位实例，使基类无需业务 VM 也能运转。
     */
    override fun createViewModel(): EmptyViewModel =
        ViewModelProvider(this).get(EmptyViewModel::class.java)
}

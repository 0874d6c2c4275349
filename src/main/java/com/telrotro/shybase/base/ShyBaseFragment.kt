/*
 * Builds the view binding and view model by reflection from the fragment's own type arguments,
 * then wires loading, toast and back handling before handing off to subclass hooks. The view model
 * comes from the first type argument, through ViewModelProvider, on first access. The binding
 * comes from the second type argument's static inflate in onCreateView and is cleared in
 * onDestroyView. onViewCreated runs a fixed order: UI-event observers, back callback, status bar,
 * default loading and error observers, then initView, onInitView, initObserve and initData.
 */
package com.telrotro.shybase.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.addCallback
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import com.telrotro.shybase.R
import com.telrotro.shybase.base.internal.findParameterizedSupertype
import com.telrotro.shybase.utils.popBackStack
import com.telrotro.shybase.utils.showToast
import com.telrotro.shybase.vm.BaseViewModel
import io.openim.android.ouicore.base.vm.OuiCoreUiEvents
import io.openim.android.ouicore.base.vm.injection.BaseVM
import io.openim.android.ouicore.base.vm.observeUiEvents
import io.openim.android.ouicore.utils.ImmersionBarCompat
import io.openim.android.ouicore.utils.XLog
import kotlin.LazyThreadSafetyMode

abstract class ShyBaseFragment<VM : ViewModel, VB : ViewBinding>(contentLayoutId: Int = 0) : Fragment(contentLayoutId) {

    private var _binding: VB? = null
    /**
     * Throws IllegalStateException before onCreateView or after onDestroyView; bindingOrNull reads
     * the same field without throwing.
     */
    val binding get() = checkNotNull(_binding)

    /**
     * Not synchronized, so the first access belongs on the main thread; ViewModelProvider(this)
     * scopes the model to this fragment, and index 0 of the resolved supertype's type arguments is
     * VM.
     */
    val viewModel: VM by lazy(LazyThreadSafetyMode.NONE) {
        val type = javaClass.findParameterizedSupertype(ShyBaseFragment::class.java).actualTypeArguments[0] as Class<VM>
        ViewModelProvider(this).get(type)
    }

    var page = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    @Suppress("UNCHECKED_CAST")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The binding class is the second type argument; its static inflate() creates the binding.
        val type = javaClass.findParameterizedSupertype(ShyBaseFragment::class.java).actualTypeArguments[1] as Class<VB>
        // The signature must match the binding's inflate(LayoutInflater, ViewGroup, boolean);
        // passing false leaves the root unattached so the fragment manager adds it itself.
        val inflate = type.getMethod("inflate", LayoutInflater::class.java, ViewGroup::class.java, Boolean::class.java)
        _binding = inflate.invoke(null, inflater, container, false) as VB
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        registerOuiCoreUiEvents()
        // Bound to viewLifecycleOwner, so the callback is removed with the view; each back press
        // goes to onBack, which pops the back stack unless overridden.
        activity?.onBackPressedDispatcher?.addCallback(viewLifecycleOwner) {
            onBack()
        }
        // A layout with a titleLayout view gets the status bar offset applied to it; otherwise the
        // default immersion bar setup is used.
        view.findViewById<View>(R.id.titleLayout)?.let { titleLayout ->
            setStatusBar(titleLayout)
        } ?: ImmersionBarCompat.apply(this)
        registerDefUIChange()
        // Runs before onInitView, so both hooks see the same inflated binding.
        binding.initView()
        onInitView(binding)
        initObserve()
        initData()
    }

    override fun onResume() {
        super.onResume()
        XLog.d("CurrentActivity", this.toString())
    }

    override fun onPause() {
        super.onPause()
    }

    fun showLoading() {
        (activity as? LoadingHost)?.showLoading()
    }

    fun showLoadingFore() {
        (activity as? LoadingHost)?.showLoadingFore()
    }

    fun hideLoading() {
        (activity as? LoadingHost)?.hideLoading()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view references while the fragment instance itself may stay on the back stack.
        _binding = null
    }

    open fun VB.initView() {
    }

    fun setStatusBar(topView: View?, isAutoDarkMode: Boolean = false) {
        ImmersionBarCompat.apply(this) {
            topView?.let {
                // The top margin is applied only when a view was passed.
                titleBarMarginTop(topView)
            }
        }
    }

    protected open fun initData() {
    }

    protected open fun initObserve() {
    }

    protected open fun onInitView(binding: VB) {
    }

    protected val bindingOrNull: VB?
        get() = _binding

    open fun onBack() {
        popBackStack()
    }

    fun toast(tips: String?) {
        // Null or empty messages show nothing.
        if (!tips.isNullOrEmpty()) {
            showToast(tips)
        }
    }

    private fun registerOuiCoreUiEvents() {
        // Returning here also skips the BaseVM loading observer below, so that observer only runs
        // for models that implement OuiCoreUiEvents.
        val events = viewModel as? OuiCoreUiEvents ?: return
        events.observeUiEvents(
            owner = viewLifecycleOwner,
            onToast = { message -> if (message.isNotEmpty()) showToast(message) },
            onClosePage = { activity?.finish() },
        )

        val baseVm = viewModel as? BaseVM
        baseVm?.loadingVisible?.observe(viewLifecycleOwner) { show ->
            if (show) showLoading() else hideLoading()
        }
    }

    private fun registerDefUIChange() {
        val baseVm = viewModel as? BaseViewModel ?: return
        baseVm.isLoading().observe(viewLifecycleOwner) { show: Boolean ->
            if (show) {
                showLoading()
            } else {
                hideLoading()
            }
        }

        // Unlike toast(), error messages are shown without an empty check.
        baseVm.errorMsg.observe(viewLifecycleOwner) { msg: String ->
            showToast(msg)
        }
    }
}

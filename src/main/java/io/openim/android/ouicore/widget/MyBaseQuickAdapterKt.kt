/*
 * Creates an adapter's row binding by reflection and ties an adapter's checked row to a
 * ViewPager2. inflateBinding gives bindingClass a block that calls the binding class's static
 * inflate(LayoutInflater, ViewGroup, boolean). bindingClass supplies the candidate class by
 * walking up the supertypes. viewpager keeps both sides in step: tapping a row scrolls the pager,
 * and a page change checks the matching row.
 */
@file:JvmName("MyBaseQuickAdapterKt")

package io.openim.android.ouicore.widget

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import androidx.viewpager2.widget.ViewPager2
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.ParameterizedType

fun <VB: ViewBinding> bindingClass(any: Any, block: (Class<VB>) -> VB): VB {
    // The walk starts at the object's own generic superclass and at each level tries the second
    // type argument, which is VB in MyBaseQuickAdapter<T, VB>. A missing inflate or a non-Class
    // argument moves the walk up a level. An exception thrown inside inflate is rethrown
    // unwrapped.
    var genericSuperclass = any.javaClass.genericSuperclass
    var superclass: Class<*>? = any.javaClass.superclass
    while (superclass != null) {
        if (genericSuperclass is ParameterizedType) {
            try {
                return block(genericSuperclass.actualTypeArguments[1] as Class<VB>)
            } catch (e: NoSuchMethodException) {
            } catch (e: ClassCastException) {
            } catch (e: InvocationTargetException) {
                throw e.targetException
            }
        }
        genericSuperclass = superclass.genericSuperclass
        superclass = superclass.superclass
    }
    // This is reached when no level yields a usable class, for example when a subclass is itself
    // generic in VB, so the argument is a type variable.
    throw IllegalArgumentException("ViewBinding generic type not found")
}

fun <VB : ViewBinding> MyBaseQuickAdapter<*, VB>.inflateBinding(parent: ViewGroup): VB {
    return bindingClass(this) {
        // The invoke target is null because inflate is static. Passing false leaves attaching the
        // view to the RecyclerView.
        it.getMethod(
            "inflate",
            LayoutInflater::class.java,
            ViewGroup::class.java,
            Boolean::class.javaPrimitiveType
        )
            .invoke(null, LayoutInflater.from(parent.context), parent, false) as VB
    }
}

fun MyBaseQuickAdapter<*, *>.viewpager(viewPager2: ViewPager2, tab: (Int) -> Unit = {}) {
    // A tapped row is checked, the pager smooth-scrolls to the same index, and the index is
    // reported through tab.
    addCheckedClickEvent { i, _ ->
        viewPager2.setCurrentItem(i, true)
        tab.invoke(i)
    }

    //页面滑动，设置当前位置item选中绑定
    viewPager2.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            super.onPageSelected(position)
            // A tap's setCurrentItem also fires onPageSelected, so the tapped row is checked and
            // refreshed a second time.
            checkedPosition(position)
        }
    })
}

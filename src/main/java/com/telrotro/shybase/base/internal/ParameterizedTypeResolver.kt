/*
 * Resolves the (view model, binding) type arguments that a class gives to a generic base class. It
 * returns them as a ParameterizedType whose arguments are concrete classes. Three strategies run
 * in order: a walk up the JVM generic superclass chain; then a match where
 * ShyBaseBindingActivity<VB> supplies the binding and its own declared superclass supplies the
 * view model; then Kotlin reflection. The last two build a SyntheticParameterizedType by hand, and
 * if all three fail an IllegalStateException is thrown.
 */
package com.telrotro.shybase.base.internal

import androidx.viewbinding.ViewBinding

import com.telrotro.shybase.base.ShyBaseBindingActivity

import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

import kotlin.reflect.KClass
import kotlin.reflect.KType
import kotlin.reflect.KTypeParameter
import kotlin.reflect.jvm.jvmErasure

/**
 * 尽量优先从 JVM Signature 读取 ViewModel/ViewBinding 泛型参数，
 * 仅在无法满足时回退到 Kotlin 元数据。两者都失败则抛出明确异常。
 */
fun Class<*>.findParameterizedSupertype(rawBase: Class<*>): ParameterizedType {
    val jvmResolved = findJvmParameterizedSupertype(rawBase)
    if (jvmResolved != null) return jvmResolved

    val bindingSubclassResolved = findBindingActivityJvmSupertype(rawBase)
    if (bindingSubclassResolved != null) return bindingSubclassResolved

    return kotlinParameterizedSupertypeOrThrow(rawBase)
}

private fun Class<*>.findJvmParameterizedSupertype(rawBase: Class<*>): ParameterizedType? {
    var currentClass: Class<*>? = this

    // Only the superclass chain is walked, not interfaces. A matching base with any argument that
    // is not a Class, such as Base<T, FooBinding>, is passed over, and the walk goes on upward
    // until it reaches Any or a class with no generic superclass.
    while (currentClass != null && currentClass != Any::class.java) {
        val genericSuperclass = currentClass.genericSuperclass ?: break
        if (genericSuperclass is ParameterizedType) {
            val rawType = genericSuperclass.rawType
            if (rawType == rawBase) {
                // 仅接受所有类型实参都已是具体 Class 的 JVM 签名命中。
                val args = genericSuperclass.actualTypeArguments
                if (args.all { it is Class<*> }) {
                    return genericSuperclass
                }
            }
        }
        currentClass = currentClass.superclass
    }

    return null
}

private fun Class<*>.findBindingActivityJvmSupertype(rawBase: Class<*>): ParameterizedType? {
    var currentClass: Class<*>? = this

    while (currentClass != null && currentClass != Any::class.java) {
        val genericSuperclass = currentClass.genericSuperclass
        if (genericSuperclass is ParameterizedType) {
            val rawType = genericSuperclass.rawType
            if (rawType == ShyBaseBindingActivity::class.java) {
                val binding = genericSuperclass.actualTypeArguments.getOrNull(0) as? Class<*>
                if (binding != null) {
                    // The view model comes from the generic superclass declared by
                    // ShyBaseBindingActivity itself, which must be rawBase with a concrete first
                    // argument. For example, X : ShyBaseBindingActivity<FooBinding>, with
                    // ShyBaseBindingActivity declared over rawBase<FooVM, ...>, yields
                    // rawBase<FooVM, FooBinding>.
                    val parent = currentClass.superclass?.genericSuperclass as? ParameterizedType
                    if (parent != null && parent.rawType == rawBase) {
                        val viewModel = parent.actualTypeArguments.getOrNull(0) as? Class<*>
                        if (viewModel != null) {
                            return SyntheticParameterizedType(rawBase, arrayOf(viewModel, binding))
                        }
                    }
                }
            }
        }
        currentClass = currentClass.superclass
    }

    return null
}

private fun Class<*>.kotlinParameterizedSupertypeOrThrow(rawBase: Class<*>): ParameterizedType {
    val target = findKotlinParameterizedSupertype(this.kotlin, rawBase.kotlin)
        ?: throw IllegalStateException(
            "${this.name}: cannot resolve ${rawBase.simpleName}<VM, VB> via JVM Signature or Kotlin metadata."
        )

    // Only arguments 0 and 1 are read. A missing argument, or one left as a type parameter, makes
    // resolveConcreteType throw, and only the binding gets a second try.
    val viewModelArg = resolveConcreteType(target.arguments.getOrNull(0)?.type, this.kotlin, isViewModel = true)
    val viewBindingArg = resolveConcreteType(target.arguments.getOrNull(1)?.type, this.kotlin, isViewModel = false)

    val viewModelClass = viewModelArg.jvmErasure.java
    // 明确禁止回退为原始 ViewBinding：一旦触发即抛错，避免在运行期进入未知状态。
    val viewBindingClass = viewBindingArg.jvmErasure.java
    if (ViewBinding::class.java.isAssignableFrom(viewBindingClass) &&
        viewBindingClass == ViewBinding::class.java
    ) {
        throw IllegalStateException(
            "${this.name}: resolved VB is raw ${ViewBinding::class.java.name}, expected concrete ViewBinding."
        )
    }

    return SyntheticParameterizedType(rawBase, arrayOf(viewModelClass, viewBindingClass))
}

private fun resolveConcreteType(
    type: KType?,
    origin: KClass<*>,
    isViewModel: Boolean
): KType {
    val arg = type ?: throw IllegalStateException("${origin.java.name}: missing type argument")
    // An argument that already names a class is returned as is; only type parameters go on to the
    // fallback.
    if (arg.classifier !is KTypeParameter) return arg

    if (!isViewModel) {
        // VB 可能仍是 KTypeParameter；
        // 这里尝试从 binding 超类 ShyBaseBindingActivity<VB> 再取一次实参。
        val bindingSupertype = findKotlinBindingSupertype(origin)
        val fallback = bindingSupertype?.arguments?.getOrNull(0)?.type
        // The fallback counts only when it is concrete; a type parameter found there falls through
        // to the error below.
        if (fallback != null && fallback.classifier !is KTypeParameter) return fallback
    }

    throw IllegalStateException("${origin.java.name}: cannot resolve concrete type for ${arg.classifier}")
}

private fun findKotlinParameterizedSupertype(kClass: KClass<*>, rawBase: KClass<*>): KType? {
    // Searches depth-first over declared supertypes, interfaces included, and returns the first
    // one that reaches rawBase. Its arguments are as written by the declaring class, so they may
    // be that class's own type parameters.
    for (superType in kClass.supertypes) {
        val superClass = superType.classifier as? KClass<*> ?: continue
        if (superClass == rawBase) return superType

        val nested = findKotlinParameterizedSupertype(superClass, rawBase)
        if (nested != null) return nested
    }
    return null
}

private fun findKotlinBindingSupertype(kClass: KClass<*>): KType? {
    // Runs the same depth-first search as above, fixed to ShyBaseBindingActivity, and is used only
    // for the binding fallback.
    for (superType in kClass.supertypes) {
        val superClass = superType.classifier as? KClass<*> ?: continue
        if (superClass == ShyBaseBindingActivity::class) return superType
        val nested = findKotlinBindingSupertype(superClass)
        if (nested != null) return nested
    }
    return null
}

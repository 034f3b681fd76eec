/*
 * Extension properties for reading a ResultData: whether it succeeded with non-null data, its
 * Error, or its Success data.
 */
@file:JvmName("ResultDataKt")

package com.pelvonor.chat.modules.result

//ResultData帮助方法定义
val ResultData<*>.succeeded
    get() = this is ResultData.Success && data != null//判断状态是否是Success，并且data不为null，交给使用方自己去处理错误

/**
 * Any non-Error value, even a Success, yields a new Error with a fixed message rather than null.
 */
val ResultData<*>.error
    get() = this as? ResultData.Error ?: ResultData.Error(Exception("未知错误"))//生成错误报告的Error对象

val <T> ResultData<T>.data
    get() = (this as? ResultData.Success)?.data//得到ResultData<T>中的data的类值 因为Kotlin中泛型在运行时丢弃，所以is判断是没有意义的

/*
* sealed修饰的密封类本身就是一个抽象类，它的子类分别是Success和Error
* sealed类能在when语法中替换else
* */

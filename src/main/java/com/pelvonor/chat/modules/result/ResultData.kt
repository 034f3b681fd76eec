/*
 * Wraps an outcome as either a Success holding data of type T or an Error holding an Exception,
 * and prints each case readably.
 */
package com.pelvonor.chat.modules.result

//作为返回值的ResultData，看成结果的包装类更适合理解
sealed class ResultData<out R>{
    data class Success<out T>(val data:T):ResultData<T>()
    data class Error(val exception: Exception):ResultData<Nothing>()

    override fun toString(): String {
        return when(this){
            is Success<*> -> "Success[data=$data]"
            is Error -> "Error[exception=$exception]"
        }
    }
}

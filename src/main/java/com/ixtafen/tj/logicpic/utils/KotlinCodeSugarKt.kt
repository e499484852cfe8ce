/*
 * Extension helpers for ViewPropertyAnimator listeners and for iterating a list in reverse. An
 * animator keeps its listener for later animations, so onEnd replaces any earlier listener and
 * cleanAnimListener removes it.
 */
@file:JvmName("KotlinCodeSugarKt")

package com.ixtafen.tj.logicpic.utils

import android.animation.Animator
import android.view.ViewPropertyAnimator
import com.tjbaobao.framework.listener.TJAnimatorListener

/**
 * 清理动画执行后的Action
 */
fun ViewPropertyAnimator.cleanAnimListener() : ViewPropertyAnimator {
    return setListener(null)
}

/**
 * 倒叙遍历
 */
inline fun <T> List<T>.downForeach(function : (T) -> Unit) {
    // An empty list starts at -1, so the function is never called.
    var i = size - 1
    while ( i >= 0) {
        function(this[i])
        i--
    }
}

inline fun ViewPropertyAnimator.onEnd(crossinline function: () -> Unit): ViewPropertyAnimator {
    setListener(object : TJAnimatorListener() {
        override fun onAnimationEnd(animation: Animator) {
            function()
        }
    })
    return this
}

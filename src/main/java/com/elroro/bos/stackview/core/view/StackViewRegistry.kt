/*
 * A process-wide map from view type to factory, held in a companion so the private constructor
 * never has to run. An unknown type yields null.
 */
package com.elroro.bos.stackview.core.view

import androidx.annotation.Keep

/**
 * 堆栈视图注册类
 */
@Keep
class StackViewRegistry private constructor() {

    companion object {

        private var map: MutableMap<String, IStackViewFactory> = mutableMapOf()

        /**
         * 注册堆栈视图工厂
         */
        fun registerStackViewFactory(viewType: String, factoryI: IStackViewFactory) {
            // Registering a type again replaces the earlier factory.
            map[viewType] = factoryI
        }

        /**
         * 获取堆栈视图工厂
         */
        fun getStackViewFactory(viewType: String): IStackViewFactory? {
            return map[viewType]
        }
    }
}

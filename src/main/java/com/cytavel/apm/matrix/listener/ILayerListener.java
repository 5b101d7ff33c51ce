/*
 * Deprecated callback interface that hands an HBLayerInfo to implementers when a page loads.
 */
package com.cytavel.apm.matrix.listener;

import com.cytavel.apm.matrix.bean.HBLayerInfo;

@Deprecated
public interface ILayerListener {

    /**
     * 页面加载回调
     *
     * @param hbLayerInfo 页面的信息
     */
    void viewDidLoad(HBLayerInfo hbLayerInfo);
}

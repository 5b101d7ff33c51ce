/*
 * Holds the result fields of a batch trail upload; any field may be null.
 */
package com.cytavel.patrol.business.patrol.model.entity

/**
 * desc : 批量轨迹上传结果信息类
 */
class PatrolUploadBean {
    var taskStatus:Int? = null
    var cause:String? = null
    var status:String? = null
}

/*
 * Built with the ids of the trail rows sent in one upload. When called after that upload succeeds,
 * it deletes each of those rows locally and ignores the returned bean.
 */
package com.cytavel.patrol.business.patrol.service

import com.cytavel.patrol.application.CytavelApp
import com.cytavel.patrol.business.patrol.model.entity.PatrolUploadBean

/**
 *  轨迹上传成功的回调
 */
class UploadSuccessCallback(private val patrolIds:ArrayList<String>): (PatrolUploadBean?) -> Unit {
    fun onUploadSuccess(patrolUploadBean: PatrolUploadBean?) {
        // 删除成功上传的轨迹点
        patrolIds.forEach { rs ->
            CytavelApp.getPatrolTrailDBAccessor().deletePatrolTrailById(rs)
        }
    }

    override fun invoke(po: PatrolUploadBean?) {
        onUploadSuccess(po)
    }
}

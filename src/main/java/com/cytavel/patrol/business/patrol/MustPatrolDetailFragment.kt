/*
 * Shows the details of one must-patrol point and lets the user clock in at it. The point, its name
 * text, the trail id and the task record id all come from the fragment arguments. onViewReady
 * reads them and binds the layout that initView attached, and onResumed runs it again. A click on
 * a point that allows clocking sends a sign request with the current location. On success the
 * point is marked signed, posted on RxBus and rebound. On failure a dialog or a toast shows the
 * error.
 */
package com.cytavel.patrol.business.patrol

import android.os.Bundle
import android.view.View
import androidx.databinding.DataBindingUtil
import app.util.JsonUtils
import app.location.LocationManager2 as LocationManager
import patrol.ui.binding.MustPatrolDetailBinding
import app.common.RxBus
import com.cytavel.patrol.R
import com.cytavel.patrol.application.CytavelApp
import com.cytavel.patrol.business.comon.BaseFragment
import com.cytavel.patrol.business.patrol.model.api.MustPatrolPointSignApi
import com.cytavel.patrol.business.patrol.model.entity.MustPatrolPointInfo
import com.cytavel.ui.app.dialog.ContentDialog
import com.cytavel.ui.app.dialog.HMUIDialogHelper
import com.cytavel.ui.app.dialog.IDialogContentProvider

class MustPatrolDetailFragment : BaseFragment() {

    companion object {
        val tag = "MustPatrolDetailFragment"
        val defaultValue = 0

        fun pageName(): String = tag

        fun mapId(): Int = PatrolFragmentActions.patrolEventAction()
    }

    /**
     * Stays null until initView binds the included layout, and every use goes through a safe call,
     * so binding calls made before then do nothing.
     */
    var binding: MustPatrolDetailBinding? = null

    var taskRecordId: String? = null

    override fun getLayoutId(): Int {
        return R.layout.fragment_patrol_detail
    }

    override fun onViewReady() {
        super.onViewReady()
        // The "patrolDuration" argument is what gets shown as the name.
        val name = arguments?.getString("patrolDuration")
        val trailId = arguments?.getString("trailId")
        taskRecordId = arguments?.getString("taskRecordId")
        binding?.setName(name)
        val patrolPointInfo = JsonUtils.fromJson(
            arguments?.getString("patrolPoint"),
            MustPatrolPointInfo::class.java
        )
        binding?.setPatrolPoint(patrolPointInfo)
        binding?.setClickListener(View.OnClickListener {
            // Only a point whose isClock() is true starts a sign request, so a click on any other
            // point does nothing.
            if (patrolPointInfo.isClock()) {
                signPatrolPoint(patrolPointInfo, trailId)
            }
        })
    }

    /** Reused for another point: shows the point of its new arguments. */
    override fun onResumed() {
        super.onResumed()
        onViewReady()
    }

    override fun initView(rootView: View, savedInstanceState: Bundle?) {
        binding = DataBindingUtil.bind(rootView.findViewById<View>(R.id.layout_tour_point))
    }

    //必巡点打卡
    fun signPatrolPoint(info: MustPatrolPointInfo?, trailId: String?) {
        info?.let {
            val mustPatrolPointSignApi = MustPatrolPointSignApi()
            mustPatrolPointSignApi.token = CytavelApp.getUserInfo().userToken
            // The coordinates come from the latest location fix; with no fix the safe call yields
            // null, and toString sends the text "null".
            mustPatrolPointSignApi.lat = LocationManager.getInstance().latLng?.latitude.toString()
            mustPatrolPointSignApi.lng =
                LocationManager.getInstance().latLng?.longitude.toString()
            mustPatrolPointSignApi.guid = info.guid
            mustPatrolPointSignApi.address = info.address
            mustPatrolPointSignApi.trailId = trailId
            mustPatrolPointSignApi.buildCmd(
                context!!,
                {
                    showToast("必巡点打卡成功")
                    //更新必巡详情和轨迹详情
                    info.recordStatus = 1
                    it.recordStatus = 1
                    // it is the object passed to the success callback; it gets the task record id
                    // from the arguments before it is posted and rebound.
                    it.taskRecordId = taskRecordId
                    RxBus.getInstance().post(it)
                    binding?.setPatrolPoint(it)
                },
                { errorCode, errorMsg ->
                    errorMsg?.let {
                        // Error code 152 gets a dialog that must be dismissed, and any other code
                        // gets a toast; a null message shows nothing at all.
                        if (errorCode == 152) {
                            showClockFailedDialog(errorMsg)
                        } else {
                            showErrorToast(errorMsg)
                        }
                    }
                })
                .execute()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun showClockFailedDialog(errorMsg: String?) {
        var builder = HMUIDialogHelper.Builder02(context!!)
        builder.setTitle("打卡失败提示")
        errorMsg?.let {
            builder.setMessage(it)
        }
        val btn = IDialogContentProvider.ButtonConfig()
        btn.text = "我知道了"
        builder.addButton(btn)
        var dialog = builder.create()
        // The listener is set after create() because it needs the dialog. It goes on the same
        // button object already added to the builder.
        btn.onClickListener = DismissClickListener(dialog)
        dialog.show()
    }

    /**
     * Cancels the dialog it was given whenever the button it is attached to is clicked.
     */
    private class DismissClickListener(var dialog: ContentDialog) : View.OnClickListener {

        override fun onClick(v: View?) {
            dialog.cancel()

        }
    }
}

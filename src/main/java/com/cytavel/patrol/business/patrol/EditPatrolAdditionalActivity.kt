/*
 * Edits the remarks of one patrol task. The screen opens with the remarks that start passed in.
 * The submit button sends the edited text and the task id through SubmitRemarksApi. Only when that
 * call succeeds does the screen set RESULT_OK and close, so the caller that started it with
 * request 1000 learns the remarks changed.
 */
package com.cytavel.patrol.business.patrol

import android.app.Activity
import android.content.Intent
import android.widget.EditText
import com.cytavel.patrol.R
import com.cytavel.patrol.business.comon.BaseBackActivity
import com.cytavel.patrol.business.patrol.model.api.SubmitRemarksApi

/**
 * 任务巡逻补充说明：编辑备注并提交（submitRemarks），成功后返回 RESULT_OK
 */
class EditPatrolAdditionalActivity : BaseBackActivity() {

    override fun getLayoutId(): Int = R.layout.activity_edit_patrol_additional

    override fun initViews() {
        super.initViews()
        val remarksView = findViewById<EditText>(R.id.patrol_remarks_edit)
        remarksView.setText(intent.getStringExtra("remarks"))
        findViewById<android.view.View>(R.id.patrol_remarks_submit).setOnClickListener {
            // Each tap builds and sends its own request with the text as it stands at that moment.
            val api = SubmitRemarksApi()
            api.guid = intent.getStringExtra("taskId")
            api.remarks = remarksView.text.toString()
            api.buildCmd(this, {
                setResult(Activity.RESULT_OK)
                finish()
            }).execute()
        }
    }

    companion object {
        fun start(activity: Activity, taskId: String?, remarks: String) {
            val intent = Intent(activity, EditPatrolAdditionalActivity::class.java)
            intent.putExtra("taskId", taskId)
            intent.putExtra("remarks", remarks)
            // The caller's onActivityResult must match 1000 to see the RESULT_OK set after a
            // successful submit.
            activity.startActivityForResult(intent, 1000)
        }
    }
}

/*
 * Screen for reporting an event on a patrol trail, taking the trail id from its launch Intent.
 * initViews must run first: it creates and binds the presenter, and every click, radio and text
 * listener hands its work to that presenter. The presenter then calls back through the view
 * methods to fill in the media grid and the two text fields. The address-modify button opens a
 * Flutter page and registers a handler that writes the returned address and dateTime back into
 * those same fields. A mask overlay offers camera, album and media choices; each choice sets
 * uploadType and tells the presenter which page to open.
 */
package com.cytavel.patrol.business.event

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.RadioGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cytavel.flutter.router.FlutterRouter
import com.cytavel.flutter.router.URL
import com.cytavel.flutter.router.extension.PageOpener
import com.cytavel.patrol.R
import com.cytavel.patrol.business.comon.BaseActivity
import com.cytavel.patrol.business.comon.view.TopBar
import com.cytavel.patrol.business.event.adapter.FullyGridLayoutManager
import com.cytavel.patrol.business.event.adapter.PatrolMideaAdapter
import com.cytavel.patrol.business.event.contract.Contract
import com.cytavel.patrol.business.event.contract.EventReportPresenter
import com.cytavel.patrol.dialog.EasyBikeDialog
import com.cytavel.patrol.flutter.FlutterRouterConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import java.io.Serializable

class EventUploadActivity : BaseActivity(), Contract.ContractView, PatrolMideaAdapter.AddClickListener, PatrolMideaAdapter.ItemClickListener, PatrolMideaAdapter.MaskListener {

    /**
     * Set in initViews before any listener is attached, so every callback below can use it.
     */
    private lateinit var presenter: Contract
    private var trailId: String? = null
    private var maskLayout: FrameLayout? = null
    private var mediaRecyclerView: RecyclerView? = null
    private var mediaAdapter: PatrolMideaAdapter? = null
    /**
     * Holds the same list as the adapter; showMedia replaces it, and onItemClick indexes into it
     * for playback and preview.
     */
    private var selectedMedia: List<LocalMedia> = ArrayList()
    /**
     * 1 = camera, 2 = album, 3 = media, as set by the three mask buttons below.
     */
    private var uploadType: Int = 1

    override fun getLayoutId(): Int {
        return R.layout.patrol_activity_upload_event
    }

    override fun initViews() {
        super.initViews()
        // The activity is passed both as the context and as the contract view the presenter calls
        // back into.
        presenter = EventReportPresenter(this, this)
        bindPresenter(presenter)
        // Null when the launcher passed no trail id; it is handed to presenter.onSaved as is.
        trailId = intent.getStringExtra("trailId")
        (findViewById(R.id.rg_status) as RadioGroup).setOnCheckedChangeListener(object : RadioGroup.OnCheckedChangeListener {
            override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
                val loginType: Int
                // For example, checking rb_deliver reports status 2; any id other than the two
                // listed reports 3.
                when (checkedId) {
                    R.id.rb_reserve -> loginType = 1
                    R.id.rb_deliver -> loginType = 2
                    else -> loginType = 3
                }
                presenter.onStatusChanged(loginType)
            }
        })
        (findViewById(R.id.tv_save) as TextView).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // The title goes to the presenter as typed; it is not trimmed despite the variable
                // name.
                val trim = (findViewById(R.id.et_title) as EditText).text.toString()
                presenter.onSaved(trailId, trim)
            }
        })
        (findViewById(R.id.tv_modify) as TextView).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // The current address and dateTime, trimmed, are passed to the Flutter page under
                // these keys, with request code 1000.
                val map = HashMap<String, Any>()
                val address = (findViewById(R.id.tv_vodeo) as TextView).text.toString()
                map["address"] = address.trim()
                val dateTime = (findViewById(R.id.tv_video_modify) as TextView).text.toString()
                map["dateTime"] = dateTime.trim()
                FlutterRouter.openPage(this@EventUploadActivity, URL(FlutterRouterConfig.patrol_page_address_modify, map), 1000)
                // The result page's URL params are written back into the same two views; the casts
                // expect both params to be Strings.
                FlutterRouter.registerHandler(FlutterRouterConfig.patrol_page_address_modify_reslut, object : PageOpener {
                    override fun openPage(context: Context, url: URL, requestCode: Int): Boolean {
                        (findViewById(R.id.tv_vodeo) as TextView).text = url.params["address"] as String
                        (findViewById(R.id.tv_video_modify) as TextView).text = url.params["dateTime"] as String
                        return true
                    }
                })
            }
        })
        (findViewById(R.id.tb_actionBar) as TopBar).setOnLeftClickListener(object : TopBar.OnLeftActionClickListener {
            override fun onAction() {
                showExitDialog()
            }
        })
        (findViewById(R.id.et_title) as EditText).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }

            // Counts characters after each edit; typing "abc" gives 3, which is formatted into
            // patrol_line_name_length.
            override fun afterTextChanged(s: Editable) {
                val length = (findViewById(R.id.et_title) as EditText).text.length
                (findViewById(R.id.tv_length) as TextView).text = getString(R.string.patrol_line_name_length, length)
            }
        })
        maskLayout = findViewById(R.id.mask_layout) as FrameLayout
        // A tap on the overlay background only hides the mask, with no choice made.
        maskLayout!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                setMaskVisible(false)
            }
        })
        (findViewById(R.id.tv_camera) as TextView).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                setMaskVisible(false)
                uploadType = 1
                presenter.onPageChanged(uploadType)
            }
        })
        (findViewById(R.id.tv_album) as TextView).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                setMaskVisible(false)
                uploadType = 2
                presenter.onPageChanged(uploadType)
            }
        })
        (findViewById(R.id.tv_media) as TextView).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                setMaskVisible(false)
                uploadType = 3
                presenter.onPageChanged(uploadType)
            }
        })
        (findViewById(R.id.tv_cancel) as TextView).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                setMaskVisible(false)
            }
        })
        mediaRecyclerView = findViewById(R.id.mediaRecyclerView) as RecyclerView
        // Three columns in a vertical grid, not reversed.
        val mLayoutManager = FullyGridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false)
        mediaRecyclerView!!.layoutManager = mLayoutManager
        mediaAdapter = PatrolMideaAdapter(this)
        mediaAdapter!!.setData(selectedMedia)
        // The adapter is capped at 9 media items.
        mediaAdapter!!.setMaxCount(9)
        mediaRecyclerView!!.adapter = mediaAdapter
        mediaAdapter!!.setItemClickListener(this)
        mediaAdapter!!.setAddClickListener(this)
        mediaAdapter!!.setMaskListener(this)
    }

    fun showExitDialog() {
        // Cancel dismisses the dialog and finishes the activity, dropping the report; confirm only
        // dismisses it and stays on the page.
        EasyBikeDialog.Builder(this)
                .setTitle(resources.getString(R.string.patrol_exit_title))
                .setCancelButton(resources.getString(R.string.patrol_exit_btn_left), DialogInterface.OnClickListener { dialog, _ ->
                    dialog.dismiss()
                    finish()
                }).setCancelTextColor(resources.getColor(R.color.red))
                .setConfirmButton(resources.getString(R.string.patrol_exit_btn_right)
                ) { dialog, _ -> dialog.dismiss() }
                .setConfirmTextColor(resources.getColor(R.color.blue))
                .create().show()
    }

    override fun onAddClick() {
        // Adding media goes through the presenter; the result comes back later through showMedia.
        presenter.onProgress(0)
    }


    override fun showMedia(selectList: ArrayList<LocalMedia>) {
        // Both the field and the adapter get the new list, followed by a full refresh rather than
        // item-level updates.
        selectedMedia = selectList
        mediaAdapter?.setData(selectList)
        mediaAdapter?.notifyDataSetChanged()
    }

    override fun getMaxCount(): Int {
        return uploadType
    }

    /**
     * Writes to tv_video_modify, the view the address-modify flow fills with dateTime.
     */
    override fun setSavePath(time: String) {
        (findViewById(R.id.tv_video_modify) as TextView).text = time
    }

    override fun getSavePath(): String {
        return (findViewById(R.id.tv_video_modify) as TextView).text.toString().trim()
    }

    /**
     * Writes to tv_vodeo, the view the address-modify flow fills with the address.
     */
    override fun setVideoPath(address: String) {
        (findViewById(R.id.tv_vodeo) as TextView).text = address
    }


    override fun getVideoPath(): String {
        return (findViewById(R.id.tv_vodeo) as TextView).text.toString().trim()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every result, including those from the media pages the presenter opened, is forwarded
        // after the base handling.
        presenter.onActivityResult(requestCode, resultCode, data)
    }

    override fun onItemClick(position: Int, v: View) {
        // With an empty list no item is looked up.
        if (selectedMedia.size > 0) {
            val media = selectedMedia[position]
            val mediaType = PictureMimeType.pictureToVideo(media.pictureType)
            // 2 plays the video at the media path; 1 opens the preview at this position over the
            // whole list; any other value does nothing.
            when (mediaType) {
                2 -> //视频
                    PatrolVideoPlayActivity.start(this, media.path)
                1 ->
                    //图片
                    startActivity(Intent(this, PatrolExternalPreviewActivity::class.java).apply {
                        // Casts the list to Serializable for the Intent extra; this works when the
                        // runtime list is an ArrayList, as showMedia provides.
                        putExtra("previewSelectList", selectedMedia as Serializable)
                        putExtra("position", position)
                        putExtra("type", 0)
                    })
            }
        }
    }

    /**
     * The adapter asks for the mask, and the activity shows the overlay with the upload choices.
     */
    override fun onShowMask() {
        setMaskVisible(true)
    }

    /**
     * true makes the overlay VISIBLE; false makes it GONE, so it takes no layout space.
     */
    fun setMaskVisible(maskVisible: Boolean) {
        if (maskVisible) {
            maskLayout?.visibility = View.VISIBLE
        } else if (!maskVisible) {
            maskLayout?.visibility = View.GONE
        }
    }

    companion object {
        /** Opens the report for the patrol [trailId]; from [fragment] or an Activity, the result comes back under [requestCode]. */
        fun start(context: Context, trailId: String?, requestCode: Int, fragment: Fragment? = null) {
            // A fragment takes precedence over the context; with a non-Activity context the screen
            // starts without a result and requestCode goes unused.
            val intent = Intent(context, EventUploadActivity::class.java).putExtra("trailId", trailId)
            if (fragment != null) fragment.startActivityForResult(intent, requestCode)
            else if (context is Activity) context.startActivityForResult(intent, requestCode) else context.startActivity(intent)
        }
    }
}

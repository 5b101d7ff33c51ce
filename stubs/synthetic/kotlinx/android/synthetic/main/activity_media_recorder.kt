// Stand-in for the Kotlin Android Extensions accessors of layout activity_media_recorder: each view by findViewById.
package kotlinx.android.synthetic.main.activity_media_recorder

import android.app.Activity
import android.view.TextureView
import android.view.View
import android.widget.Chronometer
import com.cytavel.patrol.R

/**
 * Each access calls findViewById again, unlike Kotlin Android Extensions, which caches views per
 * activity.
 */
val Activity.surface: TextureView get() = findViewById(R.id.surface)
val Activity.record_time: Chronometer get() = findViewById(R.id.record_time)
val Activity.record_control: View get() = findViewById(R.id.record_control)
val Activity.iv_play_video: View get() = findViewById(R.id.iv_play_video)
val Activity.tv_reset_video: View get() = findViewById(R.id.tv_reset_video)
val Activity.tv_use_video: View get() = findViewById(R.id.tv_use_video)
val Activity.tv_cancle_video: View get() = findViewById(R.id.tv_cancle_video)
val Activity.rl_top: View get() = findViewById(R.id.rl_top)
val Activity.rl_bottom_play: View get() = findViewById(R.id.rl_bottom_play)
val Activity.rl_bottom_recorder: View get() = findViewById(R.id.rl_bottom_recorder)

/*
 * Shows a full-screen popup that loads an image from a URL with Glide and centers it over the
 * activity window. The static show method builds the popup and wires its delete button back to the
 * popup itself. The click handler then notifies the optional listener before closing.
 */
package com.cytavel.library.camera.proof;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.bumptech.glide.Glide;
import com.cytavel.library.camera.CameraLayoutIds;
import com.cytavel.library.camera.CameraViewIds;

public class ProofPopup extends PopupWindow implements View.OnClickListener {

    private ProofDismissListener listener;

    public ProofPopup(Activity activity) {
        super(LayoutInflater.from(activity).inflate(CameraLayoutIds.camera_look_proof_pop, null)
                , ViewGroup.LayoutParams.MATCH_PARENT
                , ViewGroup.LayoutParams.MATCH_PARENT);
    }

    public static void show(final Activity activity, String url, final ProofDismissListener listener) {
        // An empty or null URL shows nothing, and the listener is never called.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        ProofPopup popup = new ProofPopup(activity);
        popup.listener = listener;
        View view = popup.getContentView();
        ImageView imageView = view.findViewById(CameraViewIds.iv_proof);
        Glide.with(activity)
                .load(url)
                .into(imageView);
        view.findViewById(CameraViewIds.button_delete).setOnClickListener(popup);
        // Anchoring to the decor view places the popup over the whole window.
        popup.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == CameraViewIds.button_delete) {
            if (listener != null) {
                // The listener runs before dismiss, while the popup is still showing.
                listener.onDismiss();
            }
            dismiss();
        }
    }
}

/*
 * Callback fired when the proof popup's delete button is tapped.
 */
package com.cytavel.library.camera.proof;

public interface ProofDismissListener {

    void onDismiss();
}

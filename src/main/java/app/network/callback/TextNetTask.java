/*
 * A Task whose nested callback receives an Android Context.
 */
package app.network.callback;

import android.content.Context;

public interface TextNetTask extends Task{
    interface TextNetCallback{
        void textNetCallback(Context context);
    }

}

/*
 * Groups preset builders, each wrapping one provider Builder and fixing the button row's
 * orientation and the close-button setting in its init block. Most presets use HORIZONTAL
 * orientation without a close button. Builder03 and BuilderX01 stack buttons vertically, and
 * Builder09, Builder10 and BuilderX01 show the close button. Builder02 is the only preset here
 * that forwards calls: addButton, setTitle, setMessage and create go to its wrapped builder, and
 * the setters return the preset itself for chaining.
 */
package com.cytavel.ui.app.dialog

import android.content.Context
import android.widget.LinearLayout

class HMUIDialogHelper {

    /**
     * Each builder fixes the button row's LinearLayout orientation and the close-button choice
     * up front.
     */
    class Builder01 constructor(context: Context) {
        private val builder: AlertDialogProvider1_2_4_X.Builder = AlertDialogProvider1_2_4_X.Builder(context)

        init {
            builder.setOrientation(LinearLayout.HORIZONTAL)
            builder.setShowCloseButton(false)
        }
    }

    class Builder02 constructor(context: Context) {
        private val builder: AlertDialogProvider1_2_4_X.Builder = AlertDialogProvider1_2_4_X.Builder(context)

        init {
            builder.setOrientation(LinearLayout.HORIZONTAL)
            builder.setShowCloseButton(false)
        }

        /**
         * Each added button is stored in order, and that order becomes its position and its tag
         * number.
         */
        fun addButton(hmuiButton: IDialogContentProvider.ButtonConfig): Builder02 {
            builder.addButton(hmuiButton)
            return this
        }

        /**
         * The dialog comes from the wrapped builder, so the orientation and close-button choice
         * made in init apply to it.
         */
        fun create(): ContentDialog {
            return builder.create()
        }

        /**
         * Unlike the base Builder's setMessage, which overwrites the title, this sends the text to
         * setContentText, so title and message stay separate.
         */
        fun setMessage(s: CharSequence): Builder02 {
            builder.setContentText(s)
            return this
        }

        /**
         * Passes straight through to the wrapped builder's title.
         */
        fun setTitle(s: CharSequence): Builder02 {
            builder.setTitle(s)
            return this
        }
    }

    class Builder03 constructor(context: Context) {
        private val builder: AlertDialogProvider3.Builder = AlertDialogProvider3.Builder(context)

        init {
            builder.setOrientation(LinearLayout.VERTICAL)
            builder.setShowCloseButton(false)
        }
    }

    class Builder04 constructor(context: Context) {
        private val builder: AlertDialogProvider1_2_4_X.Builder = AlertDialogProvider1_2_4_X.Builder(context)

        init {
            builder.setOrientation(LinearLayout.HORIZONTAL)
            builder.setShowCloseButton(false)
        }
    }

    class Builder05 constructor(context: Context) {
        private val builder: AlertDialogProvider5.Builder = AlertDialogProvider5.Builder(context)

        init {
            builder.setOrientation(LinearLayout.HORIZONTAL)
            builder.setShowCloseButton(false)
        }
    }

    class Builder06 constructor(context: Context) {
        private val builder: AlertDialogProvider6_7.Builder = AlertDialogProvider6_7.Builder(context)

        init {
            builder.setOrientation(LinearLayout.HORIZONTAL)
            builder.setShowCloseButton(false)
        }
    }

    /**
     * Uses the same provider as Builder06 and differs only in calling setAlternateStyle(true).
     */
    class Builder07 constructor(context: Context) {
        private val builder: AlertDialogProvider6_7.Builder = AlertDialogProvider6_7.Builder(context)

        init {
            builder.setOrientation(LinearLayout.HORIZONTAL)
            builder.setShowCloseButton(false)
            builder.setAlternateStyle(true)
        }
    }

    class Builder08 constructor(context: Context) {
        private val builder: AlertDialogProvider8.Builder = AlertDialogProvider8.Builder(context)

        init {
            builder.setOrientation(LinearLayout.HORIZONTAL)
            builder.setShowCloseButton(false)
        }
    }

    /**
     * Builder09, Builder10 and BuilderX01 are the presets that turn the close button on.
     */
    class Builder09 constructor(context: Context) {
        private val builder: AlertDialogProvider9.Builder = AlertDialogProvider9.Builder(context)

        init {
            builder.setOrientation(LinearLayout.HORIZONTAL)
            builder.setShowCloseButton(true)
        }
    }

    class Builder10 constructor(context: Context) {
        private val builder: AlertDialogProvider10.Builder = AlertDialogProvider10.Builder(context)

        init {
            builder.setOrientation(LinearLayout.HORIZONTAL)
            builder.setShowCloseButton(true)
        }
    }

    /**
     * Uses the same provider as Builder02 but stacks buttons vertically and shows the close icon.
     */
    class BuilderX01 constructor(context: Context) {
        private val builder: AlertDialogProvider1_2_4_X.Builder = AlertDialogProvider1_2_4_X.Builder(context)

        init {
            builder.setOrientation(LinearLayout.VERTICAL)
            builder.setShowCloseButton(true)
        }
    }

    class ContentViewBuilder constructor(context: Context) {

        private val builder = AlertDialogContentViewProvider.Builder(context)

        init {
            builder.setOrientation(LinearLayout.HORIZONTAL)
            builder.setShowCloseButton(false)
        }
    }
}

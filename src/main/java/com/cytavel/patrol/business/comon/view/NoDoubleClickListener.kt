package com.cytavel.patrol.business.comon.view

import com.cytavel.ui.util.NoDoubleClickListener2

/** The kit's debounced click listener under the name the app's dialogs use. */
abstract class NoDoubleClickListener : NoDoubleClickListener2()

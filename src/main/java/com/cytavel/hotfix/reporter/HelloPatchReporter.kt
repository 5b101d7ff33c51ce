/*
 * Uses the default patch reporting behaviour unchanged, under its own type.
 */
package com.cytavel.hotfix.reporter

import android.content.Context
import com.tencent.tinker.lib.reporter.DefaultPatchReporter

class HelloPatchReporter(context: Context?) : DefaultPatchReporter(context)

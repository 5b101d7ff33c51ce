package com.cytavel.flutter.router.app

import androidx.lifecycle.j
import com.idlefish.flutterboost.containers.BoostFlutterActivity

/**
 * Shared base for router host activities built on BoostFlutterActivity.
 */
abstract class FlutterRouterActivity : BoostFlutterActivity(), j

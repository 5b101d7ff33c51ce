/*
 * Base class for router host activities, combining BoostFlutterActivity with LifecycleOwner.
 */
package com.cytavel.flutter.router.app

import androidx.lifecycle.LifecycleOwner
import com.idlefish.flutterboost.containers.BoostFlutterActivity

abstract class FlutterRouterActivity : BoostFlutterActivity(), LifecycleOwner

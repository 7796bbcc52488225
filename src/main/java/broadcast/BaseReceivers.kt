package broadcast

import app.broadcast.InjectedReceiver

abstract class BaseBroadcastReceiver : InjectedReceiver()

abstract class BaseReceiver : InjectedReceiver()

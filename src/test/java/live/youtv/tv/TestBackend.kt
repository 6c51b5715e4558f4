package live.youtv.tv

import backend.LocalBackend

/**
 * One local backend for the whole run (the app's menu data is loaded once per process), with the
 * app's settings pointed at it.
 */
object TestBackend {
    val server: LocalBackend by lazy { LocalBackend().start().also { it.pointAppHere() } }
}

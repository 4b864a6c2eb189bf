package com.dordelio.ttmic.app

import per.aniao.baselib.mvp.IView

/**
 * An IView that is not a screen, e.g. a dialog that passes itself to load.
 */
abstract class BaseView : IView

package com.ixtafen.tj.logicpic.activity

import com.tjbaobao.framework.base.BaseActivity

/**
 * The base of the game's screens: the framework's activity, with its handler, context, activity and the
 * onInitValues / onInitView / onLoadData steps of onCreate.
 */
abstract class AppActivity : BaseActivity()

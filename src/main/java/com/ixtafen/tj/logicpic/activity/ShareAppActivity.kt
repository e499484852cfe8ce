package com.ixtafen.tj.logicpic.activity

/**
 * The screen that MultiTaskRunnable (task 7) copies the share text from and shares a file with. Nothing in the
 * program starts it.
 */
class ShareAppActivity : AppActivity()

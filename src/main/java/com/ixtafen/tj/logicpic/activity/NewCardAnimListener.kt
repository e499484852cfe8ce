package com.ixtafen.tj.logicpic.activity

import com.ixtafen.tj.logicpic.model.list.IndexInfo

/**
 * The same hand-over for a new or paused level's card.
 */
class NewCardAnimListener(activity: IndexActivity, info: IndexInfo) : ReturnAnimListener(activity, info)

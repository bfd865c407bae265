// Stand-in for the BaijiaYun live UI's share platform entry.
package com.baijiayun.liveuibase.listeners.share

open class LPShareModel

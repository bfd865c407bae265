// Stand-in for BRVAH 3 (see BaseQuickAdapter): marks an adapter that has the UpFetch module.
package com.chad.library.adapter.base.module

/**
 * Implementing this gives the adapter no up-fetch module in this stub; BRVAH's default method
 * creates one.
 */
interface UpFetchModule

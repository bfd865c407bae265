package com.ximalaya.ting.android.hybridview.compmanager.repository;

import com.ximalaya.ting.android.hybridview.compmanager.CompRepo;

/**
 * The newest component versions the server announced (HybridAPI.updateComp), kept in memory.
 */
public class ServerCompRepo extends CompRepo {
}

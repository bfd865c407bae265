/*
 * Pairs a network name with its downlink bandwidth, both kept as strings.
 */
package com.talreto.common.android.lib.network

data class NetworkInfoLog(val name: String, val linkDnBandwidth: String)

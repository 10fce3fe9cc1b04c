/*
 * Ad configuration whose values default to zero or false; only canRequestAd is mutable.
 */
package com.rallalia.beautiful.video.model

import androidx.annotation.Keep

@Keep
data class ConfigData(
  val totalNum:Int=0,
  val dailyCap:Int=0,
  val adCadence:Int=0,
  val splashAdEnable: Boolean = false,
  var canRequestAd:Boolean = false
)

/*
 * Wraps an app AdListener and adds one side effect per callback, chosen by the fixed mode. Every
 * override calls super first, so the wrapped listener sees the event before any reporting or
 * logging runs, and an error in that later step cannot keep the event from it. Modes other than 0
 * and 1 only forward, except in onAdRevenue, which logs for any mode other than 0.
 */
package com.ixtafen.ads

import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustAdRevenue
import com.applovin.mediation.MaxAd
import com.ixtafen.sdkx.Ad
import com.ixtafen.sdkx.AdListener
import com.ixtafen.sdkx.WrapAdListener

// Mode 0 reports ad revenue to Adjust; mode 1 logs every ad callback.
internal open class AdEventListener(listener: AdListener, private val mode: Int) : WrapAdListener(listener) {
    override fun onAdRevenue(ad: Ad) {
        when (mode) {
            0 -> {
                super.onAdRevenue(ad)
                // Assumes the ad came from AppLovin MAX; a rawInfo of any other type throws
                // ClassCastException here, after the wrapped listener has already been called.
                val rawAd = ad.rawInfo as MaxAd
                val revenue = ad.revenue
                // An ad with no revenue sends nothing to Adjust; otherwise the amount is reported
                // in USD together with the MAX network name, ad unit id and placement.
                if (revenue != null) {
                    val adjustAdRevenue = AdjustAdRevenue("applovin_max_sdk")
                    adjustAdRevenue.setRevenue(revenue.value, "USD")
                    adjustAdRevenue.setAdRevenueNetwork(rawAd.networkName)
                    adjustAdRevenue.setAdRevenueUnit(rawAd.adUnitId)
                    adjustAdRevenue.setAdRevenuePlacement(rawAd.placement)
                    Adjust.trackAdRevenue(adjustAdRevenue)
                }
            }
            else -> {
                // Reached by mode 1 and by every mode other than 0, so revenue logging is wider
                // than the other callbacks, which log only in mode 1.
                super.onAdRevenue(ad)
                logInfo("${ad.type.toString().lowercase()} onAdRevenue")
            }
        }
    }

    override fun onAdLoaded(ad: Ad) {
        when (mode) {
            1 -> {
                super.onAdLoaded(ad)
                logInfo("${ad.type.toString().lowercase()} onAdLoaded")
            }
            else -> {
                super.onAdLoaded(ad)
            }
        }
    }

    override fun onAdFailedToLoad(ad: Ad, e: Exception) {
        when (mode) {
            1 -> {
                super.onAdFailedToLoad(ad, e)
                // Failures go to logError with the exception message, while the other events use
                // logInfo; a null message prints as msg:null.
                logError("${ad.type.toString().lowercase()} onAdFailedToLoad msg:${e.message}")
            }
            else -> {
                super.onAdFailedToLoad(ad, e)
            }
        }
    }

    override fun onAdClicked(ad: Ad) {
        when (mode) {
            1 -> {
                super.onAdClicked(ad)
                logInfo("${ad.type.toString().lowercase()} onAdClicked")
            }
            else -> {
                super.onAdClicked(ad)
            }
        }
    }

    override fun onAdShown(ad: Ad) {
        when (mode) {
            1 -> {
                super.onAdShown(ad)
                logInfo("${ad.type.toString().lowercase()} onAdShown")
            }
            else -> {
                super.onAdShown(ad)
            }
        }
    }

    override fun onAdFailedToShow(ad: Ad, e: Exception) {
        when (mode) {
            1 -> {
                super.onAdFailedToShow(ad, e)
                logError("${ad.type.toString().lowercase()} onAdFailedToShow msg:${e.message}")
            }
            else -> {
                super.onAdFailedToShow(ad, e)
            }
        }
    }

    override fun onAdClosed(ad: Ad) {
        when (mode) {
            1 -> {
                super.onAdClosed(ad)
                logInfo("${ad.type.toString().lowercase()} onAdClosed")
            }
            else -> {
                super.onAdClosed(ad)
            }
        }
    }

    override fun onAdRewarded(ad: Ad) {
        when (mode) {
            1 -> {
                super.onAdRewarded(ad)
                logInfo("${ad.type.toString().lowercase()} onAdRewarded")
            }
            else -> {
                super.onAdRewarded(ad)
            }
        }
    }
}

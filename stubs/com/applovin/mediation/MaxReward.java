// Stand-in for AppLovin MAX (ad service, not rebuilt): the reward a rewarded ad grants.
package com.applovin.mediation;

public class MaxReward {
}

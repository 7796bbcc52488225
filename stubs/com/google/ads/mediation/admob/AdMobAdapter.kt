// Stand-in for the AdMob mediation adapter class (part of play-services-ads, not in this build); only its class is used, as the key of a request's extras bundle.
package com.google.ads.mediation.admob

class AdMobAdapter

package com.renrerix.mykitchenrecipes;

import android.app.Activity;
import android.os.Bundle;

import com.renrerix.mykitchenrecipes.ads.AdManagerSync;
import com.renrerix.mykitchenrecipes.ads.UnityFullscreenAd;
import com.renrerix.mykitchenrecipes.ads.Utils;

/**
 * The launcher: fetches the advertising id, brings the ad manager state up to date and loads the
 * launch ad.
 */
public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.getAdvertisingId(this);
        AdManagerSync.sync(this);
        UnityFullscreenAd.load(this, true);
    }
}

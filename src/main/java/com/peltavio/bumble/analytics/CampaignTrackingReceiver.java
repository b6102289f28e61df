/*
 * Handles a broadcast carrying a "referrer" extra. The extra is split into key/value pairs, and a
 * CampaignInfo is filled from the utm_ keys. The result is logged and reported as a RefInstall
 * event. The report uses Analytics' map overload, which throws if Analytics.init has not run in
 * this process.
 */
package com.peltavio.bumble.analytics;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

public class CampaignTrackingReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String referrer = intent.getStringExtra("referrer");
        if (referrer != null) {
            Bundle extras = parseReferrer(referrer);
            if (extras != null) {

                CampaignInfo info = new CampaignInfo();
                info.setContent(extras.getString("utm_content"));
                info.setSource(extras.getString("utm_source"));
                info.setName(extras.getString("utm_name"));
                info.setMedium(extras.getString("utm_medium"));
                info.setTerm(extras.getString("utm_term"));
                // This second setName replaces the utm_name value, so the reported name is
                // utm_campaign, or null if that key is absent.
                info.setName(extras.getString("utm_campaign"));

                Log.i("Campaign Info",info.toString());

                // report the referred install
                Analytics.getInstance().logEvent("RefInstall", info.toMap());
            }
        }
    }

    /**
     * Splits on '&' and then on '='; for example "utm_source=a&utm_term" gives utm_source "a" and
     * utm_term null. Values are not URL-decoded, and "k=a=b" keeps only "a".
     */
    public static Bundle parseReferrer(String referrer){
        String[] splits = referrer.split("&");
        Bundle b= new Bundle();
        for (String term : splits) {
            String[] pairs = term.split("=");
            b.putString(pairs[0], pairs.length > 1 ? pairs[1] : null);
        }
        return b;
    }
}

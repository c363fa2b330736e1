/*
 * Full-screen activity that shows one ad passed in its intent: the image and icon go through
 * Util.picasso, the text goes into the layout, and the ad is bound to an AdWrapperView.
 * Impressions come from that view's tracker. Closing, by button or Back, finishes the activity and
 * sends an "interstitial.ad.dismiss" broadcast limited to this app's package.
 */
package com.daldarel.adhub.daldarel;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.daldarel.adhub.MediaViewAdapterView;
import com.daldarel.adhub.R;
import com.daldarel.adhub.util.Util;

public class InterstitialAdActivity extends Activity implements View.OnClickListener {

    private AdWrapperView nativeAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_interstitial_ad);
        // The starting intent must carry the ad under the key "ad".
        Ad ad = getIntent().getParcelableExtra("ad");
        nativeAdView = findViewById(R.id.native_ad_view);
        Button cta = findViewById(R.id.ad_call_to_action);
        ImageView icon = findViewById(R.id.ad_icon);
        TextView title = findViewById(R.id.ad_headline);
        TextView desc = findViewById(R.id.ad_body);

        MediaViewAdapterView mediaView = findViewById(R.id.ad_media);
        ImageView mediaImageView = mediaView.showDaldaRelImageView();
        Util.picasso.a(ad.ad_img).a(mediaImageView);
        Util.picasso.a(ad.ad_img_icon).a(icon);

        title.setText(ad.ad_title);
        cta.setText(ad.ad_cta);
        desc.setText(ad.ad_descr);
        // The button and the whole wrapper get the same handler, so a click on either one opens
        // the URL and reports the click.
        nativeAdView.bindClick(cta, null);
        nativeAdView.bindClick(nativeAdView, null);
        nativeAdView.setAd(ad);
        findViewById(R.id.close).setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        // Back closes the ad as the close button does, dismiss broadcast included.
        onClick(null);
    }

    @Override
    public void onClick(View v) {
        finish();
        // setPackage keeps the dismiss broadcast inside this app; it is sent after finish is
        // requested.
        sendBroadcast(new Intent("interstitial.ad.dismiss").setPackage(getPackageName()));
    }
}

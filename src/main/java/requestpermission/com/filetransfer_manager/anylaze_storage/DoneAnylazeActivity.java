/*
 * Shows a result layout and fetches native ads for it. onCreate sets the layout, looks up the ad
 * containers and starts a Facebook NativeAd load. refreshAd builds an AdMob AdLoader for
 * app-install ads. When an ad arrives, its layout is inflated, filled by populateAppInstallAdView
 * and swapped in as the only child of contentFrame. populateAppInstallAdView registers each asset
 * view before setting its content, and hands the ad to the view last.
 */
package requestpermission.com.filetransfer_manager.anylaze_storage;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;

import requestpermission.com.filetransfer_manager.R;

/**
 * Result screen that starts a Facebook native ad load on create. The AdMob path (refreshAd with
 * populateAppInstallAdView) places its ad into contentFrame.
 */
public class DoneAnylazeActivity extends AppCompatActivity {
    private LinearLayout adView;
    private NativeAd nativeAd;
    private LinearLayout nativeAdContainer;

    FrameLayout contentFrame;
    private static final String ADMOB_AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000000";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_done_anylaze);
        // Both lookups must come after setContentView, because findViewById searches the layout
        // that was just set.
        nativeAdContainer = (LinearLayout) findViewById(R.id.native_ad_container2);
        contentFrame = (FrameLayout) findViewById(R.id.content);
        showNativeAd();
    }

    private void showNativeAd() {
        // Stored in a field, so the ad object stays reachable after this method returns.
        nativeAd = new NativeAd(this, "YOUR_PLACEMENT_ID");
        nativeAd.loadAd();
    }

    private void populateAppInstallAdView(NativeAppInstallAd nativeAppInstallAd,
                                          NativeAppInstallAdView adView) {
        // The video controller decides below whether the ad shows in the MediaView or as a static
        // image.
        VideoController vc = nativeAppInstallAd.getVideoController();

        // Each asset view is registered before any content is set. The getters used below return
        // these same views, so this order is required.
        adView.setHeadlineView(adView.findViewById(R.id.appinstall_headline));
        adView.setBodyView(adView.findViewById(R.id.appinstall_body));
        adView.setCallToActionView(adView.findViewById(R.id.appinstall_call_to_action));
        adView.setIconView(adView.findViewById(R.id.appinstall_app_icon));
        adView.setPriceView(adView.findViewById(R.id.appinstall_price));
        adView.setStarRatingView(adView.findViewById(R.id.appinstall_stars));
        adView.setStoreView(adView.findViewById(R.id.appinstall_store));

        ((TextView) adView.getHeadlineView()).setText(nativeAppInstallAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(nativeAppInstallAd.getBody());
        ((Button) adView.getCallToActionView()).setText(nativeAppInstallAd.getCallToAction());
        ((ImageView) adView.getIconView()).setImageDrawable(
                nativeAppInstallAd.getIcon().getDrawable());

        MediaView adMediaView =
                (MediaView) adView.findViewById(R.id.appinstall_media);

        ImageView appStoreImageView =
                (ImageView) adView.findViewById(R.id.appinstall_image);

        // With video, the MediaView is registered and the static image hidden. Otherwise the first
        // entry of getImages() is shown, so on that branch the ad must carry at least one image.
        if (vc.hasVideoContent()) {
            adView.setMediaView(adMediaView);
            appStoreImageView.setVisibility(View.GONE);
        } else {
            adView.setImageView(appStoreImageView);
            adMediaView.setVisibility(View.GONE);
            appStoreImageView.setImageDrawable(
                    nativeAppInstallAd.getImages().get(0).getDrawable());
        }

        // A missing price, store or rating hides its view with INVISIBLE rather than GONE, so the
        // ad layout keeps its shape.
        if (nativeAppInstallAd.getPrice() == null) {
            adView.getPriceView().setVisibility(View.INVISIBLE);
        } else {
            adView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) adView.getPriceView()).setText(nativeAppInstallAd.getPrice());
        }

        if (nativeAppInstallAd.getStore() == null) {
            adView.getStoreView().setVisibility(View.INVISIBLE);
        } else {
            adView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView) adView.getStoreView()).setText(nativeAppInstallAd.getStore());
        }

        if (nativeAppInstallAd.getStarRating() == null) {
            adView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) adView.getStarRatingView())
                    .setRating(nativeAppInstallAd.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }

        // Called after every asset view is registered and filled; it gives the ad object to the
        // view that displays it.
        adView.setNativeAd(nativeAppInstallAd);

    }

    private void refreshAd(boolean requestAppInstallAds,
                            boolean requestContentAds) {
        // Returns with a toast when neither format is requested, before any loader is built.
        if (!requestAppInstallAds && !requestContentAds) {
            Toast.makeText(this, "At least one ad format must be checked to request an ad.",
                    Toast.LENGTH_SHORT).show();
            return;
        }

        AdLoader.Builder builder = new AdLoader.Builder(this, ADMOB_AD_UNIT_ID);

        if (requestAppInstallAds) {
            // Runs when an app-install ad loads. It inflates a new ad view without a parent, fills
            // it, then clears contentFrame, so only the latest ad is shown.
            builder.forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
                @Override
                public void onAppInstallAdLoaded(NativeAppInstallAd ad) {
                    NativeAppInstallAdView adView = (NativeAppInstallAdView)
                            getLayoutInflater().inflate(R.layout.ad_app_install_new, null);
                    populateAppInstallAdView(ad, adView);
                    contentFrame.removeAllViews();
                    contentFrame.addView(adView);
                }
            });
        }


        // Default video options are wrapped in the native ad options given to the loader.
        VideoOptions videoOptions = new VideoOptions.Builder().build();
        NativeAdOptions adOptions = new NativeAdOptions.Builder().setVideoOptions(videoOptions).build();
        builder.withNativeAdOptions(adOptions);


        // Load failures are ignored, and contentFrame keeps its previous content.
        AdLoader adLoader = builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
            }
        }).build();
        adLoader.loadAd(new AdRequest.Builder().build());
    }

}

/*
 * Shows a non-cancelable free-trial card that lists the paid features as text rows and cycles a
 * header pager through the same features every three seconds. onCreateView inflates the card and
 * fills the rows. It then swaps in a custom pager scroller and posts a task that loads the
 * features, attaches icons from iconMap and hands them to the adapter. A Timer posts each page
 * step to a main-thread Handler, advancing the shared pageIndex until onDestroyView cancels it.
 */
package app.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.circularreveal.cardview.CircularRevealCardView;
import com.tortetra.kshitij.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import app.adapter.FeaturePagerAdapter;
import app.casedetails.FontHelper;
import app.cases.FixedDurationScroller;
import app.cases.SizeAdjustableDialogFragment;
import app.features.PaidFeatureLoader;
import app.model.Feature;

public class FreeTrialDialog extends SizeAdjustableDialogFragment implements View.OnClickListener {
    private CircularRevealCardView cardView;
    private TextView titleText;
    private Button startTrialButton;
    private LinearLayout featuresLayout;
    private ImageView closeButton;
    private ViewPager pager;



    /**
     * Clearing first means a repeat call replaces the rows instead of appending a second set; each
     * feature gets one inflated row showing only its title.
     */
    private void populateFeatures() {
        featuresLayout.removeAllViews();
        List<Feature> features = PaidFeatureLoader.loadPaidFeatures();
        for (Feature feature : features) {
            View featureItem = LayoutInflater.from(getActivity()).inflate(R.layout.ll_feature_with_drawable_item, null, false);
            TextView titleText = (TextView) featureItem.findViewById(R.id.tv_title);
            titleText.setText(feature.getTitle());
            featuresLayout.addView(featureItem);
        }
    }

    /**
     * Receives clicks from both the start-trial and close buttons, so callers tell them apart by
     * view id; when null, a click only dismisses.
     */
    private View.OnClickListener listener;

    public FreeTrialDialog() {
    }

    public void setListener(View.OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        this.dismiss();
        if (listener != null) {
            listener.onClick(v);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The transparent window background lets the card layout show without the default dialog
        // frame behind it.
        dialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        return dialog;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Back presses and outside taps are ignored, so the dialog closes only through its two
        // buttons.
        getDialog().setCancelable(false);
        getDialog().setCanceledOnTouchOutside(false);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        cardView = (CircularRevealCardView) inflater.inflate(R.layout.try_free_trail_layout, null);
        titleText = (TextView) cardView.findViewById(R.id.tv_dialog_title);
        titleText.setText(getString(R.string.free_trial));
        startTrialButton = (Button) cardView.findViewById(R.id.btn_start_free_trial);
        closeButton = (ImageView) cardView.findViewById(R.id.iv_cross);
        featuresLayout = (LinearLayout) cardView.findViewById(R.id.ll_feature_text_with_check_icons);

        populateFeatures();

        View headerRl = cardView.findViewById(R.id.ll_header);
        pager = (ViewPager) headerRl.findViewById(R.id.pager);

        FeaturePagerAdapter adapter = new FeaturePagerAdapter(getChildFragmentManager(), null);

        pager.setAdapter(adapter);

        // swap the pager's scroller through reflection to change the paging animation
        try {
            Field mScroller;
            mScroller = ViewPager.class.getDeclaredField("mScroller");
            mScroller.setAccessible(true);
            Interpolator sInterpolator = new AccelerateDecelerateInterpolator();
            FixedDurationScroller scroller = new FixedDurationScroller(pager.getContext(), sInterpolator);
            mScroller.set(pager, scroller);
        } catch (NoSuchFieldException  e) {
            // Each failure is only printed, and the pager then keeps its stock scroller and
            // default paging animation.
            e.printStackTrace();
        } catch (IllegalArgumentException  e) {
            e.printStackTrace();
        }
        catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (Exception  e) {
            e.printStackTrace();
        }

        // Shared by the loading task and the paging runnable; it starts empty and is filled once
        // the posted task runs.
        final List<Feature> features = new ArrayList<>();

        Handler h = new Handler();

        // A zero delay still defers the work to a later main-thread pass, after onCreateView has
        // returned the card.
        h.postDelayed(new Runnable() {
            @Override
            public void run() {
                features.clear();
                features.addAll(PaidFeatureLoader.loadPaidFeatures());
                iconMap.put("Ads", R.drawable.ic_no_ads);
                iconMap.put("Cloud", R.drawable.ic_cloud_only_stroke_24dp);
                iconMap.put("Contact", R.drawable.ic_person_add_black_24dp);
                iconMap.put("Note", R.drawable.ic_note_24px);
                iconMap.put("Fee", R.drawable.ic_money_bag);


                // For each keyword, only the first feature whose title contains it gets that icon,
                // e.g. a title "No Ads" matches "Ads". A title containing two keywords keeps the
                // icon of whichever entry the HashMap visits last.
                for (Map.Entry<String, Integer> entry : iconMap.entrySet()) {

                    for (Feature feature : features) {
                        if (feature.getTitle().contains(entry.getKey())) {
                            feature.setIconResId(entry.getValue());
                            break;
                        }
                    }
                }

                // Notifying after swapping the list makes the pager rebuild its pages.
                adapter.setFeatures(features);
                adapter.notifyDataSetChanged();
            }
        }, 0);

        FontHelper.setButtonFont(getActivity(), startTrialButton, "ObjektivMk1_Trial_Rg.ttf");
        startTrialButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);



        builder.setView(cardView);
        Handler mHandler = new Handler();


        final Runnable mUpdateResults = new Runnable() {

            @Override
            public void run() {
                // The index wraps by the feature count: with five features, pageIndex 7 shows item
                // 2.
                pager.setCurrentItem(pageIndex % (features == null ? 1 : features.size()), true);
                pageIndex += 1;
            }
        };

        // Timer runs its task on a background thread, so each tick only posts the page change to
        // mHandler instead of touching the pager.
        timer = new Timer();

        // The first tick fires at once, then every 3000 ms until the timer is cancelled.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                mHandler.post(mUpdateResults);
            }
        }, 0L, 3000L);

        return cardView;


    }
    private Map<String, Integer> iconMap = new HashMap<>();
    private int pageIndex = 0;

    private Timer timer;

    @Override
    public void onDestroyView() {
        // Cancelling here stops ticks from reaching a pager whose view is gone; nulling makes a
        // second call harmless.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        super.onDestroyView();
    }


    @Override
    public void onStart() {
        super.onStart();

    }
}

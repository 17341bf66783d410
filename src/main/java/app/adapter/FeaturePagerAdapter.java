/*
 * Pages through a list of Feature objects, turning each one into a FeatureFragment that shows its
 * title, info text and icon. The values travel in the fragment's argument Bundle from newInstance
 * to onViewCreated, so a fragment the framework recreates from its saved arguments still shows the
 * same feature. A null list yields zero pages.
 */
package app.adapter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.tortetra.kshitij.R;

import java.util.List;

import app.model.Feature;

public class FeaturePagerAdapter extends androidx.fragment.app.FragmentPagerAdapter {

    private List<Feature> features;

    public FeaturePagerAdapter(FragmentManager fm, List<Feature> features) {
        super(fm);
        this.features = features;
    }

    @Override
    public int getCount() {
        return features != null ? features.size() : 0;
    }

    @Override
    public Fragment getItem(int position) {
        // A null entry in the list still takes up a page, but that page is a plain Fragment with
        // no content.
        Feature feature = features.get(position);

        if (feature != null) {
            return FeatureFragment.newInstance(feature.getTitle(), feature.getInfo(), feature.getIconResId());
        }

        return new Fragment();
    }

    /**
     * Swaps the reference only; the pager is not notified here.
     */
    public void setFeatures(List<Feature> features) {
        this.features = features;
    }

    public static class FeatureFragment extends Fragment {

        TextView nameView, infoView;
        ImageView iconView;

        /**
         * Values go into the argument Bundle rather than constructor parameters because the
         * framework recreates fragments through the no-argument constructor and then restores
         * their saved arguments.
         */
        public static FeatureFragment newInstance(String name, String info, int iconResId) {
            final FeatureFragment fragment = new FeatureFragment();

            final Bundle arguments = new Bundle();
            arguments.putString("feature_name", name);
            arguments.putString("feature_info", info);
            arguments.putInt("feature_icon_res_id", iconResId);

            fragment.setArguments(arguments);

            return fragment;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // The views are kept in fields so onViewCreated can fill them once inflation is done.
            ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.feature_item, container, false);

            this.nameView = (TextView) rootView.findViewById(R.id.tv_feature_name);
            this.infoView = (TextView) rootView.findViewById(R.id.tv_feature_info);
            this.iconView = (ImageView) rootView.findViewById(R.id.iv_feature_icon);

            return rootView;
        }

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);

            // Each value is applied only when present: a null string, or an icon id of 0 (which
            // getInt returns for a missing key), leaves the layout's default in place.
            if (getArguments() != null) {
                if (getArguments().getString("feature_name") != null) {
                    this.nameView.setText(getArguments().getString("feature_name"));
                }
                if (getArguments().getString("feature_info") != null) {
                    this.infoView.setText(getArguments().getString("feature_info"));
                }

                if (getArguments().getInt("feature_icon_res_id") != 0) {
                    this.iconView.setImageResource(getArguments().getInt("feature_icon_res_id"));
                }
            }
        }
    }
}

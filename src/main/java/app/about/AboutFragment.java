/*
 * Shows an About screen as a vertical list of title and subtitle rows, and turns taps on some rows
 * into actions. onCreate reads the row titles from a string-array resource. onCreateView then
 * builds one row per title, with the subtitle from resolveItemValue, and binds the list through
 * the inner adapter. A tap is matched by its title against known string resources and opens a
 * browser or an in-app web view, or, for the app-version row, shows the version and may switch ads
 * off. The titles array is static, so every instance shares the array loaded last.
 */
package app.about;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tortetra.kshitij.R;
import com.tortetra.kshitij.application.LmdApplication;
import com.tortetra.kshitij.web.WebViewGenericActivity;

import java.util.ArrayList;

import app.subscription.SubscriptionManager;
import prefs.PreferenceStore;

public class AboutFragment extends Fragment implements View.OnClickListener {

    /**
     * Filled in onCreate and read by buildItems, so onCreate must have run before onCreateView.
     */
    private static String[] aboutKeys;
    private RecyclerView listView;
    private LinearLayout rootLayout;
    private ArrayList<AboutItem> items = new ArrayList<>();
    private AboutAdapter adapter;

    private void openExternalUrl(String url){
        try {
            if(!url.startsWith("http://") && !url.startsWith("https://")){
                url = "http://" + url;
            }
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            startActivity(browserIntent);
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * requireActivity throws if the fragment is not attached, so this is only called from row taps
     * while the screen is shown.
     */
    private void openWebViewScreen(String title, String link){
        Intent intent = new Intent(requireActivity(), WebViewGenericActivity.class);

        intent.putExtra("URL_TO_OPEN", link);
        intent.putExtra("ACTIVITY_TITLE", title);
        startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read through the application context, so loading the array does not depend on this
        // fragment's own context.
        aboutKeys = LmdApplication.getContext().getResources().getStringArray(R.array.about_app_arr);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflated with no parent, so the view is not attached here; the fragment framework
        // attaches the returned root to its container.
        rootLayout = (LinearLayout) inflater.inflate(R.layout.about_us_dialog_fragment, null, false);

        listView = rootLayout.findViewById(R.id.rv_list);
        // The rows are built before the adapter is set, so they exist when the list first lays
        // out; resolveItemValue needs getContext, which is non-null at this point.
        buildItems();

        adapter = new AboutAdapter();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        listView.setLayoutManager(linearLayoutManager);
        listView.setAdapter(adapter);
        return rootLayout;
    }

    /**
     * Clears and refills items in aboutKeys order. A key whose value resolves to null is left out,
     * and only the app-version key can give null, when package info could not be read.
     * Unrecognised keys still produce a row with the subtitle UNKNOWN.
     */
    private void buildItems(){
        items.clear();
        for(String key:aboutKeys){
            String value = resolveItemValue(key);
            if(value != null){
                items.add(new AboutItem(key, value));
            }
        }
    }

    class AboutItem {
        String title;
        String subtitle;
        AboutItem(String title, String subtitle) {
            this.title = title;
            this.subtitle = subtitle;
        }
    }

    class AboutAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        class AboutViewHolder extends RecyclerView.ViewHolder {
            TextView primaryText;
            TextView secondaryText;
            ImageView moreIcon;
            View itemView;
            AboutViewHolder(View v) {
                super(v);
                this.itemView = v;
                primaryText = v.findViewById(R.id.tv_primary_text);
                secondaryText = v.findViewById(R.id.tv_secondary_text);
                moreIcon = v.findViewById(R.id.iv_more);
                // The trailing icon is hidden on every row.
                moreIcon.setVisibility(View.GONE);
            }
        }

        @Override
        public int getItemCount() {
            if(items ==  null || items.size() == 0){
                return 0;
            }
            return items.size();
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder1, final int position) {
            final AboutViewHolder holder = (AboutViewHolder) holder1;
            holder.primaryText.setText(items.get(position).title );
            holder.secondaryText.setText(items.get(position).subtitle);

            // The listener captures the position from bind time and compares the row title with
            // string resources using case-sensitive equals, while resolveItemValue compares keys
            // ignoring case. A title that matches no branch does nothing.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // For the app-version row, a stored user type of trial_user or subscribed_user
                    // turns ads off through the subscription manager and logs and toasts the new
                    // state. Every tap on this row then toasts the version, for example App
                    // Version: v 1.2.
                    if(getResources().getString(R.string.app_version).equals(items.get(position).title)){
                        String userType = PreferenceStore.getString(holder.itemView.getContext(), "current_user_type");
                        if("trial_user".equals(userType) || "subscribed_user".equals(userType)){
                            SubscriptionManager.getInstance().setAdsEnabled(false);
                            Log.e("AboutFragment", "Updated should show ads status forcefully.: ARE_ADS_ENABLED:" + SubscriptionManager.getInstance().areAdsEnabled());
                            Toast.makeText(holder.itemView.getContext(), "areAdsEnabled: " + SubscriptionManager.getInstance().areAdsEnabled(), Toast.LENGTH_SHORT).show();
                        }

                        Toast.makeText(holder.itemView.getContext(), "App Version: " + items.get(position).subtitle, Toast.LENGTH_SHORT).show();
                    }
                    else if(getResources().getString(R.string.about_us_terms_and_conditions).equals(items.get(position).title)){
                        String url = getString(R.string.terms_and_conditions_link);
                        openExternalUrl(url);
                    }
                    else if(getResources().getString(R.string.about_us_privacy_policy).equals(items.get(position).title)){
                        String url = getString(R.string.privacy_policy_local_link);
                        String title = getString(R.string.privacy_policy);
                        openWebViewScreen(title, url);
                    }
                    else if(getResources().getString(R.string.open_attribution).equals(items.get(position).title)){
                        String url = getString(R.string.open_attribution_local_link);
                        String title = getString(R.string.open_attribution);
                        openWebViewScreen(title, url);
                    }
                    else if (getResources().getString(R.string.about_us).equals(items.get(position).title)) {
                        String url = getString(R.string.about_us_url);
                        openExternalUrl(url);
                    }
                }
            });

        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.about_list_item, viewGroup, false);
            return new AboutViewHolder(view);
        }

    }

    /**
     * Maps a row key to its subtitle. Package info is read first, and a failed lookup is logged
     * and leaves info null. The app version becomes null when info is null, Version Unknown when
     * versionName is null, and otherwise v plus the name, so versionName 2.0 gives v 2.0. All four
     * link rows get the tap-to-view text. The fragment must be attached, because getContext is
     * dereferenced.
     */
    public String resolveItemValue(String key){
        Context context = LmdApplication.getContext();
        PackageManager pm = context.getPackageManager();
        PackageInfo info = null;
        try {
            info = pm.getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            Log.e("AboutFragment", "Couldn't find package info.");
        }

        LmdApplication.getContext().getString(R.string.app_version);
        LmdApplication.getContext().getString(R.string.android_version);
        LmdApplication.getContext().getString(R.string.permissions);

        String VALUE_APP_VERSION = null;
        String VALUE_ANDROID_VERSION = String.valueOf(Build.VERSION.RELEASE);
        String VALUE_PERMISSIONS = "Storage";

        if(getContext().getString(R.string.app_version).equalsIgnoreCase(key)){
            VALUE_APP_VERSION = info == null ? null : (info.versionName == null ? "Version Unknown" : "v "+info.versionName);
            return VALUE_APP_VERSION;
        }

        //android version
        else if(getContext().getString(R.string.android_version).equalsIgnoreCase(key)){
            return  VALUE_ANDROID_VERSION;
        }

        //permissions
        else if(getContext().getString(R.string.permissions).equalsIgnoreCase(key)){
            return VALUE_PERMISSIONS;
        }

        else if(getContext().getString(R.string.about_us_terms_and_conditions).equalsIgnoreCase(key)){
            return getContext().getString(R.string.about_us_tap_to_view);
        }

        else if(getContext().getString(R.string.about_us_privacy_policy).equalsIgnoreCase(key)){
            return getContext().getString(R.string.about_us_tap_to_view);
        }

        else if(getContext().getString(R.string.open_attribution).equalsIgnoreCase(key)){
            return getContext().getString(R.string.about_us_tap_to_view);
        }

        else if(getContext().getString(R.string.about_us).equalsIgnoreCase(key)) {
            return getContext().getString(R.string.about_us_tap_to_view);
        }

        else {
            return "UNKNOWN";
        }
    }

    /**
     * Required by View.OnClickListener; row taps are handled by the listeners set in
     * onBindViewHolder instead.
     */
    @Override
    public void onClick(View view) {

    }
}

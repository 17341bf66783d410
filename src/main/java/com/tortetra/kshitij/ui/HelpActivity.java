/*
 * Shows a help screen whose rows come from a string-array resource, listed in a vertical
 * RecyclerView. Tapping a row opens the FAQ web page, an email draft to customer care, or a
 * WhatsApp chat, and logs a matching analytics event. The adapter reads the activity's options
 * field directly, so onCreate fills that list before attaching the adapter. If no app can handle
 * an email or browser intent, the exception is caught and a toast is shown instead of crashing.
 */
package com.tortetra.kshitij.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tortetra.kshitij.R;
import com.tortetra.kshitij.application.LmdApplication;

import app.casedetails.WhatsappShareHelper;
import app.court.model.Contact;
import app.analytics.AnalyticsEvent;
import app.analytics.AnalyticsLogger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Help menu screen. Each tap is routed by comparing the row's text with localized resource
 * strings.
 */
public class HelpActivity extends AppCompatActivity {
    private Toolbar toolbar;
    private ImageView backButton;
    private TextView titleView;
    private ImageView moreButton;
    /**
     * Row labels in display order. The adapter reads this list by position, so it must be filled
     * before the adapter is attached.
     */
    private List<String> options;
    private RecyclerView recyclerView;
    private HelpAdapter adapter;

    /**
     * Uses ACTION_VIEW on a mailto URI so a mail app opens with the address, subject and body
     * already filled in. The To and BCC lists are also passed as extras for apps that read those
     * instead of the URI. When no app can handle the intent, startActivity throws, and the catch
     * turns that into a toast.
     */
    private void sendEmail() {
        try {
            String[] to = {getString(R.string.customer_care_mail_id)}; // Customer Care Email Support
            String[] bcc = {getString(R.string.customer_care_bcc_eamil)};

            String uriText =
                    "mailto:"
                            + getString(R.string.customer_care_mail_id)
                            +
                            "?subject=" +
                            getString(R.string.need_help_with_app_usage) +
                            "&body=" +
                            getString(R.string.type_your_query_here);
            Uri uri = Uri.parse(uriText);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(uri);
            intent.putExtra(Intent.EXTRA_EMAIL, to);
            intent.putExtra(Intent.EXTRA_BCC, bcc);

            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(HelpActivity.this, getString(R.string.cant_find_an_app), Toast.LENGTH_SHORT).show();
        }
    }

    private void openUrl(String url) {
        try {
            if (!url.startsWith("http://") && !url.startsWith("https://"))
                url = "http://" + url;

            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            startActivity(browserIntent);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(HelpActivity.this, getString(R.string.an_error_occurred), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Makes one single-line row per entry in the outer options list.
     */
    class HelpAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public int getItemCount() {
            // A null list counts as zero rows.
            return options == null ? 0 : options.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // This cast works because onCreateViewHolder only ever creates HelpViewHolder.
            final HelpViewHolder viewHolder = (HelpViewHolder) holder;
            viewHolder.titleView.setText(options.get(position));

            // The listener keeps the position from bind time and matches the label text against
            // three resource strings. A row whose text matches none of them does nothing when
            // tapped, and the order in the array has no effect on what a row does.
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getResources().getString(R.string.help_faqs).equals(options.get(position))) {
                        openUrl(getString(R.string.help_faq_url));

                        AnalyticsLogger.logEventWithItemName(HelpActivity.this, AnalyticsEvent.SUBMENU_FAQS_PRESSED, AnalyticsEvent.SUBMENU_FAQS_PRESSED.getEventName());
                    } else if (getResources().getString(R.string.help_write_to_us).equals(options.get(position))) {
                        // Shows the support address in a toast before handing off to the mail app,
                        // so the user sees it even if the draft doesn't open.
                        Toast.makeText(HelpActivity.this, "Email us your query on: " + getString(R.string.customer_care_email), Toast.LENGTH_SHORT).show();
                        sendEmail();

                        AnalyticsLogger.logEventWithItemName(HelpActivity.this, AnalyticsEvent.SUBMENU_WRITE_TO_US_PRESSED, AnalyticsEvent.SUBMENU_WRITE_TO_US_PRESSED.getEventName());
                    } else if (getResources().getString(R.string.help_chat_with_us_on_whatsapp).equals(options.get(position))) {
                        Toast.makeText(HelpActivity.this, "Chat with us: " + getString(R.string.customer_care_contact_no_str), Toast.LENGTH_SHORT).show();
                        // Builds a Contact with id 0 and an empty final field; only the number
                        // from resources takes part in the chat.
                        WhatsappShareHelper.openWhatsappChat(HelpActivity.this, new Contact(0L, "Customer Care", getString(R.string.customer_care_contact_no), ""));

                        AnalyticsLogger.logEventWithItemName(HelpActivity.this, AnalyticsEvent.SUBMENU_CHAT_WITH_US_PRESSED, AnalyticsEvent.SUBMENU_CHAT_WITH_US_PRESSED.getEventName());
                    }
                }
            });
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false because RecyclerView attaches the row itself.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.one_line_list, parent, false);

            return new HelpViewHolder(view);
        }

        class HelpViewHolder extends RecyclerView.ViewHolder {
            View itemView;
            TextView titleView, subtitleView;

            /**
             * Hides the subtitle because help rows carry only a title.
             */
            public HelpViewHolder(View itemView) {
                super(itemView);

                this.itemView = itemView;

                titleView = itemView.findViewById(R.id.tv_title);

                subtitleView = itemView.findViewById(R.id.tv_subtitle);
                subtitleView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Makes the layout's toolbar the action bar, shows the Help title and sends back-arrow taps to
     * onBackPressed. It needs setContentView to have run first, or findViewById returns null.
     */
    private void setupToolbar() {
        //Get toolbar from inflated layout for activity
        toolbar = (Toolbar) findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);

        //Initialize back button and set any tasks
        backButton = toolbar.findViewById(R.id.iv_back);

        //Initialize title view and set any tasks
        titleView = toolbar.findViewById(R.id.tv_title);

        //Initialize more button and set any tasks
        moreButton = toolbar.findViewById(R.id.iv_more);

        backButton = toolbar.findViewById(R.id.iv_back);
        titleView.setVisibility(View.VISIBLE);
        titleView.setText(getResources().getString(R.string.help));
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);

        // Reads the array through the application context; its order sets the row order on screen.
        String[] helpArr = LmdApplication.getContext().getResources().getStringArray(R.array.help_options_arr);

        // Copies the array into a mutable list that the adapter reads from.
        options = new ArrayList<>();
        options.clear();
        options.addAll(Arrays.asList(helpArr));

        setupToolbar();

        recyclerView = findViewById(R.id.rv_list);
        adapter = new HelpAdapter();
        LinearLayoutManager lm = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(lm);
        // The adapter is attached after options is filled, so the first layout already shows every
        // row.
        recyclerView.setAdapter(adapter);
    }
}

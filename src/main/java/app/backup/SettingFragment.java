/*
 * Fragment that lists every BackupOption in a vertical RecyclerView and reports a tapped option to
 * its host. The host must implement SettingFragmentListener or attaching fails. A tap goes from
 * the row's click handler to notifyListener, then to the host's onOptionSelected. The listener is
 * cleared on detach, so later taps do nothing. Two optional string arguments are carried in the
 * fragment's Bundle and restored in onCreate.
 */
package app.backup;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tortetra.kshitij.R;

import java.util.Arrays;
import java.util.List;

public class SettingFragment extends Fragment {
    public static final String ARG_PARAM1 = "param1";
    public static final String ARG_PARAM2 = "param2";

    private String param1;
    private String param2;
    /**
     * Set in onAttach and cleared in onDetach; it is null whenever the fragment is not attached.
     */
    public SettingFragmentListener listener;
    private RecyclerView recyclerView;
    private OptionsAdapter adapter;
    /**
     * Holds the enum values in declaration order, BACKUP then RESTORE. The list has a fixed size.
     */
    private List<BackupOption> options=Arrays.asList(BackupOption.values());



    public SettingFragment() {
        // Required empty public constructor
    }

    /**
     * Stores the parameters as arguments rather than fields, so the framework keeps them when it
     * recreates the fragment; onCreate reads them back.
     */
    public static SettingFragment newInstance(String param1, String param2) {
        SettingFragment fragment = new SettingFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The null check makes a tap a no-op once the fragment has been detached.
     */
    public void notifyListener(BackupOption option){
        if(listener!=null){
            listener.onOptionSelected(option);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails fast at attach time, so a host that cannot receive selections is caught before any
        // row is tapped.
        if(context instanceof SettingFragmentListener){
            listener = (SettingFragmentListener) context;
        }else{
            throw new RuntimeException(context.toString()
                    + " must implement SettingFragmentListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            param1 = getArguments().getString(ARG_PARAM1);
            param2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_recycler_view, container, false);
    }


    @Override
    public void onDetach() {
        super.onDetach();
        listener=null;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The fragment_recycler_view layout inflated in onCreateView must contain rv_list, or the
        // calls below get a null view.
        recyclerView = view.findViewById(R.id.rv_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter gets the same list object as the fragment's options field, so its count and
        // the rows bound from the fragment's field agree.
        adapter = new OptionsAdapter(options);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    private class OptionViewHolder extends RecyclerView.ViewHolder{

        TextView titleView;
        View itemView;

        public OptionViewHolder(View v){
            super(v);
            itemView=v;
            titleView=v.findViewById(R.id.tv_title);
        }
    }

    private class OptionsAdapter extends RecyclerView.Adapter<OptionViewHolder>{

        private List<BackupOption> options;

        public OptionsAdapter(List<BackupOption> listItems){
            this.options = listItems;
        }

        @Override
        public OptionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            Context context = SettingFragment.this.getActivity();
            View v= LayoutInflater.from(context)
                    .inflate(R.layout.one_line_list_plain_text,parent,false);
            return new OptionViewHolder(v);
        }

        @Override
        public void onBindViewHolder(OptionViewHolder holder, int position) {
            // Reads the label from the outer fragment's list, which is the same list this adapter
            // was built with.
            holder.titleView.setText(SettingFragment.this.options.get(position).getLabel());

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the BackupOption at this row's position to the host through
                    // notifyListener.
                    SettingFragment.this.notifyListener(SettingFragment.this.options.get(position));
                }
            });
        }

        @Override
        public int getItemCount() {
            return options.size();
        }
    }



    /**
     * Contract the hosting Context must implement; onAttach enforces it.
     */
    public interface SettingFragmentListener{
        void onOptionSelected(BackupOption selectedOption);
    }
}

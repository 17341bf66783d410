/*
 * Adapter that fills a RecyclerView with one progress row for each ProgressListener in a list it
 * is given. Each row shows a title made from the file name, a percentage, a done/total count and a
 * progress bar. When progress equals a nonzero total, the row shows a green "completed" state
 * instead. The list is read straight from the held reference each time a row is bound, so new
 * values appear only when the RecyclerView rebinds a row.
 */
package app.backup;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tortetra.kshitij.R;

import java.util.List;
import java.util.Locale;

import app.listener.ProgressListener;

public class BackupProgressAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    /**
     * May be null; getItemCount then reports zero rows.
     */
    List<ProgressListener> items;
    Context context;

    public BackupProgressAdapter(Context context, List<ProgressListener> items) {
        this.items = items;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v= LayoutInflater.from(context).inflate(R.layout.file_progress_list_item,parent,false);
        return new ProgressViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ProgressViewHolder fileViewHolder = (ProgressViewHolder)holder;

        fileViewHolder.titleView.setText(String.format(Locale.getDefault(),
                "%s back up",
                formatTitle((items.get(position).getFileName()))));
        // Stays 0 when the total is 0 or less, which avoids dividing by zero. For example, 3 done
        // of 4 gives 3*100/4 = 75.0, shown as "75.00".
        float progress=0;
        if(items.get(position).getTotalSize()>0)
            progress=(items.get(position).getProgressSize()*100.0F)/(items.get(position).getTotalSize());


        String percentText ="";
        // Formats the value through the percent string resource; if that lookup or format fails,
        // the text falls back to the number with "%" appended.
        try {
            percentText = context.getResources().getString(R.string.percent,String.format(Locale.getDefault(), "%.2f", progress));
        }catch (Exception e){
            e.printStackTrace();
            percentText = String.format(Locale.getDefault(), "%.2f", progress)+"%";
        }
        fileViewHolder.percentView.setText(percentText);

        fileViewHolder.countView.setText(String.format(Locale.getDefault(),
                "%d/%d",items.get(position).getProgressSize(),items.get(position).getTotalSize()));

        Log.d("BackupProgressAdapter", "onBindViewHolder: fileName=" + items.get(position).getFileName() +
                "  file total size=" + items.get(position).getTotalSize()+
                "  file PROGRESS size=" + items.get(position).getProgressSize() );


        // Max and progress are cast to int, so the bar tracks the same raw units as the count
        // text.
        fileViewHolder.progressBar.setMax((int)items.get(position).getTotalSize());
        fileViewHolder.progressBar.setProgress(((int)items.get(position).getProgressSize()));

        // Progress must be above zero, so a row with 0 of 0 is not marked complete. For example, 5
        // of 5 replaces the count text with the completed string.
        if(items.get(position).getProgressSize()>0 && items.get(position).getTotalSize() == items.get(position).getProgressSize()){
            //this file is completely backed up
            fileViewHolder.completedIcon.setVisibility(View.VISIBLE);
            fileViewHolder.countView.setText(context.getString(R.string.completed));
            fileViewHolder.countView.setTextColor(context.getResources().getColor(R.color.primary_green_color));
        }else{
            fileViewHolder.completedIcon.setVisibility(View.GONE);
            fileViewHolder.countView.setTextColor(context.getResources().getColor(R.color.black_secondary));
        }
    }

    @Override
    public int getItemCount() {
        return (items==null)?0:items.size();
    }

    class ProgressViewHolder extends RecyclerView.ViewHolder{

        TextView titleView;
        TextView percentView;
        TextView countView;
        ProgressBar progressBar;
        ImageView completedIcon;

        ProgressViewHolder(View v){
            super(v);
            titleView=v.findViewById(R.id.tv_progress_title);
            percentView=v.findViewById(R.id.tv_progress_percent);
            countView=v.findViewById(R.id.tv_progress_count);
            progressBar=v.findViewById(R.id.pbar_progress);
            completedIcon = v.findViewById(R.id.iv_completed);
        }

    }

    /**
     * Only swaps the reference and does not notify the RecyclerView, so the caller must trigger a
     * refresh for the new list to appear.
     */
    public void setItems(List<ProgressListener> items) {
        this.items = items;
    }

    /**
     * Capitalises the first letter, lowercases the rest, turns underscores into spaces and drops
     * ".json". For example, "user_data.json" becomes "User_data.json", then "User data". An empty
     * string makes substring throw; the catch then returns "". A null title is returned as null.
     */
    private String formatTitle(String title){
        try {
            if(title!=null){
                String capitalized = title.substring(0, 1).toUpperCase() + (title.length() > 1 ? title.substring(1).toLowerCase() : "");
                return capitalized.replace('_', ' ').replace(".json","");
            }
        } catch (Exception e) {
            e.printStackTrace();
            if(title!=null){
                title = title.replace('_',' ').replace(".json","");
            }
        }
        return title;
    }
}

/*
 * Shows a tree of news entries flattened into one RecyclerView list: category rows can be open or
 * closed, and nested rows are indented by level. The list is copied on construction and in
 * updateDataset, which also notifies, so a caller changes the rows by passing in a rebuilt list
 * rather than editing one in place. Taps on a row's name or caret go to NewsListListener with the
 * entry's opened state, the entry and its position. This adapter changes nothing itself on a tap.
 */
package com.syterel.com.android.migym.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syterel.com.android.migym.Utility.misc.Utilities;
import com.syterel.com.android.migym.data.datamodels.GymConfig;
import com.syterel.com.android.migym.data.datamodels.NewsData;
import com.syterel.com.migym.memberme.R;

import java.util.ArrayList;
import java.util.List;

public class NewsListRecyclerAdapter extends RecyclerView.Adapter<NewsListRecyclerAdapter.MyViewHolder> {
    Context context;
    List<NewsData> objects;
    LayoutInflater layoutInflator;
    private int iconTintColor = -1;
    View view = null;
    private NewsListListener newsListListener;
    int appTextColor;

    /**
     * The colours are read here, before any holder exists, because MyViewHolder's constructor
     * applies them.
     */
    public NewsListRecyclerAdapter(Context context, List<NewsData> objects, NewsListListener newsListListener) {
        this.objects = new ArrayList<>(objects);
        this.context = context;
        layoutInflator = LayoutInflater.from(context);
        appTextColor = GymConfig.getInstance().getTheme_text_color();
        view = layoutInflator.inflate(R.layout.news_row_cell_multilevel, null);
        iconTintColor = GymConfig.getInstance().getIconTintColor();
        this.newsListListener=newsListListener;

    }

    /**
     * Copies the list so later edits by the caller do not alter the rows until the next update.
     */
    public void updateDataset(List<NewsData> objects) {
        this.objects = new ArrayList<>(objects);
        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.news_row_cell_multilevel, parent, false);
        return new NewsListRecyclerAdapter.MyViewHolder(v);

    }


    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {

        try {
            final NewsData nn = getItem(position);

            // Category rows show one of two caret glyphs depending on their opened state, and use
            // bold 18sp text on the secondary colour. Other rows get a single caret glyph and
            // normal 16sp text on the background colour.
            if (nn.isCategory()) {

                if(!nn.isOpened())
                    holder.caretTextView.setText(Html.fromHtml("&#xf0d9;"));
                else
                    holder.caretTextView.setText(Html.fromHtml("&#xf0d7;"));

                holder.txtName.setTypeface(ResourcesCompat.getFont(context,R.font.migym_font),Typeface.BOLD);
                holder.txtName.setTextSize(TypedValue.COMPLEX_UNIT_SP,18);
                holder.linearLayoutRow.setBackgroundColor(Utilities.getSecondaryColor());
            }
            else {
                holder.caretTextView.setText(Html.fromHtml("&#xf105;"));
                holder.txtName.setTypeface(ResourcesCompat.getFont(context,R.font.migym_font),Typeface.NORMAL);
                holder.linearLayoutRow.setBackgroundColor(Utilities.getBackgroundColor());
                holder.txtName.setTextSize(TypedValue.COMPLEX_UNIT_SP,16);
            }




                holder.caretTextView.setTag(position);
            holder.txtName.setTag(position);
            holder.txtName.setText(nn.getName());
            // The indent is made with invisible text: the loop runs level times two, adding "--"
            // each time, so level 2 gives eight dashes of hidden width before the name. The loop
            // also sets the typeface to normal, so any row above level 0, categories included,
            // loses the bold set above.
            int textIndent = nn.getLevel();
            String prefix = "";
            // Hidden dummy text indents nested entries by their level
            for (int i = 0; i < textIndent*2; i++) {
                prefix = prefix + "--";
                holder.txtName.setTypeface(ResourcesCompat.getFont(context,R.font.migym_font),Typeface.NORMAL);
            }
            holder.tvDummy.setText("" + prefix);
            holder.tvDummy.setVisibility(View.INVISIBLE);

            // The name and the caret report the same data, with the position captured at bind
            // time.
            holder.txtName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    newsListListener.onNewsListClicked(nn.isOpened(), nn,position);
                }
            });
            holder.caretTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    newsListListener.onNewsListClicked(nn.isOpened(), nn,position);

                }
            });

        }catch (Exception e){
            // An exception while binding is logged and dropped, which can leave the row partly
            // showing what it showed before.
            Log.d("Exception",""+e.getMessage());
        }
    }

    @Override
    public int getItemCount() {
        // Treats a null list as empty, and getItem likewise returns null in that case.
        return (objects == null) ? 0 : objects.size();
    }

    public NewsData getItem(int i) {
        return (objects == null) ? null : objects.get(i);
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView txtName, caretTextView, tvDummy;
        LinearLayout linearLayoutRow;

        /**
         * Applies the fixed styling once per holder: text colour, caret tint, the icon font at
         * bold 18sp, and a default background that binding then overrides.
         */
        public MyViewHolder(final View row_convert_view) {
            super(row_convert_view);
            linearLayoutRow = (LinearLayout) row_convert_view.findViewById(R.id.row);

            txtName = (TextView) row_convert_view.findViewById(R.id.row_cell_text_multilevel);
            txtName.setTextColor(appTextColor);
            tvDummy = (TextView) row_convert_view.findViewById(R.id.row_cell_text_dummy_multilevel);
            caretTextView = (TextView) row_convert_view.findViewById(R.id.row_cell_btn_multilevel);
            caretTextView.setTextColor(iconTintColor);
            caretTextView.setTypeface(Utilities.getCustomFontAwsome(context),Typeface.BOLD);
            caretTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP,18);
            linearLayoutRow.setBackgroundColor(Utilities.getBackgroundColor());


        }
    }

    public interface NewsListListener{
        void onNewsListClicked(boolean isOpened,NewsData data,int position);
    }


}

/*
 * Renders a list of ArticleData entries as rows that show the article title beside a caret icon,
 * and hands every tap on either view to the ArticleListListener with the tapped article and its
 * position. The constructor reads the theme text and icon tint colours from the GymConfig
 * singleton once. Each MyViewHolder is an inner class, so it applies those adapter fields while it
 * is built, and onBindViewHolder then sets the font, size, row colour and click handlers for each
 * position.
 */
package com.syterel.com.android.migym.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syterel.com.android.migym.Utility.misc.Utilities;
import com.syterel.com.android.migym.data.datamodels.ArticleData;
import com.syterel.com.android.migym.data.datamodels.GymConfig;
import com.syterel.com.migym.memberme.R;

import java.util.ArrayList;
import java.util.List;

public class ArticleListRecyclerAdapter extends RecyclerView.Adapter<ArticleListRecyclerAdapter.MyViewHolder> {

    private int iconTintColor = -1;
    View view = null;
    Context context;
    LayoutInflater layoutInflator;
    List<ArticleData> objects;
    private ArticleListListener articleListListener;
    int appTextColor;

    public ArticleListRecyclerAdapter(Context context, List<ArticleData> objects, ArticleListListener articleListListener){
        // Copies the caller's list into a new ArrayList, so later adds or removes on the caller's
        // list never reach this adapter; a null list throws here.
        this.objects = new ArrayList<ArticleData>(objects);
        this.context = context;
        this.layoutInflator = LayoutInflater.from(context);
        this.appTextColor = GymConfig.getInstance().getTheme_text_color();
        view = layoutInflator.inflate(R.layout.news_row_cell_multilevel, null);
        this.iconTintColor =  GymConfig.getInstance().getIconTintColor();
        this.articleListListener = articleListListener;
    }

    /**
     * Non-static so it can read appTextColor, iconTintColor and context from the enclosing
     * adapter; holders are only built in onCreateViewHolder, after the constructor has set those
     * fields.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder{
        LinearLayout linearLayoutRow;
        TextView txtName;
        TextView tvDummy;
        TextView caretTextView;
        public MyViewHolder(View view) {
            super(view);
            linearLayoutRow = (LinearLayout) view.findViewById(R.id.row);
            txtName = (TextView) view.findViewById(R.id.row_cell_text_multilevel);
            txtName.setTextColor(appTextColor);
            tvDummy = (TextView) view.findViewById(R.id.row_cell_text_dummy_multilevel);
            caretTextView = (TextView) view.findViewById(R.id.row_cell_btn_multilevel);
            caretTextView.setTextColor(iconTintColor);
            caretTextView.setTypeface(Utilities.getCustomFontAwsome(context), Typeface.BOLD);
            caretTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            // onBindViewHolder later replaces this colour with Utilities.getSecondaryColor() for
            // every bound row.
            linearLayoutRow.setBackgroundColor(Utilities.getBackgroundColor());
        }
    }
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.news_row_cell_multilevel, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        final ArticleData articleData = objects.get(position);
        holder.txtName.setTypeface(ResourcesCompat.getFont(context, R.font.migym_bold_font));
        holder.txtName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        holder.linearLayoutRow.setBackgroundColor(Utilities.getSecondaryColor());
        // Tags record the adapter position on both tappable views; the click handlers below
        // capture position directly rather than reading these tags.
        holder.caretTextView.setTag(position);
        holder.txtName.setTag(position);
        holder.txtName.setText(articleData.getTitle());
        String depth = "";
        StringBuilder sb = new StringBuilder();
        sb.append(depth);
        sb.append(depth);
        holder.tvDummy.setText(sb.toString());
        holder.tvDummy.setVisibility(View.INVISIBLE);
        holder.txtName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first argument is always true from this adapter, and the title and the caret
                // report the same article and position; a null listener would throw here.
                articleListListener.onArticleListClicked(true, articleData, position);
            }
        });

        holder.caretTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                articleListListener.onArticleListClicked(true, articleData, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return objects == null ? 0 : objects.size();
    }
    /**
     * Returns null only when objects is null; an out-of-range position throws
     * IndexOutOfBoundsException from the list.
     */
    public ArticleData getItem(int position){
        return objects == null ? null : objects.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    public interface ArticleListListener {
        public void onArticleListClicked(boolean node, ArticleData articleData, int position);
    }
}

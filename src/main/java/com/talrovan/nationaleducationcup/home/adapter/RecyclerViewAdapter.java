/*
 * Binds a list of MovieDataModel items to home_item_movie rows in a RecyclerView. It caches each
 * row's views in a holder and loads the picture with Glide. A single optional listener receives
 * taps and long taps.
 */
package com.talrovan.nationaleducationcup.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.talrovan.nationaleducationcup.R;
import com.talrovan.nationaleducationcup.home.model.MovieDataModel;

import java.util.List;

/**
 * LanMuListActivity222's rows: picture, name, class, and the director / starring / type / regions
 * read from mvdesc. Taps and long taps go to the OnItemClikListener with the row's position.
 */
public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.MyViewHolder> {

    private Context context;
    private List<MovieDataModel> list;
    private OnItemClikListener itemClikListener;

    /**
     * Keeps the given list itself, not a copy. After changing it, the owner must call a notify
     * method so the rows match.
     */
    public RecyclerViewAdapter(Context context, List<MovieDataModel> list) {
        this.context = context;
        this.list = list;
    }

    public interface OnItemClikListener {
        void onItemClik(View view, int position);

        void onItemLongClik(View view, int position);
    }

    /**
     * Without a listener, which is the state until this is called, taps and long taps do nothing.
     */
    public void setItemClikListener(OnItemClikListener itemClikListener) {
        this.itemClikListener = itemClikListener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing false leaves attaching the row to the RecyclerView, which adds rows itself.
        View view = LayoutInflater.from(context).inflate(R.layout.home_item_movie, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        MovieDataModel model = list.get(position);
        holder.tv_name.setText(model.getDownLoadName());
        holder.tv_class.setText(model.getMovClass());
        // A null field appears as the text "null". For example, a missing type gives "A / B / null
        // / C".
        holder.tv_desc.setText(model.getDirector() + " / " + model.getStarring() + " / "
                + model.getType() + " / " + model.getRegions());
        // The placeholder shows when the address is null (fallback) or when loading fails (error).
        Glide.with(context)
                .load(model.getDownimgurl())
                .apply(new RequestOptions().fallback(R.mipmap.listzwt_small).error(R.mipmap.listzwt_small))
                .into(holder.iv_pic);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClikListener != null) {
                    // The position is read at tap time instead of using the bound one, because
                    // rows may have moved since binding. It is -1 (NO_POSITION) for a row already
                    // removed.
                    itemClikListener.onItemClik(v, holder.getAdapterPosition());
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (itemClikListener != null) {
                    itemClikListener.onItemLongClik(v, holder.getAdapterPosition());
                }
                // Returning true consumes the long tap, so a normal tap does not also fire.
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        // The list must not be null, or this throws.
        return list.size();
    }

    static class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_pic;
        TextView tv_name;
        TextView tv_class;
        TextView tv_desc;

        MyViewHolder(View view) {
            super(view);
            // The views are looked up once per holder here and reused on every bind of a recycled
            // row.
            iv_pic = (ImageView) view.findViewById(R.id.home_item_movie_pic);
            tv_name = (TextView) view.findViewById(R.id.home_item_movie_name);
            tv_class = (TextView) view.findViewById(R.id.home_item_movie_class);
            tv_desc = (TextView) view.findViewById(R.id.home_item_movie_desc);
        }
    }
}

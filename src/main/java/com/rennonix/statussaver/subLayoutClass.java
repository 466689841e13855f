/*
 * A RecyclerView adapter over a list of subLayoutMap entries. onCreateViewHolder builds a
 * full-width, centred, white-text TextView in code without a layout file. onBindViewHolder fills
 * it with the entry's title and background colour. The list is kept by reference, so changes to it
 * show only after the caller notifies the adapter.
 */
package com.rennonix.statussaver;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Home screen rows: each shows its title on its colour.
 */
public class subLayoutClass extends RecyclerView.Adapter<subLayoutClass.ViewHolder> {
    Context mContext;
    ArrayList<subLayoutMap> list;

    public subLayoutClass(Context mContext, ArrayList<subLayoutMap> list) {
        this.mContext = mContext;
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView title = new TextView(mContext);
        title.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        title.setPadding(0, 40, 0, 40);
        title.setGravity(Gravity.CENTER);
        title.setTextColor(Color.WHITE);
        title.setTextSize(22);
        return new ViewHolder(title);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.title.setText(list.get(position).title);
        // color is applied as a colour value, not a resource id, so callers must resolve colour
        // resources before building entries.
        holder.title.setBackgroundColor(list.get(position).color);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView title;

        ViewHolder(TextView title) {
            super(title);
            this.title = title;
        }
    }
}

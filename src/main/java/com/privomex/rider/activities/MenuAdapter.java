/*
 * Shows a list of option titles as DuoOptionView rows, creating or reusing a view for each
 * position. It also records each view it hands out in mOptionViews, so setOptionImages can later
 * put drawables onto views that already exist. Because of that, getView must have run for the rows
 * before images are set.
 */
package com.privomex.rider.activities;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

import nl.psdcompany.duonavigationdrawer.views.DuoOptionView;

import org.jetbrains.annotations.NotNull;

class MenuAdapter extends BaseAdapter {
    private ArrayList<String> mOptions = new ArrayList<>();
    private int[] mOptionImages;
    /**
     * Views returned by getView, in the order they were recorded; setOptionImages reads from this
     * list.
     */
    private ArrayList<DuoOptionView> mOptionViews = new ArrayList<>();

    public MenuAdapter(@NotNull ArrayList<String> mOptions, @NotNull int[] mOptionImages) {
        this.mOptions = mOptions;
        this.mOptionImages = mOptionImages;
    }

    @Override
    public int getCount() {
        return mOptions.size();
    }

    @Override
    public Object getItem(int position) {
        return mOptions.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Uses the passed array, not the mOptionImages field, and gives image i to recorded view i.
     * The list needs at least as many recorded views as there are images, or get throws
     * IndexOutOfBoundsException.
     */
    void setOptionImages(Activity context, int[] mOptionImages) {
        for (int i = 0; i < mOptionImages.length; i++) {
            mOptionViews.get(i).setOptionImage(context.getResources().getDrawable(mOptionImages[i]));
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        String title = mOptions.get(position);
        DuoOptionView optionView;

        if (convertView == null) {
            optionView = new DuoOptionView(parent.getContext());
        } else {
            optionView = (DuoOptionView) convertView;
        }

        // Only the title is bound; both other arguments are null.
        optionView.bind(title, null, null);

        // A position seen before replaces its entry; a new one is appended at the end.
        if (position < mOptionViews.size()) {
            mOptionViews.set(position, optionView);
        } else {
            mOptionViews.add(optionView);
        }

        return optionView;
    }
}

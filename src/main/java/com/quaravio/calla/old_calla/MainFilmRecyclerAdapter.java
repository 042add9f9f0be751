/*
 * Shows MainFilmItem rows for a film picker hosted by EditPhotoActivity. Each bind makes the
 * stroke visible only on the row whose label equals the "film" value in calla_prfs, with "A1" used
 * when none is stored. Tapping a label saves it as the new film, asks the host to hide the picker
 * and calls the host's onResume so it applies the choice.
 */
package com.quaravio.calla.old_calla;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quaravio.calla.R;

import java.util.List;

public class MainFilmRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final List<MainFilmItem> filmList;
    Context mContext;
    MainFilmRecyclerAdapter(List<MainFilmItem> mfilmList, Context context) {
        this.filmList = mfilmList;
        this.mContext = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MainFilmHolder(
                LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.main_film_recycler_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        MainFilmItem filmItem = filmList.get(position);
        MainFilmHolder filmHolder = (MainFilmHolder)viewHolder;
        filmHolder.setFilmItem(filmItem);

        // Read on every bind, so a rebound row reflects the latest saved film.
        SharedPreferences sp = mContext.getSharedPreferences("calla_prfs", Context.MODE_PRIVATE);
        if(filmItem.filmText.equals(sp.getString("film", "A1"))){
            filmHolder.stroke.setVisibility(View.VISIBLE);
        } else {
            filmHolder.stroke.setVisibility(View.INVISIBLE);
        }

        filmHolder.filmText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 현재 필름 설정 & 액티비티 세팅
                sp.edit().putString("film", filmItem.filmText).apply();
                // Throws ClassCastException unless the adapter was built with an
                // EditPhotoActivity.
                EditPhotoActivity editActivity = (EditPhotoActivity)mContext;
                editActivity.InvisibleFilmRecycler();
                editActivity.onResume();
            }
        });
    }
    @Override
    public int getItemCount() {
        return filmList.size();
    }
}

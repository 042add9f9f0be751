/*
 * Shows FilmItem rows through Holder and turns a tap into a film selection. When the tap's scale
 * animation starts, the row label's first two characters and the row color go into the host
 * FilmActivity's curFilmText, and the code is saved under the "film" preference. When it ends,
 * preFilmColor takes the same color. Both callbacks cast the context to FilmActivity, so the
 * adapter must be built with that activity.
 */
package com.quaravio.calla.old_calla;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quaravio.calla.R;

import java.util.List;

public class FilmRecycleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final List<FilmItem> filmList;
    Context mContext;


    /**
     * The list is kept by reference, not copied, so the adapter sees later changes to it.
     */
    FilmRecycleAdapter(List<FilmItem> mfilmList,Context context) {
        this.filmList = mfilmList;
        this.mContext = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(
                LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.film_recycle_item,parent,false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        FilmItem film = filmList.get(position);
        Holder filmHolder = (Holder)viewHolder;
        ((Holder) viewHolder).setFilmItem(film);//filmholder: FilmItem 레이아웃에 FilmItem의 내용을 입력해주기 위함.
        // Each bind sets a new listener, replacing the one from the row's previous position, so a
        // tap uses the holder's current text and color.
        filmHolder.filmLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Animation myAnim = AnimationUtils.loadAnimation(mContext, R.anim.scale_up);
                // The 250 ms duration overrides whatever the animation resource sets.
                myAnim.setDuration(250);

                myAnim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        Animation nextAnim = AnimationUtils.loadAnimation(mContext, R.anim.cur_film_change_anim);
                        FilmActivity filmActivity = (FilmActivity) mContext;
                        TextView curFilmText = filmActivity.curFilmText;
                        // substring(0,2) throws when the label is shorter than two characters; a
                        // label "A1 Warm" gives the code "A1".
                        String curFilm = filmHolder.filmText.getText().toString().substring(0,2);
                        curFilmText.setBackgroundColor(filmHolder.filmColor);
                        curFilmText.setText(curFilm);
                        curFilmText.startAnimation(nextAnim);
                        // apply writes the preference in the background, without waiting for the
                        // write to finish.
                        filmActivity.prfs.edit().putString("film", curFilm).apply();
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        FilmActivity filmActivity = (FilmActivity) mContext;
                        filmActivity.preFilmColor.setBackgroundColor(filmHolder.filmColor);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                filmHolder.filmLayout.startAnimation(myAnim);
            }
        });

    }

    @Override
    public int getItemCount() {
        return filmList.size();
    }
}

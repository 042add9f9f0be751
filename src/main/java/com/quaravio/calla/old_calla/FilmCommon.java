/*
 * Keeps the app's film catalogue on the Application object. Each film is a short code such as A1,
 * and the lookup methods turn that code into a display name, a price tier, an accent color, a
 * preview bitmap, a resource id, a list of LUT filters, texture and burn overlay bitmaps, and a
 * tip link. When the process starts, onCreate runs filmSetting, which seeds lock flags in three
 * preference files. unlockAllFilms and getFilmPrice work on the calla_prfs file, using keys built
 * from getFilmName. Most lookups fall back to A1's values for an unknown code, and makeFilterList
 * refills one shared list on every call.
 */
package com.quaravio.calla.old_calla;

import android.app.Application;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;

import com.quaravio.calla.R;

import hu.don.easylut.EasyLUT;
import hu.don.easylut.filter.Filter;
import hu.don.easylut.filter.LutFilterFromResource;
import hu.don.easylut.lutimage.CoordinateToColor;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

/**
 * Android creates one Application instance per process, so the effectItems list below is shared by
 * every caller of makeFilterList for the life of the process. Adding a film means adding its code
 * to getFilmList and a branch to each lookup chain. It also needs a lock key in filmSetting that
 * matches getFilmName's lower-cased result.
 */
public class FilmCommon extends Application {
    /**
     * Holds the filters built by the most recent makeFilterList call. makeFilterList returns this
     * same instance rather than a new list, so a caller that keeps the result will see it cleared
     * and refilled when any later call is made.
     */
    private List<FilterSelection> effectItems = new LinkedList();
    private FilterSelection lastFilterSelection;

    /**
     * The framework creates an Application subclass through its public no-argument constructor, so
     * this constructor must stay public and take no parameters. Nothing here can use resources or
     * preferences yet, because the context is attached only after construction.
     */
    public FilmCommon() {
    }

    @Override
    public void onCreate() {
        // super.onCreate must run first so the Application is fully set up before filmSetting
        // opens SharedPreferences.
        super.onCreate();
        // This runs on every launch, so lock keys and the four forced unlocks are written before
        // any other component of the process reads them. Existing UNLOCK values for the other
        // films survive, because filmSetting only rewrites keys still at LOCK.
        filmSetting();
    }

    /**
     * Seeds the lock state so that every film key in calla_prfs ends up present, with "LOCK" as
     * the default. Analog, Youka, Wine and Party are forced to "UNLOCK" in both preference files,
     * and to true in PRFS.
     * Calling it again leaves earlier unlocks of the other films in place.
     */
    public void filmSetting() {
        // Keys in this file have the form "calla_" plus the lower-cased film name from
        // getFilmName, the same form unlockAllFilms writes.
        SharedPreferences prefs = this.getSharedPreferences("calla_prfs", MODE_PRIVATE);
        // All LOCK seeds below go through this one editor, and none of them is saved until the
        // commit at the end of the method. The four forced unlocks in calla_prfs are held until
        // that same commit.
        SharedPreferences.Editor editor = prefs.edit();
        // The second file only receives the four forced unlocks. This editor is committed partway
        // through, before calla_prfs itself.
        SharedPreferences.Editor editor2 = this.getSharedPreferences("calla_prfs2", MODE_PRIVATE).edit();
        // A missing key reads back as the default LOCK, so the put below writes it explicitly. A
        // stored value such as UNLOCK fails the test and is left untouched. This is how calla_all,
        // which unlockAllFilms sets through the ALL entry, keeps its unlocked state across
        // launches.
        String value = prefs.getString("calla_all", "LOCK");
        if(value.equals("LOCK") || value == "LOCK") {
            editor.putString("calla_all", "LOCK");
        }

        // The mission count is stored as a string, not an int. Only a missing key or a stored "0"
        // leads to writing "0", so a count such as "3" is kept as it is.
        String missionCount = prefs.getString("mission_count", "0");
        if(missionCount.equals("0") || missionCount == "0") {
            editor.putString("mission_count", "0");
        }

        // Unlike the other films, these four are written as UNLOCK unconditionally on every
        // launch. Any LOCK stored for them under these keys is overwritten each time the app
        // starts.
        editor.putString("calla_analog", "UNLOCK");
        editor.putString("calla_youka", "UNLOCK");
        editor.putString("calla_wine", "UNLOCK");
        editor.putString("calla_party", "UNLOCK");
        editor2.putString("calla_analog", "UNLOCK");
        editor2.putString("calla_youka", "UNLOCK");
        editor2.putString("calla_wine", "UNLOCK");
        editor2.putString("calla_party", "UNLOCK");
        // This saves calla_prfs2 synchronously, before the PRFS booleans and before the calla_prfs
        // commit at the end of the method.
        editor2.commit();
        // The newer screens read the same four as boolean flags in PRFS.
        this.getSharedPreferences("PRFS", MODE_PRIVATE).edit().putBoolean("calla_analog", true)
                .putBoolean("calla_youka", true).putBoolean("calla_wine", true)
                .putBoolean("calla_party", true).commit();
        // Each block from here to the end has the same shape. It reads a film's key with LOCK as
        // the default and writes LOCK only when the result is LOCK, so a new install gets every
        // key present and locked, while a film already unlocked stays unlocked.
        value = prefs.getString("calla_surfing", "LOCK");
        if(value.equals("LOCK") || value == "LOCK") {
            editor.putString("calla_surfing", "LOCK");
        }

        value = prefs.getString("calla_bnw", "LOCK");
        if(value.equals("LOCK") || value == "LOCK") {
            editor.putString("calla_bnw", "LOCK");
        }

        value = prefs.getString("calla_vivid", "LOCK");
        if(value.equals("LOCK") || value == "LOCK") {
            editor.putString("calla_vivid", "LOCK");
        }

        value = prefs.getString("calla_burning", "LOCK");
        if(value.equals("LOCK") || value == "LOCK") {
            editor.putString("calla_burning", "LOCK");
        }

        value = prefs.getString("calla_model", "LOCK");
        if(value.equals("LOCK") || value == "LOCK") {
            editor.putString("calla_model", "LOCK");
        }

        value = prefs.getString("calla_mia", "LOCK");
        if(value.equals("LOCK") || value == "LOCK") {
            editor.putString("calla_mia", "LOCK");
        }

        value = prefs.getString("calla_mang", "LOCK");
        if(value.equals("LOCK") || value == "LOCK") {
            editor.putString("calla_mang", "LOCK");
        }

        value = prefs.getString("calla_cfw", "LOCK");
        if(value.equals("LOCK") || value == "LOCK") {
            editor.putString("calla_cfw", "LOCK");
        }

        value = prefs.getString("calla_demo", "LOCK");
        if(value.equals("LOCK") || value == "LOCK") {
            editor.putString("calla_demo", "LOCK");
        }

        value = prefs.getString("calla_plot", "LOCK");
        if(value.equals("LOCK") || value == "LOCK") {
            editor.putString("calla_plot", "LOCK");
        }

        value = prefs.getString("calla_analog2", "LOCK");
        if(value.equals("LOCK") || value == "LOCK") {
            editor.putString("calla_analog2", "LOCK");
        }

        value = prefs.getString("calla_ink", "LOCK");
        if(value.equals("LOCK") || value == "LOCK") {
            editor.putString("calla_ink", "LOCK");
        }

        value = prefs.getString("calla_opal", "LOCK");
        if(value.equals("LOCK") || value == "LOCK") {
            editor.putString("calla_opal", "LOCK");
        }

        value = prefs.getString("calla_vinyl", "LOCK");
        if(value.equals("LOCK") || value == "LOCK") {
            editor.putString("calla_vinyl", "LOCK");
        }

        value = prefs.getString("calla_kamome", "LOCK");
        if(value.equals("LOCK") || value == "LOCK") {
            editor.putString("calla_kamome", "LOCK");
        }

        value = prefs.getString("calla_xxl", "LOCK");
        if(value.equals("LOCK") || value == "LOCK") {
            editor.putString("calla_xxl", "LOCK");
        }

        value = prefs.getString("calla_yeongchun", "LOCK");
        if(value.equals("LOCK") || value == "LOCK") {
            editor.putString("calla_yeongchun", "LOCK");
        }

        value = prefs.getString("calla_analog3", "LOCK");
        if(value.equals("LOCK") || value == "LOCK") {
            editor.putString("calla_analog3", "LOCK");
        }

        value = prefs.getString("calla_pony", "LOCK");
        if(value.equals("LOCK") || value == "LOCK") {
            editor.putString("calla_pony", "LOCK");
        }

        value = prefs.getString("calla_brick", "LOCK");
        if(value.equals("LOCK") || value == "LOCK") {
            editor.putString("calla_brick", "LOCK");
        }

        value = prefs.getString("calla_camel", "LOCK");
        if(value.equals("LOCK") || value == "LOCK") {
            editor.putString("calla_camel", "LOCK");
        }

        value = prefs.getString("calla_dazzl", "LOCK");
        if(value.equals("LOCK") || value == "LOCK") {
            editor.putString("calla_dazzl", "LOCK");
        }

        value = prefs.getString("calla_meong", "LOCK");
        if(value.equals("LOCK") || value == "LOCK") {
            editor.putString("calla_meong", "LOCK");
        }

        value = prefs.getString("calla_hana", "LOCK");
        if(value.equals("LOCK") || value == "LOCK") {
            editor.putString("calla_hana", "LOCK");
        }

        // Prism is the last seeded key. Each key seeded here must equal calla_ plus
        // getFilmName(code).toLowerCase() for a code in getFilmList. Otherwise unlockAllFilms
        // writes a key that this method never seeded.
        value = prefs.getString("calla_prism", "LOCK");
        if(value.equals("LOCK") || value == "LOCK") {
            editor.putString("calla_prism", "LOCK");
        }

        // A single synchronous commit saves calla_all, mission_count, the four forced unlocks and
        // every LOCK seed in calla_prfs together.
        editor.commit();
    }

    /**
     * Returns the 29 film codes plus the pseudo-code ALL, in display order, as a new list on each
     * call. The order here is separate from the order of the lookup chains; for example, P4 comes
     * before H1 here and after it in getFilmName.
     */
    public ArrayList<String> getFilmList() {
        ArrayList films = new ArrayList();
        films.add("A1");
        films.add("Y1");
        films.add("W1");
        films.add("P1");
        films.add("S1");
        films.add("B1");
        films.add("V1");
        films.add("B2");
        films.add("M1");
        films.add("M2");
        films.add("M3");
        films.add("C1");
        films.add("D1");
        films.add("P2");
        films.add("A2");
        films.add("I1");
        films.add("O1");
        films.add("V2");
        films.add("K1");
        films.add("X1");
        films.add("Y2");
        films.add("A3");
        films.add("P3");
        films.add("B3");
        films.add("C2");
        films.add("D2");
        films.add("M4");
        films.add("P4");
        films.add("H1");
        // ALL is not a film. getFilmName maps it to ALL, so unlockAllFilms turns it into the
        // calla_all key that filmSetting seeds.
        films.add("ALL");
        return films;
    }

    /**
     * Writes UNLOCK for every code from getFilmList, ALL included, into calla_prfs only. The
     * calla_prfs2 file and the PRFS booleans are left as they are.
     */
    public void unlockAllFilms() {
        ArrayList films = this.getFilmList();

        for(int i = 0; i < films.size(); ++i) {
            // The key is built the same way filmSetting names its keys. For example, Y2 becomes
            // Yeongchun, then calla_yeongchun, and ALL becomes calla_all.
            String key = "calla_" + this.getFilmName((String)films.get(i)).toLowerCase();
            SharedPreferences prefs = this.getSharedPreferences("calla_prfs", MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString(key, "UNLOCK");
            // Each of the 30 entries is committed on its own, so all 30 writes are saved
            // synchronously, one after another.
            editor.commit();
        }

    }

    /**
     * Maps a code to its display name by testing each code in turn. ALL maps to itself, and any
     * other unknown code falls back to Analog, A1's name. A null code throws a
     * NullPointerException on the first equals call. Lower-cased, these names form the calla_
     * preference keys and are the values getFilmPrice compares with mission list entries.
     */
    public String getFilmName(String filmCode) {
        return filmCode.equals("A1")?"Analog":(filmCode.equals("Y1")?"Youka":(filmCode.equals("W1")?"Wine":(filmCode.equals("P1")?"Party":(filmCode.equals("S1")?"Surfing":(filmCode.equals("B1")?"BNW":(filmCode.equals("V1")?"Vivid":(filmCode.equals("B2")?"Burning":(filmCode.equals("M1")?"Model":(filmCode.equals("M2")?"Mia":(filmCode.equals("M3")?"Mang":(filmCode.equals("C1")?"CFW":(filmCode.equals("D1")?"Demo":(filmCode.equals("P2")?"Plot":(filmCode.equals("A2")?"Analog2":(filmCode.equals("I1")?"Ink":(filmCode.equals("O1")?"Opal":(filmCode.equals("V2")?"Vinyl":(filmCode.equals("K1")?"Kamome":(filmCode.equals("X1")?"XXL":(filmCode.equals("Y2")?"Yeongchun":(filmCode.equals("A3")?"Analog3":(filmCode.equals("P3")?"Pony":(filmCode.equals("B3")?"Brick":(filmCode.equals("C2")?"Camel":(filmCode.equals("D2")?"Dazzl":(filmCode.equals("M4")?"Meong":(filmCode.equals("H1")?"Hana":(filmCode.equals("P4")?"Prism":(filmCode.equals("ALL")?"ALL":"Analog")))))))))))))))))))))))))))));
    }

    /**
     * Returns FREE, INAPP or MISSION. Which table applies depends on whether calla_prfs holds a
     * missionList string. Without one, a fixed table is used; with one, the comma-separated list
     * decides which paid films are missions.
     */
    public String getFilmPrice(String filmCode) {
        boolean isMission = false;
        // A missing missionList reads back as none, which selects the fixed table below. A stored
        // value of exactly none behaves the same way.
        String missionList = this.getSharedPreferences("calla_prfs", MODE_PRIVATE).getString("missionList", "none");
        // In the fixed table, A1, Y1, W1 and P1 are FREE, V1, B2 and D2 are MISSION, and every
        // other known code is INAPP.
        if(missionList.equals("none")) {
            if(filmCode.equals("A1")) {
                return "FREE";
            } else if(filmCode.equals("Y1")) {
                return "FREE";
            } else if(filmCode.equals("W1")) {
                return "FREE";
            } else if(filmCode.equals("P1")) {
                return "FREE";
            } else if(filmCode.equals("S1")) {
                return "INAPP";
            } else if(filmCode.equals("B1")) {
                return "INAPP";
            } else if(filmCode.equals("V1")) {
                return "MISSION";
            } else if(filmCode.equals("B2")) {
                return "MISSION";
            } else if(filmCode.equals("M1")) {
                return "INAPP";
            } else if(filmCode.equals("M2")) {
                return "INAPP";
            } else if(filmCode.equals("M3")) {
                return "INAPP";
            } else if(filmCode.equals("C1")) {
                return "INAPP";
            } else if(filmCode.equals("D1")) {
                return "INAPP";
            } else if(filmCode.equals("P2")) {
                return "INAPP";
            } else if(filmCode.equals("A2")) {
                return "INAPP";
            } else if(filmCode.equals("I1")) {
                return "INAPP";
            } else if(filmCode.equals("O1")) {
                return "INAPP";
            } else if(filmCode.equals("V2")) {
                return "INAPP";
            } else if(filmCode.equals("K1")) {
                return "INAPP";
            } else if(filmCode.equals("X1")) {
                return "INAPP";
            } else if(filmCode.equals("Y2")) {
                return "INAPP";
            } else if(filmCode.equals("A3")) {
                return "INAPP";
            } else if(filmCode.equals("P3")) {
                return "INAPP";
            } else if(filmCode.equals("B3")) {
                return "INAPP";
            } else if(filmCode.equals("C2")) {
                return "INAPP";
            } else if(filmCode.equals("D2")) {
                return "MISSION";
            } else if(filmCode.equals("M4")) {
                return "INAPP";
            } else if(filmCode.equals("H1")) {
                return "INAPP";
            } else if(filmCode.equals("P4")) {
                return "INAPP";
            } else {
                // An unknown code, including ALL, is FREE in the fixed table.
                return "FREE";
            }
        } else if(filmCode.equals("A1")) {
            return "FREE";
        } else if(filmCode.equals("Y1")) {
            return "FREE";
        } else if(filmCode.equals("W1")) {
            return "FREE";
        } else if(filmCode.equals("P1")) {
            return "FREE";
        } else {
            // The list is split on bare commas and the entries are not trimmed, so an entry with a
            // space next to a comma matches no film. An empty list yields one empty entry, which
            // matches nothing, so every paid film is INAPP.
            String[] missions = missionList.split(",");

            for(int i = 0; i < missions.length; ++i) {
                String mission = missions[i];
                // Entries are compared with the lower-cased display name, not the code. An unknown
                // code is compared as analog, because getFilmName falls back to Analog.
                String filmName = this.getFilmName(filmCode).toLowerCase();
                // An entry of model2 counts as model, so code M1, whose name is Model, is a
                // mission when the list contains model2. For example, with the list vivid,model2,
                // V1 and M1 return MISSION and B2 (burning) returns INAPP.
                if(mission.equals("model2")) {
                    mission = "model";
                }

                if(filmName.equals(mission)) {
                    isMission = true;
                }
            }

            // The loop does not stop early. One matching entry anywhere in the list is enough to
            // return MISSION.
            if(isMission) {
                return "MISSION";
            } else {
                return "INAPP";
            }
        }
    }

    /**
     * Returns the film's accent color as an ARGB int. Color.parseColor turns a six-digit hex
     * string into an opaque color, so #97330f becomes 0xFF97330F. Any code not listed, ALL
     * included, gets A1's color.
     */
    public int getFilmColor(String filmCode) {
        return filmCode.equals("A1")?Color.parseColor("#97330f"):(filmCode.equals("Y1")?Color.parseColor("#58564c"):(filmCode.equals("W1")?Color.parseColor("#5f1924"):(filmCode.equals("P1")?Color.parseColor("#6320b0"):(filmCode.equals("S1")?Color.parseColor("#02589c"):(filmCode.equals("B1")?Color.parseColor("#353535"):(filmCode.equals("V1")?Color.parseColor("#0011c9"):(filmCode.equals("B2")?Color.parseColor("#e06c00"):(filmCode.equals("M1")?Color.parseColor("#1d5255"):(filmCode.equals("M2")?Color.parseColor("#ab9bf4"):(filmCode.equals("M3")?Color.parseColor("#2a6923"):(filmCode.equals("C1")?Color.parseColor("#000000"):(filmCode.equals("D1")?Color.parseColor("#8e7f6a"):(filmCode.equals("P2")?Color.parseColor("#dfdf00"):(filmCode.equals("A2")?Color.parseColor("#4d5933"):(filmCode.equals("I1")?Color.parseColor("#001668"):(filmCode.equals("O1")?Color.parseColor("#a08e94"):(filmCode.equals("V2")?Color.parseColor("#da1c4d"):(filmCode.equals("K1")?Color.parseColor("#6b9eb4"):(filmCode.equals("X1")?Color.parseColor("#a78328"):(filmCode.equals("Y2")?Color.parseColor("#e1cb00"):(filmCode.equals("A3")?Color.parseColor("#385b82"):(filmCode.equals("P3")?Color.parseColor("#f5a5a5"):(filmCode.equals("B3")?Color.parseColor("#8d5034"):(filmCode.equals("C2")?Color.parseColor("#435a47"):(filmCode.equals("D2")?Color.parseColor("#5ec8c8"):(filmCode.equals("M4")?Color.parseColor("#ff0000"):(filmCode.equals("H1")?Color.parseColor("#aac8f4"):(filmCode.equals("P4")?Color.parseColor("#475ecf"):Color.parseColor("#97330f")))))))))))))))))))))))))))));
    }

    /**
     * Loads the film's preview image from resources and unwraps the bitmap. The cast requires each
     * drawable to be a BitmapDrawable, or it throws ClassCastException. Drawable names do not
     * always follow getFilmName: M1 uses model2 and D1 uses daelim. An unknown code gets A1's
     * analog image.
     */
    public Bitmap getFilmImage(String filmCode) {
        return filmCode.equals("A1")?((BitmapDrawable)this.getResources().getDrawable(R.drawable.analog)).getBitmap():(filmCode.equals("Y1")?((BitmapDrawable)this.getResources().getDrawable(R.drawable.youka)).getBitmap():(filmCode.equals("W1")?((BitmapDrawable)this.getResources().getDrawable(R.drawable.wine)).getBitmap():(filmCode.equals("P1")?((BitmapDrawable)this.getResources().getDrawable(R.drawable.party)).getBitmap():(filmCode.equals("S1")?((BitmapDrawable)this.getResources().getDrawable(R.drawable.surfing)).getBitmap():(filmCode.equals("B1")?((BitmapDrawable)this.getResources().getDrawable(R.drawable.bnw)).getBitmap():(filmCode.equals("V1")?((BitmapDrawable)this.getResources().getDrawable(R.drawable.vivid)).getBitmap():(filmCode.equals("B2")?((BitmapDrawable)this.getResources().getDrawable(R.drawable.burning)).getBitmap():(filmCode.equals("M1")?((BitmapDrawable)this.getResources().getDrawable(R.drawable.model2)).getBitmap():(filmCode.equals("M2")?((BitmapDrawable)this.getResources().getDrawable(R.drawable.mia)).getBitmap():(filmCode.equals("M3")?((BitmapDrawable)this.getResources().getDrawable(R.drawable.mang)).getBitmap():(filmCode.equals("C1")?((BitmapDrawable)this.getResources().getDrawable(R.drawable.cfw)).getBitmap():(filmCode.equals("D1")?((BitmapDrawable)this.getResources().getDrawable(R.drawable.daelim)).getBitmap():(filmCode.equals("P2")?((BitmapDrawable)this.getResources().getDrawable(R.drawable.plot)).getBitmap():(filmCode.equals("A2")?((BitmapDrawable)this.getResources().getDrawable(R.drawable.analog2)).getBitmap():(filmCode.equals("I1")?((BitmapDrawable)this.getResources().getDrawable(R.drawable.ink)).getBitmap():(filmCode.equals("O1")?((BitmapDrawable)this.getResources().getDrawable(R.drawable.opal)).getBitmap():(filmCode.equals("V2")?((BitmapDrawable)this.getResources().getDrawable(R.drawable.vinyl)).getBitmap():(filmCode.equals("K1")?((BitmapDrawable)this.getResources().getDrawable(R.drawable.kamome)).getBitmap():(filmCode.equals("X1")?((BitmapDrawable)this.getResources().getDrawable(R.drawable.xxl)).getBitmap():(filmCode.equals("Y2")?((BitmapDrawable)this.getResources().getDrawable(R.drawable.yeongchun)).getBitmap():(filmCode.equals("A3")?((BitmapDrawable)this.getResources().getDrawable(R.drawable.analog3)).getBitmap():(filmCode.equals("P3")?((BitmapDrawable)this.getResources().getDrawable(R.drawable.pony)).getBitmap():(filmCode.equals("B3")?((BitmapDrawable)this.getResources().getDrawable(R.drawable.brick)).getBitmap():(filmCode.equals("C2")?((BitmapDrawable)this.getResources().getDrawable(R.drawable.camel)).getBitmap():(filmCode.equals("D2")?((BitmapDrawable)this.getResources().getDrawable(R.drawable.dazzl)).getBitmap():(filmCode.equals("M4")?((BitmapDrawable)this.getResources().getDrawable(R.drawable.meong)).getBitmap():(filmCode.equals("H1")?((BitmapDrawable)this.getResources().getDrawable(R.drawable.hana)).getBitmap():(filmCode.equals("P4")?((BitmapDrawable)this.getResources().getDrawable(R.drawable.prism)).getBitmap():((BitmapDrawable)this.getResources().getDrawable(R.drawable.analog)).getBitmap()))))))))))))))))))))))))))));
    }

    /**
     * Returns a boxed drawable resource id rather than a loaded bitmap, so the caller decides when
     * and how to decode it. The mapping follows getFilmImage, with an _o suffix on each name, and
     * falls back to analog_o.
     */
    public Integer getFilmOriginalImage(String filmCode) {
        return filmCode.equals("A1")?Integer.valueOf(R.drawable.analog_o):(filmCode.equals("Y1")?Integer.valueOf(R.drawable.youka_o):(filmCode.equals("W1")?Integer.valueOf(R.drawable.wine_o):(filmCode.equals("P1")?Integer.valueOf(R.drawable.party_o):(filmCode.equals("S1")?Integer.valueOf(R.drawable.surfing_o):(filmCode.equals("B1")?Integer.valueOf(R.drawable.bnw_o):(filmCode.equals("V1")?Integer.valueOf(R.drawable.vivid_o):(filmCode.equals("B2")?Integer.valueOf(R.drawable.burning_o):(filmCode.equals("M1")?Integer.valueOf(R.drawable.model2_o):(filmCode.equals("M2")?Integer.valueOf(R.drawable.mia_o):(filmCode.equals("M3")?Integer.valueOf(R.drawable.mang_o):(filmCode.equals("C1")?Integer.valueOf(R.drawable.cfw_o):(filmCode.equals("D1")?Integer.valueOf(R.drawable.daelim_o):(filmCode.equals("P2")?Integer.valueOf(R.drawable.plot_o):(filmCode.equals("A2")?Integer.valueOf(R.drawable.analog2_o):(filmCode.equals("I1")?Integer.valueOf(R.drawable.ink_o):(filmCode.equals("O1")?Integer.valueOf(R.drawable.opal_o):(filmCode.equals("V2")?Integer.valueOf(R.drawable.vinyl_o):(filmCode.equals("K1")?Integer.valueOf(R.drawable.kamome_o):(filmCode.equals("X1")?Integer.valueOf(R.drawable.xxl_o):(filmCode.equals("Y2")?Integer.valueOf(R.drawable.yeongchun_o):(filmCode.equals("A3")?Integer.valueOf(R.drawable.analog3_o):(filmCode.equals("P3")?Integer.valueOf(R.drawable.pony_o):(filmCode.equals("B3")?Integer.valueOf(R.drawable.brick_o):(filmCode.equals("C2")?Integer.valueOf(R.drawable.camel_o):(filmCode.equals("D2")?Integer.valueOf(R.drawable.dazzl_o):(filmCode.equals("M4")?Integer.valueOf(R.drawable.meong_o):(filmCode.equals("H1")?Integer.valueOf(R.drawable.hana_o):(filmCode.equals("P4")?Integer.valueOf(R.drawable.prism_o):Integer.valueOf(R.drawable.analog_o)))))))))))))))))))))))))))));
    }

    /**
     * Wraps each filter with its display label and adds it to the shared effectItems list.
     * Locale.ENGLISH keeps upper-casing the same on every device locale. The labels used here are
     * digits, so they pass through unchanged.
     */
    private void addFilter(String name, Filter filter) {
        this.effectItems.add(new FilterSelection(name.toUpperCase(Locale.ENGLISH), filter));
    }

    /**
     * Builds the list of LUT color filters for one film, labelled 1 to n in the order they are
     * added. Callers get the shared effectItems list, which the next call clears and refills. An
     * unknown code gets the same five LUTs as A1.
     */
    public List<FilterSelection> makeFilterList(String filmCode) {
        // Clearing first stops filters from the previous film from staying in the list.
        this.effectItems.clear();
        Resources resources = this.getResources();
        // The builder is set up once, with RGB_TO_XYZ color axes and the app resources. Each
        // branch below then changes only the LUT bitmap id before calling createFilter.
        LutFilterFromResource.Builder builder = EasyLUT.fromResourceId().withColorAxes(CoordinateToColor.Type.RGB_TO_XYZ).withResources(resources);
        // The number of entries varies by film. For example, Y1 gets 2, M3 gets 9, D1 and D2 get
        // 8, and P4 gets 4.
        if(filmCode.equals("A1")) {
            this.addFilter("1", builder.withLutBitmapId(R.drawable.a1_01).createFilter());
            this.addFilter("2", builder.withLutBitmapId(R.drawable.a1_02).createFilter());
            this.addFilter("3", builder.withLutBitmapId(R.drawable.a1_03).createFilter());
            this.addFilter("4", builder.withLutBitmapId(R.drawable.a1_04).createFilter());
            this.addFilter("5", builder.withLutBitmapId(R.drawable.a1_05).createFilter());
        } else if(filmCode.equals("Y1")) {
            this.addFilter("1", builder.withLutBitmapId(R.drawable.y1_01).createFilter());
            this.addFilter("2", builder.withLutBitmapId(R.drawable.y1_02).createFilter());
        } else if(filmCode.equals("W1")) {
            this.addFilter("1", builder.withLutBitmapId(R.drawable.w1_01).createFilter());
            this.addFilter("2", builder.withLutBitmapId(R.drawable.w1_02).createFilter());
            this.addFilter("3", builder.withLutBitmapId(R.drawable.w1_03).createFilter());
        } else if(filmCode.equals("P1")) {
            this.addFilter("1", builder.withLutBitmapId(R.drawable.p1_01).createFilter());
            this.addFilter("2", builder.withLutBitmapId(R.drawable.p1_02).createFilter());
            this.addFilter("3", builder.withLutBitmapId(R.drawable.p1_03).createFilter());
            this.addFilter("4", builder.withLutBitmapId(R.drawable.p1_04).createFilter());
            this.addFilter("5", builder.withLutBitmapId(R.drawable.p1_05).createFilter());
        } else if(filmCode.equals("S1")) {
            this.addFilter("1", builder.withLutBitmapId(R.drawable.s1_01).createFilter());
            this.addFilter("2", builder.withLutBitmapId(R.drawable.s1_02).createFilter());
            this.addFilter("3", builder.withLutBitmapId(R.drawable.s1_03).createFilter());
        } else if(filmCode.equals("B1")) {
            this.addFilter("1", builder.withLutBitmapId(R.drawable.b1_01).createFilter());
            this.addFilter("2", builder.withLutBitmapId(R.drawable.b1_02).createFilter());
            this.addFilter("3", builder.withLutBitmapId(R.drawable.b1_03).createFilter());
            this.addFilter("4", builder.withLutBitmapId(R.drawable.b1_04).createFilter());
            this.addFilter("5", builder.withLutBitmapId(R.drawable.b1_05).createFilter());
        } else if(filmCode.equals("V1")) {
            this.addFilter("1", builder.withLutBitmapId(R.drawable.v1_01).createFilter());
            this.addFilter("2", builder.withLutBitmapId(R.drawable.v1_02).createFilter());
            this.addFilter("3", builder.withLutBitmapId(R.drawable.v1_03).createFilter());
            this.addFilter("4", builder.withLutBitmapId(R.drawable.v1_04).createFilter());
            this.addFilter("5", builder.withLutBitmapId(R.drawable.v1_05).createFilter());
            this.addFilter("6", builder.withLutBitmapId(R.drawable.v1_06).createFilter());
        } else if(filmCode.equals("B2")) {
            this.addFilter("1", builder.withLutBitmapId(R.drawable.b2_01).createFilter());
            this.addFilter("2", builder.withLutBitmapId(R.drawable.b2_02).createFilter());
            this.addFilter("3", builder.withLutBitmapId(R.drawable.b2_03).createFilter());
        } else if(filmCode.equals("M1")) {
            this.addFilter("1", builder.withLutBitmapId(R.drawable.m1_01).createFilter());
            this.addFilter("2", builder.withLutBitmapId(R.drawable.m1_02).createFilter());
            this.addFilter("3", builder.withLutBitmapId(R.drawable.m1_03).createFilter());
            this.addFilter("4", builder.withLutBitmapId(R.drawable.m1_04).createFilter());
            this.addFilter("5", builder.withLutBitmapId(R.drawable.m1_05).createFilter());
            this.addFilter("6", builder.withLutBitmapId(R.drawable.m1_06).createFilter());
        } else if(filmCode.equals("M2")) {
            this.addFilter("1", builder.withLutBitmapId(R.drawable.m2_01).createFilter());
            this.addFilter("2", builder.withLutBitmapId(R.drawable.m2_02).createFilter());
            this.addFilter("3", builder.withLutBitmapId(R.drawable.m2_03).createFilter());
            this.addFilter("4", builder.withLutBitmapId(R.drawable.m2_04).createFilter());
        } else if(filmCode.equals("M3")) {
            this.addFilter("1", builder.withLutBitmapId(R.drawable.m3_01).createFilter());
            this.addFilter("2", builder.withLutBitmapId(R.drawable.m3_02).createFilter());
            this.addFilter("3", builder.withLutBitmapId(R.drawable.m3_03).createFilter());
            this.addFilter("4", builder.withLutBitmapId(R.drawable.m3_04).createFilter());
            this.addFilter("5", builder.withLutBitmapId(R.drawable.m3_05).createFilter());
            this.addFilter("6", builder.withLutBitmapId(R.drawable.m3_06).createFilter());
            this.addFilter("7", builder.withLutBitmapId(R.drawable.m3_07).createFilter());
            this.addFilter("8", builder.withLutBitmapId(R.drawable.m3_08).createFilter());
            this.addFilter("9", builder.withLutBitmapId(R.drawable.m3_09).createFilter());
        } else if(filmCode.equals("C1")) {
            this.addFilter("1", builder.withLutBitmapId(R.drawable.c1_01).createFilter());
            this.addFilter("2", builder.withLutBitmapId(R.drawable.c1_02).createFilter());
            this.addFilter("3", builder.withLutBitmapId(R.drawable.c1_03).createFilter());
            this.addFilter("4", builder.withLutBitmapId(R.drawable.c1_04).createFilter());
            this.addFilter("5", builder.withLutBitmapId(R.drawable.c1_05).createFilter());
        } else if(filmCode.equals("D1")) {
            this.addFilter("1", builder.withLutBitmapId(R.drawable.d1_01).createFilter());
            this.addFilter("2", builder.withLutBitmapId(R.drawable.d1_02).createFilter());
            this.addFilter("3", builder.withLutBitmapId(R.drawable.d1_03).createFilter());
            this.addFilter("4", builder.withLutBitmapId(R.drawable.d1_04).createFilter());
            this.addFilter("5", builder.withLutBitmapId(R.drawable.d1_05).createFilter());
            this.addFilter("6", builder.withLutBitmapId(R.drawable.d1_06).createFilter());
            this.addFilter("7", builder.withLutBitmapId(R.drawable.d1_07).createFilter());
            this.addFilter("8", builder.withLutBitmapId(R.drawable.d1_08).createFilter());
        } else if(filmCode.equals("P2")) {
            this.addFilter("1", builder.withLutBitmapId(R.drawable.p2_01).createFilter());
            this.addFilter("2", builder.withLutBitmapId(R.drawable.p2_02).createFilter());
            this.addFilter("3", builder.withLutBitmapId(R.drawable.p2_03).createFilter());
            this.addFilter("4", builder.withLutBitmapId(R.drawable.p2_04).createFilter());
            this.addFilter("5", builder.withLutBitmapId(R.drawable.p2_05).createFilter());
            this.addFilter("6", builder.withLutBitmapId(R.drawable.p2_06).createFilter());
            this.addFilter("7", builder.withLutBitmapId(R.drawable.p2_07).createFilter());
        } else if(filmCode.equals("A2")) {
            this.addFilter("1", builder.withLutBitmapId(R.drawable.a2_01).createFilter());
            this.addFilter("2", builder.withLutBitmapId(R.drawable.a2_02).createFilter());
            this.addFilter("3", builder.withLutBitmapId(R.drawable.a2_03).createFilter());
            this.addFilter("4", builder.withLutBitmapId(R.drawable.a2_04).createFilter());
            this.addFilter("5", builder.withLutBitmapId(R.drawable.a2_05).createFilter());
        } else if(filmCode.equals("I1")) {
            this.addFilter("1", builder.withLutBitmapId(R.drawable.i1_01).createFilter());
            this.addFilter("2", builder.withLutBitmapId(R.drawable.i1_02).createFilter());
            this.addFilter("3", builder.withLutBitmapId(R.drawable.i1_03).createFilter());
            this.addFilter("4", builder.withLutBitmapId(R.drawable.i1_04).createFilter());
            this.addFilter("5", builder.withLutBitmapId(R.drawable.i1_05).createFilter());
        } else if(filmCode.equals("O1")) {
            this.addFilter("1", builder.withLutBitmapId(R.drawable.o1_01).createFilter());
            this.addFilter("2", builder.withLutBitmapId(R.drawable.o1_02).createFilter());
            this.addFilter("3", builder.withLutBitmapId(R.drawable.o1_03).createFilter());
            this.addFilter("4", builder.withLutBitmapId(R.drawable.o1_04).createFilter());
            this.addFilter("5", builder.withLutBitmapId(R.drawable.o1_05).createFilter());
            this.addFilter("6", builder.withLutBitmapId(R.drawable.o1_06).createFilter());
        } else if(filmCode.equals("V2")) {
            this.addFilter("1", builder.withLutBitmapId(R.drawable.v2_01).createFilter());
            this.addFilter("2", builder.withLutBitmapId(R.drawable.v2_02).createFilter());
            this.addFilter("3", builder.withLutBitmapId(R.drawable.v2_03).createFilter());
            this.addFilter("4", builder.withLutBitmapId(R.drawable.v2_04).createFilter());
            this.addFilter("5", builder.withLutBitmapId(R.drawable.v2_05).createFilter());
            this.addFilter("6", builder.withLutBitmapId(R.drawable.v2_06).createFilter());
            this.addFilter("7", builder.withLutBitmapId(R.drawable.v2_07).createFilter());
        } else if(filmCode.equals("K1")) {
            this.addFilter("1", builder.withLutBitmapId(R.drawable.k1_01).createFilter());
            this.addFilter("2", builder.withLutBitmapId(R.drawable.k1_02).createFilter());
            this.addFilter("3", builder.withLutBitmapId(R.drawable.k1_03).createFilter());
            this.addFilter("4", builder.withLutBitmapId(R.drawable.k1_04).createFilter());
            this.addFilter("5", builder.withLutBitmapId(R.drawable.k1_05).createFilter());
            this.addFilter("6", builder.withLutBitmapId(R.drawable.k1_06).createFilter());
            this.addFilter("7", builder.withLutBitmapId(R.drawable.k1_07).createFilter());
        } else if(filmCode.equals("X1")) {
            this.addFilter("1", builder.withLutBitmapId(R.drawable.x1_01).createFilter());
            this.addFilter("2", builder.withLutBitmapId(R.drawable.x1_02).createFilter());
            this.addFilter("3", builder.withLutBitmapId(R.drawable.x1_03).createFilter());
        } else if(filmCode.equals("Y2")) {
            this.addFilter("1", builder.withLutBitmapId(R.drawable.y2_01).createFilter());
            this.addFilter("2", builder.withLutBitmapId(R.drawable.y2_02).createFilter());
            this.addFilter("3", builder.withLutBitmapId(R.drawable.y2_03).createFilter());
            this.addFilter("4", builder.withLutBitmapId(R.drawable.y2_04).createFilter());
            this.addFilter("5", builder.withLutBitmapId(R.drawable.y2_05).createFilter());
            this.addFilter("6", builder.withLutBitmapId(R.drawable.y2_06).createFilter());
        } else if(filmCode.equals("A3")) {
            this.addFilter("1", builder.withLutBitmapId(R.drawable.a3_01).createFilter());
            this.addFilter("2", builder.withLutBitmapId(R.drawable.a3_02).createFilter());
            this.addFilter("3", builder.withLutBitmapId(R.drawable.a3_03).createFilter());
            this.addFilter("4", builder.withLutBitmapId(R.drawable.a3_04).createFilter());
            this.addFilter("5", builder.withLutBitmapId(R.drawable.a3_05).createFilter());
            this.addFilter("6", builder.withLutBitmapId(R.drawable.a3_06).createFilter());
        } else if(filmCode.equals("P3")) {
            this.addFilter("1", builder.withLutBitmapId(R.drawable.p3_01).createFilter());
            this.addFilter("2", builder.withLutBitmapId(R.drawable.p3_02).createFilter());
            this.addFilter("3", builder.withLutBitmapId(R.drawable.p3_03).createFilter());
            this.addFilter("4", builder.withLutBitmapId(R.drawable.p3_04).createFilter());
            this.addFilter("5", builder.withLutBitmapId(R.drawable.p3_05).createFilter());
            this.addFilter("6", builder.withLutBitmapId(R.drawable.p3_06).createFilter());
        } else if(filmCode.equals("B3")) {
            this.addFilter("1", builder.withLutBitmapId(R.drawable.b3_01).createFilter());
            this.addFilter("2", builder.withLutBitmapId(R.drawable.b3_02).createFilter());
            this.addFilter("3", builder.withLutBitmapId(R.drawable.b3_03).createFilter());
            this.addFilter("4", builder.withLutBitmapId(R.drawable.b3_04).createFilter());
            this.addFilter("5", builder.withLutBitmapId(R.drawable.b3_05).createFilter());
            this.addFilter("6", builder.withLutBitmapId(R.drawable.b3_06).createFilter());
        } else if(filmCode.equals("C2")) {
            this.addFilter("1", builder.withLutBitmapId(R.drawable.c2_01).createFilter());
            this.addFilter("2", builder.withLutBitmapId(R.drawable.c2_02).createFilter());
            this.addFilter("3", builder.withLutBitmapId(R.drawable.c2_03).createFilter());
            this.addFilter("4", builder.withLutBitmapId(R.drawable.c2_04).createFilter());
            this.addFilter("5", builder.withLutBitmapId(R.drawable.c2_05).createFilter());
        } else if(filmCode.equals("D2")) {
            // D2's LUT resources use the dz_ prefix rather than the lower-cased code.
            this.addFilter("1", builder.withLutBitmapId(R.drawable.dz_01).createFilter());
            this.addFilter("2", builder.withLutBitmapId(R.drawable.dz_02).createFilter());
            this.addFilter("3", builder.withLutBitmapId(R.drawable.dz_03).createFilter());
            this.addFilter("4", builder.withLutBitmapId(R.drawable.dz_04).createFilter());
            this.addFilter("5", builder.withLutBitmapId(R.drawable.dz_05).createFilter());
            this.addFilter("6", builder.withLutBitmapId(R.drawable.dz_06).createFilter());
            this.addFilter("7", builder.withLutBitmapId(R.drawable.dz_07).createFilter());
            this.addFilter("8", builder.withLutBitmapId(R.drawable.dz_08).createFilter());
        } else if(filmCode.equals("M4")) {
            // M4 builds its seven entries from the same k1 LUT resources as K1, so replacing those
            // bitmaps changes both films.
            this.addFilter("1", builder.withLutBitmapId(R.drawable.k1_01).createFilter());
            this.addFilter("2", builder.withLutBitmapId(R.drawable.k1_02).createFilter());
            this.addFilter("3", builder.withLutBitmapId(R.drawable.k1_03).createFilter());
            this.addFilter("4", builder.withLutBitmapId(R.drawable.k1_04).createFilter());
            this.addFilter("5", builder.withLutBitmapId(R.drawable.k1_05).createFilter());
            this.addFilter("6", builder.withLutBitmapId(R.drawable.k1_06).createFilter());
            this.addFilter("7", builder.withLutBitmapId(R.drawable.k1_07).createFilter());
        } else if(filmCode.equals("H1")) {
            this.addFilter("1", builder.withLutBitmapId(R.drawable.h1_01).createFilter());
            this.addFilter("2", builder.withLutBitmapId(R.drawable.h1_02).createFilter());
            this.addFilter("3", builder.withLutBitmapId(R.drawable.h1_03).createFilter());
            this.addFilter("4", builder.withLutBitmapId(R.drawable.h1_04).createFilter());
            this.addFilter("5", builder.withLutBitmapId(R.drawable.h1_05).createFilter());
        } else if(filmCode.equals("P4")) {
            this.addFilter("1", builder.withLutBitmapId(R.drawable.p4_01).createFilter());
            this.addFilter("2", builder.withLutBitmapId(R.drawable.p4_02).createFilter());
            this.addFilter("3", builder.withLutBitmapId(R.drawable.p4_03).createFilter());
            this.addFilter("4", builder.withLutBitmapId(R.drawable.p4_04).createFilter());
        } else {
            this.addFilter("1", builder.withLutBitmapId(R.drawable.a1_01).createFilter());
            this.addFilter("2", builder.withLutBitmapId(R.drawable.a1_02).createFilter());
            this.addFilter("3", builder.withLutBitmapId(R.drawable.a1_03).createFilter());
            this.addFilter("4", builder.withLutBitmapId(R.drawable.a1_04).createFilter());
            this.addFilter("5", builder.withLutBitmapId(R.drawable.a1_05).createFilter());
        }

        // The returned list is the field itself, so its contents stay valid only until the next
        // makeFilterList call.
        return this.effectItems;
    }

    /**
     * Returns a new list of overlay texture bitmaps for a film, picked from the shared n1 to n10
     * drawables. The nested tests decide how many textures each film gets and which ones.
     */
    public ArrayList<Bitmap> makeTextureList(String filmCode) {
        ArrayList textures = new ArrayList();
        // A1 gets n1 to n5.
        if(filmCode.equals("A1")) {
            textures.add(((BitmapDrawable)this.getResources().getDrawable(R.drawable.n1)).getBitmap());
            textures.add(((BitmapDrawable)this.getResources().getDrawable(R.drawable.n2)).getBitmap());
            textures.add(((BitmapDrawable)this.getResources().getDrawable(R.drawable.n3)).getBitmap());
            textures.add(((BitmapDrawable)this.getResources().getDrawable(R.drawable.n4)).getBitmap());
            textures.add(((BitmapDrawable)this.getResources().getDrawable(R.drawable.n5)).getBitmap());
        } else if(!filmCode.equals("P1") && !filmCode.equals("V1") && !filmCode.equals("M1") && !filmCode.equals("M2") && !filmCode.equals("C1") && !filmCode.equals("D1") && !filmCode.equals("O1") && !filmCode.equals("B3") && !filmCode.equals("C2") && !filmCode.equals("M4") && !filmCode.equals("H1") && !filmCode.equals("P4")) {
            // B2 and X1 are tested before the other films and get n1 to n6.
            if(!filmCode.equals("B2") && !filmCode.equals("X1")) {
                // P2 gets eight textures: n1, then n4 through n10.
                if(filmCode.equals("P2")) {
                    textures.add(((BitmapDrawable)this.getResources().getDrawable(R.drawable.n1)).getBitmap());
                    textures.add(((BitmapDrawable)this.getResources().getDrawable(R.drawable.n4)).getBitmap());
                    textures.add(((BitmapDrawable)this.getResources().getDrawable(R.drawable.n5)).getBitmap());
                    textures.add(((BitmapDrawable)this.getResources().getDrawable(R.drawable.n6)).getBitmap());
                    textures.add(((BitmapDrawable)this.getResources().getDrawable(R.drawable.n7)).getBitmap());
                    textures.add(((BitmapDrawable)this.getResources().getDrawable(R.drawable.n8)).getBitmap());
                    textures.add(((BitmapDrawable)this.getResources().getDrawable(R.drawable.n9)).getBitmap());
                    textures.add(((BitmapDrawable)this.getResources().getDrawable(R.drawable.n10)).getBitmap());
                } else if(filmCode.equals("D2")) {
                    textures.add(((BitmapDrawable)this.getResources().getDrawable(R.drawable.n2)).getBitmap());
                    textures.add(((BitmapDrawable)this.getResources().getDrawable(R.drawable.n3)).getBitmap());
                    textures.add(((BitmapDrawable)this.getResources().getDrawable(R.drawable.n4)).getBitmap());
                    textures.add(((BitmapDrawable)this.getResources().getDrawable(R.drawable.n5)).getBitmap());
                    textures.add(((BitmapDrawable)this.getResources().getDrawable(R.drawable.n6)).getBitmap());
                    textures.add(((BitmapDrawable)this.getResources().getDrawable(R.drawable.n7)).getBitmap());
                } else {
                    textures.add(((BitmapDrawable)this.getResources().getDrawable(R.drawable.n1)).getBitmap());
                    textures.add(((BitmapDrawable)this.getResources().getDrawable(R.drawable.n2)).getBitmap());
                    textures.add(((BitmapDrawable)this.getResources().getDrawable(R.drawable.n3)).getBitmap());
                    textures.add(((BitmapDrawable)this.getResources().getDrawable(R.drawable.n4)).getBitmap());
                    textures.add(((BitmapDrawable)this.getResources().getDrawable(R.drawable.n5)).getBitmap());
                }
            } else {
                textures.add(((BitmapDrawable)this.getResources().getDrawable(R.drawable.n1)).getBitmap());
                textures.add(((BitmapDrawable)this.getResources().getDrawable(R.drawable.n2)).getBitmap());
                textures.add(((BitmapDrawable)this.getResources().getDrawable(R.drawable.n3)).getBitmap());
                textures.add(((BitmapDrawable)this.getResources().getDrawable(R.drawable.n4)).getBitmap());
                textures.add(((BitmapDrawable)this.getResources().getDrawable(R.drawable.n5)).getBitmap());
                textures.add(((BitmapDrawable)this.getResources().getDrawable(R.drawable.n6)).getBitmap());
            }
        } else {
            textures.add(((BitmapDrawable)this.getResources().getDrawable(R.drawable.n5)).getBitmap());
            textures.add(((BitmapDrawable)this.getResources().getDrawable(R.drawable.n6)).getBitmap());
        }

        return textures;
    }

    /**
     * Returns a new list of burn overlay bitmaps for a film. Films without a branch of their own
     * get the default set in the final else.
     */
    public ArrayList<Bitmap> makeBurnList(String filmCode) {
        ArrayList burns = new ArrayList();
        // A1 gets eleven overlays, b0 through b10, the same set as the default branch.
        if(filmCode.equals("A1")) {
            burns.add(((BitmapDrawable)this.getResources().getDrawable(R.drawable.b0)).getBitmap());
            burns.add(((BitmapDrawable)this.getResources().getDrawable(R.drawable.b1)).getBitmap());
            burns.add(((BitmapDrawable)this.getResources().getDrawable(R.drawable.b2)).getBitmap());
            burns.add(((BitmapDrawable)this.getResources().getDrawable(R.drawable.b3)).getBitmap());
            burns.add(((BitmapDrawable)this.getResources().getDrawable(R.drawable.b4)).getBitmap());
            burns.add(((BitmapDrawable)this.getResources().getDrawable(R.drawable.b5)).getBitmap());
            burns.add(((BitmapDrawable)this.getResources().getDrawable(R.drawable.b6)).getBitmap());
            burns.add(((BitmapDrawable)this.getResources().getDrawable(R.drawable.b7)).getBitmap());
            burns.add(((BitmapDrawable)this.getResources().getDrawable(R.drawable.b8)).getBitmap());
            burns.add(((BitmapDrawable)this.getResources().getDrawable(R.drawable.b9)).getBitmap());
            burns.add(((BitmapDrawable)this.getResources().getDrawable(R.drawable.b10)).getBitmap());
        } else if(filmCode.equals("A2")) {
            burns.add(((BitmapDrawable)this.getResources().getDrawable(R.drawable.b0)).getBitmap());
            burns.add(((BitmapDrawable)this.getResources().getDrawable(R.drawable.b11)).getBitmap());
            burns.add(((BitmapDrawable)this.getResources().getDrawable(R.drawable.b12)).getBitmap());
            burns.add(((BitmapDrawable)this.getResources().getDrawable(R.drawable.b13)).getBitmap());
            burns.add(((BitmapDrawable)this.getResources().getDrawable(R.drawable.b14)).getBitmap());
            burns.add(((BitmapDrawable)this.getResources().getDrawable(R.drawable.b16)).getBitmap());
            burns.add(((BitmapDrawable)this.getResources().getDrawable(R.drawable.b17)).getBitmap());
            burns.add(((BitmapDrawable)this.getResources().getDrawable(R.drawable.b19)).getBitmap());
            burns.add(((BitmapDrawable)this.getResources().getDrawable(R.drawable.b20)).getBitmap());
        } else if(filmCode.equals("P1")) {
            burns.add(((BitmapDrawable)this.getResources().getDrawable(R.drawable.b21)).getBitmap());
            burns.add(((BitmapDrawable)this.getResources().getDrawable(R.drawable.b22)).getBitmap());
            burns.add(((BitmapDrawable)this.getResources().getDrawable(R.drawable.b23)).getBitmap());
            burns.add(((BitmapDrawable)this.getResources().getDrawable(R.drawable.b24)).getBitmap());
            burns.add(((BitmapDrawable)this.getResources().getDrawable(R.drawable.b25)).getBitmap());
        } else if(filmCode.equals("B2")) {
            burns.add(((BitmapDrawable)this.getResources().getDrawable(R.drawable.b3)).getBitmap());
            burns.add(((BitmapDrawable)this.getResources().getDrawable(R.drawable.b5)).getBitmap());
            burns.add(((BitmapDrawable)this.getResources().getDrawable(R.drawable.b6)).getBitmap());
            burns.add(((BitmapDrawable)this.getResources().getDrawable(R.drawable.b26)).getBitmap());
            burns.add(((BitmapDrawable)this.getResources().getDrawable(R.drawable.b27)).getBitmap());
            burns.add(((BitmapDrawable)this.getResources().getDrawable(R.drawable.b28)).getBitmap());
            burns.add(((BitmapDrawable)this.getResources().getDrawable(R.drawable.b29)).getBitmap());
        } else if(filmCode.equals("M2")) {
            burns.add(((BitmapDrawable)this.getResources().getDrawable(R.drawable.b8)).getBitmap());
            burns.add(((BitmapDrawable)this.getResources().getDrawable(R.drawable.b17)).getBitmap());
            burns.add(((BitmapDrawable)this.getResources().getDrawable(R.drawable.b31)).getBitmap());
        } else if(filmCode.equals("O1")) {
            burns.add(((BitmapDrawable)this.getResources().getDrawable(R.drawable.b45)).getBitmap());
            burns.add(((BitmapDrawable)this.getResources().getDrawable(R.drawable.b46)).getBitmap());
            burns.add(((BitmapDrawable)this.getResources().getDrawable(R.drawable.b47)).getBitmap());
            burns.add(((BitmapDrawable)this.getResources().getDrawable(R.drawable.b48)).getBitmap());
            burns.add(((BitmapDrawable)this.getResources().getDrawable(R.drawable.b49)).getBitmap());
            burns.add(((BitmapDrawable)this.getResources().getDrawable(R.drawable.b50)).getBitmap());
            burns.add(((BitmapDrawable)this.getResources().getDrawable(R.drawable.b51)).getBitmap());
        } else if(filmCode.equals("V2")) {
            burns.add(((BitmapDrawable)this.getResources().getDrawable(R.drawable.b31)).getBitmap());
            burns.add(((BitmapDrawable)this.getResources().getDrawable(R.drawable.b32)).getBitmap());
            burns.add(((BitmapDrawable)this.getResources().getDrawable(R.drawable.b35)).getBitmap());
            burns.add(((BitmapDrawable)this.getResources().getDrawable(R.drawable.b36)).getBitmap());
            burns.add(((BitmapDrawable)this.getResources().getDrawable(R.drawable.b37)).getBitmap());
            burns.add(((BitmapDrawable)this.getResources().getDrawable(R.drawable.b39)).getBitmap());
            burns.add(((BitmapDrawable)this.getResources().getDrawable(R.drawable.b40)).getBitmap());
        } else if(filmCode.equals("X1")) {
            burns.add(((BitmapDrawable)this.getResources().getDrawable(R.drawable.b1)).getBitmap());
            burns.add(((BitmapDrawable)this.getResources().getDrawable(R.drawable.b41)).getBitmap());
            burns.add(((BitmapDrawable)this.getResources().getDrawable(R.drawable.b42)).getBitmap());
            burns.add(((BitmapDrawable)this.getResources().getDrawable(R.drawable.b43)).getBitmap());
            burns.add(((BitmapDrawable)this.getResources().getDrawable(R.drawable.b44)).getBitmap());
        } else if(filmCode.equals("Y2")) {
            burns.add(((BitmapDrawable)this.getResources().getDrawable(R.drawable.b12)).getBitmap());
            burns.add(((BitmapDrawable)this.getResources().getDrawable(R.drawable.b43)).getBitmap());
            // Y2 mixes the regular b series with the rb series, for six overlays.
            burns.add(((BitmapDrawable)this.getResources().getDrawable(R.drawable.rb2)).getBitmap());
            burns.add(((BitmapDrawable)this.getResources().getDrawable(R.drawable.rb7)).getBitmap());
            burns.add(((BitmapDrawable)this.getResources().getDrawable(R.drawable.rb8)).getBitmap());
            burns.add(((BitmapDrawable)this.getResources().getDrawable(R.drawable.rb12)).getBitmap());
        } else if(filmCode.equals("C2")) {
            burns.add(((BitmapDrawable)this.getResources().getDrawable(R.drawable.b52)).getBitmap());
            burns.add(((BitmapDrawable)this.getResources().getDrawable(R.drawable.b53)).getBitmap());
            burns.add(((BitmapDrawable)this.getResources().getDrawable(R.drawable.b54)).getBitmap());
            burns.add(((BitmapDrawable)this.getResources().getDrawable(R.drawable.b55)).getBitmap());
        } else if(filmCode.equals("M4")) {
            burns.add(((BitmapDrawable)this.getResources().getDrawable(R.drawable.b56)).getBitmap());
            burns.add(((BitmapDrawable)this.getResources().getDrawable(R.drawable.b56)).getBitmap());
        } else if(filmCode.equals("H1")) {
            burns.add(((BitmapDrawable)this.getResources().getDrawable(R.drawable.b67)).getBitmap());
            burns.add(((BitmapDrawable)this.getResources().getDrawable(R.drawable.b67)).getBitmap());
        } else if(filmCode.equals("P4")) {
            burns.add(((BitmapDrawable)this.getResources().getDrawable(R.drawable.b58)).getBitmap());
            burns.add(((BitmapDrawable)this.getResources().getDrawable(R.drawable.b59)).getBitmap());
            burns.add(((BitmapDrawable)this.getResources().getDrawable(R.drawable.b60)).getBitmap());
            burns.add(((BitmapDrawable)this.getResources().getDrawable(R.drawable.b61)).getBitmap());
            burns.add(((BitmapDrawable)this.getResources().getDrawable(R.drawable.b62)).getBitmap());
            burns.add(((BitmapDrawable)this.getResources().getDrawable(R.drawable.b63)).getBitmap());
            burns.add(((BitmapDrawable)this.getResources().getDrawable(R.drawable.b64)).getBitmap());
            burns.add(((BitmapDrawable)this.getResources().getDrawable(R.drawable.b65)).getBitmap());
            burns.add(((BitmapDrawable)this.getResources().getDrawable(R.drawable.b66)).getBitmap());
        } else {
            burns.add(((BitmapDrawable)this.getResources().getDrawable(R.drawable.b0)).getBitmap());
            burns.add(((BitmapDrawable)this.getResources().getDrawable(R.drawable.b1)).getBitmap());
            burns.add(((BitmapDrawable)this.getResources().getDrawable(R.drawable.b2)).getBitmap());
            burns.add(((BitmapDrawable)this.getResources().getDrawable(R.drawable.b3)).getBitmap());
            burns.add(((BitmapDrawable)this.getResources().getDrawable(R.drawable.b4)).getBitmap());
            burns.add(((BitmapDrawable)this.getResources().getDrawable(R.drawable.b5)).getBitmap());
            burns.add(((BitmapDrawable)this.getResources().getDrawable(R.drawable.b6)).getBitmap());
            burns.add(((BitmapDrawable)this.getResources().getDrawable(R.drawable.b7)).getBitmap());
            burns.add(((BitmapDrawable)this.getResources().getDrawable(R.drawable.b8)).getBitmap());
            burns.add(((BitmapDrawable)this.getResources().getDrawable(R.drawable.b9)).getBitmap());
            burns.add(((BitmapDrawable)this.getResources().getDrawable(R.drawable.b10)).getBitmap());
        }

        // The caller owns the new list. The bitmaps in it come straight from the resource
        // drawables.
        return burns;
    }

    /**
     * Returns the link for the film's tip page. C2 and D2 return an empty string, so callers need
     * to check for an empty result before opening it. Unknown codes, including ALL, get a separate
     * general link rather than A1's.
     */
    public String getFilmTip(String filmCode) {
        return filmCode.equals("A1")?"http://blog.example/filmtips/221112932895":(filmCode.equals("Y1")?"http://blog.example/filmtips/221128098934":(filmCode.equals("W1")?"http://blog.example/filmtips/221135013435":(filmCode.equals("P1")?"http://blog.example/filmtips/221109405103":(filmCode.equals("S1")?"http://blog.example/filmtips/221112949641":(filmCode.equals("B1")?"http://blog.example/filmtips/221109419678":(filmCode.equals("V1")?"http://blog.example/filmtips/221147861718":(filmCode.equals("B2")?"http://blog.example/filmtips/221147988636":(filmCode.equals("M1")?"http://blog.example/filmtips/221109361671":(filmCode.equals("M2")?"http://blog.example/filmtips/221109322112":(filmCode.equals("M3")?"http://blog.example/filmtips/221148529968":(filmCode.equals("C1")?"http://blog.example/filmtips/221148563000":(filmCode.equals("D1")?"https://blog.example/filmtips/221399360471":(filmCode.equals("P2")?"http://blog.example/filmtips/221148130110":(filmCode.equals("A2")?"http://blog.example/filmtips/221128134267":(filmCode.equals("I1")?"https://blog.example/filmtips/221429876825":(filmCode.equals("O1")?"https://blog.example/filmtips/221415794175":(filmCode.equals("V2")?"https://blog.example/filmtips/221181662176":(filmCode.equals("K1")?"http://blog.example/filmtips/221243595998":(filmCode.equals("X1")?"http://blog.example/filmtips/221243608889":(filmCode.equals("Y2")?"https://blog.example/filmtips/221488766415":(filmCode.equals("A3")?"https://blog.example/filmtips/221649879567":(filmCode.equals("P3")?"https://blog.example/filmtips/221649873783":(filmCode.equals("B3")?"https://blog.example/filmtips/221649889117":(filmCode.equals("C2")?"":(filmCode.equals("D2")?"":(filmCode.equals("M4")?"https://blog.example/filmtips/222236824013":(filmCode.equals("H1")?"https://blog.example/filmtips/222236849211":(filmCode.equals("P4")?"https://blog.example/filmtips/222236811006":"https://social.example/filmapp"))))))))))))))))))))))))))));
    }
}

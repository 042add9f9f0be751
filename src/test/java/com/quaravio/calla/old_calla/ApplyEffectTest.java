/*
 * Unit tests of the ApplyEffect filter engine on a 120x160 gradient. They cover output size and
 * change, burn support, the set label, the date stamp, index stepping with wrap-around, and
 * downscaling. A SupportUsActivity serves as the context handed to ApplyEffect and as the owner of
 * the "PRFS" preferences that dated() writes. Tests set the public indexes curFilterIdx,
 * curTextureIdx and curBurnIdx directly, call a step method, and read the indexes back or through
 * GetCurrentSet.
 */
package com.quaravio.calla.old_calla;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;

import com.quaravio.calla.Photos;
import com.quaravio.calla.new_calla.SupportUsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ApplyEffectTest {
    private Activity activity;
    private Bitmap photo;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(SupportUsActivity.class).setup().get();
        photo = Photos.gradient(120, 160);
    }

    /**
     * Each test that uses this builds its engine afterwards, so the flag is already stored when
     * the engine runs.
     */
    private void dated(boolean on) {
        activity.getSharedPreferences("PRFS", 0).edit().putBoolean("isDate", on).commit();
    }

    @Test
    public void everyRecipeKeepsSizeChangesPixelsAndNamesItsSet() {
        // The untouched copy lets the loop check that ApplyFilter leaves its input bitmap
        // unchanged for every film listed.
        Bitmap input = photo.copy(Bitmap.Config.ARGB_8888, false);
        // texture only, vignette, anaglyph + burn, vignette + grain, burn, M4 and H1's random burn blends
        String[] films = {"W1", "C1", "X1", "A3", "A1", "M4", "H1"};
        boolean[] burns = {false, false, true, false, true, true, true};
        for (int i = 0; i < films.length; i++) {
            ApplyEffect ap = new ApplyEffect(activity, films[i]);
            Bitmap out = ap.ApplyFilter(photo);
            assertEquals(films[i], 120, out.getWidth());
            assertEquals(films[i], 160, out.getHeight());
            assertFalse(films[i], out.sameAs(photo));
            assertTrue(films[i], photo.sameAs(input));
            assertEquals(films[i], burns[i], ap.FilmCanBurn());
            // Filter index 2 with burn index 4 gives the label "(F3+T5)"; a film that cannot burn
            // shows TX in place of the burn number.
            String burn = burns[i] ? "T" + (ap.curBurnIdx + 1) : "TX";
            assertEquals(films[i], "(F" + (ap.curFilterIdx + 1) + "+" + burn + ")", ap.GetCurrentSet());
        }
    }

    @Test
    public void dateStampFollowsIsDate() {
        // W1 (texture only) is fully set by its indexes: a fresh engine moves to filter 2 over texture 1
        dated(false);
        Bitmap plain = new ApplyEffect(activity, "W1").OnlyFilterChanged(photo);
        dated(true);
        ApplyEffect ap = new ApplyEffect(activity, "W1");
        Bitmap stamped = ap.OnlyFilterChanged(photo);
        assertFalse(stamped.sameAs(plain));
        // The stamped result equals maskDate applied to the unstamped one, so the date is laid
        // over the finished image as the last step.
        assertTrue(stamped.sameAs(ap.maskDate(plain)));
    }

    @Test
    public void onlyFilterAndOnlyBurnChangedStepWithWrapAround() {
        ApplyEffect ap = new ApplyEffect(activity, "A1");
        ap.ApplyFilter(photo);
        int texture = ap.curTextureIdx;
        int burn = ap.curBurnIdx;
        // Starting from index 4, one step wraps to 0 and the next gives 1, which shows A1 has five
        // filters.
        ap.curFilterIdx = 4;
        ap.OnlyFilterChanged(photo);
        assertEquals(0, ap.curFilterIdx);
        ap.OnlyFilterChanged(photo);
        assertEquals(1, ap.curFilterIdx);
        assertEquals(texture, ap.curTextureIdx);
        assertEquals(burn, ap.curBurnIdx);

        // A1: five textures, eleven burn frames
        ap.curTextureIdx = 4;
        ap.curBurnIdx = 10;
        // A burn step moves the texture and burn indexes together, each wrapping at its own count:
        // texture 4 to 0 and burn 10 to 0.
        ap.OnlyBurnChanged(photo);
        assertEquals(0, ap.curTextureIdx);
        assertEquals(0, ap.curBurnIdx);
        ap.OnlyBurnChanged(photo);
        assertEquals(1, ap.curTextureIdx);
        assertEquals(1, ap.curBurnIdx);
        assertEquals(1, ap.curFilterIdx);
        assertEquals("(F2+T2)", ap.GetCurrentSet());
    }

    @Test
    public void resizeBitmapNeverUpscalesAndKeepsTheRatio() {
        ApplyEffect ap = new ApplyEffect(activity, "A1");
        // Each case is input width, input height, expected width, expected height: 400x300 scales
        // by 100/400 to 100x75, while 30x40 already fits within 100 and stays as it is.
        int[][] cases = {{400, 300, 100, 75}, {300, 400, 75, 100}, {200, 200, 100, 100}, {30, 40, 30, 40}};
        for (int[] c : cases) {
            Bitmap out = ap.resizeBitmap(Bitmap.createBitmap(c[0], c[1], Bitmap.Config.ARGB_8888), 100);
            assertEquals(c[2], out.getWidth());
            assertEquals(c[3], out.getHeight());
        }
    }
}

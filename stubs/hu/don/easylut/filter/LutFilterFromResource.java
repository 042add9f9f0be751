// Replacement for the EasyLUT library's resource LUT filter (hu.don.easylut.filter.LutFilterFromResource), which is
// not served. A LUT bitmap of N*N*N pixels holds N levels per channel as N tiles of N x N, laid out in rows of
// (width / N) tiles. Each pixel's red, green and blue are rounded to the nearest level (c * (N - 1) / 255); red
// picks the column inside a tile, green the row, blue the tile. The pixel takes the LUT's colour and keeps its
// alpha. Only the RGB_TO_XYZ axes are supported.
package hu.don.easylut.filter;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import hu.don.easylut.lutimage.CoordinateToColor;

public class LutFilterFromResource implements Filter {
    private final Resources resources;
    private final int lutBitmapId;
    private int[] lut;
    // For each 0..255 value: its offset in the LUT along x (red), along y (green), and its tile's corner (blue).
    private final int[] redX = new int[256];
    private final int[] greenY = new int[256];
    private final int[] blueTile = new int[256];

    private LutFilterFromResource(Resources resources, int lutBitmapId) {
        this.resources = resources;
        this.lutBitmapId = lutBitmapId;
    }

    @Override
    public Bitmap apply(Bitmap src) {
        if (lut == null) {
            loadLut();
        }
        int width = src.getWidth();
        int height = src.getHeight();
        int[] pixels = new int[width * height];
        src.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            int index = blueTile[p & 0xFF] + greenY[(p >> 8) & 0xFF] + redX[(p >> 16) & 0xFF];
            pixels[i] = (p & 0xFF000000) | (lut[index] & 0x00FFFFFF);
        }
        Bitmap out = src.copy(Bitmap.Config.ARGB_8888, true);
        out.setPixels(pixels, 0, width, 0, 0, width, height);
        return out;
    }

    private void loadLut() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inScaled = false;
        Bitmap bitmap = BitmapFactory.decodeResource(resources, lutBitmapId, options);
        int lutWidth = bitmap.getWidth();
        int lutHeight = bitmap.getHeight();
        int levels = (int) Math.round(Math.cbrt((double) lutWidth * lutHeight));
        int tilesPerRow = lutWidth / levels;
        for (int c = 0; c < 256; c++) {
            int level = Math.round(c * (levels - 1) / 255f);
            redX[c] = level;
            greenY[c] = level * lutWidth;
            blueTile[c] = (level / tilesPerRow) * levels * lutWidth + (level % tilesPerRow) * levels;
        }
        lut = new int[lutWidth * lutHeight];
        bitmap.getPixels(lut, 0, lutWidth, 0, 0, lutWidth, lutHeight);
        bitmap.recycle();
    }

    public static class Builder {
        private Resources resources;
        private int lutBitmapId;

        public Builder withColorAxes(CoordinateToColor.Type type) {
            return this;
        }

        public Builder withResources(Resources resources) {
            this.resources = resources;
            return this;
        }

        public Builder withLutBitmapId(int lutBitmapId) {
            this.lutBitmapId = lutBitmapId;
            return this;
        }

        public Filter createFilter() {
            return new LutFilterFromResource(resources, lutBitmapId);
        }
    }
}

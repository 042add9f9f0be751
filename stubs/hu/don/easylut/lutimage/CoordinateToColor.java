// Replacement for the EasyLUT library's colour-axis choice (hu.don.easylut.lutimage.CoordinateToColor): only the
// layout the project's LUTs use. RGB_TO_XYZ: red runs along x inside a tile, green along y, blue picks the tile
// (tiles left to right, then row by row).
package hu.don.easylut.lutimage;

public final class CoordinateToColor {
    private CoordinateToColor() {
    }

    public enum Type {
        RGB_TO_XYZ
    }
}

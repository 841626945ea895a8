package cn.sylenix.campus.entity;

/**
 * Pixel size of an uploaded image.
 */
public class ImageSize implements Entity {
    public int width;
    public int height;

    public ImageSize() {
    }

    public ImageSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}

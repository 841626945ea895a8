/*
 * Simple holder for an image address and its size, using public fields.
 */
package cn.sylenix.campus.entity;

public class Cover implements Entity {
    public String img;
    public ImageSize imgSize;

    public Cover() {
    }

    public Cover(String img, ImageSize imgSize) {
        this.img = img;
        this.imgSize = imgSize;
    }
}

/*
 * A station record with twelve string fields. They are fixed at construction and only read through
 * getters. Because the class is Serializable, a Song can travel inside a Bundle.
 */
package app.model;

import java.io.Serializable;

/**
 * One station, in SongDatabase's column order.
 */
public class Song implements Serializable {
    /**
     * Constructor arguments must follow this order. Every parameter is a String, so swapping two
     * still compiles. SongLoadTask fills them from the keys id, cat_id, title, radio_id, url,
     * total_views, image, image_thumb, cid, category_name, category_image and
     * category_image_thumb.
     */
    private String id, catId, title, radioId, url, totalViews, imageUrl, imageThumb, cid, categoryName, categoryImage, categoryImageThumb;

    public Song(String id, String catId, String title, String radioId, String url, String totalViews, String imageUrl,
                String imageThumb, String cid, String categoryName, String categoryImage, String categoryImageThumb) {
        this.id = id;
        this.catId = catId;
        this.title = title;
        this.radioId = radioId;
        this.url = url;
        this.totalViews = totalViews;
        this.imageUrl = imageUrl;
        this.imageThumb = imageThumb;
        this.cid = cid;
        this.categoryName = categoryName;
        this.categoryImage = categoryImage;
        this.categoryImageThumb = categoryImageThumb;
    }

    public String getId() {
        return id;
    }

    public String getCatId() {
        return catId;
    }

    public String getTitle() {
        return title;
    }

    public String getRadioId() {
        return radioId;
    }

    public String getUrl() {
        return url;
    }

    public String getTotalViews() {
        return totalViews;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getImageThumb() {
        return imageThumb;
    }

    public String getCid() {
        return cid;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getCategoryImage() {
        return categoryImage;
    }

    public String getCategoryImageThumb() {
        return categoryImageThumb;
    }
}

/*
 * Supplies a thumbnail URL and receives the loaded drawable, which is null after a failed
 * download.
 */
package unnamed;

public interface ThumbRequest {

    public String getUrl();

    public void onImageLoaded(ThumbDrawable d, String url);
}

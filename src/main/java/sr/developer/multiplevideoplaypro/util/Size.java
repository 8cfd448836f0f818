package sr.developer.multiplevideoplaypro.util;

/***
 * Helper Class
 * Mutable width/height pair
 */
public class Size {
    /**
     * Plain public fields with no checks. Both are 0 until assigned.
     */
    public int width;
    public int height;
}

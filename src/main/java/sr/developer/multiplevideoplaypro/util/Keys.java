/*
 * String constants shared as keys, tags and option labels, and interface fields are implicitly
 * public static final. Most hold lowercase identifiers, while the scale-mode entries hold readable
 * text such as "Fit Screen" and "100%".
 */
package sr.developer.multiplevideoplaypro.util;

public interface Keys {
    String FOLDER_PATH = "folder_path";
    String FOLDER_NAME = "folder_name";
    String VIDEO_LIST = "video_list";
    String VIDEO_PATH = "video_path";
    String VIDEO_TITLE = "video_title";
    String VIDEO_INDEX = "video_index";
    String OPEN_FOLDER = "open_folder";
    String PLAYLIST = "playlist";
    String HOME = "home";
    String FOLDERS = "folders";
    String VIDEOS = "videos";
    String ABOUT = "about";
    String RATE_US = "rate_us";
    String FIT_SCREEN = "Fit Screen";
    String ZOOM_100_PERCENT = "100%";
    String STRETCH = "Stretch";
    String CROP = "Crop";

    String ZOOM_NONE = "z_none";
    String ZOOM_IN = "z_in";
    String ZOOM_OUT = "z_out";

    String VIDEO_INFO = "video_info";
}

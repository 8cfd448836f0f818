/*
 * Holds a folder's path, display name, video count, total duration and a selection flag for list
 * rows. Its helpers add to the count and the duration one video at a time. Equality and hashing
 * use only the name, so two folders with the same name but different paths are equal in sets and
 * in list lookups.
 */
package sr.developer.multiplevideoplaypro.model;

public class Folder {
    private String path;
    private String name;
    private boolean selected = false;
    private long videoCount;
    private long duration;

    public Folder() {
        this.name = null;
        this.videoCount = 0;
        this.duration = 0;
    }

    /**
     * Leaves path null and duration 0 until their setters or addDuration run.
     */
    public Folder(String name, long videoCount) {
        this.name = name;
        this.videoCount = videoCount;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isSelected() {
        return this.selected;
    }

    public String getName() {
        return this.name;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setVideoCount(long videoCount) {
        this.videoCount = videoCount;
    }

    public long getDuration() {
        return this.duration;
    }

    /**
     * Adds to the total instead of replacing it: adding 1500 and then 2500 to 0 gives 4000.
     */
    public void addDuration(long duration) {
        this.duration += duration;
    }

    public long getVideoCount() {
        return this.videoCount;
    }

    public String getPath() {
        return this.path;
    }

    public void incrementVideoCount() {
        this.videoCount++;
    }

    @Override
    public boolean equals(Object obj) {
        // isAssignableFrom also accepts instances of Folder subclasses.
        if (obj == null || !Folder.class.isAssignableFrom(obj.getClass()))
            return false;
        else {
            Folder folder = (Folder) obj;
            // Two null names compare equal, and a null name never equals a non-null one.
            if (this.name != null) {
                return this.name.equals(folder.name);
            } else if (folder.name == null) {
                return true;
            }
            return false;
        }
    }

    /**
     * From the name alone, as equals, so equal folders hash alike.
     */
    @Override
    public int hashCode() {
        return this.name != null ? this.name.hashCode() : 0;
    }
}

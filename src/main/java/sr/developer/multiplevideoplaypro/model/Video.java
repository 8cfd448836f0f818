/*
 * Carries a video's MediaStore id, size, name, path and folder name, display strings for duration
 * and resolution, optional album, thumbnail and uri values, and a selection flag for list rows. It
 * is Serializable and its fields are only primitives and Strings, so a Video or a list of them can
 * be written whole through Java serialization. Equality is identity, because equals is not
 * overridden.
 */
package sr.developer.multiplevideoplaypro.model;

import java.io.Serializable;

public class Video implements Serializable{
    /**
     * id is the MediaStore id that VideoAdapter passes to the thumbnail lookup.
     */
    private long id,size;
    /**
     * duration and resolution are stored as ready-to-show text, and VideoAdapter sets them on
     * TextViews unchanged.
     */
    private String name, path,folderName,duration,resolution,thumbnail,album;
    private boolean selected = false;
    private String uri;

    /**
     * album and uri are not parameters here, so they stay null until setAlbum or setUri runs.
     */
    public Video(long id,String name, String path, String folderName, String duration, String resolution,long size,String thumbnail) {
        this.id=id;
        this.name = name;
        this.path = path;
        this.folderName = folderName;
        this.duration = duration;
        this.resolution = resolution;
        this.size=size;
        this.thumbnail=thumbnail;
    }

    public Video(String resolution,String fps,String updated,String vCodec,String aCodec,String channels,String durationDms,String makeModel,String location) {

    }

    public void setId(long id) {
        this.id = id;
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

    public long getId() {
        return id;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getName() {
        return this.name;
    }

    public void setFolderName(String folderName) {
        this.folderName = folderName;
    }

    public String getPath() {
        return this.path;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getFolderName() {
        return folderName;
    }

    public void setResolution(String resolution) {
        this.resolution = resolution;
    }

    public String getDuration() {
        return duration;
    }

    public void setAlbum(String album) {
        this.album = album;
    }

    public String getResolution() {
        return resolution;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public long getSize() {
        return size;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public String getAlbum() {
        return album;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getUri() {
        return uri;
    }
}

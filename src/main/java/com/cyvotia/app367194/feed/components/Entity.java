/*
 * ORMLite-mapped feed item that FeedParser fills from an RSS item and that the link handlers read
 * for audio, video and map data. The url column is the primary key, and getIdentifier returns it
 * for Identifiable. The other fields hold text or dates copied from the item. dateCreated,
 * dateModified and status have setters but no getters here.
 */
package com.cyvotia.app367194.feed.components;

import com.cyvotia.app367194.store.Identifiable;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;

/**
 * One feed item, keyed by its url. Status 0 is shown and 1 is dropped from the feed, awaiting
 * FeedStore.purgeEntries.
 */
@DatabaseTable(tableName = "Entity")
public class Entity implements Identifiable {
    /**
     * Primary key; FeedParser sets it to the item's link, or to its guid when the link is empty.
     */
    @DatabaseField(id = true)
    private String url;
    @DatabaseField
    private String title;
    /**
     * The raw description, or null when the item has none.
     */
    @DatabaseField
    private String summary;
    /**
     * content:encoded when present, else the description, else an empty string.
     */
    @DatabaseField
    private String content;
    /**
     * May be empty, in which case url falls back to the guid.
     */
    @DatabaseField
    private String link;
    /**
     * dc:creator when present, else author.
     */
    @DatabaseField
    private String authorName;
    /**
     * Null when the pubDate text fits none of FeedParser's date forms.
     */
    @DatabaseField
    private Date pubdate;
    @DatabaseField
    private String imageUrl;
    /**
     * The thumbnail element's url attribute; an empty string when that attribute is absent.
     */
    @DatabaseField
    private String thumbnailUrl;
    /**
     * Set from an enclosure or media content whose type starts with audio; read by
     * AudioLinkHandler.
     */
    @DatabaseField
    private String playableAudioUrl;
    @DatabaseField
    private String playableVideoUrl;
    /**
     * Latitude and longitude are kept as the text from georss:point and are not parsed to numbers.
     */
    @DatabaseField
    private String geoPointLat;
    @DatabaseField
    private String geoPointLong;
    @DatabaseField
    private Date dateCreated;
    @DatabaseField
    private Date dateModified;
    /**
     * Defaults to 0.
     */
    @DatabaseField
    private int status;

    public Entity() {
        // needed for ormlite
    }

    /**
     * The same value as getUrl.
     */
    @Override
    public final Object getIdentifier() {
        return url;
    }

    public final String getUrl() {
        return url;
    }

    public final void setUrl(String url) {
        this.url = url;
    }

    public final String getTitle() {
        return title;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final String getSummary() {
        return summary;
    }

    public final void setSummary(String summary) {
        this.summary = summary;
    }

    public final String getContent() {
        return content;
    }

    public final void setContent(String content) {
        this.content = content;
    }

    public final String getLink() {
        return link;
    }

    public final void setLink(String link) {
        this.link = link;
    }

    public final String getAuthorName() {
        return authorName;
    }

    public final void setAuthorName(String authorName) {
        this.authorName = authorName;
    }

    public final Date getPubdate() {
        return pubdate;
    }

    public final void setPubdate(Date pubdate) {
        this.pubdate = pubdate;
    }

    public final String getImageUrl() {
        return imageUrl;
    }

    public final void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public final String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public final void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public final String getPlayableAudioUrl() {
        return playableAudioUrl;
    }

    public final void setPlayableAudioUrl(String playableAudioUrl) {
        this.playableAudioUrl = playableAudioUrl;
    }

    public final String getPlayableVideoUrl() {
        return playableVideoUrl;
    }

    public final void setPlayableVideoUrl(String playableVideoUrl) {
        this.playableVideoUrl = playableVideoUrl;
    }

    public final String getGeoPointLat() {
        return geoPointLat;
    }

    public final void setGeoPointLat(String geoPointLat) {
        this.geoPointLat = geoPointLat;
    }

    public final String getGeoPointLong() {
        return geoPointLong;
    }

    public final void setGeoPointLong(String geoPointLong) {
        this.geoPointLong = geoPointLong;
    }

    public final void setDateCreated(Date dateCreated) {
        this.dateCreated = dateCreated;
    }

    public final void setDateModified(Date dateModified) {
        this.dateModified = dateModified;
    }

    public final void setStatus(int status) {
        this.status = status;
    }
}

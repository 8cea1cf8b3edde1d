/*
 * ORMLite-mapped feed header with its entries kept in memory beside it. FeedParser creates it with
 * the source url, title, baseUrl and entries. The list accessors give positional and by-url lookup
 * over the entries.
 */
package com.cyvotia.app367194.feed.components;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * A feed row, keyed by a generated id and looked up by url. The entries are not a column: they are
 * set from the parser or from storage.
 */
@DatabaseTable(tableName = "Feed")
public class Feed {
    /**
     * Generated by ORMLite on insert; null until then.
     */
    @DatabaseField(generatedId = true)
    private Integer id;
    @DatabaseField
    private String url;
    @DatabaseField
    private String title;
    @DatabaseField
    private String baseUrl;
    @DatabaseField
    private Date lastUpdated;

    /**
     * Never null: setEntries swaps null for an empty list.
     */
    private List entries = new ArrayList();

    public Feed() {
        // needed for ormlite
    }

    public Feed(String url) {
        this.url = url;
    }

    /**
     * Returns null for a position past the end.
     */
    public final Entity get(int position) {
        // Negative positions also give null.
        return position >= 0 && position < entries.size() ? (Entity) entries.get(position) : null;
    }

    /**
     * Linear search in list order; entries with a null url are skipped, and a null entityUrl never
     * matches.
     */
    public final Entity findByUrl(String entityUrl) {
        Iterator iter = entries.iterator();
        while (iter.hasNext()) {
            Entity entity = (Entity) iter.next();
            if (entity.getUrl() != null && entity.getUrl().equals(entityUrl)) {
                return entity;
            }
        }
        return null;
    }

    public final List getEntries() {
        // Returns the live list, so changes made by the caller change the feed.
        return entries;
    }

    public final void setEntries(List entries) {
        this.entries = entries != null ? entries : new ArrayList();
    }

    public final Integer getId() {
        return id;
    }

    public final String getUrl() {
        return url;
    }

    public final String getTitle() {
        return title;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final String getBaseUrl() {
        return baseUrl;
    }

    public final void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public final void setLastUpdated(Date lastUpdated) {
        this.lastUpdated = lastUpdated;
    }
}

/*
 * Holds one article's fields as strings and a flag, filled one by one through setters. Only title,
 * content and start_date can be read back through getters.
 */
package com.syterel.com.android.migym.data.datamodels;

/**
 * Article page from the pages API; setter names follow the JSON keys.
 */
public class ArticleData {

    private String id;

    private String category_id;

    /**
     * False when its setter is never called.
     */
    private boolean is_push_on_publish;

    private String title;

    private String content;

    /**
     * Kept as the raw string; nothing here parses it or checks its format.
     */
    private String start_date;

    private String end_date;

    private String gym_id;

    /**
     * Stored as given; nothing here applies it to the dates.
     */
    private String gym_timezone;

    public void setId(String id) {
        this.id = id;
    }

    public void setCategory_id(String category_id) {
        this.category_id = category_id;
    }

    public void setIs_push_on_publish(boolean is_push_on_publish) {
        this.is_push_on_publish = is_push_on_publish;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getStart_date() {
        return start_date;
    }

    public void setStart_date(String start_date) {
        this.start_date = start_date;
    }

    public void setEnd_date(String end_date) {
        this.end_date = end_date;
    }

    public void setGym_id(String gym_id) {
        this.gym_id = gym_id;
    }

    public void setGym_timezone(String gym_timezone) {
        this.gym_timezone = gym_timezone;
    }
}

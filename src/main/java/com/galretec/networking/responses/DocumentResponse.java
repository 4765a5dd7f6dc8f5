package com.galretec.networking.responses;

/**
 * A help document of the fee screen: its title (the help content key) and link.
 */
public class DocumentResponse {

    /**
     * VideoResponse reuses both fields. title doubles as the key of the help content.
     */
    private String title;
    private String link;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }
}

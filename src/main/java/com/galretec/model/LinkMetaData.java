package com.galretec.model;

/**
 * This is a model class for LinkMetadata and it will be store the
 * data that we used for the Link Preview
 */

public class LinkMetaData
{
    /**
     * Title of the Link that we received form the link.
     */
    private String title;

    /**
     * Image that we received form the link.
     */
    private String image;

    /**
     * URL of the link which has to open
     */
    private String url;

    /**
     * Description of the link that we received from the given link
     */
    private String description;

    /**
     * Error generated from the link preview
     */
    private String error;

    public LinkMetaData()
    {

    }

    public String getTitle()
    {
        return title;
    }

    public String getImage()
    {
        return image;
    }

    public String getURL()
    {
        return url;
    }

    public String getDescription()
    {
        return description;
    }

    /**
     * A link without a title counts as empty, whatever the other fields hold.
     */
    public boolean isNull()
    {
        return title == null;
    }

    public boolean hasError()
    {
        return error != null;
    }

    /**
     * Shown only when a search string is given, a title exists and the URL does not contain
     * "telratro"; url must be non-null whenever title is set.
     */
    public boolean canDisplay(String search)
    {
        if (search == null || isNull()) return false;

        return !url.contains("telratro");
    }

    @Override
    public String toString()
    {
        return "{title: '" + title + "', url: '" + url + "', description: '" + description + "', image: '" + image + "'}";
    }
}

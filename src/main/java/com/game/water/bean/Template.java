package com.game.water.bean;

/**
 * The creative of a render type 4 ad, sent as a JSON string in AdContentInfo.template.
 */
public class Template {
    private String[] images;
    private String headline;
    private String body;

    public String[] getImages() {
        return images;
    }

    public String getHeadline() {
        return headline;
    }

    public String getBody() {
        return body;
    }
}

package com.ixtavio.mobad.biz.ui.data;

/**
 * What the splash's bottom brand area shows: the app's logo and its title.
 */
public final class TemplateViewData {
    private String logoUrl;
    private String title;

    /**
     * null until set. The builder treats null or empty as no logo.
     */
    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}

/*
 * Holds a card's title, icon URL and subtitle as plain properties, with no validation.
 */
package unnamed;

public class CardItem extends BaseViewModel {
    private String title;
    private String iconUrl;
    private String subtitle;

    /**
     * Each getter returns the last value set, or null before any setter call.
     */
    public String getTitle() {
        return title;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }
}

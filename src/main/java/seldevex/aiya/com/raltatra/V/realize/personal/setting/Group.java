/*
 * Holds one letter title used to group the city list.
 */
package seldevex.aiya.com.raltatra.V.realize.personal.setting;

/**
 * 城市列表的分组(字母)
 */
public class Group {

    private String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}

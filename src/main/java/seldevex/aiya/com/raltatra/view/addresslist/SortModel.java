/*
 * Plain data holder for one contact: a name, a sort-letter string and a phone number, each stored
 * and returned as given with no checks, and null until set.
 */
package seldevex.aiya.com.raltatra.view.addresslist;

/**
 * 通讯录联系人: 姓名, 首字母, 电话
 */
public class SortModel {

    private String name;
    private String sortLetters;
    private String tel;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }
}

/*
 * Declares fetching an essay list and a single essay by id.
 */
package seldevex.aiya.com.raltatra.M.interfac.personal;

public interface ICycModl {

    void getEssayList();

    void getOneEssay(String id);
}

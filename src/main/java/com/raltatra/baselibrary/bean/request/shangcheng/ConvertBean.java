/*
 * Request body for an exchange order, filled through setters and serialized by field name. It
 * holds one shipping address plus a list of prizes, each wrapped in its own prize object carrying
 * an id and a count.
 */
package com.raltatra.baselibrary.bean.request.shangcheng;

import java.util.List;

/**
 * POST forExchange body: {useraddress:{contact, address, postcode, tel}, list:[{prize:{id, num}}]}
 */
public class ConvertBean {
    private UseraddressEntity useraddress;
    /**
     * There is no getter, so only serialization reads the prize list.
     */
    private List<ListEntity> list;

    public UseraddressEntity getUseraddress() {
        return useraddress;
    }

    public void setUseraddress(UseraddressEntity useraddress) {
        this.useraddress = useraddress;
    }

    public void setList(List<ListEntity> list) {
        this.list = list;
    }

    /**
     * Shipping address; all four values are plain strings with no format check here.
     */
    public static class UseraddressEntity {
        private String contact;
        private String address;
        private String postcode;
        private String tel;

        public String getContact() {
            return contact;
        }

        public void setContact(String contact) {
            this.contact = contact;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getPostcode() {
            return postcode;
        }

        public void setPostcode(String postcode) {
            this.postcode = postcode;
        }

        public String getTel() {
            return tel;
        }

        public void setTel(String tel) {
            this.tel = tel;
        }
    }

    /**
     * Wraps one PrizeEntity so each list element serializes as {prize:{id, num}} instead of a bare
     * {id, num}.
     */
    public static class ListEntity {
        private PrizeEntity prize;

        public void setPrize(PrizeEntity prize) {
            this.prize = prize;
        }

        public static class PrizeEntity {
            private String id;
            /**
             * An int, so it serializes as a JSON number, while id stays a string.
             */
            private int num;

            public void setId(String id) {
                this.id = id;
            }

            public void setNum(int num) {
                this.num = num;
            }
        }
    }
}

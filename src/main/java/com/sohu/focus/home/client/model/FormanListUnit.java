/*
 * Decodes a paged list of people. data holds the count reported by the server and one page of
 * entries, each with an id, a name, an image URL, rating and star figures, and a flag. Unlike the
 * detail bean, the field names here are camelCase, so the JSON keys read are camelCase too (fuid,
 * headerImgUrl, totalMark).
 */
package com.sohu.focus.home.client.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Forman list unit
 *
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class FormanListUnit extends BaseResponse {

    private static final long serialVersionUID = 7121601967665142695L;

    private FormanData data;

    public FormanData getData() {
        return data;
    }

    public void setData(FormanData data) {
        this.data = data;
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Forman implements Serializable {

        private static final long serialVersionUID = -9097494914267883061L;

        private int focusAuth;
        private int fuid;
        private String headerImgUrl;
        private int orderNum;
        private int stars;
        private String realName;
        private int totalMark;

        public int getFocusAuth() {
            return focusAuth;
        }

        public void setFocusAuth(int focusAuth) {
            this.focusAuth = focusAuth;
        }

        public int getFuid() {
            return fuid;
        }

        public void setFuid(int fuid) {
            this.fuid = fuid;
        }

        public String getHeaderImgUrl() {
            return headerImgUrl;
        }

        public void setHeaderImgUrl(String headerImgUrl) {
            this.headerImgUrl = headerImgUrl;
        }

        public int getOrderNum() {
            return orderNum;
        }

        public void setOrderNum(int orderNum) {
            this.orderNum = orderNum;
        }

        public int getStars() {
            return stars;
        }

        public void setStars(int stars) {
            this.stars = stars;
        }

        public String getRealName() {
            return realName;
        }

        public void setRealName(String realName) {
            this.realName = realName;
        }

        public int getTotalMark() {
            return totalMark;
        }

        public void setTotalMark(int totalMark) {
            this.totalMark = totalMark;
        }
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class FormanData implements Serializable {

        private static final long serialVersionUID = 1046592071853156437L;

        /**
         * Taken from the JSON as is and not computed from list, so it can differ from list.size():
         * for example, a total of 40 with a page of 10 entries.
         */
        private int total;
        /**
         * Has no initializer, so it is null rather than empty when the key is absent; code that
         * iterates it needs a null check.
         */
        private ArrayList<Forman> list;

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public ArrayList<Forman> getList() {
            return list;
        }

        public void setList(ArrayList<Forman> list) {
            this.list = list;
        }
    }

}

/*
 * Carries one detail record returned inside a response: a rating total, an order count, a star
 * level, a flag, an id, and a name, image, company, phone, description and years of work. The
 * outer class extends BaseResponse and wraps the record under data. Jackson fills the inner bean
 * through its setters and skips unknown keys.
 */
package com.sohu.focus.home.client.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * 管家详情
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class FormanDetailUnit extends BaseResponse {
    private static final long serialVersionUID = -5422750474845473610L;

    private FormanDetail data;

    /**
     * Null until a response with a data key is decoded or setData is called.
     */
    public FormanDetail getData() {
        return data;
    }

    public void setData(FormanDetail data) {
        this.data = data;
    }

    /**
     * Serializable with its own fixed serialVersionUID; changing that id makes copies serialized
     * earlier fail to load.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class FormanDetail implements Serializable {

        private static final long serialVersionUID = -836817109597221920L;

        /**
         * Jackson derives property names from the accessors, so getTotal_mark maps to the JSON key
         * total_mark, and renaming a field's accessors changes the key it reads. Int fields read 0
         * when their key is absent.
         */
        private int total_mark;//评分总和
        private int order_num;//	订单数量
        private int stars;//		星级
        /**
         * Held as a plain int, so any value other than 1 or 0 is stored as is.
         */
        private int focus_auth;//	是否为sohu焦点管家中心员工(1.是 0.不是)
        private int uid;             //FUID
        private String realname;    //管家名称
        private String head_image_url;    //管家头像
        private String company_name;        //公司名称
        private String phone;            //管家电话
        private String description;    //管家简介
        private int work_year;			//工作年限

        public int getTotal_mark() {
            return total_mark;
        }
        public void setTotal_mark(int total_mark) {
            this.total_mark = total_mark;
        }
        public int getOrder_num() {
            return order_num;
        }
        public void setOrder_num(int order_num) {
            this.order_num = order_num;
        }
        public int getStars() {
            return stars;
        }
        public void setStars(int stars) {
            this.stars = stars;
        }
        public int getFocus_auth() {
            return focus_auth;
        }
        public void setFocus_auth(int focus_auth) {
            this.focus_auth = focus_auth;
        }
        public int getUid() {
            return uid;
        }
        public void setUid(int uid) {
            this.uid = uid;
        }
        public String getRealname() {
            return realname;
        }
        public void setRealname(String realname) {
            this.realname = realname;
        }
        public String getHead_image_url() {
            return head_image_url;
        }
        public void setHead_image_url(String head_image_url) {
            this.head_image_url = head_image_url;
        }
        public String getCompany_name() {
            return company_name;
        }
        public void setCompany_name(String company_name) {
            this.company_name = company_name;
        }
        public String getPhone() {
            return phone;
        }
        public void setPhone(String phone) {
            this.phone = phone;
        }
        public String getDescription() {
            return description;
        }
        public void setDescription(String description) {
            this.description = description;
        }
        public int getWork_year() {
            return work_year;
        }
        public void setWork_year(int work_year) {
            this.work_year = work_year;
        }
    }
}

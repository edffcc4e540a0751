/*
 * Decodes new tracking updates grouped by order. data is a list in which each entry pairs an order
 * id with the steps reported for it, and each step is an int id with a string value. Both lists
 * start empty, so a response with no data or steps key yields empty lists rather than null, unless
 * the JSON sends an explicit null.
 */
package com.sohu.focus.home.client.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 新跟踪信息  
 *
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class NewInfoUnit extends BaseResponse {

    private static final long serialVersionUID = -6755385187542112171L;

    private ArrayList<NewInfoData> data = new ArrayList<NewInfoData>();

    public ArrayList<NewInfoData> getData() {
        return data;
    }

    public void setData(ArrayList<NewInfoData> data) {
        this.data = data;
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class NewInfoData implements Serializable {
        private static final long serialVersionUID = -3668794369816780805L;
        
        /**
         * A long, unlike the int ids in the step entries, so it can hold order ids beyond int
         * range.
         */
        private long orderId; 
        private ArrayList<StepData> steps = new ArrayList<NewInfoUnit.StepData>();
        
        public long getOrderId() {
            return orderId;
        }
        public void setOrderId(long orderId) {
            this.orderId = orderId;
        }
        public ArrayList<StepData> getSteps() {
            return steps;
        }
        public void setSteps(ArrayList<StepData> steps) {
            this.steps = steps;
        }

    }
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class StepData implements Serializable {
        private static final long serialVersionUID = -4148465859518905335L;

        private int stepId; 
        /**
         * Kept as text exactly as sent; nothing here parses it.
         */
        private String stepVal;
        
        public int getStepId() {
            return stepId;
        }
        public void setStepId(int stepId) {
            this.stepId = stepId;
        }
        public String getStepVal() {
            return stepVal;
        }
        public void setStepVal(String stepVal) {
            this.stepVal = stepVal;
        }
        
        
    }
}

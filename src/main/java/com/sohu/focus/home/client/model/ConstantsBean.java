/*
 * Holds lookup tables decoded from a JSON response: several lists of id/name pairs grouped under
 * one data object. When the setters for area, styles, rooms, spaces and workStep store a list,
 * they also copy each pair into a matching HashMap keyed by id. Callers can then turn an id into
 * its display name with the one-argument map getters. The cost list gets no map. The maps fill
 * only when those setters run, so a list left at its initial empty value leaves its map empty too.
 */
package com.sohu.focus.home.client.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ConstantsBean extends BaseResponse {
    private static final long serialVersionUID = 3285509472709872046L;
    private KeyValueList data;

    public KeyValueList getData() {
        return data;
    }

    public void setData(KeyValueList data) {
        this.data = data;
    }

    /**
     * One id/name pair; the no-argument constructor lets Jackson build it before calling the
     * setters.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class KeyValue implements Serializable {
        private static final long serialVersionUID = -117670794802739566L;

        private String id;
        private String name;

        public KeyValue() {}

        public KeyValue(String id, String name) {
            this.id = id;
            this.name = name;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    /**
     * Unknown JSON keys are skipped because of the annotation, and each list starts empty, so a
     * getter returns an empty list rather than null when its key is absent.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class KeyValueList implements Serializable {
        private static final long serialVersionUID = -3092354747343848792L;
        private ArrayList<KeyValue> area = new ArrayList<KeyValue>();
        private ArrayList<KeyValue> styles = new ArrayList<KeyValue>();
        private ArrayList<KeyValue> rooms = new ArrayList<KeyValue>();
        private ArrayList<KeyValue> spaces = new ArrayList<KeyValue>();
        private ArrayList<KeyValue> cost = new ArrayList<KeyValue>();
        private ArrayList<KeyValue> workStep = new ArrayList<KeyValue>();

        /**
         * Id-to-name indexes built from the lists; they are never cleared, so a second setter call
         * adds to or overwrites the entries from the first rather than replacing them.
         */
        private Map<String, String> areaMap = new HashMap<String, String>();
        private Map<String, String> roomsMap = new HashMap<String, String>();
        private Map<String, String> spacesMap = new HashMap<String, String>();
        private Map<String, String> stylesMap = new HashMap<String, String>();
        private Map<String, String> workStepMap = new HashMap<String, String>();

        /**
         * Returns null for any id that no earlier setArea call supplied.
         */
        public String getAreaMap(String key) {

            return areaMap.get(key);
        }

        public String getRoomsMap(String key) {

            return roomsMap.get(key);
        }

        public String getSpaceMap(String key) {

            return spacesMap.get(key);
        }

        public String getStylesMap(String key) {
            return stylesMap.get(key);
        }

        public ArrayList<KeyValue> getArea() {
            return area;
        }

        public ArrayList<KeyValue> getStyles() {
            return styles;
        }

        /**
         * A null list throws NullPointerException in the loop before anything is stored. For
         * duplicate ids the later pair wins: pairs "1"→"A" then "1"→"B" leave stylesMap.get("1")
         * equal to "B".
         */
        public void setStyles(ArrayList<KeyValue> styles) {
            for (KeyValue kv : styles) {
                this.stylesMap.put(kv.getId(), kv.getName());
            }
            this.styles = styles;
        }

        public void setArea(ArrayList<KeyValue> area) {

            for (KeyValue kv : area) {
                this.areaMap.put(kv.getId(), kv.getName());
            }
            this.area = area;
        }

        public ArrayList<KeyValue> getRooms() {
            return rooms;
        }

        public void setRooms(ArrayList<KeyValue> rooms) {
            for (KeyValue kv : rooms) {
                this.roomsMap.put(kv.getId(), kv.getName());
            }
            this.rooms = rooms;
        }

        public ArrayList<KeyValue> getSpaces() {
            return spaces;
        }

        public void setSpace(ArrayList<KeyValue> spaces) {
            for (KeyValue kv : spaces) {
                this.spacesMap.put(kv.getId(), kv.getName());
            }
            this.spaces = spaces;
        }

        /**
         * Returns the live map, so changes a caller makes show up in later getAreaMap(key)
         * lookups.
         */
        public Map<String, String> getAreaMap() {
            return areaMap;
        }

        public ArrayList<KeyValue> getCost() {
            return cost;
        }

        /**
         * Stores the list without building any index.
         */
        public void setCost(ArrayList<KeyValue> cost) {
            this.cost = cost;
        }

        public ArrayList<KeyValue> getWorkStep() {
            return workStep;
        }

        public void setWorkStep(ArrayList<KeyValue> workStep) {
            for(KeyValue kv:workStep){
                this.workStepMap.put(kv.getId(),kv.getName());
            }
            this.workStep = workStep;
        }

        public String getWorkStepMap(String key) {
            return workStepMap.get(key);
        }
    }

}

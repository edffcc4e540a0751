package com.sohu.focus.home.client;

import com.sohu.focus.home.client.model.CityListBean;
import com.sohu.focus.home.client.model.Filter;

/**
 * Needed because setValue returns the raw ValueHolder type.
 */
@SuppressWarnings("rawtypes")
public class ResponseWrappers {

    /**
     * A mutable single-value box. setValue returns this so calls can be chained.
     */
    public static class ValueHolder<T> {

        public T value;

        public ValueHolder() { }

        public ValueHolder(T value) {
            this.value = value;
        }

        public T getValue() {
            return value;
        }

        public ValueHolder setValue(T value) {
            this.value = value;
            return this;
        }
    }

    /**
     * These subclasses add nothing to ValueHolder<Object>. Only their class tells them apart.
     */
    public static class FirstObjectHolder extends ValueHolder<Object> {}

    public static class FilterHolder extends ValueHolder<Filter> {}

    public static class CityDataHolder extends ValueHolder<CityListBean.CityData> {}

    public static class SecondObjectHolder extends ValueHolder<Object> {}

    public static class ThirdObjectHolder extends ValueHolder<Object> {}

    public static class FourthObjectHolder extends ValueHolder<Object> {}

    public static class FifthObjectHolder extends ValueHolder<Object> {}

    public static class SixthObjectHolder extends ValueHolder<Object> {}

    public static class SeventhObjectHolder extends ValueHolder<Object> {}

    public static class EighthObjectHolder extends ValueHolder<Object> {}

    public static class NinthObjectHolder extends ValueHolder<Object> {}

    public static class TenthObjectHolder extends ValueHolder<Object> {}

    public static class EleventhObjectHolder extends ValueHolder<Object> {}

    public static class TwelfthObjectHolder extends ValueHolder<Object> {}

    public static class ThirteenthObjectHolder extends ValueHolder<Object> {}

    public static class FourteenthObjectHolder extends ValueHolder<Object> {}

    public static class FifteenthObjectHolder extends ValueHolder<Object> {}

    public static class SixteenthObjectHolder extends ValueHolder<Object> {}
}

/*
 * Defines a mutable generic ValueHolder, many subclasses of it, and field-less classes, so that
 * each message passed between components can be told apart by its runtime class rather than by a
 * tag. Most subclasses add nothing to ValueHolder. FilterHolder and CityDataHolder only add typed
 * fluent setters, and the field-less classes carry no data at all.
 */
package com.sohu.focus.home.client;

import com.sohu.focus.home.client.model.CityListBean;
import com.sohu.focus.home.client.model.Filter;

/**
 * Covers setValue, which returns the raw ValueHolder type.
 */
@SuppressWarnings("rawtypes")
public class ResponseWrappers {

    public static class ValueHolder<T> {

        /**
         * Public, so it can also be read or replaced directly; it is null after the no-argument
         * constructor.
         */
        public T value;

        public ValueHolder() { }

        public ValueHolder(T value) {
            this.value = value;
        }

        public T getValue() {
            return value;
        }

        /**
         * Returns this for chaining, but typed as raw ValueHolder, so a chained call loses the
         * subclass type; withFilter and setCity return their own type instead.
         */
        public ValueHolder setValue(T value) {
            this.value = value;
            return this;
        }
    }

    /**
     * Subclasses with identical contents stay distinct types, so replacing one with another
     * changes which type-based handler receives it.
     */
    public static class FirstObjectHolder extends ValueHolder<Object> {}

    public static class FilterHolder extends ValueHolder<Filter> {

        /**
         * Lets a holder be created and filled in one expression, for example new
         * FilterHolder().withFilter(f).
         */
        public FilterHolder withFilter(Filter filter) {
            setValue(filter);
            return this;
        }

        public Filter getFilter() {
            // Returns the same value as getValue, which is null until a filter is set.
            return getValue();
        }
    }

    /**
     * The city is read back with getValue().
     */
    public static class CityDataHolder extends ValueHolder<CityListBean.CityData> {

        public CityDataHolder setCity(CityListBean.CityData city) {
            setValue(city);
            return this;
        }
    }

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

    /**
     * Result events: like the holders above, only their class tells them apart.
     */
    public static class ShowCasesTabEvent extends ValueHolder<Object> {}

    /**
     * Same shape as ValueHolder<Object>: the payload, if any, is whatever the poster sets, and the
     * receiver must cast it.
     */
    public static class CollectListChangedEvent extends ValueHolder<Object> {}

    public static class ShowCollectListEvent extends ValueHolder<Object> {}

    public static class OrderStepSubmittedEvent extends ValueHolder<Object> {}

    public static class CaseListCollectChangedEvent extends ValueHolder<Object> {}

    public static class LogoutEvent extends ValueHolder<Object> {}

    public static class CloseEvaluateEvent extends ValueHolder<Object> {}

    public static class OrderListReloadEvent extends ValueHolder<Object> {}

    public static class CaseListRefreshEvent extends ValueHolder<Object> {}

    /**
     * Events without a payload, posted on the EventBus and received as onEvent(X).
     */
    public static class BackHomeEvent {}

    public static class CheckOrderEvent {}

    public static class CollectChangedEvent {}

    public static class ForcedLogoutEvent {}

    public static class ForemanConfirmedEvent {}

    public static class ListRefreshEvent {}

    public static class LocationReadyEvent {}

    public static class LoginSuccessEvent {}

    public static class NewInfoReadEvent {}

    public static class OrderCancelledEvent {}

    public static class OrderRefreshEvent {}

    public static class ShowUserNameEvent {}

    public static class UserInfoStaleEvent {}
}

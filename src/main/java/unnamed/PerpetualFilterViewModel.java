/*
 * Holds filter-screen state as LiveData: a tab index, a direction, and two FilterParams slots.
 * Each mutable holder is also exposed as read-only LiveData through the same object, so observers
 * of the getters see every setValue. setTab and setDirection store raw ints. canSubmit and
 * updateFilter read the current direction to decide what is allowed and which slot a new filter
 * goes to. FilterParams is an immutable value with defaults, and it turns its codes into request
 * strings.
 */
package unnamed;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class PerpetualFilterViewModel extends ViewModel {
    private final LiveData<FilterParams> firstFilterLiveData;
    private final MutableLiveData<FilterParams> firstFilterState;
    private final LiveData<Integer> directionStateLiveData;
    private final MutableLiveData<Integer> directionState;

    private final MutableLiveData<Integer> selectedTypeState;
    private final LiveData<Integer> tabStateLiveData;
    private final MutableLiveData<Integer> tabState;
    private final LiveData<FilterParams> secondFilterLiveData;
    private final MutableLiveData<FilterParams> secondFilterState;

    public PerpetualFilterViewModel() {
        // The read-only field holds the same instance as the mutable one, not a copy.
        MutableLiveData<Integer> pVar = new MutableLiveData<>(0);
        this.tabState = pVar;
        this.tabStateLiveData = pVar;
        MutableLiveData<Integer> pVar2 = new MutableLiveData<>(0);
        this.directionState = pVar2;
        this.directionStateLiveData = pVar2;
        this.selectedTypeState = new MutableLiveData<>(0);
        // Mask 31 sets all five default bits, so the null market is discarded and both slots start
        // from the FilterParams defaults.
        MutableLiveData<FilterParams> pVar3 = new MutableLiveData<>(new FilterParams(0, 0L, 0L, null, 0, 31, null));
        this.firstFilterState = pVar3;
        this.firstFilterLiveData = pVar3;
        MutableLiveData<FilterParams> pVar4 = new MutableLiveData<>(new FilterParams(0, 0L, 0L, null, 0, 31, null));
        this.secondFilterState = pVar4;
        this.secondFilterLiveData = pVar4;
    }

    public final LiveData<FilterParams> getSecondFilterLiveData() {
        return this.secondFilterLiveData;
    }

    public final LiveData<FilterParams> getFirstFilterLiveData() {
        return this.firstFilterLiveData;
    }

    public final LiveData<Integer> getTabStateLiveData() {
        return this.tabStateLiveData;
    }

    public final LiveData<Integer> getDirectionStateLiveData() {
        return this.directionStateLiveData;
    }

    /**
     * Returns true only on tab 0 with a direction other than 0. For example, tab 0 with direction
     * 2 gives true, tab 0 with direction 0 gives false, and tab 1 gives false. A null direction on
     * tab 0 also counts as submittable.
     */
    public final boolean canSubmit() {
        Integer num = this.tabState.getValue();
        if (num != null && num.intValue() == 0) {
            Integer num2 = this.directionState.getValue();
            return num2 == null || num2.intValue() != 0;
        }
        return false;
    }

    /**
     * Direction 1 stores the filter in the first slot and direction 2 in the second. Any other
     * direction, including the initial 0, silently drops it. A null filterModel throws before any
     * of this runs.
     */
    public final void updateFilter(FilterParams filterModel) {
        MutableLiveData<FilterParams> pVar;
        Intrinsics.checkNotNullParameter(filterModel, "filterModel");
        Integer num = this.directionState.getValue();
        if (num != null && num.intValue() == 1) {
            pVar = this.firstFilterState;
        } else {
            Integer num2 = this.directionState.getValue();
            if (num2 == null || num2.intValue() != 2) {
                return;
            }
            pVar = this.secondFilterState;
        }
        // LiveData.setValue must be called on the main thread.
        pVar.setValue(filterModel);
    }

    /**
     * No range check is done here. Values other than 1 and 2 make updateFilter a no-op, and 0
     * blocks canSubmit.
     */
    public final void setDirection(int i) {
        this.directionState.setValue(Integer.valueOf(i));
    }

    public final void setTab(int i) {
        this.tabState.setValue(Integer.valueOf(i));
    }

    public static final class FilterParams {
        public static final Companion Companion = new Companion(null);
        /**
         * Both offsets are computed once, when the class initializes, from that moment's end of
         * day. They do not move forward if the process runs past midnight. The offsets are 7 ×
         * 86,400 = 604,800 s and 30 × 86,400 = 2,592,000 s.
         */
        private static final long sevenDaysAgo = Companion.getTodayEndSeconds() - TimeUnit.MILLISECONDS.toSeconds(TimeUnit.DAYS.toMillis(7L));
        private static final long thirtyDaysAgo = Companion.getTodayEndSeconds() - TimeUnit.MILLISECONDS.toSeconds(TimeUnit.DAYS.toMillis(30L));
        private final int direction;
        private final long endDate;
        private final String market;
        private final long startDate;
        private final int type;

        public FilterParams() {
            // With mask 31, all five arguments take their defaults: type 1, the thirty-day start,
            // today's end, market "all" and direction 1.
            this(0, 0L, 0L, null, 0, 31, null);
        }

        /**
         * Compares all five fields, which keeps it consistent with hashCode. LiveData observers
         * may rely on this to tell filters apart.
         */
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof FilterParams)) {
                return false;
            }
            FilterParams filterParams = (FilterParams) obj;
            return this.type == filterParams.type && this.startDate == filterParams.startDate && this.endDate == filterParams.endDate && Intrinsics.areEqual(this.market, filterParams.market) && this.direction == filterParams.direction;
        }

        public final int getDirection() {
            return this.direction;
        }

        /**
         * Maps direction 2 to "2" and 3 to "1". Any other value, including the default 1, gives an
         * empty string.
         */
        public final String getDirectionParam() {
            int i = this.direction;
            if (i != 2) {
                return i != 3 ? "" : "1";
            }
            return "2";
        }

        public final long getEndDate() {
            return this.endDate;
        }

        public final String getMarket() {
            return this.market;
        }

        /**
         * The default market "all" is sent as an empty string, and any other market is sent
         * unchanged.
         */
        public final String getMarketParam() {
            return isAllMarket() ? "" : this.market;
        }

        public final long getStartDate() {
            return this.startDate;
        }

        public final int getType() {
            return this.type;
        }

        /**
         * Type 2 maps to "1" and type 3 to "2", which is the reverse of the direction mapping. Any
         * other type, including the default 1, gives an empty string.
         */
        public final String getTypeParam() {
            int i = this.type;
            if (i != 2) {
                return i != 3 ? "" : "2";
            }
            return "1";
        }

        public int hashCode() {
            // Calling market.hashCode() cannot fail, because the main constructor rejects a null
            // market.
            return (((((((this.type * 31) + Long.hashCode(this.startDate)) * 31) + Long.hashCode(this.endDate)) * 31) + this.market.hashCode()) * 31) + this.direction;
        }

        private boolean isAllMarket() {
            return Intrinsics.areEqual(this.market, "all");
        }

        public String toString() {
            return "FilterModel(type=" + this.type + ", startDate=" + this.startDate + ", endDate=" + this.endDate + ", market=" + this.market + ", direction=" + this.direction + ')';
        }

        public FilterParams(int i, long j, long j2, String market, int i2) {
            // A null market is rejected here. This is why the default constructors must replace it
            // with "all" through mask bit 8.
            Intrinsics.checkNotNullParameter(market, "market");
            this.type = i;
            this.startDate = j;
            this.endDate = j2;
            this.market = market;
            this.direction = i2;
        }

        // Each set bit in the mask replaces the matching argument with its default value.
        public FilterParams(int i, long j, long j2, String str, int i2, int i3, DefaultConstructorMarker defaultConstructorMarker) {
            // For example, mask 8 with market "BTC" gives market "all" and keeps the other four
            // arguments.
            this((i3 & 1) != 0 ? 1 : i, (i3 & 2) != 0 ? Companion.getThirtyDaysStart() : j, (i3 & 4) != 0 ? Companion.getTodayEndSeconds() : j2, (i3 & 8) != 0 ? "all" : str, (i3 & 16) != 0 ? 1 : i2);
        }

        public static final class Companion {
            private Companion() {
            }

            public final long getSevenDaysStart() {
                return FilterParams.sevenDaysAgo;
            }

            public final long getThirtyDaysStart() {
                return FilterParams.thirtyDaysAgo;
            }

            /**
             * Fields 11, 12 and 13 are Calendar.HOUR_OF_DAY, MINUTE and SECOND. The result is the
             * epoch seconds of 23:59:59 today in the default time zone. Leftover milliseconds are
             * dropped by toSeconds.
             */
            public final long getTodayEndSeconds() {
                Calendar instance = Calendar.getInstance();
                Intrinsics.checkNotNullExpressionValue(instance, "getInstance()");
                instance.set(11, 23);
                instance.set(12, 59);
                instance.set(13, 59);
                return TimeUnit.MILLISECONDS.toSeconds(instance.getTimeInMillis());
            }

            /**
             * Delegates to the private constructor, and is the form used to build the single
             * static Companion.
             */
            public Companion(DefaultConstructorMarker defaultConstructorMarker) {
                this();
            }
        }
    }
}

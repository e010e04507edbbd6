package androidx.recyclerview;

public final class R {

    public static final class attr {
        public static final int fastScrollEnabled = 2130903533;
        public static final int fastScrollHorizontalThumbDrawable = 2130903534;
        public static final int fastScrollHorizontalTrackDrawable = 2130903535;
        public static final int fastScrollVerticalThumbDrawable = 2130903536;
        public static final int fastScrollVerticalTrackDrawable = 2130903537;
        public static final int layoutManager = 2130903691;
        public static final int reverseLayout = 2130904039;
        public static final int spanCount = 2130904103;
        public static final int stackFromEnd = 2130904114;
        public static final int recyclerViewStyle = 2130904033;

        private attr() {
        }
    }

    public static final class dimen {
        public static final int fastscroll_default_thickness = 2131099793;
        public static final int fastscroll_margin = 2131099794;
        public static final int fastscroll_minimum_range = 2131099795;
        public static final int item_touch_helper_max_drag_scroll_per_frame = 2131099803;
        public static final int item_touch_helper_swipe_escape_max_velocity = 2131099804;
        public static final int item_touch_helper_swipe_escape_velocity = 2131099805;

        private dimen() {
        }
    }

    public static final class id {
        public static final int item_touch_helper_previous_elevation = 2131296584;

        private id() {
        }
    }

    private R() {
    }

    public static final class styleable {
        public static final int[] RecyclerView = {android.R.attr.orientation, android.R.attr.clipToPadding, android.R.attr.descendantFocusability, attr.fastScrollEnabled, attr.fastScrollHorizontalThumbDrawable, attr.fastScrollHorizontalTrackDrawable, attr.fastScrollVerticalThumbDrawable, attr.fastScrollVerticalTrackDrawable, attr.layoutManager, attr.reverseLayout, attr.spanCount, attr.stackFromEnd};
        public static final int RecyclerView_android_clipToPadding = 1;
        public static final int RecyclerView_android_descendantFocusability = 2;
        public static final int RecyclerView_android_orientation = 0;
        public static final int RecyclerView_fastScrollEnabled = 3;
        public static final int RecyclerView_fastScrollHorizontalThumbDrawable = 4;
        public static final int RecyclerView_fastScrollHorizontalTrackDrawable = 5;
        public static final int RecyclerView_fastScrollVerticalThumbDrawable = 6;
        public static final int RecyclerView_fastScrollVerticalTrackDrawable = 7;
        public static final int RecyclerView_layoutManager = 8;
        public static final int RecyclerView_reverseLayout = 9;
        public static final int RecyclerView_spanCount = 10;
        public static final int RecyclerView_stackFromEnd = 11;

        private styleable() {
        }
    }
}

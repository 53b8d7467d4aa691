package androidx.coordinatorlayout;

public final class R {
    private R() {}

    public static final class attr {
        public static final int coordinatorLayoutStyle = 2130968881;
        public static final int keylines = 2130969166;
        public static final int layout_anchor = 2130969177;
        public static final int layout_anchorGravity = 2130969178;
        public static final int layout_behavior = 2130969179;
        public static final int layout_dodgeInsetEdges = 2130969224;
        public static final int layout_insetEdge = 2130969233;
        public static final int layout_keyline = 2130969234;
        public static final int statusBarBackground = 2130969600;

        private attr() {}
    }

    public static final class id {
        public static final int bottom = 2131296370;
        public static final int end = 2131296496;
        public static final int left = 2131296602;
        public static final int none = 2131296690;
        public static final int right = 2131296736;
        public static final int start = 2131296830;
        public static final int top = 2131296893;

        private id() {}
    }

    public static final class style {
        public static final int Widget_Support_CoordinatorLayout = 2131887219;

        private style() {}
    }

    public static final class styleable {
        public static final int[] CoordinatorLayout = { 2130969166, 2130969600};
        public static final int[] CoordinatorLayout_Layout = { 16842931, 2130969177, 2130969178, 2130969179, 2130969224, 2130969233, 2130969234};
        public static final int CoordinatorLayout_Layout_android_layout_gravity = 0;
        public static final int CoordinatorLayout_Layout_layout_anchor = 1;
        public static final int CoordinatorLayout_Layout_layout_anchorGravity = 2;
        public static final int CoordinatorLayout_Layout_layout_behavior = 3;
        public static final int CoordinatorLayout_Layout_layout_dodgeInsetEdges = 4;
        public static final int CoordinatorLayout_Layout_layout_insetEdge = 5;
        public static final int CoordinatorLayout_Layout_layout_keyline = 6;
        public static final int CoordinatorLayout_keylines = 0;
        public static final int CoordinatorLayout_statusBarBackground = 1;

        private styleable() {}
    }
}
